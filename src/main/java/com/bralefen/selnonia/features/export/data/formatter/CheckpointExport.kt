/*
 * Describes one checkpoint as a serializable export record whose date fields are plain strings and
 * whose type field defaults to "checkpoint".
 */
package com.bralefen.selnonia.features.export.data.formatter

import kotlinx.serialization.Serializable

/**
 * Kotlinx Json leaves out fields still at their default unless encodeDefaults is on, so type may
 * be missing from the output.
 */
@Serializable
data class CheckpointExport(
        val id: Long,
        val type: String = "checkpoint",
        val title: String,
        val content: String,
        val date: String,
        val tags: List<String>,
        val createdAt: String,
        val updatedAt: String,
)

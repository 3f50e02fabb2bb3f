package com.bralefen.selnonia.features.export.data.formatter

import kotlinx.serialization.Serializable

/**
 * Representación serializable de una entrada para exportar.
 */
@Serializable
data class EntryExport(
    val id: Long,
    val type: String = "entry",
    val title: String,
    val content: String,
    val date: String,
    val tags: List<String>,
    val createdAt: String,
    val updatedAt: String,
)

/*
 * Serializable root of a JSON export: timestamp, entries and checkpoints.
 */
package com.bralefen.selnonia.features.export.data.formatter

import kotlinx.serialization.Serializable

@Serializable
data class ExportData(
    val exportedAt: String,
    val entries: List<EntryExport>,
    val checkpoints: List<CheckpointExport>,
)

/*
 * Turns lists of entries and checkpoints into a single pretty-printed JSON string. formatAll maps
 * each domain item to its export form through the private toExport extensions, wraps both lists
 * with the current time in ExportData, and serializes that through the shared Json instance.
 */
package com.bralefen.selnonia.features.export.data.formatter

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.export.domain.formatter.IJsonExportFormatter
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

class JsonExportFormatterImpl : IJsonExportFormatter {
    /**
     * One Json configuration is built per formatter and reused by every formatAll call.
     */
    private val json =
        Json {
            prettyPrint = true
            // Writes each item's type, which is a default value.
            encodeDefaults = true
        }

    override fun formatAll(
        entries: List<EntryDomain>,
        checkpoints: List<CheckpointDomain>,
    ): String {
        // exportedAt is the current instant at call time, so identical input gives different
        // output on each call; empty lists still produce a document with empty arrays.
        val exportData =
            ExportData(
                exportedAt = Clock.System.now().toString(),
                entries = entries.map { it.toExport() },
                checkpoints = checkpoints.map { it.toExport() },
            )
        return json.encodeToString(ExportData.serializer(), exportData)
    }

    private fun EntryDomain.toExport() =
        EntryExport(
            id = id,
            title = title,
            content = content,
            date = date.toString(),
            tags = tags,
            createdAt = createdAt.toString(),
            updatedAt = updatedAt.toString(),
        )

    private fun CheckpointDomain.toExport() =
        CheckpointExport(
            id = id,
            title = title,
            content = content,
            date = date.toString(),
            tags = tags,
            createdAt = createdAt.toString(),
            updatedAt = updatedAt.toString(),
        )
}

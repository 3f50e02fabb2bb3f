/*
 * Reads the current entries and checkpoints once each, lets the Markdown formatter turn them into
 * a list of files, and names that list with a date-stamped ZIP name; no archive is built here.
 */
package com.bralefen.selnonia.features.export.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointsUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntriesUseCase
import com.bralefen.selnonia.features.export.domain.formatter.IMarkdownFormatter
import com.bralefen.selnonia.features.export.domain.model.ExportResult
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class ExportAllMarkdownUseCaseImpl(
    private val getEntries: IGetEntriesUseCase,
    private val getCheckpoints: IGetCheckpointsUseCase,
    private val markdownFormatter: IMarkdownFormatter,
) : IExportAllMarkdownUseCase {
    override suspend fun invoke(): ExportResult.ZipBundle {
        val entries = getEntries().first()
        val checkpoints = getCheckpoints().first()
        // File names come from the formatter, so whether they are unique depends on it.
        val files = markdownFormatter.formatAll(entries, checkpoints)
        // This uses the same UTC day stamp as the JSON export, so both exports made on one day
        // share a base name.
        val today = Clock.System.now().toLocalDateTime(TimeZone.UTC).date
        return ExportResult.ZipBundle(
            zipName = "selnonia-export-$today.zip",
            files = files,
        )
    }
}

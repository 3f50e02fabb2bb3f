/*
 * Reads the current entries and checkpoints once each, hands both lists to the JSON formatter, and
 * wraps the resulting string in a single file with a date-stamped name and the JSON MIME type.
 */
package com.bralefen.selnonia.features.export.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointsUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntriesUseCase
import com.bralefen.selnonia.features.export.domain.formatter.IJsonExportFormatter
import com.bralefen.selnonia.features.export.domain.model.ExportResult
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class ExportAllJsonUseCaseImpl(
    private val getEntries: IGetEntriesUseCase,
    private val getCheckpoints: IGetCheckpointsUseCase,
    private val jsonFormatter: IJsonExportFormatter,
) : IExportAllJsonUseCase {
    override suspend fun invoke(): ExportResult.SingleFile {
        // first() takes one snapshot instead of following updates, and the two reads run one after
        // the other, so they do not form one atomic view.
        val entries = getEntries().first()
        val checkpoints = getCheckpoints().first()
        val content = jsonFormatter.formatAll(entries, checkpoints)
        // The date is taken in UTC, so near midnight the file name can differ from the user's
        // local day.
        val today = Clock.System.now().toLocalDateTime(TimeZone.UTC).date
        return ExportResult.SingleFile(
            fileName = "selnonia-export-$today.json",
            content = content,
            mimeType = "application/json",
        )
    }
}

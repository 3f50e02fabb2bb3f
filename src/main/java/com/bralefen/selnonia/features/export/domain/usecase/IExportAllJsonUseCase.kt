package com.bralefen.selnonia.features.export.domain.usecase

import com.bralefen.selnonia.features.export.domain.model.ExportResult

/**
 * Suspends while reading both sources. The result is only built here, not shared.
 */
interface IExportAllJsonUseCase {
    /**
     * Collects all entries and checkpoints and formats them as a single JSON file.
     *
     * @return [ExportResult.SingleFile] with a `.json` file ready to share.
     */
    suspend operator fun invoke(): ExportResult.SingleFile
}

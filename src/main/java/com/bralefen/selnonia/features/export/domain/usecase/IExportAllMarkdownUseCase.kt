package com.bralefen.selnonia.features.export.domain.usecase

import com.bralefen.selnonia.features.export.domain.model.ExportResult

/**
 * Only builds the bundle in memory. Nothing is written or shared here.
 */
interface IExportAllMarkdownUseCase {
    /**
     * Collects all entries and checkpoints and formats them as Markdown files bundled in a ZIP.
     *
     * @return [ExportResult.ZipBundle] with all `.md` files ready to share.
     */
    suspend operator fun invoke(): ExportResult.ZipBundle
}

package com.bralefen.selnonia.features.export.domain.usecase

/**
 * Takes the three fields of ExportResult.SingleFile as separate parameters.
 */
interface IShareFileUseCase {
    /**
     * Shares a single file.
     *
     * @param fileName Name of the file to be shared.
     * @param content String content of the file.
     * @param mimeType MIME type of the file.
     */
    suspend operator fun invoke(
        fileName: String,
        content: String,
        mimeType: String,
    )
}

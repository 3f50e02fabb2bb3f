package com.bralefen.selnonia.features.export.domain.usecase

/**
 * files is keyed by name, so each name holds exactly one content.
 */
interface IShareZipUseCase {
    /**
     * Shares a ZIP archive built from the given files.
     *
     * @param zipName Name for the ZIP file.
     * @param files Map of file name to string content.
     */
    suspend operator fun invoke(
        zipName: String,
        files: Map<String, String>,
    )
}

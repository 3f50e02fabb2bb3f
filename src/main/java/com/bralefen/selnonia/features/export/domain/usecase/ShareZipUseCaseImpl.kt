/*
 * Passes a ZIP name and a map of file names to contents straight to the share service; a map
 * cannot hold two files with the same name.
 */
package com.bralefen.selnonia.features.export.domain.usecase

import com.bralefen.selnonia.features.core.share.domain.IShareService

class ShareZipUseCaseImpl(
    private val shareService: IShareService,
) : IShareZipUseCase {
    override suspend fun invoke(
        zipName: String,
        files: Map<String, String>,
    ) {
        shareService.shareZip(zipName, files)
    }
}

/*
 * Forwards a single file's name, text content and MIME type unchanged to the injected share
 * service, adding no logic of its own.
 */
package com.bralefen.selnonia.features.export.domain.usecase

import com.bralefen.selnonia.features.core.share.domain.IShareService

class ShareFileUseCaseImpl(
    private val shareService: IShareService,
) : IShareFileUseCase {
    override suspend fun invoke(
        fileName: String,
        content: String,
        mimeType: String,
    ) {
        shareService.shareFile(fileName, content, mimeType)
    }
}

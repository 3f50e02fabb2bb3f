package com.bralefen.selnonia.features.core.share.domain

/**
 * In the desktop implementation, both calls return normally on cancel or failure.
 */
interface IShareService {
    /**
     * Shares a single file named [fileName] with [mimeType] containing [content].
     */
    suspend fun shareFile(fileName: String, content: String, mimeType: String)

    /**
     * Exports multiple [files] (filename → content) as a bundle named [zipName].
     */
    suspend fun shareZip(zipName: String, files: Map<String, String>) // filename → content
}

package com.bralefen.selnonia.features.export.domain.model

/**
 * Result of an export operation.
 *
 * - [SingleFile]: used for JSON export — one file, any MIME type.
 * - [ZipBundle]: used for Markdown export — multiple files bundled as a ZIP archive.
 */
sealed interface ExportResult {
    /**
     * The JSON use case always sets mimeType to application/json.
     */
    data class SingleFile(
        val fileName: String,
        val content: String,
        val mimeType: String,
    ) : ExportResult

    /**
     * files come unchanged from the Markdown formatter.
     */
    data class ZipBundle(
        val zipName: String,
        val files: List<ExportFile>,
    ) : ExportResult
}

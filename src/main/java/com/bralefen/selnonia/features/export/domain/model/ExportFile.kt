/*
 * Pairs a file name with the text content written for export.
 */
package com.bralefen.selnonia.features.export.domain.model

data class ExportFile(
    val fileName: String,
    val content: String,
)

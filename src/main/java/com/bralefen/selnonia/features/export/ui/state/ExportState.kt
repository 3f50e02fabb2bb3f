/*
 * Immutable export screen snapshot; the view model replaces it through copy, never mutating
 * fields.
 */
package com.bralefen.selnonia.features.export.ui.state

import com.bralefen.selnonia.features.core.error.ui.UiText

data class ExportState(
    val isExporting: Boolean = false,
    val exportCompleted: Boolean = false,
    val errorMessage: UiText? = null,
)

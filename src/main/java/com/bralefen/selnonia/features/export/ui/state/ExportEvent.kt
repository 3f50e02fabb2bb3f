/*
 * User actions the export screen sends to ExportViewModel.onEvent, two starting exports and two
 * clearing flags.
 */
package com.bralefen.selnonia.features.export.ui.state

sealed interface ExportEvent {
    data object ExportAllMarkdown : ExportEvent
    data object ExportAllJson : ExportEvent
    data object ExportCompletedAcknowledged : ExportEvent
    data object ErrorDismissed : ExportEvent
}

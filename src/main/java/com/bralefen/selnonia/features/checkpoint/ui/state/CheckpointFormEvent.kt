/*
 * Lists the checkpoint form's user actions: title, content and tag edits, saving, a delete request
 * answered by confirm or dismiss, and error dismissal.
 */
package com.bralefen.selnonia.features.checkpoint.ui.state

sealed interface CheckpointFormEvent {
    data class TitleChanged(val title: String) : CheckpointFormEvent

    data class ContentChanged(val content: String) : CheckpointFormEvent

    /**
     * Tags arrive as one unsplit string.
     */
    data class TagsChanged(val tags: String) : CheckpointFormEvent

    data object Save : CheckpointFormEvent

    data object DeleteRequested : CheckpointFormEvent

    data object DeleteConfirmed : CheckpointFormEvent

    data object DeleteDismissed : CheckpointFormEvent

    data object ErrorDismissed : CheckpointFormEvent
}

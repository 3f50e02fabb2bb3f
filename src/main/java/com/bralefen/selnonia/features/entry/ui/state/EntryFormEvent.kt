package com.bralefen.selnonia.features.entry.ui.state

/** User-initiated events on the EntryForm screen. */
sealed interface EntryFormEvent {
    /** The title field text changed. */
    data class TitleChanged(val title: String) : EntryFormEvent
    /** The content field text changed. */
    data class ContentChanged(val content: String) : EntryFormEvent
    /** The tags field text changed. */
    data class TagsChanged(val tags: String) : EntryFormEvent
    /** Saving was requested. */
    data object Save : EntryFormEvent
    /** Deletion was requested. */
    data object DeleteRequested : EntryFormEvent
    /** Deletion was confirmed. */
    data object DeleteConfirmed : EntryFormEvent
    /** Deletion was dismissed. */
    data object DeleteDismissed : EntryFormEvent
    /** Clears the current error message. */
    data object ErrorDismissed : EntryFormEvent
}

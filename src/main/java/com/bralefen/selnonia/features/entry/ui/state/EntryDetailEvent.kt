package com.bralefen.selnonia.features.entry.ui.state

/** User-initiated events on the EntryDetail screen. */
sealed interface EntryDetailEvent {
    /** Clears the current error message. */
    data object ErrorDismissed : EntryDetailEvent
}

/*
 * Defines the single user action for the checkpoint detail screen: dismissing its error.
 */
package com.bralefen.selnonia.features.checkpoint.ui.state

sealed interface CheckpointDetailEvent {
    data object ErrorDismissed : CheckpointDetailEvent
}

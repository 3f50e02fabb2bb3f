/*
 * Defines events that toggle or dismiss the timeline's floating action button.
 */
package com.bralefen.selnonia.features.timeline.ui.state

sealed interface TimelineEvent {
    data object ToggleFab : TimelineEvent
    data object DismissFab : TimelineEvent
}

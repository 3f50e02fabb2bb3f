/*
 * Serializable sealed key that carries the Long id of either an entry or a checkpoint.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import kotlinx.serialization.Serializable

@Serializable
sealed interface TimelineDetailKey {
    @Serializable
    data class Entry(val id: Long) : TimelineDetailKey

    @Serializable
    data class Checkpoint(val id: Long) : TimelineDetailKey
}

/*
 * Holds timeline screen state; the defaults start with no items, loading on and the action button
 * collapsed.
 */
package com.bralefen.selnonia.features.timeline.ui.state

import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain

data class TimelineState(
    val items: List<TimelineItemDomain> = emptyList(),
    val isLoading: Boolean = true,
    val isFabExpanded: Boolean = false,
)

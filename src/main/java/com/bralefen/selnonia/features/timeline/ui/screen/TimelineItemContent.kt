/*
 * Renders one lazy-list row by index, picking an entry card or a checkpoint card from the item's
 * subtype and giving each card a click handler built from the matching callback.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain

class TimelineItemContent(
    private val items: List<TimelineItemDomain>,
    private val onEntryClick: (Long) -> Unit,
    private val onCheckpointClick: (Long) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Each handler is remembered with the callback and the item as keys, so recompositions
        // reuse it until either one changes; the index must lie within items.
        when (val item = items[index]) {
            is TimelineItemDomain.Entry -> EntryTimelineCard(
                item = item,
                onClick = remember(onEntryClick, item) { EntryClickAction(onEntryClick, item) },
            )

            is TimelineItemDomain.Checkpoint -> CheckpointTimelineCard(
                item = item,
                onClick = remember(onCheckpointClick, item) { CheckpointClickAction(onCheckpointClick, item) },
            )
        }
    }
}

/*
 * Adapts a checkpoint callback into a no-argument click handler bound to one timeline item.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain

internal class CheckpointClickAction(
    private val onCheckpointClick: (Long) -> Unit,
    private val item: TimelineItemDomain,
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless the item is a Checkpoint.
        onCheckpointClick((item as TimelineItemDomain.Checkpoint).id)
    }
}

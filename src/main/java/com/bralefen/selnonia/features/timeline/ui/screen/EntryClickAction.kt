/*
 * Adapts an entry callback into a no-argument click handler bound to one timeline item.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain

internal class EntryClickAction(
    private val onEntryClick: (Long) -> Unit,
    private val item: TimelineItemDomain,
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless the item is an Entry.
        onEntryClick((item as TimelineItemDomain.Entry).id)
    }
}

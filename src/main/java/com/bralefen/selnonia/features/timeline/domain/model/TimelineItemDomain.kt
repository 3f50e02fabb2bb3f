/*
 * Wraps either an entry or a checkpoint behind one set of shared fields, so a timeline can hold
 * both kinds in one list; a when over the two sealed subtypes recovers the wrapped model.
 */
package com.bralefen.selnonia.features.timeline.domain.model

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import kotlinx.datetime.Instant

/**
 * Timeline item domain model.
 * A sealed interface representing either an entry or a checkpoint in the timeline.
 */
sealed interface TimelineItemDomain {
    val id: Long
    val title: String
    val content: String
    val date: Instant
    val tags: List<String>

    /**
     * Equality and hash come only from the wrapped entry, its sole constructor property.
     */
    data class Entry(
        val entry: EntryDomain
    ) : TimelineItemDomain {
        // Getters forward on each read, so no values are copied at construction.
        override val id: Long get() = entry.id
        override val title: String get() = entry.title
        override val content: String get() = entry.content
        override val date: Instant get() = entry.date
        override val tags: List<String> get() = entry.tags
    }

    data class Checkpoint(
        val checkpoint: CheckpointDomain
    ) : TimelineItemDomain {
        override val id: Long get() = checkpoint.id
        override val title: String get() = checkpoint.title
        override val content: String get() = checkpoint.content
        override val date: Instant get() = checkpoint.date
        override val tags: List<String> get() = checkpoint.tags
    }
}

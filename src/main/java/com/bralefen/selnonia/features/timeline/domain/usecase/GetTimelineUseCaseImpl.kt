/*
 * Merges the latest entries and checkpoints into one list sorted newest date first, and emits a
 * new list whenever either source flow emits.
 */
package com.bralefen.selnonia.features.timeline.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointsUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntriesUseCase
import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetTimelineUseCaseImpl(
    private val getEntries: IGetEntriesUseCase,
    private val getCheckpoints: IGetCheckpointsUseCase,
) : IGetTimelineUseCase {

    override fun invoke(): Flow<List<TimelineItemDomain>> =
        combine(getEntries(), getCheckpoints()) { entries, checkpoints ->
            val items = entries.map { TimelineItemDomain.Entry(it) } +
                checkpoints.map { TimelineItemDomain.Checkpoint(it) }
            // The sort is stable, so items with equal dates keep entries ahead of checkpoints.
            items.sortedByDescending { it.date }
        }
}

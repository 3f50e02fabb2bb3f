/*
 * Declares the single-method contract that returns the merged timeline as a flow.
 */
package com.bralefen.selnonia.features.timeline.domain.usecase

import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain
import kotlinx.coroutines.flow.Flow

fun interface IGetTimelineUseCase {
    operator fun invoke(): Flow<List<TimelineItemDomain>>
}

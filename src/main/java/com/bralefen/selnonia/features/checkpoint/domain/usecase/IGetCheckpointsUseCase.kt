/*
 * Declares the list stream as a plain, non-suspend invoke that returns a Flow.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import kotlinx.coroutines.flow.Flow

interface IGetCheckpointsUseCase {

    operator fun invoke(): Flow<List<CheckpointDomain>>
}

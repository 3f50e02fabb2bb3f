/*
 * Exposes the repository's checkpoint list Flow unchanged, without mapping, sorting or filtering
 * it.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import kotlinx.coroutines.flow.Flow

class GetCheckpointsUseCaseImpl(
    private val repository: ICheckpointRepository,
) : IGetCheckpointsUseCase {
    /**
     * Not a suspend function, because it only hands back the Flow; callers collect it to receive
     * lists.
     */
    override operator fun invoke(): Flow<List<CheckpointDomain>> = repository.getAll()
}

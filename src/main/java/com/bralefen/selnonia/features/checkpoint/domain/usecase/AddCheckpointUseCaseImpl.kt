/*
 * Adds a checkpoint by handing it to the repository and returning the Long that the repository's
 * add gives back.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository

class AddCheckpointUseCaseImpl(
    private val repository: ICheckpointRepository,
) : IAddCheckpointUseCase {
    /**
     * No validation or field changes happen before the call.
     */
    override suspend fun invoke(checkpoint: CheckpointDomain): Long = repository.add(checkpoint)
}

/*
 * Updates a checkpoint by passing the whole object unchanged to the repository's update.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository

class UpdateCheckpointUseCaseImpl(
    private val repository: ICheckpointRepository,
) : IUpdateCheckpointUseCase {
    /**
     * The version and updatedAt fields are not changed here, so the caller's values are what get
     * passed on.
     */
    override suspend fun invoke(checkpoint: CheckpointDomain) = repository.update(checkpoint)
}

/*
 * Looks up one checkpoint by id through the repository and returns the result as is.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository

class GetCheckpointByIdUseCaseImpl(
    private val repository: ICheckpointRepository,
) : IGetCheckpointByIdUseCase {
    /**
     * A null result goes back to the caller unchanged.
     */
    override suspend fun invoke(id: Long): CheckpointDomain? = repository.getById(id)
}

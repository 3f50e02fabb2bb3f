/*
 * Deletes a checkpoint by passing its id straight to the repository's delete, with no existence
 * check first.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository

class DeleteCheckpointUseCaseImpl(
    private val repository: ICheckpointRepository,
) : IDeleteCheckpointUseCase {
    override suspend fun invoke(id: Long) = repository.delete(id)
}

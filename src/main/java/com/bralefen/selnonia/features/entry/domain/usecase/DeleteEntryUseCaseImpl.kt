/*
 * Implements IDeleteEntryUseCase by passing the id straight to IEntryRepository.delete, adding no
 * checks of its own.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository

class DeleteEntryUseCaseImpl(private val repository: IEntryRepository) : IDeleteEntryUseCase {
    override suspend fun invoke(id: Long) = repository.delete(id)
}

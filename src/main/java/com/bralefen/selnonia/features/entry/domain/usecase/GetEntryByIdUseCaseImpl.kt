/*
 * Implements IGetEntryByIdUseCase through IEntryRepository.getById, passing its nullable result
 * through unchanged.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository

class GetEntryByIdUseCaseImpl(private val repository: IEntryRepository) : IGetEntryByIdUseCase {
    override suspend fun invoke(id: Long) = repository.getById(id)
}

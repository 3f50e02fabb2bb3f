/*
 * Implements IAddEntryUseCase by passing the entry unchanged to IEntryRepository.add and returning
 * the Long that add produces.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository

class AddEntryUseCaseImpl(private val repository: IEntryRepository) : IAddEntryUseCase {
    override suspend fun invoke(entry: EntryDomain) = repository.add(entry)
}

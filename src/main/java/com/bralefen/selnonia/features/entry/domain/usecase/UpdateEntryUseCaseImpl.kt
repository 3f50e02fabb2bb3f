/*
 * Implements IUpdateEntryUseCase by passing the entry unchanged to IEntryRepository.update;
 * version and updatedAt are not modified here.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository

class UpdateEntryUseCaseImpl(private val repository: IEntryRepository) : IUpdateEntryUseCase {
    override suspend fun invoke(entry: EntryDomain) = repository.update(entry)
}

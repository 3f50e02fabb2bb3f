/*
 * Implements IGetEntriesUseCase by returning the Flow from repository.getAll unchanged, without
 * collecting it.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository

class GetEntriesUseCaseImpl(private val repository: IEntryRepository) : IGetEntriesUseCase {
    override fun invoke() = repository.getAll()
}

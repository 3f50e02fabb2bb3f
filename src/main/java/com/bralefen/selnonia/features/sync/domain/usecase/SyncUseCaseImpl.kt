/*
 * Runs a sync through the repository and returns its Result of SyncResult or DataError untouched;
 * being suspend, it must be called from a coroutine.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.SyncResult
import com.bralefen.selnonia.features.sync.domain.repository.SyncRepository

class SyncUseCaseImpl(
    private val syncRepository: SyncRepository,
) : ISyncUseCase {
    override suspend operator fun invoke(): Result<SyncResult, DataError> =
        syncRepository.sync()
}

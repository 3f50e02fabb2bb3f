/*
 * Use case contract with the same signature as SyncRepository.sync, yielding a SyncResult on
 * success or a DataError on failure.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.SyncResult

interface ISyncUseCase {
    suspend operator fun invoke(): Result<SyncResult, DataError>
}

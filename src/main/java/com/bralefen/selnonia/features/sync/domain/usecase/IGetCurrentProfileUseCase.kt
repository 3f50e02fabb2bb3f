/*
 * Suspending contract that fetches the current Profile, yielding either that Profile or a
 * DataError describing why it failed.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.Profile

interface IGetCurrentProfileUseCase {
    suspend operator fun invoke(): Result<Profile, DataError>
}

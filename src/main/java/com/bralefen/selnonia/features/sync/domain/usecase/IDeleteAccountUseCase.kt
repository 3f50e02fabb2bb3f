/*
 * Suspending account deletion contract: success carries only Unit, and failure carries a
 * DataError.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result

interface IDeleteAccountUseCase {
    suspend operator fun invoke(): Result<Unit, DataError>
}

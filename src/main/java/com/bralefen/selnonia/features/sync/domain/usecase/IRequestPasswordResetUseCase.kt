/*
 * Suspending password reset request for one email address; success carries only Unit, and failure
 * carries a DataError.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result

interface IRequestPasswordResetUseCase {
    suspend operator fun invoke(email: String): Result<Unit, DataError>
}

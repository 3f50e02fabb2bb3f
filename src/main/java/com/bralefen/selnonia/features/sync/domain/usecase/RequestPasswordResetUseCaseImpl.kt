/*
 * Forwards a password-reset request for an email address straight to the auth data source,
 * returning its Result unchanged with no checks of its own.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource

class RequestPasswordResetUseCaseImpl(
    private val authDataSource: AuthDataSource,
) : IRequestPasswordResetUseCase {
    override suspend operator fun invoke(email: String): Result<Unit, DataError> =
        authDataSource.resetPasswordForEmail(email)
}

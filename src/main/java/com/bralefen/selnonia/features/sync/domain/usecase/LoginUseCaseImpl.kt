/*
 * Logs a user in by passing the credentials to the auth data source and returning its Result, so
 * the use case adds no behaviour of its own.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource
import com.bralefen.selnonia.features.sync.domain.model.AuthState

class LoginUseCaseImpl(
    private val authDataSource: AuthDataSource
) : ILoginUseCase {
    /**
     * Email and password reach the data source exactly as given, so any validation, trimming or
     * error mapping must happen in the caller or in the source.
     */
    override suspend operator fun invoke(email: String, password: String): Result<AuthState, DataError> =
        authDataSource.login(email, password)
}

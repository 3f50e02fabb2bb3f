/*
 * Registers a new account by passing the email and password to the auth data source and returning
 * its Result unchanged.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource
import com.bralefen.selnonia.features.sync.domain.model.AuthState

class RegisterUseCaseImpl(
    private val authDataSource: AuthDataSource
) : IRegisterUseCase {
    /**
     * No validation, normalisation or error mapping happens here, so the DataError and AuthState
     * are exactly those that register produced.
     */
    override suspend operator fun invoke(email: String, password: String): Result<AuthState, DataError> =
        authDataSource.register(email, password)
}

/*
 * Answers the logged-in check by asking the auth data source directly; nothing is cached here, so
 * every call asks the source again.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource

class IsLoggedInUseCaseImpl(
    private val authDataSource: AuthDataSource
) : IIsLoggedInUseCase {
    override fun invoke(): Boolean =
        authDataSource.isLoggedIn()
}

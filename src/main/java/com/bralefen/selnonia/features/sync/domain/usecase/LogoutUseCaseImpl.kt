/*
 * Logs out by suspending on the auth data source's logout call; no result is returned, and nothing
 * else is cleared in this class.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource

class LogoutUseCaseImpl(
    private val authDataSource: AuthDataSource
) : ILogoutUseCase {
    override suspend operator fun invoke() {
        authDataSource.logout()
    }
}

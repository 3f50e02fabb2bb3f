/*
 * Declares suspending login, registration, password reset and logout operations, plus an
 * observable stream of auth state.
 */
package com.bralefen.selnonia.features.sync.domain.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.AuthState
import kotlinx.coroutines.flow.Flow

interface AuthDataSource {
    val authState: Flow<AuthState>
    /**
     * Not a suspend function, so it can be called outside a coroutine, unlike the other
     * operations.
     */
    fun isLoggedIn(): Boolean
    suspend fun login(email: String, password: String): Result<AuthState, DataError>
    suspend fun register(email: String, password: String): Result<AuthState, DataError>
    suspend fun resetPasswordForEmail(email: String): Result<Unit, DataError>
    /**
     * Returns no Result, so callers never receive a DataError from logout.
     */
    suspend fun logout()
}

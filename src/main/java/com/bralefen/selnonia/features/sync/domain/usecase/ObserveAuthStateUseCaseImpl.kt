/*
 * Provides authentication state by returning the auth data source's authState flow with no mapping
 * or filtering.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource
import com.bralefen.selnonia.features.sync.domain.model.AuthState
import kotlinx.coroutines.flow.Flow

class ObserveAuthStateUseCaseImpl(
    private val authDataSource: AuthDataSource
) : IObserveAuthStateUseCase {
    /**
     * Whether collectors receive the latest state at once, or only later changes, depends on the
     * flow that the data source exposes.
     */
    override operator fun invoke(): Flow<AuthState> =
        authDataSource.authState
}

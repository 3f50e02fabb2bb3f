/*
 * Exposes authentication state as a Flow, so callers collect changes instead of polling for them.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.sync.domain.model.AuthState
import kotlinx.coroutines.flow.Flow

interface IObserveAuthStateUseCase {
    operator fun invoke(): Flow<AuthState>
}

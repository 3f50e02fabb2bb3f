/*
 * Registration contract shaped like login: an email and a password go in, and the call suspends
 * until an AuthState or a DataError comes back.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.AuthState

interface IRegisterUseCase {
    suspend operator fun invoke(email: String, password: String): Result<AuthState, DataError>
}

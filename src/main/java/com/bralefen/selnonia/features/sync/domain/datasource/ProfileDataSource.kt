/*
 * Abstracts fetching the current user's profile, yielding either a Profile or a DataError.
 */
package com.bralefen.selnonia.features.sync.domain.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.Profile

interface ProfileDataSource {
    suspend fun getCurrentProfile(): Result<Profile, DataError>
}

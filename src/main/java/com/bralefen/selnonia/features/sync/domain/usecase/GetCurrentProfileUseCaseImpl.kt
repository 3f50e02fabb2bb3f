/*
 * Loads the current profile by suspending on the profile data source; the use case adds nothing to
 * the lookup itself.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.ProfileDataSource
import com.bralefen.selnonia.features.sync.domain.model.Profile

class GetCurrentProfileUseCaseImpl(
    private val profileDataSource: ProfileDataSource
) : IGetCurrentProfileUseCase {
    /**
     * Success carries the Profile and failure the DataError, both exactly as the data source
     * returns them, with no caching between calls.
     */
    override suspend operator fun invoke(): Result<Profile, DataError> =
        profileDataSource.getCurrentProfile()
}

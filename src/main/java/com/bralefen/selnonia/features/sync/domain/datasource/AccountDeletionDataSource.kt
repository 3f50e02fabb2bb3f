/*
 * Abstracts deleting the current account, yielding Unit on success or a DataError on failure.
 */
package com.bralefen.selnonia.features.sync.domain.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result

interface AccountDeletionDataSource {
    suspend fun deleteAccount(): Result<Unit, DataError>
}

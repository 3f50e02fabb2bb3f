/*
 * Declares one suspending sync operation whose outcome is either a SyncResult or a DataError,
 * carried in the shared Result type.
 */
package com.bralefen.selnonia.features.sync.domain.repository

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.model.SyncResult

interface SyncRepository {
    suspend fun sync(): Result<SyncResult, DataError>
}

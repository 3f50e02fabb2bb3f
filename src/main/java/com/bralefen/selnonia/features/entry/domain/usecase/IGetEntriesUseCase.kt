/*
 * Unlike the other use cases, invoke here does not suspend; it returns a Flow instead.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import kotlinx.coroutines.flow.Flow

interface IGetEntriesUseCase {
    operator fun invoke(): Flow<List<EntryDomain>>
}

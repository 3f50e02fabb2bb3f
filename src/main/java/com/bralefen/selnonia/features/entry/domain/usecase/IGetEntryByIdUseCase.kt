/*
 * Suspending invoke that takes a numeric id and may return null.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain

interface IGetEntryByIdUseCase {
    suspend operator fun invoke(id: Long): EntryDomain?
}

/*
 * Suspending invoke that takes a whole EntryDomain and returns nothing.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain

interface IUpdateEntryUseCase {
    suspend operator fun invoke(entry: EntryDomain)
}

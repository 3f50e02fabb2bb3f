/*
 * The operator invoke lets callers call the use case like a function and get back a Long.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain

interface IAddEntryUseCase {
    suspend operator fun invoke(entry: EntryDomain): Long
}

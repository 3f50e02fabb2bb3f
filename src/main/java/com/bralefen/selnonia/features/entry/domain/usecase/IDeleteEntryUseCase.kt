/*
 * Single-operation contract: a suspending invoke that takes a numeric id and returns nothing.
 */
package com.bralefen.selnonia.features.entry.domain.usecase

interface IDeleteEntryUseCase {
    suspend operator fun invoke(id: Long)
}

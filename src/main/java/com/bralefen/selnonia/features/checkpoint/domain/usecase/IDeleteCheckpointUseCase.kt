/*
 * Declares delete-by-id as a suspend invoke operator with no result.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

interface IDeleteCheckpointUseCase {

    suspend operator fun invoke(id: Long)
}

/*
 * Declares the add operation as invoke, so callers write useCase(checkpoint).
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain

interface IAddCheckpointUseCase {

    suspend operator fun invoke(checkpoint: CheckpointDomain): Long
}

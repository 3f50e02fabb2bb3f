/*
 * Declares update as a suspend invoke that takes the whole checkpoint and returns nothing.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain

interface IUpdateCheckpointUseCase {

    suspend operator fun invoke(checkpoint: CheckpointDomain)
}

/*
 * Declares lookup by id as a suspend invoke returning a nullable checkpoint.
 */
package com.bralefen.selnonia.features.checkpoint.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain

interface IGetCheckpointByIdUseCase {

    suspend operator fun invoke(id: Long): CheckpointDomain?
}

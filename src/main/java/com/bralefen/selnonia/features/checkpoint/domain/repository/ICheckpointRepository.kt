/*
 * Declares the storage contract for checkpoints: a stream of the full list, a nullable lookup by
 * id, and suspend add, update and delete.
 */
package com.bralefen.selnonia.features.checkpoint.domain.repository

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import kotlinx.coroutines.flow.Flow

interface ICheckpointRepository {

    /**
     * Not a suspend call, since it only returns a Flow that callers collect to receive lists.
     */
    fun getAll(): Flow<List<CheckpointDomain>>

    suspend fun getById(id: Long): CheckpointDomain?

    suspend fun add(checkpoint: CheckpointDomain): Long

    suspend fun update(checkpoint: CheckpointDomain)

    suspend fun delete(id: Long)
}

package com.bralefen.selnonia.features.checkpoint.data.datasource

import com.bralefen.selnonia.db.Entry
import kotlinx.coroutines.flow.Flow

/**
 * Fuente de datos local para las entradas de tipo checkpoint.
 * Los checkpoints se almacenan en la tabla `Entry`,
 * distinguidos por `type = 'checkpoint'`.
 */
interface ICheckpointLocalDataSource {

    /** Emite todos los checkpoints. */
    fun getAll(): Flow<List<Entry>>

    /**
     * Returns null when no row has this id.
     */
    suspend fun getById(id: Long): Entry?

    suspend fun insert(
        syncId: String,
        title: String,
        content: String,
        date: String,
        tags: String,
        createdAt: String,
        updatedAt: String,
        version: Long = 1,
    ): Long

    /**
     * Omitting version writes 1 rather than the stored value, so pass the version to keep
     * explicitly.
     */
    suspend fun update(
        id: Long,
        title: String,
        content: String,
        date: String,
        tags: String,
        updatedAt: String,
        version: Long = 1,
    )

    suspend fun deleteById(id: Long)
}

/*
 * Declares local storage operations for entry rows, which can be addressed by numeric row id or by
 * string sync id; reads come back through suspend calls or a Flow.
 */
package com.bralefen.selnonia.features.entry.data.datasource

import com.bralefen.selnonia.db.Entry
import kotlinx.coroutines.flow.Flow

/**
 * Thin SQLDelight wrapper for entry CRUD.
 */
interface IEntryLocalDataSource {
    fun getAll(): Flow<List<Entry>>
    suspend fun getById(id: Long): Entry?
    suspend fun getBySyncId(syncId: String): Entry?
    suspend fun getModifiedSince(since: String): List<Entry>
    /**
     * Returns the numeric id of the new row, the same id that getById, update and deleteById take.
     */
    suspend fun insert(
        syncId: String,
        type: String,
        title: String,
        content: String,
        date: String,
        tags: String,
        createdAt: String,
        updatedAt: String,
        version: Long,
    ): Long
    /**
     * syncId and createdAt are not parameters, so this call cannot change them.
     */
    suspend fun update(
        id: Long,
        type: String,
        title: String,
        content: String,
        date: String,
        tags: String,
        updatedAt: String,
        version: Long,
    )
    suspend fun deleteById(id: Long)
}

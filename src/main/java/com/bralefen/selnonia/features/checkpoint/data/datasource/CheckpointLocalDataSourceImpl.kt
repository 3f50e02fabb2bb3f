package com.bralefen.selnonia.features.checkpoint.data.datasource

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.bralefen.selnonia.db.Entry
import com.bralefen.selnonia.db.EntryQueries
import com.bralefen.selnonia.db.SelnoNiaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/** Implementación de [ICheckpointLocalDataSource] que almacena los checkpoints como filas `type = 'checkpoint'` en la tabla `Entry`. */
class CheckpointLocalDataSourceImpl(private val database: SelnoNiaDatabase) :
    ICheckpointLocalDataSource {

    private val queries: EntryQueries get() = database.entryQueries

    /**
     * Re-emits the full checkpoint list whenever SQLDelight notifies this query of a change to
     * Entry; mapping runs on IO.
     */
    override fun getAll(): Flow<List<Entry>> = queries
        .selectByType("checkpoint")
        .asFlow()
        .mapToList(Dispatchers.IO)

    /**
     * Null when no row has this id.
     */
    override suspend fun getById(id: Long): Entry? = withContext(Dispatchers.IO) {
        queries.selectById(id).executeAsOneOrNull()
    }

    override suspend fun insert(
        syncId: String,
        title: String,
        content: String,
        date: String,
        tags: String,
        createdAt: String,
        updatedAt: String,
        version: Long,
    ): Long = withContext(Dispatchers.IO) {
        // lastInsertRowId must follow the insert on the same connection, so both run in one
        // transaction and the returned id is that of the row just written.
        queries.transactionWithResult {
            queries.insert(syncId, "checkpoint", title, content, date, tags, createdAt, updatedAt, version)
            queries.lastInsertRowId().executeAsOne()
        }
    }

    override suspend fun update(
        id: Long,
        title: String,
        content: String,
        date: String,
        tags: String,
        updatedAt: String,
        version: Long,
    ): Unit = withContext(Dispatchers.IO) {
        // Type is passed again so the updated row stays a checkpoint; id is the last argument.
        queries.update("checkpoint", title, content, date, tags, updatedAt, version, id)
    }

    override suspend fun deleteById(id: Long): Unit = withContext(Dispatchers.IO) {
        queries.deleteById(id)
    }
}

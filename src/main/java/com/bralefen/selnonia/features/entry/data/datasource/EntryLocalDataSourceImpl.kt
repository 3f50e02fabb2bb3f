/*
 * Reads and writes entry rows through SQLDelight's generated queries, running every blocking call
 * on Dispatchers.IO. One-shot lookups and writes run inside withContext and return their results
 * directly. getAll instead wraps its query in a Flow that re-runs and emits a fresh list each time
 * SQLDelight reports a change to the queried tables. insert runs the write and the last-row-id
 * read in one transaction, so the caller gets back the new row's id.
 */
package com.bralefen.selnonia.features.entry.data.datasource

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.bralefen.selnonia.db.Entry
import com.bralefen.selnonia.db.EntryQueries
import com.bralefen.selnonia.db.SelnoNiaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** SQLDelight-backed implementation of [IEntryLocalDataSource]. */
class EntryLocalDataSourceImpl(private val database: SelnoNiaDatabase) : IEntryLocalDataSource {

    /**
     * This is a getter rather than a stored field, so database.entryQueries is read again on each
     * use.
     */
    private val queries: EntryQueries get() = database.entryQueries

    /**
     * Despite the method's name, only rows the query selects for type "entry" are listed.
     */
    override fun getAll(): Flow<List<Entry>> =
        queries.selectByType("entry")
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Returns null when no row matches; executeAsOneOrNull throws if the query yields more than
     * one row.
     */
    override suspend fun getById(id: Long): Entry? = withContext(Dispatchers.IO) {
        queries.selectById(id).executeAsOneOrNull()
    }

    override suspend fun getBySyncId(syncId: String): Entry? = withContext(Dispatchers.IO) {
        queries.selectBySyncId(syncId).executeAsOneOrNull()
    }

    override suspend fun getModifiedSince(since: String): List<Entry> = withContext(Dispatchers.IO) {
        queries.selectModifiedSince(since).executeAsList()
    }

    override suspend fun insert(
        syncId: String,
        type: String,
        title: String,
        content: String,
        date: String,
        tags: String,
        createdAt: String,
        updatedAt: String,
        version: Long,
    ): Long = withContext(Dispatchers.IO) {
        // SQLite keeps the last inserted row id per connection, and the desktop driver closes its
        // connection after each statement outside a transaction, so both run in one transaction.
        queries.transactionWithResult {
            queries.insert(syncId, type, title, content, date, tags, createdAt, updatedAt, version)
            // This read sits inside the insert's transaction, and its value becomes the method's
            // return.
            queries.lastInsertRowId().executeAsOne()
        }
    }

    override suspend fun update(
        id: Long,
        type: String,
        title: String,
        content: String,
        date: String,
        tags: String,
        updatedAt: String,
        version: Long,
    ): Unit = withContext(Dispatchers.IO) {
        // The generated update takes id as its last argument, unlike this method's parameter
        // order.
        queries.update(type, title, content, date, tags, updatedAt, version, id)
    }

    override suspend fun deleteById(id: Long): Unit = withContext(Dispatchers.IO) {
        queries.deleteById(id)
    }
}

/*
 * Writes an entry through a repository over a DriverFactory driver, then reads it back by sync id
 * through a second, newly built repository and driver. The check is that the content and the id
 * returned by add match what the second connection sees.
 */
package com.bralefen.selnonia.features.core.database.data

import com.bralefen.selnonia.db.SelnoNiaDatabase
import com.bralefen.selnonia.features.entry.data.datasource.EntryLocalDataSourceImpl
import com.bralefen.selnonia.features.entry.data.repository.EntryRepositoryImpl
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.core.util.data.randomUUID
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlin.test.Test
import kotlin.test.assertEquals

class DriverFactoryTest {

    /**
     * Each call builds a new driver and database object, so the second call reopens the stored
     * database rather than sharing the first connection.
     */
    private fun openRepository() =
        EntryRepositoryImpl(EntryLocalDataSourceImpl(SelnoNiaDatabase(DriverFactory().createDriver())))

    @Test
    fun entriesWrittenArePresentAfterReopeningTheDataDirDatabase() = runBlocking {
        val syncId = randomUUID()
        val at = Instant.parse("2026-03-28T10:00:00Z")
        val id = openRepository().add(EntryDomain(syncId = syncId, content = "kept", date = at, createdAt = at, updatedAt = at))

        // A second driver on the same file must not create the schema again; add returned the
        // row's own id, though the file driver opens a connection per statement.
        val stored = openRepository().getBySyncId(syncId)
        assertEquals("kept", stored?.content)
        // The id that add returned must equal the id the row carries when read back on the second
        // connection.
        assertEquals(id, stored?.id)
    }
}

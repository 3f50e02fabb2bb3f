/*
 * Tests the entry repository obtained from the test Koin graph, with the checkpoint repository
 * alongside because both store rows in the same table. setUp starts a fresh graph and tearDown
 * stops it, so each test begins with no rows; the first getAll emission is asserted empty. The
 * cases cover an add, get, update and delete round trip. They also cover how the getAll flow
 * re-emits after every write, including writes of checkpoints it must not list. Finally they cover
 * the time cutoff of getModifiedSince.
 */
package com.bralefen.selnonia.features.entry.data.repository

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull

class EntryRepositoryImplTest {

    private lateinit var entries: IEntryRepository
    private lateinit var checkpoints: ICheckpointRepository

    /**
     * Two instants exactly one day apart, used as creation and modification times.
     */
    private val t1 = Instant.parse("2026-03-01T09:00:00Z")
    private val t2 = Instant.parse("2026-03-02T09:00:00Z")

    @BeforeTest
    fun setUp() {
        val koin = startTestKoin()
        entries = koin.get()
        checkpoints = koin.get()
    }

    @AfterTest
    fun tearDown() = stopTestKoin()

    /**
     * Builds an entry with no id or sync id of its own; the round-trip test expects the repository
     * to supply the sync id.
     */
    private fun entry(content: String, at: Instant) = EntryDomain(
        title = "Title",
        content = content,
        date = at,
        tags = listOf("daily", "coding"),
        createdAt = at,
        updatedAt = at,
    )

    @Test
    fun addGetUpdateDeleteRoundTrip() = runBlocking {
        // add returns the id of the new row, which the later lookups use.
        val id = entries.add(entry("first", t1))

        val stored = assertNotNull(entries.getById(id))
        assertEquals("first", stored.content)
        assertEquals(listOf("daily", "coding"), stored.tags)
        assertEquals(t1, stored.date)
        // A blank sync id is replaced, and the row can be found by it.
        assertEquals(id, entries.getBySyncId(stored.syncId)?.id)

        // The update carries a new content, updatedAt and version. The checks below confirm those
        // changes are stored while syncId and createdAt keep their first values.
        entries.update(stored.copy(content = "changed", updatedAt = t2, version = 2))
        val updated = assertNotNull(entries.getById(id))
        assertEquals("changed", updated.content)
        assertEquals(2, updated.version)
        assertEquals(stored.syncId, updated.syncId)
        assertEquals(t1, updated.createdAt)

        entries.delete(id)
        assertNull(entries.getById(id))
    }

    @Test
    fun getAllReEmitsAfterEachWriteAndHoldsOnlyEntries() = runBlocking {
        // An unlimited channel lets the collector send without suspending, so every emission is
        // kept in order and taken one at a time with receive.
        val emissions = Channel<List<EntryDomain>>(Channel.UNLIMITED)
        // The collector runs until cancelled, so the job is cancelled at the end; otherwise
        // runBlocking would wait on it indefinitely.
        val job = launch { entries.getAll().collect { emissions.send(it) } }
        // Each receive waits for the next emission, and the ten-second timeout ends the test if an
        // expected emission never arrives.
        withTimeout(10_000) {
            assertEquals(0, emissions.receive().size)

            val id = entries.add(entry("one", t1))
            assertEquals(listOf("one"), emissions.receive().map { it.content })

            entries.update(entries.getById(id)!!.copy(content = "two"))
            assertEquals(listOf("two"), emissions.receive().map { it.content })

            // A checkpoint shares the table but is not listed among entries.
            checkpoints.add(CheckpointDomain(content = "cp", date = t1, createdAt = t1, updatedAt = t1))
            // Adding a checkpoint still makes the entry flow emit, because the shared table
            // changed, but the emitted list still holds only the entry.
            assertEquals(listOf("two"), emissions.receive().map { it.content })
            assertEquals(listOf("cp"), checkpoints.getAll().first().map { it.content })

            entries.delete(id)
            assertEquals(0, emissions.receive().size)
        }
        job.cancel()
    }

    @Test
    fun getModifiedSinceReturnsOnlyLaterRows() = runBlocking {
        entries.add(entry("old", t1))
        entries.add(entry("new", t2))

        val since = Instant.parse("2026-03-01T12:00:00Z")
        // t1 (09:00 on 1 March) falls before the noon cutoff and t2 (09:00 on 2 March) after it,
        // so only "new" is returned.
        assertEquals(listOf("new"), entries.getModifiedSince(since).map { it.content })
    }
}

/*
 * Runs a checkpoint through add, read, update and delete against a fresh in-memory database. It
 * also checks the row in the entries table behind the checkpoint, using the same id with the entry
 * repository.
 */
package com.bralefen.selnonia.features.checkpoint.data.repository

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.entry.domain.model.EntryType
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CheckpointRepositoryImplTest {

    @AfterTest
    fun tearDown() = stopTestKoin()

    @Test
    fun addGetUpdateDeleteRoundTrip() = runBlocking {
        val koin = startTestKoin()
        // startTestKoin gives a new empty database, so the lists below hold only this test's
        // checkpoint.
        val checkpoints = koin.get<ICheckpointRepository>()
        val t1 = Instant.parse("2026-03-20T09:15:00Z")
        val t2 = Instant.parse("2026-03-21T10:00:00Z")

        val id = checkpoints.add(
            CheckpointDomain(
                title = "First 10K",
                content = "Crossed the line",
                date = t1,
                tags = listOf("fitness"),
                createdAt = t1,
                updatedAt = t1,
            )
        )
        // assertNotNull returns the value it checks, so stored is non-null from here on.
        val stored = assertNotNull(checkpoints.getById(id))
        assertEquals("First 10K", stored.title)
        assertEquals(listOf("fitness"), stored.tags)
        // Stored in the shared table as a checkpoint row with its own sync id.
        val row = assertNotNull(koin.get<IEntryRepository>().getById(id))
        assertEquals(EntryType.CHECKPOINT, row.type)
        assertTrue(row.syncId.isNotEmpty())

        checkpoints.update(stored.copy(content = "Crossed the line in 58 min", updatedAt = t2))
        assertEquals("Crossed the line in 58 min", checkpoints.getById(id)?.content)
        // first() takes the flow's current list once, without waiting for further changes.
        assertEquals(listOf(id), checkpoints.getAll().first().map { it.id })

        checkpoints.delete(id)
        assertNull(checkpoints.getById(id))
        // After delete, both getById and the list are empty, so deletion removes the row instead
        // of hiding it.
        assertEquals(emptyList(), checkpoints.getAll().first())
    }
}

/*
 * Checks that TimelineViewModel merges entries and checkpoints from their two repositories into
 * one list ordered by date, newest first. It also checks that a later save reaches the state
 * already being collected. The items' createdAt and updatedAt are out of step with date, so
 * sorting by either would give a different order. The view model is taken from Koin after the four
 * saves, and its state is read once loading ends.
 */
package com.bralefen.selnonia.features.timeline

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain
import com.bralefen.selnonia.features.timeline.ui.viewmodel.TimelineViewModel
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * TimelineViewModel as Koin builds it, over the real timeline use case and repositories on an
 * in-memory database.
 */
class TimelineViewModelTest {

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    @Test
    fun entriesAndCheckpointsAreMergedNewestFirst() = runBlocking {
        val koin = startTestKoin()
        val entries = koin.get<IEntryRepository>()
        val checkpoints = koin.get<ICheckpointRepository>()
        // Builds a 09:00 UTC instant on a single-digit day of the month; the string only parses
        // for days 1 to 9.
        fun at(day: Int) = Instant.parse("2026-03-0${day}T09:00:00Z")
        // The date, not the order of saving, decides the place in the list.
        entries.add(EntryDomain(title = "Monday", content = "a", date = at(2), createdAt = at(5), updatedAt = at(5)))
        checkpoints.add(CheckpointDomain(title = "Moved", content = "b", date = at(3), createdAt = at(3), updatedAt = at(3)))
        entries.add(EntryDomain(title = "Sunday", content = "c", date = at(1), createdAt = at(6), updatedAt = at(6)))
        entries.add(EntryDomain(title = "Friday", content = "d", date = at(6), createdAt = at(1), updatedAt = at(1)))

        val viewModel = koin.get<TimelineViewModel>()
        // Skips the loading state; withTimeout fails the test instead of hanging if loading never
        // ends.
        val state = withTimeout(10_000) { viewModel.state.first { !it.isLoading } }

        // Order by date is day 6, 3, 2, then 1. Sunday was saved last yet comes last, and Friday
        // has the earliest createdAt yet comes first.
        assertEquals(listOf("Friday", "Moved", "Monday", "Sunday"), state.items.map { it.title })
        assertEquals(
            listOf(false, true, false, false),
            state.items.map { it is TimelineItemDomain.Checkpoint },
        )

        // A later save reaches the open timeline without a reload.
        checkpoints.add(CheckpointDomain(title = "Newest", content = "e", date = at(7), createdAt = at(7), updatedAt = at(7)))
        // Waits for the fifth item to reach the state flow.
        val updated = withTimeout(10_000) { viewModel.state.first { it.items.size == 5 } }
        // Day 7 is the latest date, so the new checkpoint leads the list.
        assertEquals("Newest", updated.items.first().title)
    }
}

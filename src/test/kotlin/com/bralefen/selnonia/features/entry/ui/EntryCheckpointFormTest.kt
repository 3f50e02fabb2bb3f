/*
 * Drives the entry form, entry detail and checkpoint form view models with events, then checks
 * both their state and what the repositories hold. setUp starts a fresh test Koin graph and
 * tearDown stops it, so each test starts with empty storage. Validation refusals are read from
 * state.value straight after the event. Saves, loads and deletes are waited for with await, which
 * takes a predicate and has a ten-second timeout. A checkpoint is stored as an entry of type
 * CHECKPOINT. One test uses this to store a checkpoint with a preset version through the entry
 * repository and then edit it through the checkpoint form.
 */
package com.bralefen.selnonia.features.entry.ui

import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointFormEvent
import com.bralefen.selnonia.features.checkpoint.ui.viewmodel.CheckpointFormViewModel
import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryType
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.entry.ui.state.EntryFormEvent
import com.bralefen.selnonia.features.entry.ui.state.EntryFormState
import com.bralefen.selnonia.features.entry.ui.viewmodel.EntryDetailViewModel
import com.bralefen.selnonia.features.entry.ui.viewmodel.EntryFormViewModel
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import org.koin.core.Koin
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_content_empty
import selnonia.composeapp.generated.resources.error_title_required
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The entry and checkpoint forms through their real view models, use cases and repositories on
 * in-memory SQLite.
 */
class EntryCheckpointFormTest {

    private lateinit var koin: Koin
    /**
     * A getter rather than a stored value, so it resolves from whichever graph setUp started for
     * the current test.
     */
    private val entries get() = koin.get<IEntryRepository>()

    @BeforeTest
    fun setUp() {
        koin = startTestKoin()
    }

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    /** The repositories read and write on Dispatchers.IO, so state is awaited, not read at once. */
    private fun <T> StateFlow<T>.await(predicate: (T) -> Boolean): T =
        runBlocking { withTimeout(10_000) { first(predicate) } }

    /**
     * Stores an entry with version 3 and a fixed 2024 timestamp, so edits can be checked against
     * known values, and returns its new id.
     */
    private fun seedEntry(): Long = runBlocking {
        val createdAt = Instant.parse("2024-01-02T03:04:05Z")
        entries.add(
            EntryDomain(
                title = "Old",
                content = "First draft",
                date = createdAt,
                tags = listOf("a"),
                createdAt = createdAt,
                updatedAt = createdAt,
                version = 3,
            )
        )
    }

    @Test
    fun savingANewEntryStoresItWithTagsSplitOnCommas() {
        val vm = koin.get<EntryFormViewModel>()
        vm.onEvent(EntryFormEvent.ContentChanged("Beat the first boss"))
        // The tags text is split on commas, trimmed and stripped of blanks: "work, , ideas ,"
        // becomes [work, ideas].
        vm.onEvent(EntryFormEvent.TagsChanged("work, , ideas ,"))
        vm.onEvent(EntryFormEvent.Save)
        vm.state.await { it.isSaved }

        val stored = runBlocking { entries.getAll().first() }.single()
        // The title was never set, so it is stored as an empty string; the entry form does not
        // refuse a missing title.
        assertEquals("", stored.title)
        assertEquals("Beat the first boss", stored.content)
        assertEquals(listOf("work", "ideas"), stored.tags)
    }

    @Test
    fun blankContentIsRefusedWithItsMessageAndNothingIsStored() {
        val vm = koin.get<EntryFormViewModel>()
        vm.onEvent(EntryFormEvent.TitleChanged("Only a title"))
        // Content of only spaces counts as blank even though a title is present.
        vm.onEvent(EntryFormEvent.ContentChanged("   "))
        vm.onEvent(EntryFormEvent.Save)

        // State is read right after Save without waiting, so the refusal must be in place before
        // onEvent returns.
        assertEquals(UiText.FromRes(Res.string.error_content_empty), vm.state.value.errorMessage)
        assertTrue(!vm.state.value.isSaving && !vm.state.value.isSaved)
        // A refused save stores nothing.
        assertTrue(runBlocking { entries.getAll().first() }.isEmpty())
        vm.onEvent(EntryFormEvent.ErrorDismissed)
        assertNull(vm.state.value.errorMessage)
    }

    @Test
    fun editingAnEntryUpdatesItAndKeepsItsDateCreatedAtAndVersion() {
        val id = seedEntry()
        val detail = koin.get<EntryDetailViewModel>()
        detail.loadEntry(id)
        // The detail view model loads the same row and shows its content once loading ends.
        assertEquals("First draft", detail.state.await { !it.isLoading }.entry?.content)

        val vm = koin.get<EntryFormViewModel>()
        vm.loadEntry(id)
        // Both conditions are awaited because the form's initial state may already show not
        // loading before the load has begun; matching entryId ensures the loaded values are there.
        val loaded = vm.state.await { it.entryId == id && !it.isLoading }
        // The whole state is compared, so the stored tags come back joined as "a" and every other
        // field keeps its default.
        assertEquals(EntryFormState(entryId = id, title = "Old", content = "First draft", tagsText = "a"), loaded)
        vm.onEvent(EntryFormEvent.ContentChanged("Second draft"))
        vm.onEvent(EntryFormEvent.Save)
        vm.state.await { it.isSaved }

        val stored = runBlocking { entries.getById(id) }!!
        assertEquals("Second draft", stored.content)
        // Editing keeps createdAt and date at the seeded 2024 instant and leaves version at 3,
        // while updatedAt moves later than createdAt.
        assertEquals(Instant.parse("2024-01-02T03:04:05Z"), stored.createdAt)
        assertEquals(Instant.parse("2024-01-02T03:04:05Z"), stored.date)
        assertEquals(3, stored.version)
        assertTrue(stored.updatedAt > stored.createdAt)
        // Still one row, so the save updated the entry rather than adding a second one.
        assertEquals(1, runBlocking { entries.getAll().first() }.size)
    }

    @Test
    fun deletingAnEntryAsksThenRemovesIt() {
        val id = seedEntry()
        val vm = koin.get<EntryFormViewModel>()
        vm.loadEntry(id)
        vm.state.await { it.isEditMode && !it.isLoading }

        // Requesting a delete only shows the confirmation; dismissing it hides the confirmation
        // and the row stays.
        vm.onEvent(EntryFormEvent.DeleteRequested)
        assertTrue(vm.state.value.showDeleteConfirmation)
        vm.onEvent(EntryFormEvent.DeleteDismissed)
        assertTrue(!vm.state.value.showDeleteConfirmation)
        assertEquals(id, runBlocking { entries.getById(id) }?.id)

        vm.onEvent(EntryFormEvent.DeleteRequested)
        // Only a confirmation after a fresh request removes the row, and the test waits for
        // isDeleted before checking.
        vm.onEvent(EntryFormEvent.DeleteConfirmed)
        vm.state.await { it.isDeleted }
        assertNull(runBlocking { entries.getById(id) })
    }

    @Test
    fun aCheckpointNeedsTitleAndContentEachWithItsOwnMessage() {
        val checkpoints = koin.get<ICheckpointRepository>()
        val vm = koin.get<CheckpointFormViewModel>()
        vm.onEvent(CheckpointFormEvent.ContentChanged("Hit a 7-day streak"))
        vm.onEvent(CheckpointFormEvent.Save)
        // Unlike an entry, a checkpoint with content but no title is refused with the title
        // message.
        assertEquals(UiText.FromRes(Res.string.error_title_required), vm.state.value.errorMessage)

        vm.onEvent(CheckpointFormEvent.TitleChanged("Reached level 5"))
        // With a title set, blank content is refused next, with its own message, and still nothing
        // is stored.
        vm.onEvent(CheckpointFormEvent.ContentChanged(" "))
        vm.onEvent(CheckpointFormEvent.Save)
        assertEquals(UiText.FromRes(Res.string.error_content_empty), vm.state.value.errorMessage)
        assertTrue(runBlocking { checkpoints.getAll().first() }.isEmpty())

        vm.onEvent(CheckpointFormEvent.ContentChanged("Hit a 7-day streak"))
        // "milestone, win" is split into two trimmed tags, and the title given earlier is kept
        // through the refused attempts.
        vm.onEvent(CheckpointFormEvent.TagsChanged("milestone, win"))
        vm.onEvent(CheckpointFormEvent.Save)
        vm.state.await { it.isSaved }
        val stored = runBlocking { checkpoints.getAll().first() }.single()
        assertEquals("Reached level 5", stored.title)
        assertEquals(listOf("milestone", "win"), stored.tags)
    }

    @Test
    fun editingACheckpointKeepsItsDateAndVersion() {
        val checkpoints = koin.get<ICheckpointRepository>()
        val date = Instant.parse("2024-01-02T03:04:05Z")
        // Stored as a sync pull stores it, with the server's version.
        val id = runBlocking {
            // Because checkpoints are entries of type CHECKPOINT, this row is found by id through
            // the checkpoint repository.
            entries.add(EntryDomain(type = EntryType.CHECKPOINT, title = "Moved city", content = "Day one", date = date, createdAt = date, updatedAt = date, version = 2))
        }
        val vm = koin.get<CheckpointFormViewModel>()
        vm.loadCheckpoint(id)
        vm.state.await { it.checkpointId == id && !it.isLoading }
        vm.onEvent(CheckpointFormEvent.ContentChanged("Day one, unpacked"))
        vm.onEvent(CheckpointFormEvent.Save)
        vm.state.await { it.isSaved }

        val stored = runBlocking { checkpoints.getById(id) }!!
        assertEquals("Day one, unpacked", stored.content)
        assertEquals(date, stored.date)
        // The edit keeps the preset version 2 and the original date.
        assertEquals(2, stored.version)
    }
}

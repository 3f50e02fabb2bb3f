/*
 * Runs SupabaseSyncRepository between simulated installs that share one account on an in-process
 * server. Each install has its own database, settings store and client. Tests write or edit
 * entries locally, call sync and check the pushed, pulled and conflict counts it returns. They
 * then read another install's database to see what arrived. Items are matched across installs by
 * syncId, because local row ids belong to each database. Further tests cover an account switch
 * after logout, a stale version, the server profile's subscription status and a stopped server.
 */
package com.bralefen.selnonia.features.sync

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.data.datasource.EntryLocalDataSourceImpl
import com.bralefen.selnonia.features.entry.data.repository.EntryRepositoryImpl
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryType
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseAuthDataSource
import com.bralefen.selnonia.features.sync.data.repository.SupabaseSyncRepository
import com.bralefen.selnonia.features.sync.domain.model.SyncResult
import com.bralefen.selnonia.newTestDatabase
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import java.time.Instant
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.time.Duration.Companion.nanoseconds

/**
 * SupabaseSyncRepository through the real supabase-kt client against the stand-in in stubs/.
 */
class SupabaseSyncRepositoryTest {

    /**
     * Each test has its own server, stopped in tearDown.
     */
    private val standIn = startStandIn()

    @AfterTest
    fun tearDown() = standIn.stop()

    /**
     * One install of the app: its own database, settings store and client, joined as syncModule
     * joins them.
     */
    private class Install(val settings: ISettingsStore) {
        // Every install gets a fresh database, so installs share data only through the server.
        val entries = EntryRepositoryImpl(EntryLocalDataSourceImpl(newTestDatabase()))
        // runBlocking is needed because a constructor cannot suspend. The client has loaded any
        // stored session by the time it returns.
        val client = runBlocking { standInClient(settings) }
        val auth = SupabaseAuthDataSource(client)
        // Per-install sync state such as the last_sync cursor lives in settings, which is why each
        // install needs its own.
        val sync = SupabaseSyncRepository(supabase = client, settings = settings, entryRepository = entries)
    }

    /**
     * Only the first install registers; the others log in to the same account. A failure of either
     * call stops the test here.
     */
    private suspend fun install(register: Boolean = false): Install = Install(newTestSettings()).apply {
        val result = if (register) auth.register(EMAIL, PASSWORD) else auth.login(EMAIL, PASSWORD)
        assertIs<Result.Success<*>>(result)
    }

    private suspend fun Install.add(text: String, type: EntryType = EntryType.ENTRY): String {
        val now = Clock.System.now()
        val id = entries.add(EntryDomain(type = type, content = text, date = now, createdAt = now, updatedAt = now))
        // Returns the syncId the repository assigned, which other installs use to find the same
        // item.
        return entries.getById(id)!!.syncId
    }

    private suspend fun Install.edit(syncId: String, text: String) {
        // Stamps a new updatedAt along with the text, so the change is later than the last sync.
        entries.update(entries.getBySyncId(syncId)!!.copy(content = text, updatedAt = Clock.System.now()))
    }

    /**
     * Casts to Success, so a Failure result ends the test with a ClassCastException.
     */
    private suspend fun Install.syncOk(): SyncResult = (sync.sync() as Result.Success).data

    @Test
    fun firstSyncPushesLocalItemsASecondInstallPullsThemAndEditsFollow() = runBlocking {
        val a = install(register = true)
        val entryId = a.add("first entry")
        val checkpointId = a.add("a checkpoint", EntryType.CHECKPOINT)
        // The checkpoint is an entry with type CHECKPOINT, so both items go up on the first sync.
        assertEquals(SyncResult(pushed = 2), a.syncOk())

        val b = install()
        // B has nothing of its own and pulls both items.
        assertEquals(SyncResult(pulled = 2), b.syncOk())
        assertEquals("first entry", b.entries.getBySyncId(entryId)!!.content)
        assertEquals(EntryType.CHECKPOINT, b.entries.getBySyncId(checkpointId)!!.type)

        a.edit(entryId, "edited on A")
        // Only the edited item is pushed; the unchanged checkpoint is not sent again.
        assertEquals(SyncResult(pushed = 1), a.syncOk())
        assertEquals(SyncResult(pulled = 1), b.syncOk())
        assertEquals("edited on A", b.entries.getBySyncId(entryId)!!.content)
        // The first push left the item at version 2, and A's edit made it 3, which is the copy B
        // now holds.
        assertEquals(3, b.entries.getBySyncId(entryId)!!.version)
    }

    @Test
    fun aSecondEditAfterASyncIsPushedAndNotOverwrittenByTheInstallsOwnPush() = runBlocking {
        val a = install(register = true)
        val entryId = a.add("Unpacked the kitchen boxes.")
        a.syncOk()
        a.edit(entryId, "Unpacked the kitchen boxes. Edit one.")
        assertEquals(SyncResult(pushed = 1), a.syncOk())
        a.edit(entryId, "Unpacked the kitchen boxes. Edit one. Edit two.")
        // The second edit is pushed too, and syncing does not bring the server's earlier text back
        // into A's database.
        assertEquals(SyncResult(pushed = 1), a.syncOk())
        assertEquals("Unpacked the kitchen boxes. Edit one. Edit two.", a.entries.getBySyncId(entryId)!!.content)
    }

    @Test
    fun afterLogoutAnotherAccountsFirstSyncPushesEveryLocalItem() = runBlocking {
        val a = install(register = true)
        a.add("written as the first account")
        a.syncOk()
        a.auth.logout()
        // A second account on the same install, which has none of the items on the server.
        assertIs<Result.Success<*>>(a.auth.register("tom@example.org", PASSWORD))
        // The item already synced under the first account is pushed again for the new one.
        assertEquals(SyncResult(pushed = 1), a.syncOk())
    }

    @Test
    fun aStaleVersionCountsAsAConflictAndLeavesTheServerCopy() = runBlocking {
        val a = install(register = true)
        val entryId = a.add("original")
        a.syncOk()
        val b = install()
        b.syncOk()

        a.edit(entryId, "edited on A")
        a.syncOk()
        // B's cursor is moved past A's push, so its pull does not bring version 3 first, and B
        // edits the version-2 copy it last saw: the push goes out stale.
        b.settings.putString("last_sync", (Clock.System.now() + 1.nanoseconds).toString())
        b.edit(entryId, "edited on B")
        // B's push carries version 2 while the server holds 3. It is counted as a conflict and
        // nothing is pushed.
        assertEquals(SyncResult(conflicts = 1), b.syncOk())

        // A fresh install shows what the server holds: A's text, not B's.
        val c = install()
        c.syncOk()
        assertEquals("edited on A", c.entries.getBySyncId(entryId)!!.content)
    }

    @Test
    fun anEndedTrialGivesTrialExpiredUnlessActive() = runBlocking {
        val a = install(register = true)
        a.add("written in the trial")
        // The server-side trial ended a minute ago.
        standIn.setProfile(EMAIL, "trial", Instant.now().minusSeconds(60))
        // Sync returns TrialExpired instead of pushing the unsynced entry.
        assertEquals(Result.Failure(DataError.Remote.TrialExpired), a.sync.sync())

        // With status active, the same past end date no longer blocks sync.
        standIn.setProfile(EMAIL, "active", Instant.now().minusSeconds(60))
        // The entry written during the trial is still unsynced and goes up now.
        assertEquals(SyncResult(pushed = 1), a.syncOk())
    }

    @Test
    fun aStoppedServerGivesNetwork() = runBlocking {
        val a = install(register = true)
        // The client was built and signed in before the stop, so only the sync request meets the
        // closed server.
        standIn.stop()
        // The failed connection maps to Network.
        assertEquals(Result.Failure(DataError.Remote.Network), a.sync.sync())
    }

    private companion object {
        const val EMAIL = "ada@example.com"
        const val PASSWORD = "correct horse"
    }
}

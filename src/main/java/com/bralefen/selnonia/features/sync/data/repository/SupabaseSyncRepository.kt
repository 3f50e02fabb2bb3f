/*
 * Runs a two-way sync between the local entry store and Supabase through two Postgres RPCs,
 * sync_pull and sync_push, both given the stored last-sync cursor. sync() is the entry point: it
 * pulls remote entries and deletions and applies them through the entry repository, pushes the
 * remaining local changes, then saves the server's time as the new cursor. callPull and callPush
 * only build parameters and decode the raw RPC body, while applyPulledEntry decides for each entry
 * whether to insert, overwrite or skip it. Every thrown error is mapped to a DataError, and the
 * cursor moves only when all steps before it succeed.
 */
package com.bralefen.selnonia.features.sync.data.repository

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryType
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.sync.data.dto.EntryDto
import com.bralefen.selnonia.features.sync.data.dto.EntryRequest
import com.bralefen.selnonia.features.sync.data.dto.SyncPullResponse
import com.bralefen.selnonia.features.sync.data.dto.SyncPushResponse
import com.bralefen.selnonia.features.sync.domain.model.SyncResult
import com.bralefen.selnonia.features.sync.domain.repository.SyncRepository
import io.github.aakira.napier.Napier
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.exceptions.UnauthorizedRestException
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.datetime.Instant
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Flow per sync():
 *  1. Pull server changes since last_sync -> apply them locally
 *  2. Push local changes since last_sync -> server returns accepted entries and conflicts;
 *     accepted entries move to the version the server now holds
 *  3. Update last_sync timestamp in settings with the server time
 */
class SupabaseSyncRepository(
    private val supabase: SupabaseClient,
    private val settings: ISettingsStore,
    private val entryRepository: IEntryRepository,
) : SyncRepository {

    /**
     * ignoreUnknownKeys lets the server add response fields without breaking decoding; the same
     * instance also encodes push requests.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * If anything throws, the cursor stays put and the next call pulls from the same point;
     * entries already applied are then skipped by the version check in applyPulledEntry.
     */
    override suspend fun sync(): Result<SyncResult, DataError> {
        return try {
            // The elvis covers a store that returns null, so a first sync pulls everything since
            // EPOCH.
            val lastSyncStr = settings.getString(KEY_LAST_SYNC, EPOCH) ?: EPOCH

            // 1. Pull
            val pullResponse = callPull(lastSyncStr)
            // Keeps only entries that were actually inserted or overwritten, so a local copy at an
            // equal or higher version is neither counted nor excluded from the push.
            val pulled = pullResponse.entries.filter { applyPulledEntry(it) }
            val entriesReceived = pulled.size
            // Only ids that match a local entry are counted; unknown ids, such as a deletion
            // already applied, are ignored.
            val idsDeleted = pullResponse.deletedIds.count { deletedId ->
                val existing = entryRepository.getBySyncId(deletedId)
                if (existing != null) {
                    // Deletes by the local id found through the syncId.
                    entryRepository.delete(existing.id)
                    true
                } else false
            }

            // 2. Push
            // Entries just pulled carry the server's updatedAt, which is past the cursor; they are
            // not local changes, so they are not pushed back.
            val localChanges = entryRepository.getModifiedSince(Instant.parse(lastSyncStr))
                .filter { local -> pulled.none { it.clientId == local.syncId } }
            var entriesAccepted = 0
            var conflicts = 0
            // Skips the push RPC when nothing changed locally, leaving both counts at 0.
            if (localChanges.isNotEmpty()) {
                val requests = localChanges.map { it.toRequest() }
                val pushResponse = callPush(requests, lastSyncStr)
                entriesAccepted = pushResponse.accepted.size
                // Conflicts are only counted here; their local copies are left unchanged.
                conflicts = pushResponse.conflicts.size
                // The server stores an accepted entry as expectedVersion + 1; the local copy takes
                // that version too, so pulling this push back changes nothing.
                pushResponse.accepted.forEach { syncId ->
                    entryRepository.getBySyncId(syncId)?.let { entryRepository.update(it.copy(version = it.version + 1)) }
                }
            }

            // 3. Advance cursor
            settings.putString(KEY_LAST_SYNC, pullResponse.serverTime)

            Result.Success(SyncResult(entriesReceived, entriesAccepted, idsDeleted, conflicts))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a Failure.
            throw e
        } catch (e: UnauthorizedRestException) {
            Napier.w("[sync] unauthorized", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: AuthRestException) {
            Napier.w("[sync] auth rest exception (${e.errorCode?.value ?: "?"})", e)
            Result.Failure(DataError.Remote.Unauthorized)
        } catch (e: NotFoundRestException) {
            Napier.w("[sync] not found", e)
            Result.Failure(DataError.Remote.NotFound)
        } catch (e: RestException) {
            val message = e.message.orEmpty()
            val text = e.error
            when {
                // Code 42501 in either the error text or the message maps to TrialExpired, and it
                // is checked before the status, so it wins even on a 409.
                text.contains("42501") || message.contains("42501") -> {
                    Napier.w("[sync] trial paywall hit (rls 42501)", e)
                    Result.Failure(DataError.Remote.TrialExpired)
                }
                e.statusCode == 409 -> {
                    Napier.w("[sync] conflict (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Conflict)
                }
                else -> {
                    Napier.e("[sync] rest exception (${e.statusCode})", e)
                    Result.Failure(DataError.Remote.Unknown)
                }
            }
        } catch (e: HttpRequestException) {
            Napier.w("[sync] network error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: IOException) {
            Napier.w("[sync] io error", e)
            Result.Failure(DataError.Remote.Network)
        } catch (e: SerializationException) {
            Napier.e("[sync] deserialization failed", e)
            Result.Failure(DataError.Remote.Serialization)
        } catch (e: Throwable) {
            Napier.e("[sync] unknown error", e)
            Result.Failure(DataError.Remote.Unknown)
        }
    }

    /**
     * Sends the cursor as p_last_sync; a malformed body throws SerializationException, which
     * sync() maps to Serialization.
     */
    private suspend fun callPull(lastSync: String): SyncPullResponse {
        val raw = supabase.postgrest.rpc(
            "sync_pull",
            buildJsonObject { put("p_last_sync", lastSync) },
        ).data
        return json.decodeFromString<SyncPullResponse>(raw)
    }

    private suspend fun callPush(entries: List<EntryRequest>, lastSync: String): SyncPushResponse {
        val raw = supabase.postgrest.rpc(
            "sync_push",
            buildJsonObject {
                // Entries go as a JSON array under p_entries, alongside the same cursor used for
                // the pull.
                put("p_entries", json.encodeToJsonElement(ListSerializer(EntryRequest.serializer()), entries))
                put("p_last_sync", lastSync)
            },
        ).data
        return json.decodeFromString<SyncPushResponse>(raw)
    }

    /**
     * Returns true only on insert or overwrite. Example: server version 5 over local 4 overwrites;
     * 4 over 4 is skipped. A malformed timestamp throws from Instant.parse and fails the whole
     * sync.
     */
    private suspend fun applyPulledEntry(dto: EntryDto): Boolean {
        val createdAt = Instant.parse(dto.createdAt)
        val updatedAt = Instant.parse(dto.updatedAt)
        // Any type other than "checkpoint" becomes ENTRY.
        val type = if (dto.type == "checkpoint") EntryType.CHECKPOINT else EntryType.ENTRY

        val existing = entryRepository.getBySyncId(dto.clientId)
        return if (existing == null) {
            entryRepository.add(
                EntryDomain(
                    syncId = dto.clientId,
                    type = type,
                    content = dto.content,
                    date = createdAt,
                    tags = dto.tags,
                    createdAt = createdAt,
                    updatedAt = updatedAt,
                    version = dto.version,
                ),
            )
            true
        } else if (dto.version > existing.version) {
            // Overwrites content, tags, type, updatedAt and version, while the local date and
            // createdAt are kept.
            entryRepository.update(
                existing.copy(
                    content = dto.content,
                    tags = dto.tags,
                    type = type,
                    updatedAt = updatedAt,
                    version = dto.version,
                ),
            )
            true
        } else {
            false
        }
    }

    /**
     * The lowercased enum name gives "checkpoint" for CHECKPOINT, which matches the pull mapping,
     * and the local version is sent as expectedVersion for the server's check.
     */
    private fun EntryDomain.toRequest() = EntryRequest(
        clientId = syncId,
        type = type.name.lowercase(),
        content = content,
        tags = tags,
        createdAt = createdAt.toString(),
        updatedAt = updatedAt.toString(),
        expectedVersion = version,
    )

    internal companion object {
        const val KEY_LAST_SYNC = "last_sync"
        // Default cursor used when no sync has been recorded yet.
        const val EPOCH = "1970-01-01T00:00:00Z"
    }
}

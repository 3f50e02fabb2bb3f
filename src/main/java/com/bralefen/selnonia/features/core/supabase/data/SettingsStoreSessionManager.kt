/*
 * Stores the Supabase auth session as JSON in the app settings store, so the auth plugin can
 * restore a login on restart. Saving overwrites a single key. Loading treats a missing or
 * unparsable value as no session. Deleting clears that key and the sync cursor.
 */
package com.bralefen.selnonia.features.core.supabase.data

import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.sync.data.repository.SupabaseSyncRepository

import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.user.UserSession

import kotlinx.serialization.json.Json

class SettingsStoreSessionManager(
    private val settings: ISettingsStore,
) : SessionManager {

    /**
     * Unknown fields in a stored session are skipped instead of failing the whole decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun saveSession(session: UserSession) {
        settings.putString(KEY, json.encodeToString(UserSession.serializer(), session))
    }

    override suspend fun loadSession(): UserSession? {
        val raw = settings.getString(KEY, null) ?: return null
        return runCatching { json.decodeFromString(UserSession.serializer(), raw) }.getOrNull()
    }

    /**
     * Signing out also drops the sync cursor, so the next account's first sync starts from the
     * epoch.
     */
    override suspend fun deleteSession() {
        settings.remove(KEY)
        settings.remove(SupabaseSyncRepository.KEY_LAST_SYNC)
    }

    private companion object {
        const val KEY = "supabase_session"
    }
}

/*
 * Builds a Supabase client from the configured URL and anon key, with auth, database and
 * edge-function plugins. Auth sessions are saved through SettingsStoreSessionManager on the given
 * settings store.
 */
package com.bralefen.selnonia.features.core.supabase.data

import com.bralefen.selnonia.features.core.config.data.AppConfig
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest

object SupabaseClientFactory {
    fun create(settings: ISettingsStore): SupabaseClient {
        return createSupabaseClient(
            supabaseUrl = AppConfig.supabaseUrl,
            supabaseKey = AppConfig.supabaseAnonKey,
        ) {
            install(Auth) {
                sessionManager = SettingsStoreSessionManager(settings)
                // The auth plugin refreshes session tokens automatically.
                alwaysAutoRefresh = true
            }
            install(Postgrest)
            install(Functions)
        }
    }
}

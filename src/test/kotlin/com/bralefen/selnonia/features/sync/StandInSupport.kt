/*
 * Helpers that let sync tests run the app's own Supabase client against a server started in this
 * process. startStandIn launches it and sets the system property that carries the Supabase URL.
 * newTestSettings gives each simulated install its own settings directory. standInClient then
 * builds a client through SupabaseClientFactory. Every caller here runs startStandIn before
 * building clients or Koin, so those pick up the server's URL.
 */
package com.bralefen.selnonia.features.sync

import com.bralefen.selnonia.features.core.settings.data.SettingsStoreImpl
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.supabase.data.SupabaseClientFactory
import com.bralefen.selnonia.stubs.SupabaseStandIn
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import java.nio.file.Files

/**
 * Starts the Supabase stand-in (stubs/) in-process on a free port of this machine and points the
 * app's AppConfig at it, so the app's own client, and Koin's syncModule, talk to it.
 */
fun startStandIn(): SupabaseStandIn {
    val standIn = SupabaseStandIn().start()
    // A JVM-wide property, so every client built afterwards in this process uses this URL until
    // another call overwrites it.
    System.setProperty("selnonia.supabase.url", standIn.url)
    return standIn
}

/**
 * A settings store in a fresh temporary directory: one install's own settings.
 */
fun newTestSettings(): ISettingsStore =
    SettingsStoreImpl(Files.createTempDirectory("selnonia-sync").toFile().apply { deleteOnExit() })

/**
 * A client built by the app's own SupabaseClientFactory against the stand-in that
 * [startStandIn] pointed the app at, keeping its session in [settings]; returned once it has
 * loaded any stored session.
 */
suspend fun standInClient(settings: ISettingsStore = newTestSettings()): SupabaseClient =
    SupabaseClientFactory.create(settings).also { it.auth.awaitInitialization() }

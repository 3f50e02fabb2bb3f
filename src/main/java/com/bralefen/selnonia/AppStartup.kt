/*
 * Startup path that runs before any UI: it starts the global Koin context, sets up logging from
 * that context, then starts debug seeding in the background so the caller is not held up.
 */
package com.bralefen.selnonia

import com.bralefen.selnonia.di.appModules
import com.bralefen.selnonia.features.core.debug.data.DebugSeeder
import com.bralefen.selnonia.features.core.logging.data.NapierInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * Starts Koin with the platform configuration and the app modules, initializes
 * logging through NapierInitializer, and launches DebugSeeder in its own
 * CoroutineScope since seedIfNeeded() is a suspend fun.
 */
fun initApp(platformConfiguration: KoinApplication.() -> Unit = {}) {
    // startKoin registers one global Koin context per process, so initApp must run only once
    // before the UI asks for any dependency.
    val koinApp = startKoin {
        // The platform block runs first, so definitions it adds are there when the shared app
        // modules are loaded.
        platformConfiguration()
        modules(appModules)
    }
    // Logging is initialized before the seeder launches, so seeding always runs with Napier set
    // up.
    koinApp.koin.get<NapierInitializer>().init()

    // The seeder is resolved here, on the calling thread, so a missing definition fails during
    // startup and not inside the coroutine.
    val seeder = koinApp.koin.get<DebugSeeder>()
    // The scope is not kept, so seeding runs in the background and initApp returns without waiting
    // for it.
    CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
        seeder.seedIfNeeded()
    }
}

/*
 * Logging is split into a platform module that provides the Antilog and a shared module that
 * consumes it; both must be loaded together.
 */
package com.bralefen.selnonia.features.core.logging.di

import com.bralefen.selnonia.features.core.logging.data.NapierInitializer
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.DebugAntilog
import org.koin.dsl.module

/**
 * Desktop Antilog: DebugAntilog prints through java.util.logging to the console.
 */
val loggingPlatformModule = module {
    single<Antilog> { DebugAntilog() }
}

/**
 * Needs the Antilog from loggingPlatformModule.
 */
val loggingModule = module {
    // A single, so initApp's get always returns the same initializer.
    single { NapierInitializer(get<Antilog>()) }
}

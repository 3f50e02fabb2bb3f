/*
 * Builds the app's Koin dependency graph. databaseModule turns the platform DriverFactory into one
 * shared SqlDriver and database, and debugModule builds the seeder from repository and settings
 * bindings. appModules then gathers these with the platform, logging and feature modules into one
 * list.
 */
package com.bralefen.selnonia.di

import app.cash.sqldelight.db.SqlDriver
import com.bralefen.selnonia.db.SelnoNiaDatabase
import com.bralefen.selnonia.features.checkpoint.di.checkpointModule
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.core.database.data.DriverFactory
import com.bralefen.selnonia.features.core.debug.data.DebugSeeder
import com.bralefen.selnonia.features.core.logging.di.loggingModule
import com.bralefen.selnonia.features.core.logging.di.loggingPlatformModule
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.di.entryModule
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.export.di.exportModule
import com.bralefen.selnonia.features.gamification.di.gamificationModule
import com.bralefen.selnonia.features.sync.di.syncModule
import com.bralefen.selnonia.features.timeline.di.timelineModule
import org.koin.dsl.module

val databaseModule = module {
    // DriverFactory is bound in platformModule, so that module must be loaded alongside this one
    // for the driver to resolve.
    single<SqlDriver> { get<DriverFactory>().createDriver() }
    single { SelnoNiaDatabase(get<SqlDriver>()) }
}

val debugModule = module {
    // ISettingsStore comes from platformModule; the two repository interfaces must be bound by
    // some module in appModules, or creating the seeder fails.
    single {
        DebugSeeder(
            get<IEntryRepository>(),
            get<ICheckpointRepository>(),
            get<ISettingsStore>()
        )
    }
}

/**
 * Every module the shared graph needs; leaving one out leaves its bindings unresolved until
 * something requests them.
 */
val appModules = listOf(
    databaseModule,
    platformModule,
    soundModule,
    loggingPlatformModule,
    loggingModule,
    entryModule,
    checkpointModule,
    timelineModule,
    exportModule,
    syncModule,
    gamificationModule,
    debugModule,
)

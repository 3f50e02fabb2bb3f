/*
 * Test helpers for building in-memory SQLite databases and for starting the app's Koin graph with
 * test overrides. startTestKoin and stopTestKoin are used as a pair: the first swaps in the main
 * dispatcher and the second restores it.
 */
package com.bralefen.selnonia

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bralefen.selnonia.db.SelnoNiaDatabase
import com.bralefen.selnonia.di.appModules
import com.bralefen.selnonia.features.core.settings.data.SettingsStoreImpl
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import java.util.Properties
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * A fresh in-memory SQLite driver with the app's schema created on it.
 */
fun newTestDriver(): SqlDriver =
    JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY, Properties(), SelnoNiaDatabase.Schema)

/**
 * A fresh in-memory SQLite database with the app's schema.
 */
fun newTestDatabase(): SelnoNiaDatabase = SelnoNiaDatabase(newTestDriver())

/**
 * Stops any running Koin, then starts it with the app's own [appModules], overriding the driver
 * with a fresh in-memory one and the settings store with one in a fresh temporary directory.
 * View models and navigation want a main dispatcher, so an unconfined one stands in until
 * [stopTestKoin].
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun startTestKoin(): Koin {
    // startKoin fails if a context is already running, so any context left by an earlier test is
    // stopped first.
    stopKoin()
    // Set before any view model is created, because view models launch on the main dispatcher.
    Dispatchers.setMain(UnconfinedTestDispatcher())
    // deleteOnExit removes the directory at exit only if it is empty by then.
    val settingsDir = Files.createTempDirectory("selnonia-test").toFile().apply { deleteOnExit() }
    // Listed after appModules, so these definitions replace the app's bindings of the same type.
    // Each start gets a new, empty database.
    val overrides = module {
        single<SqlDriver> { newTestDriver() }
        single<ISettingsStore> { SettingsStoreImpl(settingsDir) }
    }
    return startKoin { modules(appModules + overrides) }.koin
}

@OptIn(ExperimentalCoroutinesApi::class)
fun stopTestKoin() {
    // Called from each test's tear-down, so the next test starts with no Koin and the real main
    // dispatcher.
    stopKoin()
    Dispatchers.resetMain()
}

/*
 * Builds the SQLite driver for desktop, pointing it at a fixed file name inside the app data
 * folder.
 */
package com.bralefen.selnonia.features.core.database.data

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bralefen.selnonia.db.SelnoNiaDatabase
import com.bralefen.selnonia.desktop.AppPaths
import java.io.File
import java.util.Properties

/**
 * Desktop driver factory: the database is one SQLite file in AppPaths.dataDir.
 */
class DriverFactory {
    /**
     * The driver records the schema version in the file, so the schema is created on the first
     * launch only and later launches open the existing tables.
     */
    fun createDriver(): SqlDriver {
        val dbFile = File(AppPaths.dataDir, DB_FILE_NAME)
        // The absolute path keeps the URL independent of the working directory, and the empty
        // Properties passes no extra connection settings.
        return JdbcSqliteDriver("jdbc:sqlite:${dbFile.absolutePath}", Properties(), SelnoNiaDatabase.Schema)
    }

    private companion object {
        const val DB_FILE_NAME = "selnonia.db"
    }
}

/*
 * Picks a per-user data folder from the OS name and home directory, preferring APPDATA on Windows
 * and XDG_DATA_HOME on other non-Mac systems, and creates it on first access.
 */
package com.bralefen.selnonia.desktop

import java.io.File

/**
 * Resolves the platform-appropriate data directory, creating it if needed.
 */
object AppPaths {

    /**
     * Computed once on first read; later reads return the same File without checking the OS again.
     */
    val dataDir: File by lazy {
        val os = System.getProperty("os.name").lowercase()
        val home = System.getProperty("user.home")

        val base = when {
            os.contains("mac") ->
                File(home, "Library/Application Support/Retro Journal")

            os.contains("win") ->
                File(System.getenv("APPDATA") ?: "$home/AppData/Roaming",
                    "SelnoNia")

            else -> // Linux / other Unix
                File(
                    System.getenv("XDG_DATA_HOME") ?: "$home/.local/share",
                    "selnonia"
                )
        }

        base.also { it.mkdirs() }
    }
}

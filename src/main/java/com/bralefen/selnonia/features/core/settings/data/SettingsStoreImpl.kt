/*
 * Stores simple settings as text in a Properties file. Values are read from the in-memory copy,
 * and each change is written back to disk immediately.
 */
package com.bralefen.selnonia.features.core.settings.data

import com.bralefen.selnonia.desktop.AppPaths
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import java.io.File
import java.util.Properties

/**
 * Desktop [ISettingsStore]: a Properties file in [dir], loaded once and written again on every
 * put or remove, so each value survives a restart.
 */
class SettingsStoreImpl(dir: File = AppPaths.dataDir) : ISettingsStore {

    private val file = File(dir, FILE_NAME)

    /**
     * Loaded once at construction; a missing file just means an empty store, and later edits to
     * the file by others are not seen.
     */
    private val props = Properties().apply {
        if (file.exists()) file.inputStream().use { load(it) }
    }

    /**
     * toBoolean gives true only for "true" in any case; other stored text reads as false, not as
     * default.
     */
    override fun getBoolean(key: String, default: Boolean): Boolean =
        props.getProperty(key)?.toBoolean() ?: default

    override fun putBoolean(key: String, value: Boolean) = put(key, value.toString())

    override fun getString(key: String, default: String?): String? =
        props.getProperty(key) ?: default

    override fun putString(key: String, value: String) = put(key, value)

    /**
     * Stored text that isn't a whole number, such as "12a", falls back to default.
     */
    override fun getInt(key: String, default: Int): Int =
        props.getProperty(key)?.toIntOrNull() ?: default

    override fun putInt(key: String, value: Int) = put(key, value.toString())

    @Synchronized
    override fun remove(key: String) {
        props.remove(key)
        save()
    }

    @Synchronized
    private fun put(key: String, value: String) {
        props.setProperty(key, value)
        save()
    }

    /**
     * Rewrites the whole file each time, creating the folder on the first save if needed.
     */
    private fun save() {
        file.parentFile?.mkdirs()
        file.outputStream().use { props.store(it, null) }
    }

    private companion object {
        const val FILE_NAME = "settings.properties"
    }
}

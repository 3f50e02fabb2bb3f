/*
 * Writes booleans, strings and ints through one SettingsStoreImpl, then reads them back through a
 * second store over the same temporary folder. It checks that persisted values survive, that
 * removed keys read as absent, and that absent keys return the caller's default.
 */
package com.bralefen.selnonia.features.core.settings.data

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class SettingsStoreImplTest {

    @Test
    fun valuesSurviveANewInstanceInTheSameDir() {
        val dir = Files.createTempDirectory("selnonia-settings").toFile()
        val first = SettingsStoreImpl(dir)
        // Before anything is written, the getters return the default passed in, whether null or 7.
        assertNull(first.getString("session", null))
        assertEquals(7, first.getInt("level", 7))

        first.putBoolean("onboarding_done", true)
        first.putString("session", "{\"token\":\"t\"}")
        first.putInt("level", 3)
        first.putString("export_folder", "/tmp/out")
        // A key written and then removed before the second store opens reads back as absent.
        first.remove("export_folder")

        val second = SettingsStoreImpl(dir)
        assertTrue(second.getBoolean("onboarding_done", false))
        assertEquals("{\"token\":\"t\"}", second.getString("session", null))
        assertEquals(3, second.getInt("level", 0))
        assertNull(second.getString("export_folder", null))
        // A key that was never written returns the given default false.
        assertFalse(second.getBoolean("sound_muted", false))
        dir.deleteRecursively()
    }
}

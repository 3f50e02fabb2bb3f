/*
 * Checks that SoundManager passes play calls to its player only while unmuted, and that the mute
 * flag is kept in the settings store. A manager built later over the same folder therefore starts
 * in the last mute state. RecordingPlayer stands in for audio by recording each effect it is asked
 * to play. One player is shared by every manager, so its list accumulates across the simulated
 * restarts.
 */
package com.bralefen.selnonia.features.core.sound

import com.bralefen.selnonia.features.core.settings.data.SettingsStoreImpl
import com.bralefen.selnonia.features.core.sound.domain.ISoundPlayer
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SoundManagerTest {

    /**
     * Records each effect passed to play in order; preload and release do nothing.
     */
    private class RecordingPlayer : ISoundPlayer {
        val played = mutableListOf<SoundEffect>()
        override suspend fun preload(sounds: List<SoundEffect>) = Unit
        override fun play(sound: SoundEffect) {
            played += sound
        }
        override fun release() = Unit
    }

    /**
     * Muting silences play and survives a restart (a new store on the same folder); unmuting plays
     * again.
     */
    @Test
    fun muteSilencesPlayAndPersistsAcrossRestart() {
        val dir = Files.createTempDirectory("selnonia-sound").toFile().apply { deleteOnExit() }
        val player = RecordingPlayer()
        val first = SoundManager(player, SettingsStoreImpl(dir))
        first.play(SoundEffect.TAP)
        first.toggleMute()
        first.play(SoundEffect.SAVE_ENTRY)
        // Only TAP is recorded, because SAVE_ENTRY was played after muting.
        assertEquals(listOf(SoundEffect.TAP), player.played)

        val restarted = SoundManager(player, SettingsStoreImpl(dir))
        // The new manager reads the stored mute flag and starts muted.
        assertTrue(restarted.isMuted.value)
        restarted.play(SoundEffect.NAVIGATE)
        assertEquals(listOf(SoundEffect.TAP), player.played)

        restarted.toggleMute()
        restarted.play(SoundEffect.START)
        assertEquals(listOf(SoundEffect.TAP, SoundEffect.START), player.played)
        // Unmuting is persisted as well, so another new manager starts unmuted.
        assertFalse(SoundManager(player, SettingsStoreImpl(dir)).isMuted.value)
    }
}

/*
 * Plays sound effects only while a mute flag is off, and keeps that flag in the settings store as
 * a read-only StateFlow. init preloads every SoundEffect entry through the player, and release
 * hands cleanup to that same player.
 */
package com.bralefen.selnonia.features.core.sound.domain

import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gestiona el estado de mute y la reproducción de efectos de sonido.
 */
class SoundManager(
    private val soundPlayer: ISoundPlayer,
    private val settingsStore: ISettingsStore,
) {
    private val _isMuted = MutableStateFlow(settingsStore.getBoolean(MUTE_KEY, default = false))

    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    suspend fun init() {
        soundPlayer.preload(SoundEffect.entries)
    }

    fun play(sound: SoundEffect) {
        // Muted calls are dropped silently, not queued for later.
        if (!_isMuted.value) soundPlayer.play(sound)
    }

    fun toggleMute() {
        val newValue = !_isMuted.value
        _isMuted.value = newValue
        // Writing the new value back keeps the mute choice across restarts, because the
        // constructor reads it again.
        settingsStore.putBoolean(MUTE_KEY, newValue)
    }

    fun release() {
        soundPlayer.release()
    }

    companion object {
        private const val MUTE_KEY = "sound_muted"
    }
}

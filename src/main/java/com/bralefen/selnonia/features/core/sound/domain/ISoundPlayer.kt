/*
 * Contract for preloading sound effects, playing one, and freeing player resources.
 */
package com.bralefen.selnonia.features.core.sound.domain

import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect

interface ISoundPlayer {
    suspend fun preload(sounds: List<SoundEffect>)
    fun play(sound: SoundEffect)
    fun release()
}

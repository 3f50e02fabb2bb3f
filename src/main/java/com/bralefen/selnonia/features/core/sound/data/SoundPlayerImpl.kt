/*
 * Reads bundled WAV effects into an in-memory cache during preload, then plays a cached effect on
 * a new Java Sound clip for each call, so plays of the same effect can overlap. play ignores
 * effects that have no cached bytes. release empties the cache, so preload must run again before
 * any sound plays.
 */
package com.bralefen.selnonia.features.core.sound.data

import com.bralefen.selnonia.features.core.sound.domain.ISoundPlayer
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import io.github.aakira.napier.Napier
import java.io.ByteArrayInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.LineEvent
import selnonia.composeapp.generated.resources.Res

private const val LOG_TAG = "sound.desktop"

class SoundPlayerImpl : ISoundPlayer {

    private val wavBytes = mutableMapOf<SoundEffect, ByteArray>()

    override suspend fun preload(sounds: List<SoundEffect>) {
        for (sound in sounds) {
            runCatching {
                // A failed read leaves the effect uncached, so a later play call skips it without
                // logging.
                wavBytes[sound] = Res.readBytes("files/sounds/${sound.fileName}.wav")
            }.onFailure { e -> Napier.w("preload failed for ${sound.fileName}", e, LOG_TAG) }
        }
    }

    override fun play(sound: SoundEffect) {
        val bytes = wavBytes[sound] ?: return
        runCatching {
            val stream = AudioSystem.getAudioInputStream(ByteArrayInputStream(bytes))
            val clip = AudioSystem.getClip()
            clip.open(stream)
            // Closing the clip on STOP frees its audio line once playback ends.
            clip.addLineListener { event ->
                if (event.type == LineEvent.Type.STOP) clip.close()
            }
            clip.start()
        }.onFailure { e -> Napier.w("play failed for ${sound.fileName}", e, LOG_TAG) }
    }

    override fun release() {
        wavBytes.clear()
    }
}

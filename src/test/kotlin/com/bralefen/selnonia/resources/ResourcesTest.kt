/*
 * Checks the app's generated Compose resources: every string accessor yields distinct non-blank
 * text, and every sound effect's WAV under files/sounds decodes to audio with frames.
 */
package com.bralefen.selnonia.resources

import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import java.io.ByteArrayInputStream
import javax.sound.sampled.AudioSystem
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import org.jetbrains.compose.resources.getString
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.allStringResources

class ResourcesTest {

    /**
     * Every string accessor reads its own non-blank text from strings.commonMain.cvr; an offset or
     * length off by a byte breaks the Base64 line and fails here.
     */
    @Test
    fun everyStringAccessorReadsItsOwnText() = runTest {
        val texts = Res.allStringResources.mapValues { getString(it.value) }
        // The count is pinned, so adding or removing a string resource fails here until this
        // number changes.
        assertEquals(21, texts.size)
        texts.forEach { (key, text) -> assertTrue(text.isNotBlank(), key) }
        // Equal map and set sizes mean no two keys share the same text.
        assertEquals(texts.size, texts.values.toSet().size)
    }

    /**
     * Every sound effect SoundManager.init preloads has a WAV file the audio system can decode.
     */
    @Test
    fun everySoundEffectHasPlayableWav() = runTest {
        for (sound in SoundEffect.entries) {
            val bytes = Res.readBytes("files/sounds/${sound.fileName}.wav")
            val stream = AudioSystem.getAudioInputStream(ByteArrayInputStream(bytes))
            // frameLength is -1 when the length is unknown, so such a stream fails here too.
            assertTrue(stream.frameLength > 0, sound.fileName)
        }
    }
}

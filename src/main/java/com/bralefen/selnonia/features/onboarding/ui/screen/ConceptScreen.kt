/*
 * Plays a one-time onboarding animation in two frames. A coroutine starts once when the screen
 * first composes and drives it: it scales a floppy icon in, plays a sound, waits two seconds,
 * switches to a star frame with a second sound, then shows a second caption half a second later.
 * The coroutine writes two remembered state values, the current frame and the label flag, and
 * animates two Animatable scales. The layout reads those scales inside graphicsLayer blocks. With
 * reduceMotion on, both scales start at 1 and the animateTo calls are skipped, so only the delays
 * and sounds remain.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.ui.components.PixelCharacter
import com.bralefen.selnonia.ui.components.PixelFloppyDisk
import com.bralefen.selnonia.ui.components.PixelStar
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import com.bralefen.selnonia.ui.theme.PixelPurple

import kotlinx.coroutines.delay

/**
 * Onboarding page 1 — value concept explanation.
 *
 * Shows two frames:
 * - Frame 1: Life entry about a job offer → floppy disk (save) scales in.
 * - Frame 2: Character moves to a new city → pixel star (checkpoint) scales in.
 *
 * The second label appears shortly after frame 2 settles. On frame 2 transition,
 * [SoundEffect.SAVE_CHECKPOINT] fires. When [reduceMotion] is true the icons are shown
 * at full size without scale animation.
 *
 * Self-managing sounds: play() called directly via [LocalSoundManager].
 */
@Composable
fun ConceptScreen(
    reduceMotion: Boolean,
    modifier: Modifier = Modifier,
) {
    // This comes from a composition local, and play is called inside the effect coroutine, so a
    // sound manager must be provided somewhere above this screen.
    val soundManager = LocalSoundManager.current
    // State: which frame is currently shown (1 or 2).
    var currentFrame by remember { mutableIntStateOf(1) }
    // This becomes true only as the last step of the effect, so until then the second caption and
    // its spacer are not in the layout at all.
    var showSecondLabel by remember { mutableStateOf(false) }

    // Separate animatables for each frame.
    val floppyScale = remember { Animatable(if (reduceMotion) 1f else 0.5f) }
    // The start value is read once by remember with no key, so if reduceMotion changes later,
    // neither scale is reset.
    val starScale = remember { Animatable(if (reduceMotion) 1f else 0.5f) }

    // The Unit key makes the sequence run once each time the screen enters composition, and it is
    // cancelled if the screen leaves. With motion the order is: floppy spring, SAVE_ENTRY, 2000 ms
    // wait, frame 2 with SAVE_CHECKPOINT, star spring, 500 ms wait, label. With reduceMotion it is
    // just the two waits, 2500 ms in all.
    LaunchedEffect(Unit) {
        if (!reduceMotion) {
            // Frame 1 in: floppy disk scales in with spring bounce.
            floppyScale.animateTo(
                targetValue = 1f,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
            )
        }
        // Play SAVE_ENTRY when frame 1 settles.
        soundManager.play(SoundEffect.SAVE_ENTRY)

        // animateTo suspends until the spring settles, so this wait starts after the bounce ends.
        // Frame 1 therefore lasts the spring's length plus two seconds.
        delay(2000)
        // Transition to frame 2.
        currentFrame = 2
        // The sound plays as the frame flips, before the star spring starts, so it lines up with
        // the start of the 300 ms crossfade.
        soundManager.play(SoundEffect.SAVE_CHECKPOINT)
        if (!reduceMotion) {
            // The star starts at 0.5 scale, so it grows while frame 2 is still fading in.
            starScale.animateTo(
                targetValue = 1f,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
            )
        }

        // This wait starts only after the star spring settles.
        delay(500)
        showSecondLabel = true
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
            .semantics {
                // Screen readers get this one summary sentence for the whole column, whichever
                // frame is on screen.
                contentDescription =
                    "Your life is a game. Every entry is a save. Big moments are checkpoints."
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "YOUR LIFE IS A GAME",
            style = MaterialTheme.typography.headlineMedium,
            color = PixelOffWhite,
        )

        Spacer(Modifier.height(40.dp))

        // Animated frame area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            contentAlignment = Alignment.Center,
        ) {
            // During the 300 ms crossfade, the outgoing and incoming frames are composed at the
            // same time. Each reads its own Animatable, which is why the floppy and the star keep
            // separate scales instead of sharing one.
            AnimatedContent(
                targetState = currentFrame,
                transitionSpec = { fadeIn(tween(300)) togetherWith fadeOut(tween(300)) },
                label = "frame_transition",
            ) { frame ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = if (frame == 1) "Tuesday — Got the job offer!" else "Moved to a new city!",
                        style = MaterialTheme.typography.bodySmall,
                        color = if (frame == 1) PixelGreen else PixelPurple,
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        PixelCharacter(
                            color = PixelOffWhite,
                            size = 48.dp,
                        )
                        Spacer(Modifier.width(24.dp))
                        // This checks the lambda's frame, not currentFrame, so the content that is
                        // fading out keeps showing the floppy until it is gone.
                        if (frame == 1) {
                            PixelFloppyDisk(
                                modifier = Modifier.graphicsLayer {
                                    // Reading the value inside the graphicsLayer lambda means each
                                    // spring step only updates the layer's scale and does not
                                    // recompose the icon.
                                    scaleX = floppyScale.value
                                    scaleY = floppyScale.value
                                },
                                color = PixelGreen,
                                size = 40.dp,
                            )
                        } else {
                            PixelStar(
                                modifier = Modifier.graphicsLayer {
                                    scaleX = starScale.value
                                    scaleY = starScale.value
                                },
                                color = PixelPurple,
                                size = 40.dp,
                            )
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(32.dp))

        Text(
            text = "every entry is a save",
            style = MaterialTheme.typography.labelLarge,
            color = PixelGreen,
        )

        // The second caption appears at once, with no fade, when the final wait ends.
        if (showSecondLabel) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = "big moments are checkpoints",
                style = MaterialTheme.typography.labelLarge,
                color = PixelPurple,
            )
        }
    }
}

@Preview
@Composable
private fun ConceptScreenPreview() {
    SelnoNiaTheme {
        // Motion is left on here, so the starting state is frame 1 with the floppy at half scale.
        ConceptScreen(reduceMotion = false)
    }
}

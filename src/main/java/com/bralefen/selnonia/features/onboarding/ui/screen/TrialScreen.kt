/*
 * Shows the onboarding trial offer: a title typed out letter by letter, a subtitle, a floppy-disk
 * icon that springs up to full size, and a button that slides up and calls onCreateFirstSave. One
 * LaunchedEffect runs the sequence by flipping remembered flags and running Animatables in order,
 * while the layout below only reads that state. When reduceMotion is true, every state starts at
 * its final value and the effect returns at once, so the finished screen appears without
 * animation.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.components.PixelFloppyDisk
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import com.bralefen.selnonia.ui.theme.PixelBlack
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import kotlinx.coroutines.delay

@Composable
fun TrialScreen(
    reduceMotion: Boolean,
    onCreateFirstSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val fullTitle = "30 DAYS FREE"
    // These states are built once from reduceMotion; because remember has no key, a later change
    // to reduceMotion does not reset or replay them.
    var displayedTitle by remember { mutableStateOf(if (reduceMotion) fullTitle else "") }
    var showSubtitle by remember { mutableStateOf(reduceMotion) }
    var showButton by remember { mutableStateOf(reduceMotion) }
    // A scale of 0 keeps the disk invisible but still laid out, so nothing shifts when it grows.
    val floppyScale = remember { Animatable(if (reduceMotion) 1f else 0f) }
    // This offset is in pixels, not dp: the button starts 60 px below its resting place.
    val buttonOffsetY = remember { Animatable(if (reduceMotion) 0f else 60f) }

    // Keyed on Unit, the sequence runs once while the screen stays in composition.
    LaunchedEffect(Unit) {
        if (reduceMotion) return@LaunchedEffect
        // Typewriter reveal of the title, one character at a time
        fullTitle.forEachIndexed { index, _ ->
            displayedTitle = fullTitle.substring(0, index + 1)
            // Each character waits 50 ms, so the 12-character title takes about 600 ms to finish.
            delay(50L)
        }
        // Each animateTo suspends until it is done, so the steps run strictly in order: the
        // subtitle appears at about 800 ms, the disk spring starts 100 ms later, and the button
        // comes 100 ms after the spring settles.
        delay(200L)
        showSubtitle = true
        delay(100L)
        // A damping ratio of 0.5 is underdamped, so the disk overshoots past full size before it
        // settles at 1.
        floppyScale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
        delay(100L)
        showButton = true
        // The button first appears at its 60 px offset, then slides up over 300 ms.
        buttonOffsetY.animateTo(0f, tween(300))
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
            .semantics {
                // Screen readers get this one summary of the whole offer for the column.
                contentDescription =
                    "30 days free trial. No tricks, no ads. After trial: 5 dollars 99 cents one-time purchase."
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title starts as an empty string and grows as the effect types it out.
        Text(
            text = displayedTitle,
            color = PixelGreen,
            style = MaterialTheme.typography.headlineLarge,
        )
        Spacer(Modifier.height(12.dp))

        // These blocks are added only when their flags flip, so the centered column re-centers as
        // each one appears.
        if (showSubtitle) {
            Text(
                text = "no tricks. no ads.",
                color = PixelOffWhite.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                text = "just you and your story.",
                color = PixelOffWhite.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(32.dp))

        PixelFloppyDisk(
            modifier = Modifier.graphicsLayer {
                scaleX = floppyScale.value
                scaleY = floppyScale.value
            },
            color = PixelGreen,
            size = 80.dp,
        )

        Spacer(Modifier.height(32.dp))

        if (showButton) {
            // translationY moves only the drawing, so the button's layout slot stays fixed while
            // it slides.
            Button(
                onClick = onCreateFirstSave,
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer { translationY = buttonOffsetY.value },
                colors = ButtonDefaults.buttonColors(
                    containerColor = PixelGreen,
                    contentColor = PixelBlack,
                ),
            ) {
                ComposableSingletonsTrialScreen.createFirstSaveLabel(this)
            }
            // The price and data notes appear together with the button but are not offset.
            Spacer(Modifier.height(16.dp))
            Text(
                text = "after trial: $5.99 one-time purchase",
                color = PixelOffWhite.copy(alpha = 0.4f),
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                text = "cancel anytime. export your data always.",
                color = PixelOffWhite.copy(alpha = 0.4f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Preview
@Composable
private fun TrialScreenPreview() {
    SelnoNiaTheme {
        // With reduceMotion set to false, the preview starts from the empty, pre-animation state.
        TrialScreen(
            reduceMotion = false,
            onCreateFirstSave = {},
        )
    }
}

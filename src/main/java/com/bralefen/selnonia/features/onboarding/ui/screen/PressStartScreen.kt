/*
 * Shows the onboarding title screen. A coroutine reveals the logo, the tagline and the start
 * prompt in turn by setting three state flags. Each flag adds its text to the centred column.
 * Unless reduceMotion is set, the logo and prompt flags also start an endless alpha animation. A
 * tap anywhere on the full-screen box calls onStart, even before the reveal has finished.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import kotlinx.coroutines.delay

/**
 * onStart is passed straight to the click handler, so it runs on every tap. reduceMotion only
 * holds both alphas at 1f; it does not skip or shorten the timed reveal.
 */
@Composable
fun PressStartScreen(
    reduceMotion: Boolean,
    onStart: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The flags are remembered per composition, so the reveal replays if this screen leaves
    // composition and comes back.
    var logoVisible     by remember { mutableStateOf(false) }
    var taglineVisible  by remember { mutableStateOf(false) }
    var pressStartVisible by remember { mutableStateOf(false) }

    // Entrance sequence: logo → tagline → press start
    LaunchedEffect(Unit) {
        // The delays add up, so the logo shows at 100 ms, the tagline at 700 ms and the prompt at
        // 1000 ms after the first composition.
        delay(100)
        logoVisible = true
        delay(600)
        taglineVisible = true
        delay(300)
        pressStartVisible = true
    }

    // Alpha runs from 1 to 0 over 500 ms and back again, so the prompt blinks once per second.
    // This transition is only remembered while this branch is taken.
    val blinkAlpha = if (pressStartVisible && !reduceMotion) {
        val transition = rememberInfiniteTransition(label = "blink")
        transition.animateFloat(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(500),
                repeatMode = RepeatMode.Reverse
            ),
            label = "blink_alpha"
        ).value
    } else 1f

    // The glow moves between 0.85 and 1 over 2000 ms each way, a 4 second cycle, so the logo dims
    // slightly and never fades out.
    val logoAlpha = if (logoVisible && !reduceMotion) {
        val transition = rememberInfiniteTransition(label = "glow")
        transition.animateFloat(
            initialValue = 0.85f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(2000),
                repeatMode = RepeatMode.Reverse
            ),
            label = "glow_alpha"
        ).value
    } else 1f

    // The source is remembered so the clickable keeps the same one across recompositions. With
    // indication null, no ripple is drawn on tap.
    val interactionSource = remember { MutableInteractionSource() }

    // One spoken description covers the whole tap area, and the click handler is attached to that
    // same full-screen box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .semantics { contentDescription = "Welcome to Retro Journal. Tap anywhere to start." }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onStart
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (logoVisible) {
                Text(
                    text = "Retro Journal",
                    style = MaterialTheme.typography.displayLarge,
                    color = PixelGreen,
                    modifier = Modifier.graphicsLayer { alpha = logoAlpha }
                )
            }
            // Both spacers are laid out whether or not the texts next to them are shown yet.
            Spacer(Modifier.height(12.dp))
            if (taglineVisible) {
                Text(
                    text = "save your life, one entry at a time.",
                    style = MaterialTheme.typography.bodySmall,
                    color = PixelOffWhite.copy(alpha = 0.5f)
                )
            }
            Spacer(Modifier.height(80.dp))
            // graphicsLayer changes only the drawn opacity, so blinking never changes the layout.
            if (pressStartVisible) {
                Text(
                    text = "▶ PRESS START",
                    style = MaterialTheme.typography.titleMedium,
                    color = PixelGreen,
                    modifier = Modifier.graphicsLayer { alpha = blinkAlpha }
                )
            }
        }
    }
}

/**
 * The preview passes reduceMotion false, so both animations run in it.
 */
@Preview
@Composable
private fun PressStartScreenPreview() {
    SelnoNiaTheme { PressStartScreen(reduceMotion = false, onStart = {}) }
}

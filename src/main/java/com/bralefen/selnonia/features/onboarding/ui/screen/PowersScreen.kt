/*
 * Onboarding screen that shows a heading and three cards, fading and sliding each card in one
 * after another unless reduced motion is requested. Each card has its own pair of Animatables for
 * alpha and vertical offset. A single LaunchedEffect drives them all, and each card's
 * graphicsLayer reads that card's pair. The first card also plays a sound when tapped, and the
 * whole column exposes one spoken summary for accessibility.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.ui.components.RetroCard
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import com.bralefen.selnonia.ui.theme.PixelBlue
import com.bralefen.selnonia.ui.theme.PixelGreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("ktlint:standard:function-naming")
@Composable
fun PowersScreen(reduceMotion: Boolean, modifier: Modifier = Modifier) {
    // Read from the composition local here because the click lambda of the first card needs it.
    val soundManager = LocalSoundManager.current

    // With reduced motion each value starts at its final state (alpha 1, offset 0), so nothing has
    // to animate. Otherwise each card starts fully transparent and 30 pixels lower. remember keeps
    // these across recompositions, and reduceMotion is only read at first composition.
    val card1Alpha = remember { Animatable(if (reduceMotion) 1f else 0f) }
    val card1OffsetY = remember { Animatable(if (reduceMotion) 0f else 30f) }
    val card2Alpha = remember { Animatable(if (reduceMotion) 1f else 0f) }
    val card2OffsetY = remember { Animatable(if (reduceMotion) 0f else 30f) }
    val card3Alpha = remember { Animatable(if (reduceMotion) 1f else 0f) }
    val card3OffsetY = remember { Animatable(if (reduceMotion) 0f else 30f) }

    // Staggered entrance of the cards; skipped entirely when reduced motion is on
    LaunchedEffect(Unit) {
        // Each launch runs at the same time inside the effect's scope. Card n waits (n-1)*150 ms
        // and then animates for 300 ms, so card 1 runs from 0 to 300 ms, card 2 from 150 to 450 ms
        // and card 3 from 300 to 600 ms. Alpha and offset for one card share the same delay so
        // they move together. Because the key is Unit, this does not rerun if reduceMotion changes
        // later.
        if (!reduceMotion) {
            launch { card1Alpha.animateTo(1f, tween(300)) }
            launch { card1OffsetY.animateTo(0f, tween(300)) }
            launch {
                delay(150)
                card2Alpha.animateTo(1f, tween(300))
            }
            launch {
                delay(150)
                card2OffsetY.animateTo(0f, tween(300))
            }
            launch {
                delay(300)
                card3Alpha.animateTo(1f, tween(300))
            }
            launch {
                delay(300)
                card3OffsetY.animateTo(0f, tween(300))
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
            .semantics {
                // The column carries a single spoken summary of the three cards.
                contentDescription =
                    "Your powers: 8-bit sounds, cloud sync, and export anytime."
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "YOUR POWERS",
            style = MaterialTheme.typography.headlineMedium,
            color = PixelGreen,
        )

        Spacer(Modifier.height(32.dp))

        // Only this card is clickable, and tapping it plays the SAVE_ENTRY sound effect through
        // soundManager.
        RetroCard(
            Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // The animated values are read inside the graphicsLayer block, so each
                    // animation frame updates only the layer's alpha and translation rather than
                    // recomposing the card.
                    alpha = card1Alpha.value
                    translationY = card1OffsetY.value
                }.clickable { soundManager.play(SoundEffect.SAVE_ENTRY) },
            MaterialTheme.colorScheme.surfaceVariant,
            PixelBlue,
        ) { ComposableSingletonsPowersScreen.soundsPowerRow() }

        Spacer(Modifier.height(12.dp))

        RetroCard(
            Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    alpha = card2Alpha.value
                    translationY = card2OffsetY.value
                },
            MaterialTheme.colorScheme.surfaceVariant,
            PixelBlue,
        ) { ComposableSingletonsPowersScreen.cloudSyncPowerRow() }

        Spacer(Modifier.height(12.dp))

        // The third card passes PixelGreen, matching the heading, where the first two cards pass
        // PixelBlue.
        RetroCard(
            Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    alpha = card3Alpha.value
                    translationY = card3OffsetY.value
                },
            MaterialTheme.colorScheme.surfaceVariant,
            PixelGreen,
        ) { ComposableSingletonsPowersScreen.exportPowerRow() }
    }
}

@Preview
@Composable
private fun PowersScreenPreview() {
    // The preview is wrapped in the app theme so that the MaterialTheme typography and colorScheme
    // lookups resolve.
    SelnoNiaTheme {
        PowersScreen(reduceMotion = false)
    }
}

/*
 * Shows a full-screen level-up celebration that plays a fixed timeline and then calls onComplete.
 * Several LaunchedEffect(Unit) blocks start together on first composition, so each delay counts
 * from that moment rather than from the step before it. Each reveal pairs a boolean flag, which
 * adds the element to composition, with an Animatable that drives its scale, alpha or progress.
 * Confetti particles are created once with remember and drawn on a Canvas from the shared confetti
 * progress value.
 */
package com.bralefen.selnonia.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.ui.theme.PixelBlue
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOrange
import com.bralefen.selnonia.ui.theme.PixelPurple
import com.bralefen.selnonia.ui.theme.PixelYellow

import kotlinx.coroutines.delay
import kotlin.random.Random

@Composable
fun LevelUpOverlay(
    newLevel: Int,
    newTitle: String,
    onComplete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Set as the root Box's contentDescription so screen readers hear a single sentence; for
    // example, level 5 with title "Scout" reads "Level up! You are now level 5, Scout".
    val a11yDesc = "Level up! You are now level $newLevel, $newTitle"

    // "LEVEL UP!" text blink
    val infiniteTransition = rememberInfiniteTransition(label = "levelup_blink")
    // Fades from 0.3 to 1 over 400ms and back again, an 800ms cycle that repeats for as long as
    // the overlay stays in composition.
    val textAlpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(400),
            repeatMode = RepeatMode.Reverse
        ),
        label = "levelup_text_alpha"
    )

    // Level number reveal
    var showLevel by remember { mutableStateOf(false) }
    // Starts at 0, so "LV. N" appears at zero scale; the spring's damping ratio of 0.5 makes it
    // overshoot past 1 before settling.
    val levelScale = remember { Animatable(0f) }

    // Title reveal
    var showTitle by remember { mutableStateOf(false) }
    val titleAlpha = remember { Animatable(0f) }

    // Flourish expansion
    var showFlourish by remember { mutableStateOf(false) }
    val flourishProgress = remember { Animatable(0f) }

    // Confetti
    val confettiColors = remember {
        listOf(PixelGreen, PixelYellow, PixelPurple, PixelBlue, PixelOrange)
    }
    // Exactly 14 particles are randomized once and kept across recompositions, so the confetti
    // does not reshuffle on every frame.
    val particles = remember {
        (0 until 14).map { ConfettiParticle.random(confettiColors) }
    }
    val confettiProgress = remember { Animatable(0f) }

    // Orchestrate timeline
    LaunchedEffect(Unit) {
        // Confetti
        confettiProgress.animateTo(1f, tween(2500))
    }

    // This block runs alongside the others; the title and flourish blocks both wait 500ms, so they
    // start at the same moment.
    LaunchedEffect(Unit) {
        // Level number slam at 300ms
        delay(300)
        // The flag is set before animating, so the Text joins composition while levelScale is
        // still 0.
        showLevel = true
        levelScale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
    }

    LaunchedEffect(Unit) {
        // Title snap at 500ms
        delay(500)
        showTitle = true
        titleAlpha.animateTo(1f, tween(200))
    }

    LaunchedEffect(Unit) {
        // Flourish at 500ms
        delay(500)
        showFlourish = true
        flourishProgress.animateTo(1f, tween(500))
    }

    // Fires 300ms after the 2500ms confetti fall ends; this composable never hides itself, and the
    // blink keeps running until it leaves composition.
    LaunchedEffect(Unit) {
        // Auto-dismiss at 2800ms
        delay(2800)
        onComplete()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f))
            .semantics { contentDescription = a11yDesc },
        contentAlignment = Alignment.Center
    ) {
        // Confetti layer
        Canvas(modifier = Modifier.fillMaxSize()) {
            particles.forEach { p ->
                val currentY = p.startY + p.speed * (size.height * 1.2f) * confettiProgress.value
                // drift lies in -1..1, so a particle ends up to 40dp left or right of its start
                // column.
                val currentX = p.startXFraction * size.width +
                        (p.drift * 40.dp.toPx() * confettiProgress.value)
                // Skips particles more than 10px below the bottom edge, such as one with speed 1,
                // which finishes near 2.4 times the height.
                if (currentY < size.height + 10) {
                    drawRect(
                        color = p.color,
                        topLeft = Offset(currentX, currentY),
                        size = Size(p.sizeDp.dp.toPx(), p.sizeDp.dp.toPx())
                    )
                }
            }
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // "LEVEL UP!" with pixel stars
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                PixelStar(color = PixelYellow, size = 16.dp)
                Text(
                    text = "LEVEL UP!",
                    style = MaterialTheme.typography.titleLarge,
                    color = PixelYellow,
                    modifier = Modifier.graphicsLayer { alpha = textAlpha }
                )
                PixelStar(color = PixelYellow, size = 16.dp)
            }

            Spacer(modifier = Modifier.height(20.dp))

            // "LV. N" reveal
            if (showLevel) {
                Text(
                    text = "LV. $newLevel",
                    style = MaterialTheme.typography.titleMedium,
                    color = PixelGreen,
                    modifier = Modifier.graphicsLayer {
                        // Scaling inside graphicsLayer leaves the layout size alone, so the spring
                        // overshoot does not push the title or the flourish around.
                        scaleX = levelScale.value
                        scaleY = levelScale.value
                    }
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Title text
            if (showTitle) {
                Text(
                    text = newTitle.uppercase(),
                    style = MaterialTheme.typography.titleSmall,
                    color = PixelPurple,
                    modifier = Modifier.graphicsLayer { alpha = titleAlpha.value }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Pixel-art flourish line
            if (showFlourish) {
                val pixelCount = 16
                // toInt truncates, so progress 0.5 shows 8 triangles and all 16 appear only when
                // progress reaches exactly 1.
                val visiblePixels = (flourishProgress.value * pixelCount).toInt()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // All 16 canvases are always laid out, which keeps the row's width fixed while
                    // visiblePixels only decides which ones draw.
                    for (i in 0 until pixelCount) {
                        val pixelSize = 6.dp
                        Canvas(modifier = Modifier.size(pixelSize)) {
                            if (i < visiblePixels) {
                                // Draw a triangle (pixel art style)
                                val path = Path().apply {
                                    // The base runs along the cell's bottom edge and the apex sits
                                    // at top centre, giving an upward-pointing triangle.
                                    moveTo(0f, size.height)
                                    lineTo(size.width / 2, 0f)
                                    lineTo(size.width, size.height)
                                    close()
                                }
                                drawPath(path, PixelGreen)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Individual confetti particle state.
 */
private data class ConfettiParticle(
    val startXFraction: Float,  // 0f..1f
    val startY: Float,          // Initial y position (negative)
    val speed: Float,           // Speed multiplier
    val drift: Float,           // Horizontal drift
    val sizeDp: Float,
    val color: Color,
) {
    companion object {
        /**
         * Gives startXFraction 0..1, startY from -100 to 0 px, speed 0.3..1.0, drift -1..1, size
         * 4..6dp, and a uniformly chosen color. colors must not be empty, because nextInt(0)
         * throws IllegalArgumentException.
         */
        fun random(colors: List<Color>): ConfettiParticle {
            val rng = Random.Default
            return ConfettiParticle(
                startXFraction = rng.nextFloat(),
                startY = -rng.nextFloat() * 100f,
                speed = 0.3f + rng.nextFloat() * 0.7f,
                drift = (rng.nextFloat() - 0.5f) * 2f,
                sizeDp = 4f + rng.nextFloat() * 2f,
                color = colors[rng.nextInt(colors.size)],
            )
        }
    }
}

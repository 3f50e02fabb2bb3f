/*
 * Draws 40 small off-white stars on a full-screen black box, then places the caller's content
 * above them. Each star's position is stored as fractions of the canvas, so the field rescales
 * with the screen size. When motion is allowed, one infinite transition drives every star's
 * brightness through a sine wave offset by that star's phase. With reduceMotion, the same stars
 * are drawn at a fixed brightness.
 */
package com.bralefen.selnonia.features.onboarding.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.bralefen.selnonia.ui.theme.PixelBlack
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun OnboardingBackground(
    modifier: Modifier = Modifier,
    reduceMotion: Boolean = false,
    content: @Composable () -> Unit,
) {
    // remember keeps the same random star layout across recompositions, so the stars do not jump
    // when the composable redraws.
    val stars = remember {
        List(40) {
            Star(Random.nextFloat(), Random.nextFloat(), Random.nextFloat(), 2000f + Random.nextFloat() * 3000f)
        }
    }

    Box(modifier = modifier.fillMaxSize().background(PixelBlack)) {
        if (!reduceMotion) {
            val infiniteTransition = rememberInfiniteTransition(label = "starfield")
            // time rises linearly from 0 to 1 every 5000 ms and then restarts; one full sine cycle
            // spans that range, so the jump from 1 back to 0 shows no visible step.
            val time by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(5000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "star_time",
            )

            Canvas(modifier = Modifier.fillMaxSize()) {
                stars.forEach { star ->
                    // Twinkle factor in [0, 1], offset per star by its phase
                    val twinkle = (sin(time * 2 * PI + star.phase * 2 * PI) + 1.0) / 2.0
                    // Maps twinkle from [0, 1] to alpha in [0.1, 0.8], so stars never vanish
                    // completely; for example, twinkle 0.5 gives 0.1 + 0.35 = 0.45.
                    val alpha = (0.1f + (twinkle.toFloat()) * 0.7f)
                    drawCircle(
                        color = PixelOffWhite.copy(alpha = alpha),
                        radius = 1.5f,
                        center = Offset(star.x * size.width, star.y * size.height),
                    )
                }
            }
        } else {
            Canvas(modifier = Modifier.fillMaxSize()) {
                stars.forEach { star ->
                    drawCircle(
                        color = PixelOffWhite.copy(alpha = 0.4f),
                        radius = 1.5f,
                        center = Offset(star.x * size.width, star.y * size.height),
                    )
                }
            }
        }

        // Content is emitted after the Canvas inside the Box, so it draws above the stars.
        content()
    }
}

/**
 * [x], [y] and [phase] are fractions in [0, 1); [periodMs] is the fourth value, in [2000, 5000).
 */
private data class Star(
    val x: Float,
    val y: Float,
    val phase: Float,
    val periodMs: Float,
)

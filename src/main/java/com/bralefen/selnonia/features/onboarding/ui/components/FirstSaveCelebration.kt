/*
 * Shows a dimmed full-screen overlay that fades in a "FIRST SAVE!" headline, then drops 12
 * coloured squares down a canvas and calls onComplete at the end. One coroutine runs the steps in
 * order: a 200 ms text fade, 1500 ms of linear confetti fall, then a 300 ms pause, about 2 s in
 * all. The canvas and text layer read the animated values while drawing, so each frame redraws
 * without rebuilding the pieces.
 */
package com.bralefen.selnonia.features.onboarding.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import com.bralefen.selnonia.ui.theme.PixelBlue
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelPurple
import com.bralefen.selnonia.ui.theme.PixelYellow
import kotlinx.coroutines.delay
import kotlin.random.Random

@Composable
fun FirstSaveCelebration(
    onComplete: () -> Unit,
    modifier: Modifier = Modifier
) {
    val textAlpha = remember { Animatable(0f) }
    val confettiProgress = remember { Animatable(0f) }

    // Kept with remember so the random pieces keep their places across recompositions; x and
    // startY are fractions of the canvas, size is in pixels.
    val confetti = remember {
        val colors = listOf(PixelGreen, PixelPurple, PixelBlue, PixelYellow)
        List(12) {
            ConfettiPiece(
                x = Random.nextFloat(),
                startY = Random.nextFloat() * 0.3f,
                speed = 0.5f + Random.nextFloat() * 0.5f,
                color = colors.random(),
                size = 6f + Random.nextFloat() * 6f
            )
        }
    }

    // The Unit key starts this once per entry into composition; if the overlay leaves first, the
    // coroutine is cancelled and onComplete is not called.
    LaunchedEffect(Unit) {
        textAlpha.animateTo(1f, animationSpec = tween(200))
        confettiProgress.animateTo(1f, animationSpec = tween(1500, easing = LinearEasing))
        delay(300)
        onComplete()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            confetti.forEach { piece ->
                val y = piece.startY + confettiProgress.value * piece.speed
                // A piece past the bottom, such as y 1.1, is no longer drawn; until then its alpha
                // falls from 1 to 0.5.
                if (y <= 1f) {
                    drawRect(
                        color = piece.color.copy(alpha = 1f - confettiProgress.value * 0.5f),
                        topLeft = Offset(piece.x * size.width, y * size.height),
                        size = Size(piece.size, piece.size)
                    )
                }
            }
        }

        Column(
            modifier = Modifier.graphicsLayer { alpha = textAlpha.value },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "FIRST SAVE!",
                color = PixelGreen,
                style = MaterialTheme.typography.headlineLarge
            )
        }
    }
}

private data class ConfettiPiece(
    val x: Float,
    val startY: Float,
    val speed: Float,
    val color: Color,
    val size: Float,
)

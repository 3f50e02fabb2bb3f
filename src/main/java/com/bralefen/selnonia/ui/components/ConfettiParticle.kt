package com.bralefen.selnonia.ui.components

import androidx.compose.ui.graphics.Color
import kotlin.random.Random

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
         * colors must not be empty, because nextInt(0) throws IllegalArgumentException.
         */
        fun random(colors: List<Color>): ConfettiParticle {
            val rng = Random.Default
            // Resulting ranges: startY (-100, 0], speed [0.3, 1.0), drift [-1, 1), sizeDp [4, 6).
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

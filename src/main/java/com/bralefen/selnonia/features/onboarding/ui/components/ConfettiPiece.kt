package com.bralefen.selnonia.features.onboarding.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Private to this file, so no other component can construct it.
 */
private data class ConfettiPiece(
    val x: Float,
    val startY: Float,
    val speed: Float,
    val color: Color,
    val size: Float,
)

package com.bralefen.selnonia.features.checkpoint.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.ui.components.PixelBackArrow

/**
 * Pixel back arrow for a top bar's navigation icon. Nothing uses it: the [CheckpointDetailScreen]
 * top bar draws its own arrow.
 */
private val backArrowIcon: @Composable (() -> Unit) = {
    PixelBackArrow(
        color = MaterialTheme.colorScheme.onSurface,
        size = 18.dp,
    )
}

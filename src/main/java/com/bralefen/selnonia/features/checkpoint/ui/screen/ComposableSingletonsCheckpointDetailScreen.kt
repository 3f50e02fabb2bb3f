package com.bralefen.selnonia.features.checkpoint.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.ui.components.PixelBackArrow

/**
 * Pixel back arrow used as the navigation icon of the [CheckpointDetailScreen] top bar.
 */
private val `backArrowIcon`: @Composable (() -> Unit) = {
    PixelBackArrow(
        color = MaterialTheme.colorScheme.onSurface,
        size = 18.dp,
    )
}

package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.components.PixelPencil
import com.bralefen.selnonia.ui.components.PixelStar

/**
 * Composable lambdas for [ExpandableFab] icons.
 */
public object `ComposableSingletons$ExpandableFabKt` {
    /**
     * onTertiary keeps the star readable on a tertiary-coloured surface.
     */
    internal val `lambda$1622607201`: @Composable () -> Unit = @Composable {
		PixelStar(color = MaterialTheme.colorScheme.onTertiary, size = 16.dp)
    }

    /**
     * Same 16.dp size as the star; onPrimary suits a primary-coloured surface.
     */
    internal val `lambda$_2123154166`: @Composable () -> Unit = @Composable {
		PixelPencil(color = MaterialTheme.colorScheme.onPrimary, size = 16.dp)
    }
}

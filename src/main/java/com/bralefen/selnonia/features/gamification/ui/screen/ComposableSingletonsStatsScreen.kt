package com.bralefen.selnonia.features.gamification.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.components.PixelBackArrow

@Suppress("TestFunctionName")
internal object `ComposableSingletons$StatsScreenKt` {
    // Cache of lambdas for Compose function types reused across recompositions.

    val `lambda$2034286645`: @Composable () -> Unit = {
        Text(
            text = "PLAYER STATS",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    val `lambda$752925589`: @Composable () -> Unit = {
        PixelBackArrow(tint = MaterialTheme.colorScheme.onSurface, size = 18.dp)
    }

    /**
     * Loaded case: preview stats with isLoading false and a no-op back handler, so the full stats
     * layout renders.
     */
    val `lambda$-253482467`: @Composable () -> Unit = {
        StatsScreen(
            state = statsScreenPreviewStats(),
            isLoading = false,
            onBack = {},
        )
    }

    /**
     * Same preview stats but isLoading true, to show how the screen looks while loading.
     */
    val `lambda$674429407`: @Composable () -> Unit = {
        StatsScreen(
            state = statsScreenPreviewStats(),
            isLoading = true,
            onBack = {},
        )
    }
}

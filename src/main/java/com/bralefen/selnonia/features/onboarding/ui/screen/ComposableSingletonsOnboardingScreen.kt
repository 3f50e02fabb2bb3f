package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bralefen.selnonia.ui.theme.PixelOffWhite

@Suppress("unused")
object ComposableSingletonsOnboardingScreen {
    /**
     * The RowScope receiver means this can only be used as Row-scoped slot content. Half alpha
     * keeps Skip visually behind the arrow.
     */
    @JvmField
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = "Skip",
            color = PixelOffWhite.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelMedium,
        )
    }

    @JvmField
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u25B6", // Arrow symbol
            color = PixelOffWhite,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * remember keeps each no-op callback the same instance across recompositions, so the screen
     * gets stable arguments.
     */
    @JvmField
    val lambda3: @Composable () -> Unit = {
        val onPrimary: () -> Unit = remember { {} }
        val onSecondary: () -> Unit = remember { {} }
        OnboardingScreenRoot(
            onPrimary,
            onSecondary,
            true,
        )
    }
}

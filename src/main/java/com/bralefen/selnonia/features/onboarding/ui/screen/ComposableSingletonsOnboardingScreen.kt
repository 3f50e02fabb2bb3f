/*
 * Holds reusable composable lambdas for onboarding: two text labels built for a RowScope slot, and
 * one lambda that renders OnboardingScreenRoot with two no-op callbacks and true as its third
 * argument.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bralefen.selnonia.ui.theme.PixelOffWhite

@Suppress("unused")
object ComposableSingletonsOnboardingScreen {
    @JvmField
    val skipLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Skip",
            color = PixelOffWhite.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelMedium,
        )
    }

    @JvmField
    val nextArrowLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u25B6", // Arrow symbol
            color = PixelOffWhite,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    @JvmField
    val reduceMotionOnboardingScreen: @Composable () -> Unit = {
        val onComplete: () -> Unit = remember { {} }
        val onCreateFirstSave: () -> Unit = remember { {} }
        OnboardingScreenRoot(
            onComplete,
            onCreateFirstSave,
            true,
        )
    }
}

/*
 * Holds a composable lambda rendering TrialScreen with true and a remembered no-op create
 * callback, plus a RowScope label carrying the first-save call to action.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Suppress("unused")
object ComposableSingletonsTrialScreen {
    @JvmField
    val reduceMotionTrialScreen: @Composable () -> Unit = {
        val onCreate: () -> Unit = remember { {} }
        TrialScreen(
            true,
            onCreate,
        )
    }

    @JvmField
    val createFirstSaveLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "CREATE YOUR FIRST SAVE",
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

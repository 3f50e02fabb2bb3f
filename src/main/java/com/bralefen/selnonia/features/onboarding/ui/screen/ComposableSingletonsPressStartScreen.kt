/*
 * Holds one composable lambda that renders PressStartScreen with true and a remembered no-op
 * onStart callback, in that order.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Suppress("unused")
object ComposableSingletonsPressStartScreen {
    @JvmField
    val reduceMotionPressStartScreen: @Composable () -> Unit = {
        val onStart: () -> Unit = remember { {} }
        PressStartScreen(
            true,
            onStart,
        )
    }
}

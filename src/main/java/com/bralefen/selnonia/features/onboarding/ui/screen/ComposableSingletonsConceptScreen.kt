/*
 * Holds one stored composable lambda that renders ConceptScreen, passing true as its first
 * argument.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.runtime.Composable

@Suppress("unused")
object ComposableSingletonsConceptScreen {
    @JvmField
    val reduceMotionConceptScreen: @Composable () -> Unit = {
        ConceptScreen(true)
    }
}

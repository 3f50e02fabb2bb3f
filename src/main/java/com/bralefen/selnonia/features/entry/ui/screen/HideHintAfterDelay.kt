package com.bralefen.selnonia.features.entry.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Hides the hint after a 3-second delay. */
private suspend fun hideHintAfterDelay(showHint: MutableState<Boolean>) {
    // If the calling coroutine is cancelled during the wait, the hint stays visible.
    delay(3_000)
    showHint.value = false
}

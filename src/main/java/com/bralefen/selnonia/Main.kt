/*
 * Calls initApp first, then starts the Compose application with mainWindow.
 */
package com.bralefen.selnonia

import androidx.compose.ui.window.application

fun main() {
    initApp()
    application(content = ComposableSingletonsMainKt.mainWindow)
}

/*
 * Describes the desktop window. mainWindow remembers a 1100×740 dp window state and opens a window
 * titled "Retro Journal" with the icon.png resource. It shows windowContent, which draws
 * DesktopAppShell. Closing this window calls exitApplication, so the whole application ends with
 * it.
 */
package com.bralefen.selnonia

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState
import com.bralefen.selnonia.desktop.DesktopAppShell

object ComposableSingletonsMainKt {
  internal val windowContent: @Composable FrameWindowScope.() -> Unit = {
    DesktopAppShell()
  }

  internal val mainWindow: @Composable ApplicationScope.() -> Unit = {
    val windowState = rememberWindowState(size = DpSize(width=1100.dp, height=740.dp))
    Window(
        onCloseRequest=::exitApplication,
        icon=painterResource("icon.png"),
        state=windowState,
        title="Retro Journal"
    ) {
      windowContent()
    }
  }
}

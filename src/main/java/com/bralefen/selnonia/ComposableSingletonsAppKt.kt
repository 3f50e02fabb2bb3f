/*
 * Builds the app's root composable in layers. appContent gets a SoundManager from Koin, starts it,
 * and provides it through LocalSoundManager. It then draws themedNavHost, which wraps navHost in
 * SelnoNiaTheme so every screen sees both the theme and the sound manager.
 */
package com.bralefen.selnonia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.navigation.AppNavHost
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import org.koin.compose.koinInject

object ComposableSingletonsAppKt {
  internal val navHost: @Composable () -> Unit = {
    AppNavHost()
  }

  internal val themedNavHost: @Composable () -> Unit = {
    SelnoNiaTheme {
      navHost()
    }
  }

  internal val appContent: @Composable () -> Unit = {
    val soundManager = koinInject<SoundManager>()
    LaunchedEffect(Unit) {
      // The Unit key makes init run once when appContent enters composition, not on every
      // recomposition.
      soundManager.init()
    }
    CompositionLocalProvider(LocalSoundManager provides soundManager) {
      themedNavHost()
    }
  }
}

package com.bralefen.selnonia.features.core.sound.ui

import androidx.compose.runtime.staticCompositionLocalOf

import com.bralefen.selnonia.features.core.sound.domain.SoundManager

/**
 * CompositionLocal para acceder al SoundManager desde cualquier composable.
 *
 * Uso:
 * ```kotlin
 * val soundManager = LocalSoundManager.current
 * Button(onClick = { soundManager.play(SoundEffect.TAP); onClick() }) { ... }
 * ```
 */
val LocalSoundManager = staticCompositionLocalOf<SoundManager> {
    // Throws on first read when no provider wraps the composable, rather than playing nothing
    // silently.
    error("No SoundManager provided")
}

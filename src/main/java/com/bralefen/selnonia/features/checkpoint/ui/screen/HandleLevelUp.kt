/*
 * After a checkpoint action, decides whether the screen shows a level-up or leaves; the caller
 * owns the state that this function fills.
 */
package com.bralefen.selnonia.features.checkpoint.ui.screen

import androidx.compose.runtime.MutableState
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.gamification.domain.usecase.IDetectLevelUpUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.LevelUpResult

/**
 * Checks for a level-up. Plays the level-up sound and stores the result in state
 * if the user leveled up; otherwise calls [onNavigateBack].
 */
internal suspend fun handleLevelUp(
    detectLevelUp: IDetectLevelUpUseCase,
    soundManager: SoundManager,
    onNavigateBack: () -> Unit,
    levelUpResult: MutableState<LevelUpResult?>,
) {
    // Suspends, so callers must run this from a coroutine such as a LaunchedEffect or a launched
    // scope.
    val result = detectLevelUp()
    // Null means no level-up. Only then does this navigate back; on a level-up it stays on the
    // screen and exposes the result through levelUpResult instead.
    if (result != null) {
        soundManager.play(SoundEffect.LEVEL_UP)
        // The state is written after the sound starts, so a screen observing levelUpResult sees it
        // only once the sound has begun.
        levelUpResult.value = result
    } else {
        onNavigateBack()
    }
}

package com.bralefen.selnonia.features.entry.ui.screen

import androidx.compose.runtime.MutableState
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.gamification.domain.usecase.IDetectLevelUpUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.LevelUpResult

/** Checks for a level-up; on one, plays the level-up sound and stores the result, otherwise navigates back. */
private suspend fun handleLevelUp(
    detectLevelUp: IDetectLevelUpUseCase,
    soundManager: SoundManager,
    onNavigateBack: () -> Unit,
    levelUpResult: MutableState<LevelUpResult?>
) {
    val result = detectLevelUp()
    // The let block yields Unit, never null, so navigating back happens only when no level-up was
    // detected.
    result?.let {
        soundManager.play(SoundEffect.LEVEL_UP)
        // No navigation happens on a level-up; only the stored result changes.
        levelUpResult.value = it
    } ?: onNavigateBack()
}

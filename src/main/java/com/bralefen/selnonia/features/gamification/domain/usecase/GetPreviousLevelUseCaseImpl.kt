/*
 * Reads the stored previous level from settings under the shared key, giving 1 when nothing is
 * stored.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore

class GetPreviousLevelUseCaseImpl(
    private val settingsStore: ISettingsStore,
) : IGetPreviousLevelUseCase {
    override fun invoke(): Int =
        settingsStore.getInt(ComputeGamificationUseCaseImpl.KEY_PREVIOUS_LEVEL, 1)
}

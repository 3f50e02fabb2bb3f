/*
 * Stores the given level in settings under the key the level-up check reads, so later checks
 * compare against it.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore

class SetPreviousLevelUseCaseImpl(
    private val settingsStore: ISettingsStore,
) : ISetPreviousLevelUseCase {
    override fun invoke(level: Int) {
        settingsStore.putInt(ComputeGamificationUseCaseImpl.KEY_PREVIOUS_LEVEL, level)
    }
}

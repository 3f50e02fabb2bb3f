/*
 * Declares a suspending level-up check that returns a result or null.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

interface IDetectLevelUpUseCase {
    suspend operator fun invoke(): LevelUpResult?
}

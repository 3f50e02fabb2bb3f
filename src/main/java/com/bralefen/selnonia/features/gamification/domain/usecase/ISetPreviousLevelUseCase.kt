/*
 * Declares a synchronous write that records a level as the previous one.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

interface ISetPreviousLevelUseCase {
    operator fun invoke(level: Int)
}

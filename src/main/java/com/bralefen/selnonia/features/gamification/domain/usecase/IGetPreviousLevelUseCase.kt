/*
 * Declares a synchronous read of the last recorded level.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

interface IGetPreviousLevelUseCase {
    operator fun invoke(): Int
}

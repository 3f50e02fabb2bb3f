/*
 * Declares a use case that exposes gamification stats as a Flow for callers to collect.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats
import kotlinx.coroutines.flow.Flow

interface IComputeGamificationUseCase {
    operator fun invoke(): Flow<GamificationStats>
}

/*
 * Holds the level just reached and the title that goes with it.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

data class LevelUpResult(
    val newLevel: Int,
    val newTitle: String,
)

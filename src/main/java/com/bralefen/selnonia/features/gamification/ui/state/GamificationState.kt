/*
 * Screen state for the gamification UI: current stats, a loading flag, and an optional level-up to
 * show.
 */
package com.bralefen.selnonia.features.gamification.ui.state

import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats

/**
 * Defaults give placeholder stats with loading on and no level-up; the stats arguments are
 * positional, so their order must match the GamificationStats constructor.
 */
data class GamificationState(
    val stats: GamificationStats =
        GamificationStats(
            0,
            0,
            0,
            0,
            1,
            "NPC",
            0,
            50,
            0,
            0,
            0,
            "",
            emptyList(),
        ),
    val isLoading: Boolean = true,
    val levelUp: LevelUp? = null,
)

package com.bralefen.selnonia.features.gamification.domain.model

/**
 * Bundles streak, XP, level and activity figures, and derives progress values from the XP bounds
 * of the current level. The derived getters treat xpForCurrentLevel and xpForNextLevel as the span
 * holding totalXp; only xpProgress clamps the result.
 */
data class GamificationStats(
    val currentStreak: Int,
    val longestStreak: Int,
    val totalXp: Int,
    val todayXp: Int,
    val level: Int,
    val title: String,
    val xpForCurrentLevel: Int,
    val xpForNextLevel: Int,
    // Activity stats
    val totalEntries: Int,
    val totalCheckpoints: Int,
    val daysActive: Int,
    val memberSince: String,
    val weekActivity: List<DayActivity>,
) {
    val totalSaves: Int get() = totalEntries + totalCheckpoints

    val xpProgress: Float
        get() {
            val range = xpForNextLevel - xpForCurrentLevel
            // A zero or negative span counts as a full bar and avoids dividing by zero.
            if (range <= 0) return 1f
            // E.g. 200 XP between 150 and 300 gives 50 / 150 ≈ 0.33; XP outside the span is held
            // to 0 or 1.
            return ((totalXp - xpForCurrentLevel).toFloat() / range).coerceIn(0f, 1f)
        }

    /**
     * Unlike xpProgress, this is not clamped and goes negative if totalXp is below the lower
     * bound.
     */
    val xpInCurrentLevel: Int get() = totalXp - xpForCurrentLevel

    val xpNeededForNextLevel: Int get() = xpForNextLevel - xpForCurrentLevel
}

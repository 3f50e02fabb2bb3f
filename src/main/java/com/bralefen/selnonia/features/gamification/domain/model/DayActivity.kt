/*
 * Holds one day's entry count and whether it is today or still ahead.
 */
package com.bralefen.selnonia.features.gamification.domain.model

data class DayActivity(
    val label: String,
    val entryCount: Int,
    val isToday: Boolean,
    val isFuture: Boolean,
)

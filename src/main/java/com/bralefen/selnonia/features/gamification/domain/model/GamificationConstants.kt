/*
 * Maps total XP to a level through a cumulative threshold table, and maps a level to a title.
 */
package com.bralefen.selnonia.features.gamification.domain.model

val LEVEL_XP_THRESHOLDS =
    intArrayOf(
        0, 0, 50, 150, 300, 500, 750, 1050, 1400, 1800,
        2250, 2750, 3300, 3900, 4550, 5250, 6000, 6800, 7650, 8550, 10000,
    )
/**
 * The table has 21 entries, so this is 20.
 */
val MAX_LEVEL = LEVEL_XP_THRESHOLDS.size - 1

fun levelForXp(xp: Int): Int {
    // Scanning from the top returns the highest level whose threshold is reached, e.g. 160 XP
    // passes 1800…300 and stops at 150, giving level 3.
    for (level in LEVEL_XP_THRESHOLDS.indices.reversed()) {
        if (xp >= LEVEL_XP_THRESHOLDS[level]) return level
    }
    // Index 1 also holds 0 and is checked before index 0, so 0 XP gives level 1; only negative XP
    // reaches this line.
    return 1
}

fun titleForLevel(level: Int): String =
    when (level) {
        1 -> "NPC"
        2 -> "Rookie"
        3 -> "Adventurer"
        4 -> "Explorer"
        5 -> "Warrior"
        6 -> "Knight"
        7 -> "Champion"
        8 -> "Hero"
        9 -> "Legend"
        10 -> "Master"
        in 11..14 -> "Elder"
        in 15..19 -> "Sage"
        else -> "Pixel God"
    }

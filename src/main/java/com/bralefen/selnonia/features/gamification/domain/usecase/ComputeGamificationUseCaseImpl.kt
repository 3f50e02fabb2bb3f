/*
 * Turns the entry and checkpoint lists into one GamificationStats value, first once both source
 * flows have emitted and then again whenever either emits. computeStats converts every creation
 * instant to a local date in the system time zone. From those dates and the item counts it derives
 * streaks, XP, level, the member-since text and the current Monday-to-Sunday activity. Two
 * settings keys carry values across runs, so the reported longest streak cannot fall below a
 * stored value and the member-since text is kept once written. The private helpers depend only on
 * their arguments.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointsUseCase
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntriesUseCase
import com.bralefen.selnonia.features.gamification.domain.model.DayActivity
import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats
import com.bralefen.selnonia.features.gamification.domain.model.LEVEL_XP_THRESHOLDS
import com.bralefen.selnonia.features.gamification.domain.model.MAX_LEVEL
import com.bralefen.selnonia.features.gamification.domain.model.levelForXp
import com.bralefen.selnonia.features.gamification.domain.model.titleForLevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * Computes all gamification stats from raw entry and checkpoint data.
 */
class ComputeGamificationUseCaseImpl(
    private val getEntries: IGetEntriesUseCase,
    private val getCheckpoints: IGetCheckpointsUseCase,
    private val settingsStore: ISettingsStore
) : IComputeGamificationUseCase {

    /**
     * Keys name values in the settings store, so they must stay stable for earlier stored values
     * to be found.
     */
    companion object {
        const val XP_PER_ENTRY = 10
        const val XP_PER_CHECKPOINT = 25
        const val XP_FIRST_SAVE_OF_DAY = 5
        const val XP_DAILY_STREAK_BONUS = 5

        const val KEY_LONGEST_STREAK = "longest_streak"
        const val KEY_MEMBER_SINCE = "member_since"
        const val KEY_PREVIOUS_LEVEL = "previous_level"
    }

    override fun invoke(): Flow<GamificationStats> =
        combine(
            getEntries(),
            getCheckpoints()
        ) { entries, checkpoints ->
            computeStats(entries, checkpoints)
        }

    private fun computeStats(
        entries: List<EntryDomain>,
        checkpoints: List<CheckpointDomain>
    ): GamificationStats {
        // Today is read on each computation, so a flow emission after midnight can change the
        // streak and week results.
        val tz = TimeZone.currentSystemDefault()
        val today = Clock.System.now().toLocalDateTime(tz).date

        // All activity dates (entries + checkpoints count for streaks)
        val entryDates = entries.map { it.createdAt.toLocalDateTime(tz).date }
        val checkpointDates = checkpoints.map { it.createdAt.toLocalDateTime(tz).date }
        // allDates keeps one element per item, with repeats, for the week counts. uniqueDays is
        // deduplicated and sorted ascending, which both streak helpers rely on.
        val allDates = entryDates + checkpointDates
        val uniqueDays = allDates.toSet().sorted()

        // --- Streak ---
        val streak = computeCurrentStreak(uniqueDays, today)
        val rawLongest = computeLongestStreak(uniqueDays)
        // Taking the max with the stored value keeps the longest streak from shrinking when the
        // current lists no longer contain the days that formed it.
        val cachedLongest = settingsStore.getInt(KEY_LONGEST_STREAK, 0)
        val longestStreak = maxOf(rawLongest, cachedLongest)
        // Only write when the value actually increased
        if (longestStreak > cachedLongest) {
            settingsStore.putInt(KEY_LONGEST_STREAK, longestStreak)
        }

        // --- XP ---
        val entryXp = entries.size * XP_PER_ENTRY
        val checkpointXp = checkpoints.size * XP_PER_CHECKPOINT

        // First-save-of-day bonus: one per unique active day (entries + checkpoints)
        val firstSaveBonus = uniqueDays.size * XP_FIRST_SAVE_OF_DAY

        // Daily streak bonus: flat award for each day in the current streak
        val streakBonus = streak * XP_DAILY_STREAK_BONUS

        // Example: 3 entries and 1 checkpoint spread over 2 active days, with a current streak of
        // 2, give 30 + 25 + 10 + 10 = 75.
        val totalXp = entryXp + checkpointXp + firstSaveBonus + streakBonus

        // --- Today XP ---
        val todayEntryCount = entryDates.count { it == today }
        val todayCheckpointCount = checkpointDates.count { it == today }
        val hasSaveToday = todayEntryCount > 0 || todayCheckpointCount > 0
        // Applies the same formula to today only, and adds each bonus at most once. Example: 2
        // entries and no checkpoints today, with a streak of at least 1, give 20 + 5 + 5 = 30.
        val todayXp =
            (todayEntryCount * XP_PER_ENTRY) +
                (todayCheckpointCount * XP_PER_CHECKPOINT) +
                (if (hasSaveToday) XP_FIRST_SAVE_OF_DAY else 0) +
                (if (hasSaveToday && streak > 0) XP_DAILY_STREAK_BONUS else 0)

        // --- Level ---
        val level = levelForXp(totalXp)
        val title = titleForLevel(level)
        // Indexes the thresholds by level, so levelForXp must return a value between 0 and
        // MAX_LEVEL.
        val xpForCurrentLevel = LEVEL_XP_THRESHOLDS[level]
        // At MAX_LEVEL the next-level target equals the current threshold.
        val xpForNextLevel = if (level < MAX_LEVEL) LEVEL_XP_THRESHOLDS[level + 1] else LEVEL_XP_THRESHOLDS[MAX_LEVEL]

        // --- Member since ---
        // Use the earliest activity date we can find across all items
        val allCreatedAt = entries.map { it.createdAt } + checkpoints.map { it.createdAt }
        val earliestActivityInstant = allCreatedAt.minOrNull()
        val cachedMemberSince = settingsStore.getString(KEY_MEMBER_SINCE, "")
        // The text is written only when nothing is stored and at least one item exists. After
        // that, the stored text is returned unchanged even if older items appear later.
        val memberSince = when {
            cachedMemberSince.isNullOrEmpty() && earliestActivityInstant != null -> {
                val date = earliestActivityInstant.toLocalDateTime(tz).date
                val formatted = formatMemberSince(date)
                settingsStore.putString(KEY_MEMBER_SINCE, formatted)
                formatted
            }
            else -> cachedMemberSince ?: ""
        }

        // --- Week activity ---
        val weekActivity = computeWeekActivity(allDates, today)

        return GamificationStats(
            currentStreak = streak,
            longestStreak = longestStreak,
            totalXp = totalXp,
            todayXp = todayXp,
            level = level,
            title = title,
            xpForCurrentLevel = xpForCurrentLevel,
            xpForNextLevel = xpForNextLevel,
            totalEntries = entries.size,
            totalCheckpoints = checkpoints.size,
            daysActive = uniqueDays.size,
            memberSince = memberSince,
            weekActivity = weekActivity
        )
    }

    /**
     * The streak counts back from the latest active day, but only if that day is today or
     * yesterday. Example: if today is Wednesday and the active days are Monday and Tuesday, the
     * result is 2. If the last active day is Monday, the result is 0.
     */
    private fun computeCurrentStreak(uniqueDays: List<LocalDate>, today: LocalDate): Int {
        if (uniqueDays.isEmpty()) return 0
        val yesterday = today.minus(1, DateTimeUnit.DAY)
        val lastDay = uniqueDays.last()
        if (lastDay != today && lastDay != yesterday) return 0

        var streak = 0
        var checkDate = lastDay
        val daySet = uniqueDays.toSet()
        while (daySet.contains(checkDate)) {
            streak++
            checkDate = checkDate.minus(1, DateTimeUnit.DAY)
        }
        return streak
    }

    /**
     * Counts runs of consecutive calendar days in the sorted, duplicate-free list. Example: days
     * 1, 2, 4, 5 and 6 give runs of 2 and 3, so the result is 3.
     */
    private fun computeLongestStreak(uniqueDays: List<LocalDate>): Int {
        if (uniqueDays.isEmpty()) return 0
        var longest = 1
        var current = 1
        for (i in 1 until uniqueDays.size) {
            val expectedNext = uniqueDays[i - 1].plus(1, DateTimeUnit.DAY)
            if (uniqueDays[i] == expectedNext) {
                current++
                if (current > longest) longest = current
            } else {
                current = 1
            }
        }
        return longest
    }

    private fun computeWeekActivity(allDates: List<LocalDate>, today: LocalDate): List<DayActivity> {
        // Always start from Monday and end on Sunday.
        val dayOfWeek = today.dayOfWeek.ordinal + 1 // 1=Mon … 7=Sun (ISO order)
        // Example: on a Thursday the value is 4, so the week starts three days back.
        val monday = today.minus(dayOfWeek - 1, DateTimeUnit.DAY)
        val labels = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su")

        return (0..6).map { offset ->
            val date = monday.plus(offset, DateTimeUnit.DAY)
            // Counts every entry and checkpoint on that date, so entryCount includes checkpoints.
            val count = allDates.count { it == date }
            DayActivity(
                label = labels[offset],
                entryCount = count,
                isToday = date == today,
                isFuture = date > today
            )
        }
    }

    /**
     * Produces a three-letter month, the day of the month without padding, a comma and the year.
     * monthNumber 1 to 12 maps to list indices 0 to 11.
     */
    private fun formatMemberSince(date: LocalDate): String {
        val monthNames = listOf(
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
        )
        val month = monthNames[date.monthNumber - 1]
        return "$month ${date.dayOfMonth}, ${date.year}"
    }
}

/*
 * Rebuilds total XP from every saved entry and checkpoint, turns it into a level, and compares
 * that level with the last level stored in settings. If the level has risen, it stores the new
 * level and returns it with its title. Otherwise it returns null. Each repository flow is read
 * once with first(), so every call works on a one-time snapshot. The XP weights and the settings
 * key come from ComputeGamificationUseCaseImpl.
 */
package com.bralefen.selnonia.features.gamification.domain.usecase

import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.gamification.domain.model.levelForXp
import com.bralefen.selnonia.features.gamification.domain.model.titleForLevel
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

class DetectLevelUpUseCaseImpl(
    private val entryRepository: IEntryRepository,
    private val checkpointRepository: ICheckpointRepository,
    private val settingsStore: ISettingsStore,
) : IDetectLevelUpUseCase {
    override suspend operator fun invoke(): LevelUpResult? {
        val timeZone = TimeZone.currentSystemDefault()
        // Both today and each createdAt use the same zone, so day boundaries line up when days are
        // compared.
        val today = Clock.System.now().toLocalDateTime(timeZone).date

        // first() suspends until the repository emits and then takes only that current list.
        val entries = entryRepository.getAll().first()
        val checkpoints = checkpointRepository.getAll().first()

        val entryDates = entries.map {
            it.createdAt.toLocalDateTime(timeZone).date
        }
        val checkpointDates = checkpoints.map {
            it.createdAt.toLocalDateTime(timeZone).date
        }
        // Merging and deduplicating counts a day with both an entry and a checkpoint once, and
        // sorting makes last() the most recent day.
        val uniqueDays = (entryDates + checkpointDates).toSet().sorted()
        val currentStreak = computeCurrentStreak(uniqueDays, today)

        // For example, 3 entries and 1 checkpoint over 2 distinct days with a 2-day streak give
        // 3×XP_PER_ENTRY + 1×XP_PER_CHECKPOINT + 2×XP_FIRST_SAVE_OF_DAY + 2×XP_DAILY_STREAK_BONUS.
        val totalXp = entries.size * ComputeGamificationUseCaseImpl.XP_PER_ENTRY +
            checkpoints.size * ComputeGamificationUseCaseImpl.XP_PER_CHECKPOINT +
            uniqueDays.size * ComputeGamificationUseCaseImpl.XP_FIRST_SAVE_OF_DAY +
            currentStreak * ComputeGamificationUseCaseImpl.XP_DAILY_STREAK_BONUS

        val currentLevel = levelForXp(totalXp)
        // Falls back to 1 when no level has been stored yet.
        val previousLevel = settingsStore.getInt(ComputeGamificationUseCaseImpl.KEY_PREVIOUS_LEVEL, 1)

        // Only a strict rise counts. A lower level returns null and leaves the stored value alone,
        // so regaining that stored level later is not reported again.
        if (currentLevel > previousLevel) {
            settingsStore.putInt(ComputeGamificationUseCaseImpl.KEY_PREVIOUS_LEVEL, currentLevel)
            return LevelUpResult(
                newLevel = currentLevel,
                newTitle = titleForLevel(currentLevel),
            )
        }

        return null
    }

    // Counts consecutive days ending today or yesterday.
    private fun computeCurrentStreak(
        uniqueDays: List<LocalDate>,
        today: LocalDate,
    ): Int {
        if (uniqueDays.isEmpty()) return 0
        val yesterday = today.minus(1, DateTimeUnit.DAY)
        val lastDay = uniqueDays.last()
        // With today the 10th, a last active day of the 8th breaks the streak and gives 0.
        if (lastDay != today && lastDay != yesterday) return 0

        var streak = 0
        val daySet = uniqueDays.toSet()
        var checkDate = lastDay
        // Walks back one day at a time. With days 5, 6, 8 and 9 and today the 9th, it counts 9 and
        // 8, stops at the missing 7th, and gives 2.
        while (daySet.contains(checkDate)) {
            streak++
            checkDate = checkDate.minus(1, DateTimeUnit.DAY)
        }
        return streak
    }
}

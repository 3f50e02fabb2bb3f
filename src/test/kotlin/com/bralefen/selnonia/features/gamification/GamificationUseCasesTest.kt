/*
 * Drives the gamification use cases from Koin over real repositories. Each test stores entries and
 * checkpoints at local noon a given number of days back. It then reads the stats flow or asks for
 * a level-up, and checks XP, level, streak and week figures against sums worked by hand. Koin is
 * started before each test and stopped after it, and the first check in each test sees no saves.
 * Dates are counted in the system default zone, the same zone used to read days back from the
 * stats.
 */
package com.bralefen.selnonia.features.gamification

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats
import com.bralefen.selnonia.features.gamification.domain.usecase.IComputeGamificationUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.IDetectLevelUpUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.LevelUpResult
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toDeprecatedInstant
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * The gamification use cases as Koin builds them, over the real repositories on an in-memory
 * database and a settings store in a fresh directory.
 */
class GamificationUseCasesTest {

    private lateinit var entries: IEntryRepository
    private lateinit var checkpoints: ICheckpointRepository
    private lateinit var computeGamification: IComputeGamificationUseCase
    private lateinit var detectLevelUp: IDetectLevelUpUseCase

    private val tz = TimeZone.currentSystemDefault()
    /**
     * Read once, when the test instance is built; every noon() call counts back from this day.
     */
    private val today = Clock.System.now().toLocalDateTime(tz).date

    @BeforeTest
    fun setUp() {
        // Each test gets its own Koin graph, and the four fields below are only valid until
        // tearDown stops it.
        val koin = startTestKoin()
        entries = koin.get()
        checkpoints = koin.get()
        computeGamification = koin.get()
        detectLevelUp = koin.get()
    }

    @AfterTest
    fun tearDown() = stopTestKoin()

    /** Noon, local time, [daysAgo] days before today. */
    private fun noon(daysAgo: Int): Instant =
        LocalDateTime(today.minus(daysAgo, DateTimeUnit.DAY), LocalTime(12, 0)).toInstant(tz).toDeprecatedInstant()

    /**
     * Returns the new row id, which the first test later passes to delete.
     */
    private suspend fun addEntry(daysAgo: Int): Long = noon(daysAgo).let {
        entries.add(EntryDomain(title = "Day $daysAgo", content = "text", date = it, createdAt = it, updatedAt = it))
    }

    private suspend fun addCheckpoint(daysAgo: Int): Long = noon(daysAgo).let {
        checkpoints.add(CheckpointDomain(title = "Milestone", content = "text", date = it, createdAt = it, updatedAt = it))
    }

    /**
     * Takes the first value the stats flow emits, and fails after ten seconds instead of hanging
     * if it emits none.
     */
    private suspend fun stats(): GamificationStats = withTimeout(10_000) { computeGamification().first() }

    @Test
    fun statsCountXpLevelStreaksAndTheWeek() = runBlocking {
        stats().let {
            // With nothing stored every count is zero. Level 1 starts at 0 XP, level 2 starts at
            // 50, and memberSince is empty.
            assertEquals(listOf(0, 0, 0), listOf(it.totalXp, it.currentStreak, it.longestStreak))
            assertEquals(listOf(1, "NPC", 0, 50), listOf(it.level, it.title, it.xpForCurrentLevel, it.xpForNextLevel))
            assertEquals("", it.memberSince)
        }

        // A three-day run that ended a week ago: no current streak, but it is the longest.
        val oldRun = listOf(addEntry(10), addEntry(9), addEntry(8))
        stats().let {
            assertEquals(0, it.currentStreak)
            assertEquals(3, it.longestStreak)
            // 3 entries × 10 + 3 days × 5.
            assertEquals(45, it.totalXp)
            // memberSince is the first save's local date. It uses the month's first three letters
            // with only the first one capitalised, then the day, a comma and the year; a first
            // save on March 7 reads "Mar 7, " followed by the year.
            val first = noon(10).toLocalDateTime(tz).date
            val month = first.month.name.lowercase().replaceFirstChar { c -> c.uppercase() }.take(3)
            assertEquals("$month ${first.dayOfMonth}, ${first.year}", it.memberSince)
        }

        // A checkpoint yesterday and two entries today make a current streak of 2.
        addCheckpoint(1)
        // Both entries fall on one day, which counts as a single active day. This is why
        // daysActive is 5 for six saves below (days 10, 9, 8, 1 and 0).
        addEntry(0)
        addEntry(0)
        val now = stats()
        // 5 entries × 10 + 1 checkpoint × 25 + 5 days × 5 + streak 2 × 5.
        assertEquals(110, now.totalXp)
        // Today: 2 entries × 10 + first save of the day 5 + streak bonus 5.
        assertEquals(30, now.todayXp)
        // Yesterday's checkpoint and today's entries are consecutive. The gap after day 8 keeps
        // the old run out of the current streak.
        assertEquals(2, now.currentStreak)
        assertEquals(3, now.longestStreak)
        // 110 XP sits between the level-2 floor of 50 and the level-3 threshold of 150.
        assertEquals(listOf(2, "Rookie", 50, 150), listOf(now.level, now.title, now.xpForCurrentLevel, now.xpForNextLevel))
        assertEquals(listOf(5, 1, 6, 5), listOf(now.totalEntries, now.totalCheckpoints, now.totalSaves, now.daysActive))

        // The week starts on Monday, so a day's index in weekActivity equals its DayOfWeek ordinal
        // (Monday is 0).
        assertEquals(listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"), now.weekActivity.map { it.label })
        val todayIndex = today.dayOfWeek.ordinal
        // Exactly one day is marked as today, and only the days after it are future; on a Sunday
        // the future list is empty.
        assertEquals(listOf(todayIndex), now.weekActivity.indices.filter { now.weekActivity[it].isToday })
        assertEquals(2, now.weekActivity[todayIndex].entryCount)
        assertEquals((todayIndex + 1..6).toList(), now.weekActivity.indices.filter { now.weekActivity[it].isFuture })

        // Deleting the old run never lowers the best streak shown, nor the member-since date.
        val before = now.memberSince
        // Deletes the entries from 10, 9 and 8 days ago by the ids add returned.
        oldRun.forEach { entries.delete(it) }
        // The remaining saves on days 1 and 0 alone would give a longest streak of 2 and a later
        // first save. Seeing 3 and the same date shows the earlier best values are kept.
        stats().let {
            assertEquals(3, it.longestStreak)
            assertEquals(before, it.memberSince)
        }
    }

    @Test
    fun levelUpIsReportedOncePerLevel() = runBlocking {
        // With no saves there is no level to report.
        assertNull(detectLevelUp())

        // Four entries today: 40 + first save 5 + streak 5 = 50 XP, the level 2 threshold.
        repeat(3) { addEntry(0) }
        // Three entries give 30 + 5 + 5 = 40 XP, still level 1.
        assertNull(detectLevelUp())
        addEntry(0)
        // The fourth entry brings the total to exactly 50, so reaching the threshold counts, not
        // only passing it.
        assertEquals(LevelUpResult(2, "Rookie"), detectLevelUp())
        // A second call at the same level returns null, so the last reported level is remembered
        // between calls.
        assertNull(detectLevelUp())

        // More XP inside the same level reports nothing; crossing 150 reports level 3.
        addEntry(0)
        // Five entries give 50 + 5 + 5 = 60 XP, still inside level 2.
        assertNull(detectLevelUp())
        repeat(4) { addCheckpoint(0) }
        // Four checkpoints at 25 each add 100, for 160 XP, which is past 150.
        assertEquals(LevelUpResult(3, "Adventurer"), detectLevelUp())
        assertNull(detectLevelUp())
    }
}

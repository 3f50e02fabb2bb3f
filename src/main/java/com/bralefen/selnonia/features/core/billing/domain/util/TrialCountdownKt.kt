/*
 * Turns a trial end instant into a countdown, then into display text. computeTrialCountdown
 * compares the end with a caller-supplied now, labels the end date in the given time zone, and
 * picks the expired, last-day or whole-days case. formatTrialCountdown checks those flags in that
 * order to build the sentence.
 */
@file:JvmName("TrialCountdownKt")

package com.bralefen.selnonia.features.core.billing.domain.util

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun computeTrialCountdown(
    endsAt: Instant,
    now: Instant,
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): TrialCountdown {
    val endsLocal = endsAt.toLocalDateTime(timeZone)
    val label = endsLocal.date.formatTrialDate()
    val remaining = endsAt - now

    return when {
        remaining <= Duration.ZERO -> TrialCountdown(
            endsAtLabel = label,
            daysLeft = 0,
            isExpired = true,
            isLastDay = false
        )
        // The last day is measured by duration, so 23 hours left sets isLastDay even if the end
        // falls on the next calendar date.
        remaining < 24.toDuration(DurationUnit.HOURS) -> TrialCountdown(
            endsAtLabel = label,
            daysLeft = 0,
            isExpired = false,
            isLastDay = true
        )
        else -> TrialCountdown(
            endsAtLabel = label,
            daysLeft = (remaining.inWholeHours / 24).toInt(),
            isExpired = false,
            isLastDay = false
        )
    }
}

fun formatTrialCountdown(countdown: TrialCountdown): String = when {
    countdown.isExpired -> "Trial ended ${countdown.endsAtLabel}"
    countdown.isLastDay -> "Ends today (${countdown.endsAtLabel})"
    countdown.daysLeft == 1 -> "Ends ${countdown.endsAtLabel} — 1 day left"
    else -> "Ends ${countdown.endsAtLabel} — ${countdown.daysLeft} days left"
}

private fun LocalDate.formatTrialDate(): String {
    // Enum names become title case, so MONDAY becomes Mon.
    val dow = dayOfWeek.name.take(3).lowercase().replaceFirstChar { it.uppercase() }
    val month1 = month.name.take(3).lowercase().replaceFirstChar { it.uppercase() }
    return "$dow, $month1 $dayOfMonth"
}

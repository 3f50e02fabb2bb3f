/*
 * Trial countdown snapshot; isExpiringSoon holds when not expired and daysLeft is 0 to 7.
 */
package com.bralefen.selnonia.features.core.billing.domain.util

data class TrialCountdown(
    val endsAtLabel: String,
    val daysLeft: Int,
    val isExpired: Boolean,
    val isLastDay: Boolean
) {
    val isExpiringSoon: Boolean
        get() = !isExpired && daysLeft in 0..7
}

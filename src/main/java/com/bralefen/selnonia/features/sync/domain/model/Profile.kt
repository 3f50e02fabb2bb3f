/*
 * Pairs a profile id with its trial end instant and its subscription status.
 */
package com.bralefen.selnonia.features.sync.domain.model

import kotlinx.datetime.Instant

data class Profile(
    val id: String,
    val trialEndsAt: Instant,
    val subscriptionStatus: SubscriptionStatus
)

package com.bralefen.selnonia.features.core.billing.domain.model

import kotlinx.datetime.Instant

/**
 * Trial is the only state carrying data; the others are singletons.
 */
sealed interface PurchaseState {
    /** In the trial window, which ends at [endsAt]. */
    data class Trial(val endsAt: Instant) : PurchaseState

    /** Purchase confirmed. */
    data object Purchased : PurchaseState

    /** Trial expired, not yet purchased. */
    data object Expired : PurchaseState

    /** State has not resolved yet. */
    data object Loading : PurchaseState
}

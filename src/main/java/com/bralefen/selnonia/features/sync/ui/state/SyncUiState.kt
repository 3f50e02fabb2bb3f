/*
 * Holds the sync UI's state in one data class whose every property is a read-only val with a
 * default.
 */
package com.bralefen.selnonia.features.sync.ui.state

import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.core.error.ui.UiText

import kotlinx.datetime.Instant

/**
 * Changes go through copy(); by default every Boolean is false, every nullable field is null and
 * purchaseState is Loading.
 */
data class SyncUiState(
    val isLoggedIn: Boolean = false,
    val email: String? = null,
    val trialEndsAt: Instant? = null,
    val isLoading: Boolean = false,
    val isSyncing: Boolean = false,
    val syncStatus: String? = null,
    val error: UiText? = null,
    val purchaseState: PurchaseState = PurchaseState.Loading,
    val price: String? = null,
    val isPurchasing: Boolean = false,
    val showDeleteConfirm: Boolean = false,
    val isDeletingAccount: Boolean = false,
    val isResettingPassword: Boolean = false,
    val passwordResetSent: Boolean = false,
)

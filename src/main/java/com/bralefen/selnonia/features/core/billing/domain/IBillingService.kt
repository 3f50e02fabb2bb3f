/*
 * Declares the billing contract that each platform implements: one observable purchase state plus
 * commands that change it. Calls that may reach a store (queryProduct, purchase, restorePurchase)
 * are suspend functions. Refresh, expire, clear and status sync are synchronous and update
 * purchaseState directly. hasAccess gives a one-shot answer from the current state, so callers can
 * gate features without collecting the flow. setSubscriptionStatus takes the status as a raw
 * string, with an optional end date also passed as a string.
 */
package com.bralefen.selnonia.features.core.billing.domain

import com.bralefen.selnonia.features.core.billing.domain.model.ProductInfo
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState

import kotlinx.coroutines.flow.StateFlow

/**
 * Platform-agnostic billing service interface.
 *
 * SelnoNia uses a free trial model with a full purchase.
 *
 * The purchase state is exposed as a [StateFlow] so Compose UI can reactively
 * show or hide paywall screens without polling.
 */
interface IBillingService {

    /**
     * Observable purchase/trial state for the current user.
     *
     * Emits:
     * - [PurchaseState.Loading] while state is not yet known
     * - [PurchaseState.Trial] when in free trial
     * - [PurchaseState.Purchased] after a successful purchase
     * - [PurchaseState.Expired] when trial has ended
     */
    val purchaseState: StateFlow<PurchaseState>

    /**
     * Fetches product metadata from the store.
     * Returns null if the store is unavailable or the product doesn't exist.
     *
     * @param productId The store's product identifier.
     */
    suspend fun queryProduct(productId: String): ProductInfo?

    /**
     * Launches the platform purchase flow.
     *
     * @param productId The store's product identifier to purchase.
     */
    suspend fun purchase(productId: String): PurchaseResult

    /**
     * Restores previous purchases and updates [purchaseState] accordingly.
     */
    suspend fun restorePurchase(): PurchaseResult

    /**
     * Checks if the user has access to journal features.
     *
     * @return true if user should see journal, false if trial expired and not purchased
     */
    fun hasAccess(): Boolean

    /**
     * Re-evaluates trial/purchase state from persisted data.
     */
    fun refreshPurchaseState()

    /**
     * Marks the trial as expired, emitting [PurchaseState.Expired].
     */
    fun markTrialExpired()

    /**
     * Clears persisted billing state.
     */
    fun clearPurchaseState()

    /**
     * Syncs subscription status.
     *
     * - [status] `"trial"` → counts down from [trialEndsAt]
     * - [status] `"active"` → unlocks the app
     * - [status] `"expired"` or `"cancelled"` → forces paywall
     */
    fun setSubscriptionStatus(status: String, trialEndsAt: String?)

    /**
     * Store product identifiers for each platform. The desktop platformProductId reuses the
     * Android one.
     */
    companion object {
        /** Android product ID. */
        const val PRODUCT_ID_ANDROID = "selnonia_unlock"

        /** iOS product ID. */
        const val PRODUCT_ID_IOS = "com.example.selnonia.full_unlock"
    }
}

/*
 * Serves purchase and trial state on desktop, where no store exists: access comes only from a
 * purchased flag and a trial-end timestamp kept in the settings store. Every read of the store
 * goes through initializePurchaseState, which writes its result into one state flow. markPurchased
 * and the trial branch of setSubscriptionStatus write to the store as well as the flow, while
 * markTrialExpired and the expired or cancelled statuses change only the flow. hasAccess reads the
 * flow and checks the clock again for trials.
 */
package com.bralefen.selnonia.features.core.billing.data

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.ProductInfo
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Desktop [IBillingService] implementation.
 *
 * Desktop has no in-app billing SDK. This service derives [purchaseState]
 * entirely from the values persisted in [ISettingsStore], re-read via
 * [refreshPurchaseState].
 *
 * [purchase] and [restorePurchase] are stubs: desktop purchases are not
 * supported.
 */
class BillingServiceImpl(
    private val settings: ISettingsStore,
) : IBillingService {

    /**
     * Holds Loading only until the init block replaces it. Both purchaseState observers and
     * hasAccess read from this flow.
     */
    private val _purchaseState =
        MutableStateFlow<PurchaseState>(PurchaseState.Loading)

    override val purchaseState: StateFlow<PurchaseState> = _purchaseState.asStateFlow()

    /**
     * Must come after the flow declarations, because Kotlin runs initializers in textual order and
     * the flow would not yet exist before them.
     */
    init {
        initializePurchaseState()
    }

    /**
     * Resolves the initial PurchaseState from persisted data. Synchronous —
     * no network calls on first emit.
     */
    private fun initializePurchaseState() {
        // Check permanent unlock first.
        if (settings.getBoolean(KEY_PURCHASED, false)) {
            // Purchased wins over any stored trial date, so a trial key left behind after a
            // purchase has no effect.
            _purchaseState.value = PurchaseState.Purchased
            return
        }

        // Derive from the persisted trial end date.
        val trialEndsAtStr = settings.getString(KEY_TRIAL_ENDS_AT, null)
        if (trialEndsAtStr != null) {
            // A malformed date is logged and becomes null, so the method falls through to Loading
            // instead of throwing from the constructor.
            val trialEndsAt = runCatching { Instant.parse(trialEndsAtStr) }
                .onFailure { Napier.w("could not parse trial_ends_at", it, tag = LOG_TAG) }
                .getOrNull()
            if (trialEndsAt != null) {
                // The comparison is strict, so at the exact end instant the state is Expired.
                // Example: with an end of 12:00, 11:59 gives Trial and 12:00 gives Expired.
                _purchaseState.value = if (Clock.System.now() < trialEndsAt) {
                    PurchaseState.Trial(trialEndsAt)
                } else {
                    PurchaseState.Expired
                }
                return
            }
        }

        // No cached data — optimistic until refreshPurchaseState is called.
        _purchaseState.value = PurchaseState.Loading
    }

    // region —— IBillingService (stubs) ——

    /**
     * Desktop has no billing SDK. No product metadata available — returns null.
     */
    override suspend fun queryProduct(productId: String): ProductInfo? = null

    /**
     * In-app purchasing is not supported on desktop.
     */
    override suspend fun purchase(productId: String): PurchaseResult {
        return PurchaseResult.Error(ERR_NO_PURCHASE_ON_DESKTOP)
    }

    /**
     * Desktop has no restore path. Re-initializes state from current persisted
     * values to give the caller a current reading.
     */
    override suspend fun restorePurchase(): PurchaseResult {
        // Reads the store again first, so the result reflects what is persisted and not a state
        // that was set only in memory.
        initializePurchaseState()
        // Only Purchased counts as success; an active Trial still returns the error.
        return if (_purchaseState.value is PurchaseState.Purchased) {
            PurchaseResult.Success()
        } else {
            PurchaseResult.Error("No active subscription found")
        }
    }

    /**
     * Re-derives [purchaseState] from the persisted flags.
     */
    override fun refreshPurchaseState() {
        // Also undoes an in-memory Expired from markTrialExpired when the store still holds a
        // purchase or a future trial date.
        initializePurchaseState()
    }

    /**
     * Forces [PurchaseState.Expired].
     */
    override fun markTrialExpired() {
        // Writes nothing to the store, so the next refresh or restore derives the state again and
        // may leave Expired.
        _purchaseState.value = PurchaseState.Expired
    }

    /**
     * Clears cached purchase state and reverts to [PurchaseState.Loading].
     */
    override fun clearPurchaseState() {
        // With both keys removed, a later refresh also ends at Loading, which hasAccess counts as
        // access.
        settings.remove(KEY_PURCHASED)
        settings.remove(KEY_TRIAL_ENDS_AT)
        _purchaseState.value = PurchaseState.Loading
    }

    // endregion

    /**
     * 'active' → unlock permanently; 'trial' → start trial countdown, or
     * expired when the end date is past or unparseable;
     * 'expired' / 'cancelled' → expired; anything else is ignored.
     */
    override fun setSubscriptionStatus(status: String, trialEndsAt: String?) {
        when (status) {
            "active" -> markPurchased()
            "trial" -> {
                // A trial with no end date returns early and leaves both the store and the flow as
                // they were.
                val endsAt = trialEndsAt ?: return
                // The raw string is stored before it is parsed. A value that fails to parse is
                // still persisted, and on a later refresh it becomes null and yields Loading.
                settings.putString(KEY_TRIAL_ENDS_AT, endsAt)
                val instant = runCatching { Instant.parse(endsAt) }.onFailure {
                    Napier.w("bad trialEndsAt", it, tag = LOG_TAG)
                }.getOrNull()
                _purchaseState.value = if (instant != null && Clock.System.now() < instant) {
                    PurchaseState.Trial(instant)
                } else PurchaseState.Expired
            }
            "expired", "cancelled" -> _purchaseState.value = PurchaseState.Expired
        }
    }

    /**
     * Checks whether the user currently has access to journal features.
     * Returns true if purchased, in an active trial, or still in loading
     * state (optimistic — prevents false lockouts before state is known).
     */
    override fun hasAccess(): Boolean {
        // Trial is checked against the clock again, so a state emitted as Trial stops granting
        // access once its end passes, even before the flow changes.
        return when (val state = _purchaseState.value) {
            is PurchaseState.Purchased -> true
            is PurchaseState.Trial -> Clock.System.now() < state.endsAt
            is PurchaseState.Expired -> false
            is PurchaseState.Loading -> true // optimistic on first launch
        }
    }

    private fun markPurchased() {
        settings.putBoolean(KEY_PURCHASED, true)
        _purchaseState.value = PurchaseState.Purchased
    }
}

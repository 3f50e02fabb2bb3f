/*
 * Tests the desktop billing service by feeding it subscription statuses through
 * setSubscriptionStatus and reading the result back from purchaseState and hasAccess. Each service
 * is built over a settings store on a JUnit temporary folder. Building a second service over the
 * same folder, as restart does, therefore shows what the first one persisted. The cases cover how
 * trial, active and cancelled statuses move the state, and that an unrecognised status changes
 * nothing. They also check that a trial end in the past counts as expired, and that purchase and
 * restore return errors while leaving the state as it was.
 */
package com.bralefen.selnonia.features.core.billing.data

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.core.settings.data.SettingsStoreImpl
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.test.runTest
import kotlinx.datetime.Clock
import org.junit.jupiter.api.io.TempDir

class BillingServiceImplTest {

    /**
     * JUnit gives each test its own empty folder, so every test starts with no stored purchase
     * state.
     */
    @TempDir
    lateinit var dir: File

    /** A new service on the same settings file, as after a restart. */
    private fun restart() = BillingServiceImpl(SettingsStoreImpl(dir))

    @Test
    fun subscriptionStatusesMoveThePurchaseState() {
        val billing = restart()
        // A service with nothing stored starts in Loading, and hasAccess is still true in that
        // state.
        assertEquals(PurchaseState.Loading, billing.purchaseState.value)
        assertTrue(billing.hasAccess())

        val endsAt = Clock.System.now() + 10.days
        billing.setSubscriptionStatus("trial", endsAt.toString())
        assertEquals(PurchaseState.Trial(endsAt), billing.purchaseState.value)
        assertTrue(billing.hasAccess())

        // An unrecognised status with no end date leaves the existing Trial in place.
        billing.setSubscriptionStatus("unknown", null)
        assertEquals(PurchaseState.Trial(endsAt), billing.purchaseState.value)

        billing.setSubscriptionStatus("cancelled", null)
        assertEquals(PurchaseState.Expired, billing.purchaseState.value)
        assertFalse(billing.hasAccess())

        // A trial whose end is one day in the past is turned into Expired rather than Trial.
        billing.setSubscriptionStatus("trial", (Clock.System.now() - 1.days).toString())
        assertEquals(PurchaseState.Expired, billing.purchaseState.value)

        billing.setSubscriptionStatus("active", null)
        assertEquals(PurchaseState.Purchased, billing.purchaseState.value)
        // Purchased is read back by a fresh service over the same folder, so the active status was
        // persisted.
        assertEquals(PurchaseState.Purchased, restart().purchaseState.value)
    }

    @Test
    fun theTrialEndSurvivesARestartUntilThePurchaseStateIsCleared() {
        val endsAt = Clock.System.now() + 29.days
        restart().setSubscriptionStatus("trial", endsAt.toString())
        val afterRestart = restart()
        assertEquals(PurchaseState.Trial(endsAt), afterRestart.purchaseState.value)

        // The expired result is persisted too, so the next service reads Expired instead of the
        // earlier 29-day trial.
        afterRestart.setSubscriptionStatus("trial", (Clock.System.now() - 1.days).toString())
        assertEquals(PurchaseState.Expired, restart().purchaseState.value)

        // After clearing, a new service finds nothing stored and falls back to Loading.
        restart().clearPurchaseState()
        assertEquals(PurchaseState.Loading, restart().purchaseState.value)
    }

    @Test
    fun desktopCannotBuyAndRestoreFindsNothingDuringATrial() = runTest {
        val billing = restart()
        val endsAt = Clock.System.now() + 10.days
        billing.setSubscriptionStatus("trial", endsAt.toString())

        // On desktop a purchase, even with the Android product id, ends in an Error result.
        assertIs<PurchaseResult.Error>(billing.purchase(IBillingService.PRODUCT_ID_ANDROID))
        assertIs<PurchaseResult.Error>(billing.restorePurchase())
        // Neither failed call changes the trial state that was set before them.
        assertEquals(PurchaseState.Trial(endsAt), billing.purchaseState.value)
    }
}

/*
 * Tests SyncViewModel from a fresh Koin graph against the in-process server. Each test checks
 * which UiText error resource a failure puts in uiState. An action is fired on the view model,
 * then the test blocks until a state matching a predicate appears, so the checks do not depend on
 * timing. register() is the shared setup and waits until the trial has reached the purchase state.
 * tearDown stops Koin before the server.
 */
package com.bralefen.selnonia.features.sync.ui.viewmodel

import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.sync.startStandIn
import com.bralefen.selnonia.features.sync.ui.state.SyncUiState
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import java.time.Instant
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_login_failed
import selnonia.composeapp.generated.resources.error_password_reset_email_required
import selnonia.composeapp.generated.resources.error_register_failed
import selnonia.composeapp.generated.resources.error_trial_expired

/**
 * [SyncViewModel] as Koin builds it, through the real client against the stand-in in stubs/.
 */
class SyncViewModelTest {

    /**
     * Initialized before setUp runs, so the server URL is in place when Koin builds the view
     * model.
     */
    private val standIn = startStandIn()
    private lateinit var viewModel: SyncViewModel

    @BeforeTest
    fun setUp() {
        viewModel = startTestKoin().get()
    }

    @AfterTest
    fun tearDown() {
        stopTestKoin()
        standIn.stop()
    }

    private fun awaitState(predicate: (SyncUiState) -> Boolean): SyncUiState = runBlocking {
        // first(predicate) skips states that do not match yet. The timeout turns a state that
        // never comes into a failure instead of a hang.
        withTimeout(15.seconds) { viewModel.uiState.first(predicate) }
    }

    /** Registers [EMAIL] and waits until the profile's trial has reached the purchase state. */
    private fun register(): SyncUiState {
        viewModel.register(EMAIL, PASSWORD)
        // Waiting for the Trial purchase state, not just isLoggedIn, ensures the profile has been
        // fetched before the test goes on.
        return awaitState { it.isLoggedIn && !it.isLoading && it.purchaseState is PurchaseState.Trial }
    }

    /**
     * The error is read only once both loading and syncing are over.
     */
    private fun awaitError() = awaitState { !it.isLoading && !it.isSyncing && it.error != null }.error

    @Test
    fun aWrongPasswordShowsTheLoginFailedText() {
        assertEquals(EMAIL, register().email)

        viewModel.logout()
        // The next login must start from a signed-out state, or its error could be confused with
        // the earlier session.
        awaitState { !it.isLoggedIn }
        viewModel.login(EMAIL, "wrong password")
        assertEquals(UiText.FromRes(Res.string.error_login_failed), awaitError())
    }

    @Test
    fun aSecondRegistrationAndABlankResetEmailShowTheirTexts() {
        // A blank email is rejected before any request, so uiState is read directly without
        // waiting.
        viewModel.requestPasswordReset(" ")
        assertEquals(UiText.FromRes(Res.string.error_password_reset_email_required), viewModel.uiState.value.error)

        register()
        // The account now exists, so registering it again fails with the register-failed text.
        viewModel.register(EMAIL, PASSWORD)
        assertEquals(UiText.FromRes(Res.string.error_register_failed), awaitError())
    }

    @Test
    fun syncingAfterTheTrialEndedShowsTheTrialExpiredTextAndExpiresThePurchaseState() {
        register()
        // Moves the server-side trial end a minute into the past while the view model still holds
        // the Trial state from registration.
        standIn.setProfile(EMAIL, "trial", Instant.now().minusSeconds(60))

        viewModel.sync()
        assertEquals(UiText.FromRes(Res.string.error_trial_expired), awaitError())
        // The same failure also switches purchaseState to Expired.
        awaitState { it.purchaseState == PurchaseState.Expired }
    }

    private companion object {
        const val EMAIL = "ada@example.com"
        const val PASSWORD = "correct horse"
    }
}

/*
 * Drives the sync screen in two ways. First, SyncScreen is wired to the app's Koin graph and the
 * in-process server; a user registers, sees the trial countdown and deletes the account. Second,
 * SyncScreenContent gets a fixed SyncUiState and no-op callbacks, and its countdown is checked
 * without any server. tearDown stops Koin and then the server after each test.
 */
package com.bralefen.selnonia.features.sync.ui.screen

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.waitUntilExactlyOneExists
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.sync.startStandIn
import com.bralefen.selnonia.features.sync.ui.state.SyncUiState
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.datetime.Clock

/**
 * [SyncScreen] with the app's own Koin graph, against the stand-in in stubs/.
 */
@OptIn(ExperimentalTestApi::class)
class SyncScreenTest {

    /**
     * Started with the instance, so the URL property is set before startTestKoin builds the sync
     * graph.
     */
    private val standIn = startStandIn()

    @AfterTest
    fun tearDown() {
        stopTestKoin()
        standIn.stop()
    }

    @Test
    fun registeringShowsTheTrialCountdownAndDeletingTheAccountSignsOut() = runComposeUiTest {
        startTestKoin()
        // onNavigateBack is ignored in this test.
        setContent { SyncScreen(onNavigateBack = {}) }

        // The fields are found by their visible label text.
        onNodeWithText("Email").performTextInput("lin@example.com")
        onNodeWithText("Password").performTextInput("correct horse")
        onNodeWithText("Register").performClick()
        // A new trial lasts 30 days, so just after sign-up 29 whole days are left.
        waitUntilExactlyOneExists(hasText("— 29 days left", substring = true), TIMEOUT_MS)
        onNodeWithText("Signed in as lin@example.com").assertExists()

        onNodeWithText("Delete Account").performClick()
        // This confirms the dialog that Delete Account opened. The Log in button appearing then
        // shows the screen has signed out.
        onNodeWithText("Delete").performClick()
        waitUntilExactlyOneExists(hasText("Log in"), TIMEOUT_MS)
    }

    /** After a restart the profile is not fetched again; the stored trial still gives the countdown. */
    @Test
    fun aTrialKeptFromAnEarlierLaunchShowsItsCountdown() = runComposeUiTest {
        // The extra hour keeps more than ten whole days left while the test runs, so the count
        // reads 10 rather than 9.
        val trial = PurchaseState.Trial(Clock.System.now() + 10.days + 1.hours)
        // The lambdas fill the screen's callback parameters in order; this test invokes none of
        // them.
        setContent {
            SyncScreenContent(
                SyncUiState(isLoggedIn = true, purchaseState = trial),
                {}, {}, {}, {}, {}, {}, {}, { _, _ -> }, { _, _ -> }, {}, {},
            )
        }
        // Here the countdown comes from purchaseState alone.
        onNodeWithText("— 10 days left", substring = true).assertExists()
    }

    private companion object {
        /**
         * Requests to the server can take time; every wait fails after 15 seconds.
         */
        const val TIMEOUT_MS = 15_000L
    }
}

/*
 * Renders the whole App in a Compose UI test with a fresh Koin graph. It checks that the stored
 * onboarding flag decides where navigation starts. The first test taps through the welcome screen
 * and presses skip, then checks for the timeline and the stored flag. The second stores the flag
 * before setContent and expects the timeline at once. Each test starts Koin itself before setting
 * content, and tearDown stops it.
 */
package com.bralefen.selnonia.features.onboarding

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.bralefen.selnonia.App
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertTrue

/**
 * The first launch runs through [App] as the desktop window shows it: the stored onboarding flag
 * decides whether AppNavHost starts on the onboarding or on the timeline.
 */
@OptIn(ExperimentalTestApi::class)
class OnboardingNavigationTest {

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    @Test
    fun firstLaunchShowsOnboardingAndSkipOpensTimelineAndStoresTheFlag() = runComposeUiTest {
        val settings = startTestKoin().get<ISettingsStore>()
        setContent { App() }

        // The skip control only appears after the welcome screen is tapped.
        onNodeWithText("SKIP").assertDoesNotExist()
        onNodeWithContentDescription(PRESS_START).performClick()
        onNodeWithText("SKIP").performClick()

        // The Settings icon serves as the sign that the timeline is showing.
        onNodeWithContentDescription("Settings").assertExists()
        onNodeWithContentDescription(PRESS_START).assertDoesNotExist()
        // The default of false makes the check fail if the key was never written.
        assertTrue(settings.getBoolean(KEY_ONBOARDING_COMPLETED, default = false))
    }

    @Test
    fun storedFlagStartsOnTimeline() = runComposeUiTest {
        // Written before setContent, so the flag is present when App first picks its start screen.
        startTestKoin().get<ISettingsStore>().putBoolean(KEY_ONBOARDING_COMPLETED, true)
        setContent { App() }

        onNodeWithContentDescription("Settings").assertExists()
        onNodeWithContentDescription(PRESS_START).assertDoesNotExist()
    }

    private companion object {
        /**
         * Must match the key the app itself reads and writes, or neither test would see the flag
         * take effect.
         */
        const val KEY_ONBOARDING_COMPLETED = "has_completed_onboarding"
        const val PRESS_START = "Welcome to Retro Journal. Tap anywhere to start."
    }
}

/*
 * Renders the full App past onboarding over one stored entry and checks the timeline. It covers
 * the item's title and body, the XP banner's text and progress-bar pixels, the expanding new-entry
 * button, and the stats screen the banner opens. Koin is started inside the test, so the flag and
 * the entry are stored before setContent. The banner is awaited rather than asserted at once.
 */
package com.bralefen.selnonia.features.timeline

import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.bralefen.selnonia.App
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import com.bralefen.selnonia.ui.theme.PixelGreen
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The timeline as [App] shows it once onboarding is done, over a stored entry.
 */
@OptIn(ExperimentalTestApi::class)
class TimelineScreenTest {

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    @Test
    fun timelineShowsStoredItemAndBannerThatOpensStats() = runComposeUiTest {
        val koin = startTestKoin()
        // Stored first, so App starts on the timeline instead of onboarding.
        koin.get<ISettingsStore>().putBoolean("has_completed_onboarding", true)
        val now = Clock.System.now()
        // runBlocking is needed because add suspends, and the entry must be stored before App is
        // shown.
        runBlocking {
            koin.get<IEntryRepository>().add(
                EntryDomain(title = "Shipped it", content = "Release day", date = now, createdAt = now, updatedAt = now),
            )
        }
        setContent { App() }

        // One entry today: 10 XP + first save of the day 5 + a one-day streak 5.
        val banner = hasContentDescription("Level 1, NPC. 20 XP. 1 day streak. Tap for full stats.")
        // Waits up to ten seconds for a banner with this exact description, which appears only
        // once the stats match the stored entry.
        waitUntil(timeoutMillis = 10_000) { onAllNodes(banner).fetchSemanticsNodes().isNotEmpty() }
        onNodeWithText("Shipped it").assertExists()
        onNodeWithText("Release day").assertExists()
        onNodeWithText("RETRO JOURNAL").assertExists()
        // 20 of 50 XP lights 4 of the banner bar's 12 blocks.
        val bar = onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo), useUnmergedTree = true)
            .onFirst().captureToImage().toPixelMap()
        // Samples the vertical middle of each of 12 equal blocks at its horizontal centre, width ×
        // (2i + 1) / 24; block 0 of a 240-pixel bar is sampled at x = 10. 20 / 50 × 12 = 4.8, and
        // only 4 blocks are green, so partial blocks stay unlit.
        assertEquals(4, (0 until 12).count { bar[bar.width * (2 * it + 1) / 24, bar.height / 2] == PixelGreen })

        // The + button opens the two create actions.
        onNodeWithText("Checkpoint").assertDoesNotExist()
        onNodeWithContentDescription("New entry").performClick()
        // Lets the expansion settle before the actions are looked up.
        waitForIdle()
        onNodeWithText("Checkpoint").assertExists()
        onNodeWithText("Save").assertExists()
        onNodeWithContentDescription("New entry").performClick()

        onNode(banner).performClick()
        // The stats screen shows XP as the total over the next level's threshold.
        waitUntil(timeoutMillis = 10_000) { onAllNodes(hasText("20 / 50 XP")).fetchSemanticsNodes().isNotEmpty() }
        onNodeWithText("PLAYER STATS").assertExists()
        onNodeWithText("current: 1 days").assertExists()
    }
}

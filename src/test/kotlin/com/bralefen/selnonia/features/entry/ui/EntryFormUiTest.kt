/*
 * Runs the real AppNavHost inside SelnoNiaTheme with the app's SoundManager provided through
 * LocalSoundManager. It opens the new-entry form, types content and tags, saves, and checks the
 * stored entry. It then opens the entry's detail screen and its edit form. Two settings are
 * written before setContent so they are already stored when the screens first read them, and
 * muting makes the sound manager play nothing. Koin is started inside the test body and stopped in
 * tearDown.
 */
package com.bralefen.selnonia.features.entry.ui

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.navigation.AppNavHost
import com.bralefen.selnonia.navigation.EntryDetail
import com.bralefen.selnonia.navigation.NewEntry
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The entry form as AppNavHost joins it, inside the same sound provider and theme as App.
 */
@OptIn(ExperimentalTestApi::class)
class EntryFormUiTest {

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    @Test
    fun savingTheEntryFormStoresTheEntryClosesTheFormAndEditReloadsIt() = runComposeUiTest {
        val koin = startTestKoin()
        val settings = koin.get<ISettingsStore>()
        settings.putBoolean("has_completed_onboarding", true)
        settings.putBoolean("sound_muted", true)
        val entries = koin.get<IEntryRepository>()
        // Assigned inside setContent; runOnIdle waits for composition, so the controller is set
        // before navigate is called.
        lateinit var navController: NavHostController
        setContent {
            navController = rememberNavController()
            CompositionLocalProvider(LocalSoundManager provides koin.get<SoundManager>()) {
                SelnoNiaTheme { AppNavHost(navController) }
            }
        }
        runOnIdle { navController.navigate(NewEntry()) }

        // Fields are found by their visible placeholder or label text and filled as a user would
        // type.
        onNodeWithText("What happened today?").performTextInput("Beat the first boss")
        onNodeWithText("Tags").performTextInput("games, win")
        onNodeWithText("SAVE").performClick()

        // The save overlay, then a level-up overlay if one is reached, close the form.
        waitUntil(timeoutMillis = 15_000) { onAllNodesWithText("New Save").fetchSemanticsNodes().isEmpty() }
        // single also asserts that exactly one entry was stored.
        val stored = runBlocking { entries.getAll().first() }.single()
        assertEquals("Beat the first boss", stored.content)
        // The typed "games, win" is stored as two trimmed tags.
        assertEquals(listOf("games", "win"), stored.tags)

        // Navigates by the id the repository assigned, and waits until the tag "win" is shown to
        // know that the detail screen has loaded.
        runOnIdle { navController.navigate(EntryDetail(stored.id)) }
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("win").fetchSemanticsNodes().isNotEmpty() }
        onNodeWithText("Beat the first boss").assertExists()
        onNodeWithText("EDIT").performClick()
        // EDIT opens the form titled "Edit Save", whose button reads UPDATE and whose content
        // field is filled with the stored text.
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("Edit Save").fetchSemanticsNodes().isNotEmpty() }
        onNodeWithText("UPDATE").assertExists()
        onNodeWithText("Beat the first boss").assertExists()
    }
}

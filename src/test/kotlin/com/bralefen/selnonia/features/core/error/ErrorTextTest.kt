/*
 * Checks that every DataError.Remote value renders the text of its intended string resource. The
 * texts shown in composition are collected, and the expected texts are resolved directly with
 * getString, so both go through the same resource loading.
 */
package com.bralefen.selnonia.features.core.error

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.core.error.ui.asUiText
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_conflict
import selnonia.composeapp.generated.resources.error_network
import selnonia.composeapp.generated.resources.error_not_found
import selnonia.composeapp.generated.resources.error_trial_expired
import selnonia.composeapp.generated.resources.error_unauthorized
import selnonia.composeapp.generated.resources.error_unexpected

@OptIn(ExperimentalTestApi::class)
class ErrorTextTest {

    /**
     * Each DataError shows its own message in composition; Serialization and Unknown share the
     * unexpected one.
     */
    @Test
    fun eachDataErrorShowsItsOwnMessage() = runComposeUiTest {
        // The map is assigned inside setContent, so it holds what the latest composition produced;
        // waitForIdle ensures that composition has run before the map is read.
        var shown: Map<DataError.Remote, String> = emptyMap()
        // Every enum entry is included through entries, so a newly added error without a mapping
        // would show up as a mismatch against the expected map.
        setContent { shown = DataError.Remote.entries.associateWith { it.asUiText().asString() } }
        waitForIdle()

        val expected = mapOf(
            DataError.Remote.Unauthorized to Res.string.error_unauthorized,
            DataError.Remote.NotFound to Res.string.error_not_found,
            DataError.Remote.TrialExpired to Res.string.error_trial_expired,
            DataError.Remote.Conflict to Res.string.error_conflict,
            DataError.Remote.Network to Res.string.error_network,
            DataError.Remote.Serialization to Res.string.error_unexpected,
            DataError.Remote.Unknown to Res.string.error_unexpected,
        )
        // getString is a suspending function, so the expected texts are resolved inside
        // runBlocking.
        assertEquals(runBlocking { expected.mapValues { getString(it.value) } }, shown)
        // Seven errors give six distinct texts because Serialization and Unknown share one. This
        // check also fails if two other resources happen to hold identical text.
        assertEquals(6, shown.values.toSet().size)
    }
}

/*
 * Read-only view of one entry. The Root composable gets its view model from Koin, loads the entry
 * whenever entryId changes, and wraps the navigation callbacks with sounds. The stateless screen
 * draws only from EntryDetailState and reports back through onEvent, apart from the two navigation
 * lambdas. Errors flow one way: the view model sets errorMessage, the screen shows it in a
 * snackbar, and it sends ErrorDismissed once the snackbar is gone.
 */
package com.bralefen.selnonia.features.entry.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedAssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.entry.ui.state.EntryDetailEvent
import com.bralefen.selnonia.features.entry.ui.state.EntryDetailState
import com.bralefen.selnonia.features.entry.ui.viewmodel.EntryDetailViewModel
import com.bralefen.selnonia.ui.components.PixelBackArrow
import com.bralefen.selnonia.ui.components.PixelPencil
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.viewmodel.koinViewModel

/**
 * Root composable that loads the entry [entryId] through the Koin-injected [EntryDetailViewModel]
 * and shows it in the stateless [EntryDetailScreen].
 *
 * @param onNavigateToEdit called with [entryId] when the user taps EDIT
 */
@Composable
fun EntryDetailScreenRoot(
    entryId: Long,
    onBack: () -> Unit,
    onNavigateToEdit: (Long) -> Unit,
    viewModel: EntryDetailViewModel = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, then
    // picks up the latest state on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read once here and captured by both callbacks below, so each tap plays its sound before the
    // caller navigates.
    val soundManager = LocalSoundManager.current

    // Keyed on entryId, so a different id loads again.
    LaunchedEffect(entryId) {
        viewModel.loadEntry(entryId)
    }

    // The screen itself never touches the view model or sound manager; everything arrives as state
    // or lambdas.
    EntryDetailScreen(
        state = state,
        onEvent = viewModel::onEvent,
        onNavigateBack = {
            soundManager.play(SoundEffect.NAVIGATE)
            onBack()
        },
        onEditClick = {
            soundManager.play(SoundEffect.TAP)
            onNavigateToEdit(entryId)
        },
    )
}

/**
 * Stateless view of one entry: date, title, content and tags, with back and EDIT actions.
 * Errors surface as snackbar messages.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun EntryDetailScreen(
    state: EntryDetailState,
    onEvent: (EntryDetailEvent) -> Unit,
    onNavigateBack: () -> Unit,
    onEditClick: () -> Unit,
) {
    // remember keeps one host across recompositions, so a snackbar already showing is not lost.
    val snackbarHostState = remember { SnackbarHostState() }
    // asString must run in composition, which is why the text is resolved here and not inside the
    // effect.
    val errorText = state.errorMessage?.asString()

    // ErrorDismissed is sent once the snackbar is gone, so the same message can show again later.
    LaunchedEffect(errorText) {
        if (errorText != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out; if errorText
            // changes first, the effect is cancelled and the old message's ErrorDismissed is never
            // sent.
            snackbarHostState.showSnackbar(errorText)
            onEvent(EntryDetailEvent.ErrorDismissed)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("Save", style = MaterialTheme.typography.titleMedium)
                },
                navigationIcon = {
                    TextButton(onClick = onNavigateBack) {
                        PixelBackArrow(color = MaterialTheme.colorScheme.onSurface, size = 18.dp)
                        Text("Back")
                    }
                },
                actions = {
                    TextButton(onClick = onEditClick) {
                        // The pencil uses the primary colour, so EDIT stands out from the plain
                        // Back action.
                        PixelPencil(color = MaterialTheme.colorScheme.primary, size = 14.dp)
                        Spacer(Modifier.width(6.dp))
                        Text("EDIT")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        val entry = state.entry
        // A null entry when not loading (not found, or a failed load) leaves the body empty.
        if (state.isLoading) {
            // Loading is checked first, so only the spinner shows even if an older entry is still
            // in state.
            CircularProgressIndicator(modifier = Modifier.padding(padding).padding(16.dp))
        } else if (entry != null) {
            // The stored instant is shown in the machine's current time zone, so the displayed
            // time follows where the app runs.
            val dateTime = entry.date.toLocalDateTime(TimeZone.currentSystemDefault())
            // verticalScroll lets long content scroll, and the scaffold padding keeps it below the
            // top bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Spacer(modifier = Modifier.height(8.dp))

                // Same "Mon D, YYYY - HH:MM" form as the checkpoint detail.
                val month = dateTime.month.name.lowercase().replaceFirstChar { it.uppercase() }.take(3)
                // month takes the enum name, so MARCH becomes "March" and then "Mar"; hour and
                // minute are padded to two digits, so 9 and 5 read as "09:05".
                val time = "${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}"
                Text(
                    text = "$month ${dateTime.dayOfMonth}, ${dateTime.year} - $time",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )

                // A blank title hides both the heading and its spacer, so the date sits directly
                // above the content.
                if (entry.title.isNotBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = entry.title,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Content is always drawn, even when empty.
                Text(
                    text = entry.content,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )

                // With no tags, both the spacer and the row are skipped.
                if (entry.tags.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // FlowRow moves chips onto a new line when they don't fit the width.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Each chip has an empty onClick, so tags are shown but do nothing when
                        // tapped.
                        entry.tags.forEach { tag ->
                            ElevatedAssistChip(
                                onClick = {},
                                label = { Text(tag, style = MaterialTheme.typography.labelSmall) },
                                colors = AssistChipDefaults.elevatedAssistChipColors(
                                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                                    labelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                                ),
                            )
                        }
                    }
                }

                // Extra space at the end so the last chip or line of text isn't flush against the
                // bottom edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

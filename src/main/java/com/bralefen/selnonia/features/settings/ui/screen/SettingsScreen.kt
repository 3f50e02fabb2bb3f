/*
 * Settings screen built from three cards: export, sound and a link to cloud sync. Export state
 * comes from ExportViewModel. Two one-shot signals, exportCompleted and errorMessage, each drive a
 * LaunchedEffect that shows a snackbar and then tells the view model to clear the signal. Mute
 * state comes from the sound manager's own flow, so the switch follows changes made anywhere in
 * the app.
 */
package com.bralefen.selnonia.features.settings.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.export.ui.state.ExportEvent
import com.bralefen.selnonia.features.export.ui.viewmodel.ExportViewModel
import com.bralefen.selnonia.ui.components.PixelBackArrow
import com.bralefen.selnonia.ui.components.PixelCloud
import com.bralefen.selnonia.ui.components.PixelExport
import com.bralefen.selnonia.ui.components.PixelSoundOn
import com.bralefen.selnonia.ui.components.RetroCard
import com.bralefen.selnonia.ui.theme.PixelBlue
import com.bralefen.selnonia.ui.theme.PixelGreen
import org.koin.compose.viewmodel.koinViewModel

/**
 * Settings: export to Markdown or JSON, the sound switch, and the way to Cloud Sync.
 *
 * Export runs through [ExportViewModel]; the sound switch is bound straight to the
 * SoundManager from [LocalSoundManager], which persists the choice itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onNavigateToSync: () -> Unit,
    viewModel: ExportViewModel = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the screen is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val soundManager = LocalSoundManager.current
    // A flow owned by the sound manager, so a toggle from any screen recomposes this switch.
    val isMuted by soundManager.isMuted.collectAsStateWithLifecycle()
    // remember keeps one host across recompositions; both effects below post to it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved in composition, since asString is composable and cannot run inside the effect.
    val errorText = state.errorMessage?.asString()

    // Each flag is acknowledged only after its snackbar is gone, so it is shown once per export.
    LaunchedEffect(state.exportCompleted) {
        // The effect also runs when the flag turns back to false after the acknowledgement; this
        // check makes that run do nothing.
        if (state.exportCompleted) {
            // SnackbarHostState shows one snackbar at a time and queues further calls, so a
            // success and an error arriving together appear one after the other.
            snackbarHostState.showSnackbar("Export complete")
            viewModel.onEvent(ExportEvent.ExportCompletedAcknowledged)
        }
    }
    LaunchedEffect(errorText) {
        // As with the export flag, a cancelled effect skips its ErrorDismissed if errorText
        // changes while the snackbar is up.
        if (errorText != null) {
            snackbarHostState.showSnackbar(errorText)
            viewModel.onEvent(ExportEvent.ErrorDismissed)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Settings",
                        style = MaterialTheme.typography.titleMedium,
                    )
                },
                navigationIcon = {
                    TextButton(
                        onClick = {
                            soundManager.play(SoundEffect.NAVIGATE)
                            onBack()
                        },
                        modifier = Modifier.semantics { contentDescription = "Back" },
                    ) {
                        // Back plays the navigate sound before leaving, like the Cloud Sync button
                        // below.
                        PixelBackArrow(color = MaterialTheme.colorScheme.onSurface, size = 20.dp)
                        Text("Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Green accent marks the export card; the blue cards below hold sound and sync.
            RetroCard(modifier = Modifier.fillMaxWidth(), accentColor = PixelGreen) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        PixelExport(color = PixelGreen, size = 16.dp)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "EXPORT",
                            color = PixelGreen,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    // Both buttons send a different event to the same view model and share the
                    // isExporting gate.
                    Spacer(Modifier.height(8.dp))
                    // Both buttons wait while an export runs, so only one dialog is open at a time.
                    Button(
                        onClick = { viewModel.onEvent(ExportEvent.ExportAllMarkdown) },
                        enabled = !state.isExporting,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text("Export as Markdown")
                    }
                    Button(
                        onClick = { viewModel.onEvent(ExportEvent.ExportAllJson) },
                        enabled = !state.isExporting,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text("Export as JSON")
                    }
                    // The spinner appears under the buttons only while an export is running.
                    if (state.isExporting) {
                        Spacer(Modifier.height(8.dp))
                        CircularProgressIndicator(color = PixelGreen)
                    }
                }
            }

            RetroCard(modifier = Modifier.fillMaxWidth(), accentColor = PixelBlue) {
                // onCheckedChange ignores the new value and just toggles, so the switch always
                // mirrors isMuted, not the tapped position.
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PixelSoundOn(color = PixelBlue, size = 16.dp)
                    Spacer(Modifier.width(8.dp))
                    // weight(1f) takes the free width, which pushes the switch to the right edge.
                    Text(
                        text = "Sound",
                        style = MaterialTheme.typography.labelLarge,
                        modifier = Modifier.weight(1f),
                    )
                    // The switch shows sound on, so it is checked while not muted.
                    Switch(
                        checked = !isMuted,
                        onCheckedChange = { soundManager.toggleMute() },
                    )
                }
            }

            RetroCard(modifier = Modifier.fillMaxWidth(), accentColor = PixelBlue) {
                // Plays the navigate sound first, then hands navigation to the caller.
                TextButton(
                    onClick = {
                        soundManager.play(SoundEffect.NAVIGATE)
                        onNavigateToSync()
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Same icon-and-label layout as the card headers above.
                    PixelCloud(color = PixelBlue, size = 16.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "Cloud Sync",
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

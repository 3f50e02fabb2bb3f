/*
 * Shows the details of one checkpoint in Compose. The root composable collects the view model's
 * state in a lifecycle-aware way and asks it to load the checkpoint for the given id. It also
 * wraps the back and edit callbacks so each plays a sound before navigating. The stateless screen
 * draws only from the state it receives: a spinner while loading, then the date, optional title,
 * content and tag chips, with any error shown in a snackbar that is reported back as dismissed. A
 * private formatter builds the date label, and a preview feeds the screen a fixed state.
 */
package com.bralefen.selnonia.features.checkpoint.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedAssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointDetailEvent
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointDetailState
import com.bralefen.selnonia.features.checkpoint.ui.viewmodel.CheckpointDetailViewModel
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.ui.components.PixelArrow
import com.bralefen.selnonia.ui.components.PixelPencil
import com.bralefen.selnonia.ui.components.PixelStar
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to one resolved by Koin, so callers normally pass only the id and the
 * two navigation callbacks.
 */
@Composable
fun CheckpointDetailScreenRoot(
    checkpointId: Long,
    onBack: () -> Unit,
    onNavigateToEdit: (Long) -> Unit,
    viewModel: CheckpointDetailViewModel = koinViewModel(),
) {
    // Collection pauses when the lifecycle drops below STARTED, so the screen does not recompose
    // from updates while it is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val soundManager = LocalSoundManager.current

    // Keyed on checkpointId, so the load starts when the composable first enters composition and
    // again whenever a different id is passed. Recompositions with the same id do not reload.
    LaunchedEffect(checkpointId) {
        viewModel.loadCheckpoint(checkpointId)
    }

    // Edit passes the root's checkpointId rather than the loaded checkpoint's id, so the edit
    // action works even before loading finishes.
    CheckpointDetailScreen(
        state = state,
        onEvent = viewModel::onEvent,
        onNavigateBack = {
            soundManager.play(SoundEffect.NAVIGATE)
            onBack()
        },
        onEditClick = {
            soundManager.play(SoundEffect.TAP)
            onNavigateToEdit(checkpointId)
        },
    )
}

/**
 * Opt-ins are needed because TopAppBar and FlowRow are marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun CheckpointDetailScreen(
    state: CheckpointDetailState,
    onEvent: (CheckpointDetailEvent) -> Unit,
    onNavigateBack: () -> Unit,
    onEditClick: () -> Unit,
) {
    // remember keeps one host across recompositions, so a snackbar already showing is not lost
    // when the state changes.
    val snackbarHostState = remember { SnackbarHostState() }
    // The message is resolved to plain text here so the effect below can be keyed on its exact
    // string.
    val errorText = state.errorMessage?.asString()

    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
    // ErrorDismissed sent. If the text changes while a snackbar is up, this block is cancelled and
    // restarted, so the earlier message never sends its own ErrorDismissed.
    LaunchedEffect(errorText) {
        if (errorText != null) {
            snackbarHostState.showSnackbar(errorText)
            onEvent(CheckpointDetailEvent.ErrorDismissed)
        }
    }

    // The tertiary colour serves as the accent for the title, icons, spinner, milestone label and
    // heading throughout this screen.
    val accent = MaterialTheme.colorScheme.tertiary

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        PixelStar(color = accent, size = 14.dp)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "Checkpoint",
                            color = accent,
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                },
                navigationIcon = {
                    TextButton(onClick = onNavigateBack) {
                        PixelArrow(
                            color = MaterialTheme.colorScheme.onSurface,
                            size = 20.dp,
                            horizontalFlip = true,
                        )
                        Text("Back")
                    }
                },
                actions = {
                    TextButton(onClick = onEditClick) {
                        PixelPencil(color = accent, size = 18.dp)
                        Text("Edit")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = accent,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        when {
            // Branch order matters: loading wins even if a checkpoint is already present. When
            // neither branch matches, the body stays empty and only the top bar and snackbar host
            // are shown.
            state.isLoading -> {
                // The spinner is only padded, not centred, so it sits at the top-start corner of
                // the content area.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(padding)
                        .padding(16.dp),
                    color = accent,
                )
            }

            state.checkpoint != null -> {
                val checkpoint = state.checkpoint
                // The stored date is an instant shown in the device's current zone, so the same
                // checkpoint can display different clock times on devices set to different zones.
                val localDateTime = checkpoint.date.toLocalDateTime(TimeZone.currentSystemDefault())

                // Scaffold padding is applied before the horizontal margin and the scroll, so long
                // content scrolls beneath the top bar instead of behind it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    Spacer(modifier = Modifier.height(8.dp))

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        PixelStar(color = accent, size = 12.dp)
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "MILESTONE CHECKPOINT",
                            color = accent,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Spacer(Modifier.width(6.dp))
                        PixelStar(color = accent, size = 12.dp)
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = formatCheckpointDate(localDateTime),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )

                    // A title that is empty or only whitespace skips the whole row, including its
                    // spacer. The content then follows the date with only the 16dp gap.
                    if (checkpoint.title.isNotBlank()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PixelStar(
                                color = accent,
                                size = 16.dp,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = checkpoint.title,
                                color = accent,
                                style = MaterialTheme.typography.headlineMedium,
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = checkpoint.content,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    // An empty tag list skips both the chips and their spacer, so the content is
                    // followed directly by the bottom spacer.
                    if (checkpoint.tags.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            // FlowRow wraps chips onto new lines when the width runs out, leaving
                            // 8dp between chips and 4dp between lines.
                            checkpoint.tags.forEach { tag ->
                                ElevatedAssistChip(
                                    onClick = {},
                                    label = {
                                        Text(
                                            text = tag,
                                            style = MaterialTheme.typography.labelSmall,
                                        )
                                    },
                                    colors = AssistChipDefaults.elevatedAssistChipColors(
                                        containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                                        labelColor = MaterialTheme.colorScheme.onTertiaryContainer,
                                    ),
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}

/**
 * Builds "Mon D, YYYY - HH:MM" from the enum's English month name, not a localised one. For
 * example, SEPTEMBER, day 5, 9:07 becomes "september", then "September", then "Sep", giving "Sep
 * 5, <year> - 09:07".
 */
private fun formatCheckpointDate(dateTime: LocalDateTime): String {
    val month = dateTime.month.name
        .lowercase()
        .replaceFirstChar { it.uppercase() }
        .take(3)
    // The day is not zero-padded, so single-digit days show as one digit.
    val day = dateTime.dayOfMonth
    val year = dateTime.year
    // hour is 0–23, so the label uses a 24-hour clock. padStart makes values such as 9 show as
    // "09".
    val hour = dateTime.hour.toString().padStart(2, '0')
    val minute = dateTime.minute.toString().padStart(2, '0')
    return "$month $day, $year - $hour:$minute"
}

@Preview
@Composable
private fun CheckpointDetailScreenPreview() {
    // The preview uses the current instant for every timestamp, so its date label changes each
    // time it renders.
    val now = Clock.System.now()
    SelnoNiaTheme {
        CheckpointDetailScreen(
            state = CheckpointDetailState(
                checkpoint = CheckpointDomain(
                    id = 2,
                    title = "Reached level 5",
                    content = "Pixel Adventurer unlocked! Hit a 7-day streak today.",
                    date = now,
                    tags = listOf("milestone", "win"),
                    createdAt = now,
                    updatedAt = now,
                ),
                isLoading = false,
            ),
            onEvent = {},
            onNavigateBack = {},
            onEditClick = {},
        )
    }
}

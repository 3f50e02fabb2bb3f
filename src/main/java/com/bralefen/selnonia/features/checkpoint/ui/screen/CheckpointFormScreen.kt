/*
 * Builds the screen for creating or editing a checkpoint, with a stateful root that wires a
 * ViewModel, sound effects and overlays around a stateless form. The root collects the ViewModel's
 * state, asks it to load an existing checkpoint when an id is given, and passes viewModel::onEvent
 * down, so every field edit, save and delete request returns to the ViewModel as a
 * CheckpointFormEvent. The completion flags isSaved and isDeleted drive the root's side effects. A
 * finished save plays a sound and shows the save overlay, followed by a level-up check, while a
 * finished delete plays a sound and leaves at once. The form draws only from the state snapshot it
 * receives, which is why the preview can render it with no ViewModel.
 */
package com.bralefen.selnonia.features.checkpoint.ui.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointFormEvent
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointFormState
import com.bralefen.selnonia.features.checkpoint.ui.viewmodel.CheckpointFormViewModel
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.gamification.domain.usecase.IDetectLevelUpUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.LevelUpResult
import com.bralefen.selnonia.ui.components.LevelUpOverlay
import com.bralefen.selnonia.ui.components.PixelBackArrow
import com.bralefen.selnonia.ui.components.PixelFloppyDisk
import com.bralefen.selnonia.ui.components.PixelStar
import com.bralefen.selnonia.ui.components.PixelTrash
import com.bralefen.selnonia.ui.components.SaveOverlay
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful root composable.
 *
 * Collects [CheckpointFormViewModel.state], loads the checkpoint for edit
 * mode, and forwards navigation events.
 *
 * @param onNavigateBack Called when the user leaves the screen.
 * @param checkpointId   Non-null when editing an existing checkpoint. Null for new.
 * @param viewModel      The form ViewModel.
 */
@Composable
fun CheckpointFormScreenRoot(
    onNavigateBack: () -> Unit,
    checkpointId: Long? = null,
    viewModel: CheckpointFormViewModel = koinViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // form shows the latest emitted state once it becomes visible again.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val soundManager = LocalSoundManager.current
    val detectLevelUp = koinInject<IDetectLevelUpUseCase>()
    var showSaveOverlay by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var so the holder itself can be handed
    // to handleLevelUp and written there. Reading .value below recomposes the Box when a result
    // arrives.
    val levelUpResult = remember { mutableStateOf<LevelUpResult?>(null) }
    // The scope belongs to this composition, so a level-up check launched from the overlay is
    // cancelled if the screen leaves composition first.
    val scope = rememberCoroutineScope()

    // Load checkpoint data when editing
    LaunchedEffect(checkpointId) {
        // The effect is keyed on checkpointId, so it runs again only if the id changes. With null
        // nothing is loaded and the form keeps the ViewModel's initial, empty state.
        if (checkpointId != null) {
            viewModel.loadCheckpoint(checkpointId = checkpointId)
        }
    }

    // Play sound and show overlay when a save completes
    LaunchedEffect(state.isSaved) {
        // LaunchedEffect also runs on first composition and whenever the flag turns false, so this
        // guard limits the sound and overlay to the true case. Because the key does not change
        // while the flag stays true, ordinary recompositions do not replay them.
        if (state.isSaved) {
            soundManager.play(sound = SoundEffect.SAVE_CHECKPOINT)
            showSaveOverlay = true
        }
    }

    // Play sound and navigate back when a delete completes
    LaunchedEffect(state.isDeleted) {
        // A delete skips the overlays completely and calls onNavigateBack directly, so it does not
        // also play the NAVIGATE sound used by the Back button.
        if (state.isDeleted) {
            soundManager.play(sound = SoundEffect.DELETE)
            onNavigateBack()
        }
    }

    // Children of a Box draw in order, so the save overlay covers the form and the level-up
    // overlay, declared last, covers both.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Only the Back button goes through this wrapper with the NAVIGATE sound. The save, delete
        // and level-up paths call onNavigateBack without it.
        CheckpointFormScreen(
            state = state,
            onEvent = viewModel::onEvent,
            onNavigateBack = {
                soundManager.play(sound = SoundEffect.NAVIGATE)
                onNavigateBack()
            }
        )
        // This flag is local UI state, not part of CheckpointFormState, and the overlay's dismiss
        // callback is the only place that clears it.
        if (showSaveOverlay) {
            SaveOverlay(
                onDismiss = {
                    showSaveOverlay = false
                    scope.launch {
                        // The level-up check runs only after the save overlay is dismissed. A
                        // non-null result defers navigation to the level-up overlay's dismissal;
                        // otherwise the screen closes right away.
                        handleLevelUp(detectLevelUp, soundManager, onNavigateBack, levelUpResult)
                    }
                }
            )
        }
        // onComplete is the navigation callback itself. The result is not reset here, so the
        // overlay stays composed until the screen is left.
        levelUpResult.value?.let { result ->
            LevelUpOverlay(
                newLevel = result.newLevel,
                newTitle = result.newTitle,
                onComplete = onNavigateBack
            )
        }
    }
}

/**
 * Stateless form for creating or editing a checkpoint.
 *
 * Displays a pixel-art title, three input fields (title, content, tags),
 * a SAVE/UPDATE button, and a delete button in edit mode. Shows a loading
 * indicator while existing data loads. Delete triggers an [AlertDialog]
 * confirmation. Layout is scrollable so it remains usable when the keyboard
 * is open. Errors surface as snackbar messages.
 *
 * @param state    Current immutable [CheckpointFormState] snapshot.
 * @param onEvent  Callback for every user interaction.
 * @param onNavigateBack Callback to leave the screen.
 *
 * @see CheckpointFormViewModel
 */
@Composable
fun CheckpointFormScreen(
    state: CheckpointFormState,
    onEvent: (CheckpointFormEvent) -> Unit,
    onNavigateBack: () -> Unit
) {
    // Remembered so snackbars that are queued or showing survive recomposition of the form.
    val snackbarHostState = remember { SnackbarHostState() }
    // The tertiary colour is the single accent shared by the stars, the title, the focused field
    // borders and the save button.
    val checkpointAccent = MaterialTheme.colorScheme.tertiary
    val checkpointFieldColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = checkpointAccent,
        focusedLabelColor = checkpointAccent,
        cursorColor = checkpointAccent
    )

    // The message is resolved to text during composition, and the effect is keyed on that text.
    // showSnackbar suspends until the snackbar is gone, and only then is ErrorDismissed sent. If a
    // different message arrives meanwhile, the effect restarts and the old coroutine is cancelled
    // before it sends that event.
    val errorText = state.errorMessage?.asString()
    LaunchedEffect(errorText) {
        if (errorText != null) {
            snackbarHostState.showSnackbar(errorText)
            onEvent(CheckpointFormEvent.ErrorDismissed)
        }
    }

    // Confirmation dialog for deleting the checkpoint
    if (state.showDeleteConfirmation) {
        // The dialog stays up as long as showDeleteConfirmation is true. Tapping outside and
        // CANCEL both send DeleteDismissed, and only the DELETE button sends DeleteConfirmed.
        AlertDialog(
            onDismissRequest = { onEvent(CheckpointFormEvent.DeleteDismissed) },
            confirmButton = {
                TextButton(
                    onClick = { onEvent(CheckpointFormEvent.DeleteConfirmed) },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text("DELETE")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { onEvent(CheckpointFormEvent.DeleteDismissed) }
                ) {
                    Text("CANCEL")
                }
            },
            title = {
                Text("Delete Checkpoint?", style = MaterialTheme.typography.titleMedium)
            },
            text = {
                Text("This milestone will be lost forever. Are you sure?")
            }
        )
    }

    // isEditMode also decides the save button's label and whether the delete button appears.
    val titleLabel = if (state.isEditMode) "Edit Checkpoint" else "New Checkpoint"

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        PixelStar(color = checkpointAccent, size = 14.dp)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = titleLabel,
                            color = checkpointAccent,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                },
                navigationIcon = {
                    TextButton(onClick = onNavigateBack) {
                        PixelBackArrow(
                            color = MaterialTheme.colorScheme.onSurface,
                            size = 18.dp,
                        )
                        Text("Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = checkpointAccent
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddings ->
        if (state.isLoading) {
            // While loading, only the spinner is shown, so the user cannot type into empty fields
            // that the loaded data would later overwrite.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(paddings)
                    .padding(16.dp),
                color = checkpointAccent
            )
        } else {
            // Modifier order matters here. The scaffold padding keeps content clear of the top
            // bar, imePadding then shrinks the area above the keyboard, and verticalScroll comes
            // last so everything inside can scroll within what remains.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddings)
                    .imePadding()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(8.dp))

                // Header decoration: MILESTONE CHECKPOINT with stars
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PixelStar(color = checkpointAccent, size = 12.dp)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "MILESTONE CHECKPOINT",
                        color = checkpointAccent,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    PixelStar(color = checkpointAccent, size = 12.dp)
                }
                Spacer(modifier = Modifier.height(12.dp))

                // The fields are controlled. Each keystroke becomes an event, and the displayed
                // text changes only when the ViewModel emits a new state with the updated value.
                OutlinedTextField(
                    value = state.title,
                    onValueChange = { onEvent(CheckpointFormEvent.TitleChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text("Milestone title")
                    },
                    singleLine = true,
                    colors = checkpointFieldColors
                )

                Spacer(modifier = Modifier.height(12.dp))

                OutlinedTextField(
                    value = state.content,
                    onValueChange = { onEvent(CheckpointFormEvent.ContentChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text("What epic moment happened?")
                    },
                    singleLine = false,
                    minLines = 6,
                    colors = checkpointFieldColors
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Tags travel as one raw string, for example "milestone, win". Nothing on this
                // screen splits it at the commas.
                OutlinedTextField(
                    value = state.tagsText,
                    onValueChange = { onEvent(CheckpointFormEvent.TagsChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text("Tags (comma-separated)")
                    },
                    singleLine = true,
                    colors = checkpointFieldColors
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Disabled while isSaving, so repeated taps cannot send a second Save while the
                // first one is still running.
                Button(
                    onClick = { onEvent(CheckpointFormEvent.Save) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.isSaving,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = checkpointAccent,
                        contentColor = MaterialTheme.colorScheme.onTertiary
                    )
                ) {
                    // While saving, the spinner replaces the icon and label inside the button, and
                    // the button keeps its full width.
                    if (state.isSaving) {
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.onTertiary
                        )
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PixelFloppyDisk(
                                color = MaterialTheme.colorScheme.onTertiary,
                                size = 14.dp
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = if (state.isEditMode) "UPDATE" else "SAVE CHECKPOINT",
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }

                // Delete exists only in edit mode, and it is disabled during a save so a delete
                // request cannot start while the save is still in progress.
                if (state.isEditMode) {
                    Spacer(modifier = Modifier.height(12.dp))
                    OutlinedButton(
                        onClick = { onEvent(CheckpointFormEvent.DeleteRequested) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isSaving,
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = MaterialTheme.colorScheme.error
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.error)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PixelTrash(
                                color = MaterialTheme.colorScheme.error,
                                size = 14.dp,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("DELETE", style = MaterialTheme.typography.labelLarge)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

@Preview(showBackground = false)
@Composable
private fun CheckpointFormScreenPreview() {
    SelnoNiaTheme {
        // Only the three text fields are set, and every other field keeps CheckpointFormState's
        // defaults. This is the state the preview form draws from.
        val state = CheckpointFormState(
            title = "Reached level 5",
            content = "Pixel Adventurer unlocked!",
            tagsText = "milestone, win",
        )
        // Arguments are positional: the state, a no-op event handler and a no-op back callback, so
        // taps in the preview change nothing.
        CheckpointFormScreen(
            state,
            {},
            {},
        )
    }
}

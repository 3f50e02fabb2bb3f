/*
 * Builds the screen for creating or editing an entry. A root composable joins a view model's state
 * flow, sound playback, a settings store and a level-up detector to a stateless form that only
 * draws state and emits EntryFormEvent values. Form input goes to viewModel.onEvent. When
 * state.isSaved turns true, the root plays a sound and shows a save overlay. Dismissing that
 * overlay either records the first save and shows a celebration, or runs the level-up check and
 * then navigates back. Overlay visibility and the level-up result are held in remembered local
 * state, not in the view model.
 */
package com.bralefen.selnonia.features.entry.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.settings.domain.PreferenceKeys
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.entry.ui.state.EntryFormEvent
import com.bralefen.selnonia.features.entry.ui.state.EntryFormState
import com.bralefen.selnonia.features.entry.ui.viewmodel.EntryFormViewModel
import com.bralefen.selnonia.features.gamification.domain.usecase.IDetectLevelUpUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.LevelUpResult
import com.bralefen.selnonia.features.onboarding.ui.components.FirstSaveCelebration
import com.bralefen.selnonia.ui.components.LevelUpOverlay
import com.bralefen.selnonia.ui.components.PixelFloppyDisk
import com.bralefen.selnonia.ui.components.SaveOverlay
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Root composable that connects the Koin-injected [EntryFormViewModel] to the stateless [EntryFormScreen].
 *
 * @param entryId optional entry ID for edit mode (null = create new entry)
 * @param isFirstSave true when this may be the user's first save ever, triggers first-save celebration
 */
@Composable
fun EntryFormScreenRoot(
    onNavigateBack: () -> Unit,
    entryId: Long? = null,
    isFirstSave: Boolean = false,
    viewModel: EntryFormViewModel = koinViewModel(),
) {
    // Collecting with lifecycle awareness pauses collection while the screen is below the started
    // state, so the form only recomposes from updates while it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val soundManager = LocalSoundManager.current
    val settingsStore: ISettingsStore = koinInject()
    val detectLevelUp: IDetectLevelUpUseCase = koinInject()
    val showSaveOverlay = remember { mutableStateOf(false) }
    val showFirstSaveCelebration = remember { mutableStateOf(false) }
    val levelUpResult = remember { mutableStateOf<LevelUpResult?>(null) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on entryId, so the load runs once for each distinct id and runs again if the caller
    // passes a different one; a null id leaves the form in create mode with its default state.
    LaunchedEffect(entryId) {
        if (entryId != null) viewModel.loadEntry(entryId)
    }

    // Trigger save overlay when an entry is successfully saved
    LaunchedEffect(state.isSaved) {
        // The effect runs on first composition and again whenever isSaved changes, including back
        // to false, so this guard makes only a true value play the sound and open the overlay.
        if (state.isSaved) {
            soundManager.play(SoundEffect.SAVE_ENTRY)
            showSaveOverlay.value = true
        }
    }

    // Navigate back when an entry is deleted
    LaunchedEffect(state.isDeleted) {
        // Deletion skips every overlay and leaves the screen directly, unlike the save path below.
        if (state.isDeleted) {
            soundManager.play(SoundEffect.DELETE)
            onNavigateBack()
        }
    }

    // Children drawn after the form in this Box are stacked on top of it, so each overlay covers
    // the whole form.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        EntryFormScreen(
            state = state,
            onEvent = viewModel::onEvent,
            onNavigateBack = {
                soundManager.play(SoundEffect.NAVIGATE)
                onNavigateBack()
            },
            isFirstSave = isFirstSave,
        )

        // Save overlay (any save)
        if (showSaveOverlay.value) {
            // Recomputed on each recomposition while the overlay shows, and captured by the
            // onDismiss lambda below. It is true only when the caller passes isFirstSave and the
            // persisted flag is still unset. Example: isFirstSave=true with the flag false gives
            // true; after putBoolean stores true, later saves give false even if the caller still
            // passes true.
            val isFirstSaveEver = isFirstSave && !settingsStore.getBoolean(PreferenceKeys.HAS_CREATED_FIRST_SAVE, false)
            SaveOverlay(
                onDismiss = {
                    if (isFirstSaveEver) {
                        // Mark first save done, show celebration instead
                        settingsStore.putBoolean(PreferenceKeys.HAS_CREATED_FIRST_SAVE, true)
                        // The save overlay is hidden before the celebration is shown so the two
                        // never stack; on this path the level-up check is not run.
                        showSaveOverlay.value = false
                        showFirstSaveCelebration.value = true
                        soundManager.play(SoundEffect.LEVEL_UP)
                    } else {
                        // Leaving the screen waits until the level-up check below has finished.
                        showSaveOverlay.value = false
                        // Check for level-up after save
                        coroutineScope.launch {
                            // The scope from rememberCoroutineScope is cancelled when this
                            // composable leaves composition, so the check does not outlive the
                            // screen. A null result leads straight back; a non-null result keeps
                            // the screen open until the level-up overlay completes.
                            val result = detectLevelUp()
                            if (result != null) {
                                soundManager.play(SoundEffect.LEVEL_UP)
                                levelUpResult.value = result
                            } else {
                                // Calls the caller's callback directly, so no NAVIGATE sound plays
                                // on this exit.
                                onNavigateBack()
                            }
                        }
                    }
                },
            )
        }

        // First-save celebration
        if (showFirstSaveCelebration.value) {
            // onNavigateBack is passed unwrapped here, so finishing the celebration leaves without
            // the navigation sound.
            FirstSaveCelebration(onComplete = onNavigateBack)
        }

        // Level-up overlay
        levelUpResult.value?.let { result ->
            LevelUpOverlay(
                newLevel = result.newLevel,
                newTitle = result.newTitle,
                onComplete = onNavigateBack,
            )
        }
    }
}

/**
 * Stateless form for creating or editing an entry.
 */
@Composable
fun EntryFormScreen(
    state: EntryFormState,
    onEvent: (EntryFormEvent) -> Unit,
    onNavigateBack: () -> Unit,
    isFirstSave: Boolean = false,
) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // The optional error from state is turned into display text here; null means there is nothing
    // to show.
    val errorText = state.errorMessage?.asString()

    // Show errors in a snackbar and clear them once it is gone
    LaunchedEffect(errorText) {
        // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
        // ErrorDismissed sent. Because the effect is keyed on the text, the same message arriving
        // twice without a null in between does not show again. A different message cancels the
        // running effect and replaces the snackbar.
        errorText?.let {
            snackbarHostState.showSnackbar(it)
            onEvent(EntryFormEvent.ErrorDismissed)
        }
    }

    // The dialog is driven only by state. Both the outside-tap dismissal and CANCEL send
    // DeleteDismissed. The result of DeleteConfirmed reaches the root through state.isDeleted.
    if (state.showDeleteConfirmation) {
        AlertDialog(
            onDismissRequest = { onEvent(EntryFormEvent.DeleteDismissed) },
            confirmButton = {
                TextButton(
                    onClick = { onEvent(EntryFormEvent.DeleteConfirmed) },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.error,
                    ),
                ) {
                    Text("DELETE")
                }
            },
            dismissButton = {
                TextButton(onClick = { onEvent(EntryFormEvent.DeleteDismissed) }) {
                    Text("CANCEL")
                }
            },
            title = { Text("Delete Save?") },
            text = { Text("This save will be deleted.") },
        )
    }

    // The title comes from state.isEditMode, not from whether an entryId was passed to the root.
    val screenTitle = if (state.isEditMode) "Edit Save" else "New Save"

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(screenTitle, style = MaterialTheme.typography.titleMedium)
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // A plain text glyph serves as the back icon.
                        Text("<")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        if (state.isLoading) {
            // While loading, only the spinner is composed, so no field can send events before the
            // entry's values arrive.
            CircularProgressIndicator(
                modifier = Modifier.padding(paddingValues).padding(16.dp),
            )
        } else {
            // Modifier order matters: the scaffold insets and keyboard padding apply before the
            // horizontal margin, and verticalScroll comes last so the scrolling content sits
            // inside all of them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .imePadding()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Spacer(modifier = Modifier.height(8.dp))

                // The field is controlled. Each keystroke becomes TitleChanged, and the visible
                // text only changes once the view model puts the new title into state.
                OutlinedTextField(
                    value = state.title,
                    onValueChange = { onEvent(EntryFormEvent.TitleChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Title") },
                    placeholder = if (isFirstSave) {
                        { Text("Give your first save a title") }
                    } else {
                        // A null placeholder means no placeholder is shown outside first-save
                        // mode.
                        null
                    },
                    singleLine = true,
                )

                Spacer(modifier = Modifier.height(12.dp))

                // minLines keeps the body field at least six lines tall even when it is empty.
                OutlinedTextField(
                    value = state.content,
                    onValueChange = { onEvent(EntryFormEvent.ContentChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text(
                            if (isFirstSave) "What's on your mind today? This is your first save..."
                            else "What happened today?",
                        )
                    },
                    minLines = 6,
                )

                // The hint exists only in first-save mode.
                if (isFirstSave) {
                    // Remembered inside this branch, so it resets whenever the form leaves
                    // composition and comes back, for example after a loading phase.
                    val showHint = remember { mutableStateOf(true) }
                    // Hide the first-save hint after a while
                    LaunchedEffect(Unit) {
                        // The hint stays for 5_000 ms (five seconds) after it first appears, then
                        // fades out through AnimatedVisibility.
                        delay(5_000L)
                        showHint.value = false
                    }
                    AnimatedVisibility(
                        visible = showHint.value,
                        exit = fadeOut(),
                    ) {
                        Text(
                            "Tip: write freely, you can edit this save later",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Tags are edited as one raw string; this screen does no splitting or parsing of
                // them.
                OutlinedTextField(
                    value = state.tagsText,
                    onValueChange = { onEvent(EntryFormEvent.TagsChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Tags") },
                    singleLine = true,
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Disabled while isSaving so repeated taps cannot send a second Save during a save
                // in progress.
                Button(
                    onClick = { onEvent(EntryFormEvent.Save) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.isSaving,
                ) {
                    if (state.isSaving) {
                        // The spinner replaces the button's icon and label while saving.
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.onPrimary,
                        )
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PixelFloppyDisk(
                                color = MaterialTheme.colorScheme.onPrimary,
                                size = 14.dp,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The label follows edit mode, matching the screen title.
                            val buttonText = if (state.isEditMode) "UPDATE" else "SAVE"
                            Text(buttonText, style = MaterialTheme.typography.labelLarge)
                        }
                    }
                }

                // Delete is offered only when editing, and it is disabled while a save runs so a
                // delete cannot overlap a save.
                if (state.isEditMode) {
                    Spacer(modifier = Modifier.height(12.dp))
                    OutlinedButton(
                        onClick = { onEvent(EntryFormEvent.DeleteRequested) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isSaving,
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = MaterialTheme.colorScheme.error,
                        ),
                    ) {
                        Text("DELETE")
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * The preview uses a default EntryFormState and no-op callbacks, so it shows the create-mode form
 * without the first-save extras.
 */
@Preview
@Composable
private fun EntryFormScreenPreview() {
    // The theme wrapper supplies the colorScheme and typography that the form reads.
    SelnoNiaTheme {
        EntryFormScreen(
            state = EntryFormState(),
            onEvent = {},
            onNavigateBack = {},
        )
    }
}

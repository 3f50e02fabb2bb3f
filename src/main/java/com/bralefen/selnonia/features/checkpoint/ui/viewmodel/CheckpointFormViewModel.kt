/*
 * Runs a form screen that creates, edits or deletes one checkpoint, with all screen data held in a
 * single StateFlow of form state that the UI observes. loadCheckpoint fills the text fields from
 * storage and keeps the loaded createdAt, date and version in private fields, which save writes
 * back when it updates. UI events change the text fields and dialog flags, and only Save and
 * DeleteConfirmed call a use case. Each call to storage sets isLoading or isSaving before it
 * starts and clears it on both success and failure. Failures are logged and shown as a resource
 * message until ErrorDismissed clears it.
 */
package com.bralefen.selnonia.features.checkpoint.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IAddCheckpointUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IDeleteCheckpointUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointByIdUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IUpdateCheckpointUseCase
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointFormEvent
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointFormState
import com.bralefen.selnonia.features.core.error.ui.UiText
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_checkpoint_not_found
import selnonia.composeapp.generated.resources.error_content_empty
import selnonia.composeapp.generated.resources.error_load_failed
import selnonia.composeapp.generated.resources.error_save_failed
import selnonia.composeapp.generated.resources.error_title_required

/**
 * The four use cases are the only way this class reads or writes checkpoints, and each one is
 * called inside viewModelScope.
 */
class CheckpointFormViewModel(
    private val addCheckpoint: IAddCheckpointUseCase,
    private val updateCheckpoint: IUpdateCheckpointUseCase,
    private val deleteCheckpoint: IDeleteCheckpointUseCase,
    private val getCheckpointById: IGetCheckpointByIdUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(CheckpointFormState())
    val state: StateFlow<CheckpointFormState> = _state.asStateFlow()

    /**
     * Stays null until a load finds a checkpoint, and save then falls back to the current time.
     */
    private var originalCreatedAt: Instant? = null

    /**
     * Date of the loaded checkpoint, kept the same way so an edit does not move the milestone.
     */
    private var originalDate: Instant? = null

    /**
     * Version of the loaded checkpoint, kept so an update does not reset it for sync.
     */
    private var originalVersion: Int = 1

    /**
     * isLoading is set before the coroutine starts, so the UI shows loading at once. If the id is
     * not found, the text fields and the kept original values stay as they were, and an error
     * appears.
     */
    fun loadCheckpoint(checkpointId: Long) {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val checkpoint = getCheckpointById(checkpointId)
                if (checkpoint != null) {
                    originalCreatedAt = checkpoint.createdAt
                    originalDate = checkpoint.date
                    originalVersion = checkpoint.version
                    _state.update {
                        // Tags are joined with ", " so that save's comma split returns the same
                        // list: ["a", "b"] becomes "a, b", which is trimmed back to ["a", "b"].
                        it.copy(
                            checkpointId = checkpoint.id,
                            title = checkpoint.title,
                            content = checkpoint.content,
                            tagsText = checkpoint.tags.joinToString(", "),
                            isLoading = false
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = UiText.FromRes(Res.string.error_checkpoint_not_found)
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception from the lookup ends loading and shows the load-failed message
                // instead of leaving the spinner on.
                Napier.e("load failed", e, tag = "checkpoint.load")
                _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = UiText.FromRes(Res.string.error_load_failed)
                    )
                }
            }
        }
    }

    /**
     * Text events only overwrite their field, and validation waits until Save.
     */
    fun onEvent(event: CheckpointFormEvent) {
        when (event) {
            is CheckpointFormEvent.TitleChanged -> {
                _state.update { it.copy(title = event.title) }
            }
            is CheckpointFormEvent.ContentChanged -> {
                _state.update { it.copy(content = event.content) }
            }
            is CheckpointFormEvent.TagsChanged -> {
                _state.update { it.copy(tagsText = event.tags) }
            }
            is CheckpointFormEvent.Save -> save()
            is CheckpointFormEvent.DeleteRequested -> {
                // Only opens the confirmation, and nothing is removed until DeleteConfirmed.
                _state.update { it.copy(showDeleteConfirmation = true) }
            }
            is CheckpointFormEvent.DeleteDismissed -> {
                _state.update { it.copy(showDeleteConfirmation = false) }
            }
            is CheckpointFormEvent.DeleteConfirmed -> delete()
            is CheckpointFormEvent.ErrorDismissed -> {
                _state.update { it.copy(errorMessage = null) }
            }
        }
    }

    /**
     * Reads one snapshot before launching, so edits made while the save runs are not written.
     */
    private fun save() {
        val current = _state.value
        // Title is checked before content, so only the first failing rule is shown. Text made only
        // of whitespace counts as blank.
        if (current.title.isBlank()) {
            _state.update {
                it.copy(errorMessage = UiText.FromRes(Res.string.error_title_required))
            }
            return
        }
        if (current.content.isBlank()) {
            _state.update {
                it.copy(errorMessage = UiText.FromRes(Res.string.error_content_empty))
            }
            return
        }

        // Set here, not inside the coroutine, so the UI can block a second Save right away.
        _state.update { it.copy(isSaving = true) }

        viewModelScope.launch {
            try {
                val now = Clock.System.now()
                // For example, " work, ,home ,," becomes ["work", "home"], and empty text gives an
                // empty list.
                val tags = current.tagsText
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() }

                // The !! throws if checkpointId is null, and the catch below turns that into the
                // save-failed message.
                if (current.isEditMode) {
                    // The date and createdAt keep their loaded values; only updatedAt moves to now.
                    updateCheckpoint(
                        CheckpointDomain(
                            id = current.checkpointId!!,
                            title = current.title,
                            content = current.content,
                            date = originalDate ?: now,
                            tags = tags,
                            createdAt = originalCreatedAt ?: now,
                            updatedAt = now,
                            version = originalVersion
                        )
                    )
                } else {
                    // A new checkpoint gets the same instant for date, createdAt and updatedAt,
                    // while id and version are left to CheckpointDomain's defaults.
                    addCheckpoint(
                        CheckpointDomain(
                            title = current.title,
                            content = current.content,
                            date = now,
                            tags = tags,
                            createdAt = now,
                            updatedAt = now
                        )
                    )
                }

                // isSaved is set only after the use case returns without throwing.
                _state.update { it.copy(isSaving = false, isSaved = true) }
            } catch (e: Exception) {
                Napier.e("save failed", e, tag = "checkpoint.save")
                _state.update {
                    it.copy(
                        isSaving = false,
                        errorMessage = UiText.FromRes(Res.string.error_save_failed)
                    )
                }
            }
        }
    }

    private fun delete() {
        // With no id loaded, this returns without touching state.
        val checkpointId = _state.value.checkpointId ?: return
        // Closes the dialog and reuses isSaving as the busy flag during the delete.
        _state.update { it.copy(isSaving = true, showDeleteConfirmation = false) }

        viewModelScope.launch {
            try {
                deleteCheckpoint(checkpointId)
                _state.update { it.copy(isSaving = false, isDeleted = true) }
            } catch (e: Exception) {
                Napier.e("delete failed", e, tag = "checkpoint.delete")
                // A failed delete shows the same save-failed message as a failed save.
                _state.update {
                    it.copy(
                        isSaving = false,
                        errorMessage = UiText.FromRes(Res.string.error_save_failed)
                    )
                }
            }
        }
    }
}

package com.bralefen.selnonia.features.entry.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.usecase.IAddEntryUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IDeleteEntryUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntryByIdUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IUpdateEntryUseCase
import com.bralefen.selnonia.features.entry.ui.state.EntryFormEvent
import com.bralefen.selnonia.features.entry.ui.state.EntryFormState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_content_empty
import selnonia.composeapp.generated.resources.error_entry_not_found
import selnonia.composeapp.generated.resources.error_load_failed
import selnonia.composeapp.generated.resources.error_save_failed

/**
 * Gestiona el formulario de creación/edición de una nota.
 * Expone [state] con todos los campos del formulario y el modo de operación.
 * Recibe [EntryFormEvent] vía [onEvent].
 */
class EntryFormViewModel(
    private val addEntry: IAddEntryUseCase,
    private val updateEntry: IUpdateEntryUseCase,
    private val deleteEntry: IDeleteEntryUseCase,
    private val getEntryById: IGetEntryByIdUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(EntryFormState())
    val state = _state.asStateFlow()

    /**
     * Guarda la fecha de creación original cuando se edita una nota existente.
     * Necesario para no sobreescribir [EntryDomain.createdAt] al actualizar.
     */
    private var originalCreatedAt: Instant? = null

    /**
     * Date of the loaded entry, kept so an edit does not move the note to the edit time.
     */
    private var originalDate: Instant? = null

    /**
     * Version of the entry being edited, kept so an update does not reset it for sync.
     */
    private var originalVersion: Int = 1

    /**
     * Carga los datos de una nota existente para edición.
     *
     * @param entryId ID de la nota a editar.
     */
    fun loadEntry(entryId: Long) {
        // Set before the coroutine starts so the loading state shows at once.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val entry = getEntryById(entryId)
                if (entry != null) {
                    originalCreatedAt = entry.createdAt
                    originalDate = entry.date
                    originalVersion = entry.version
                    _state.update {
                        it.copy(
                            entryId = entry.id,
                            title = entry.title,
                            content = entry.content,
                            tagsText = entry.tags.joinToString(", "),
                            isLoading = false
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = UiText.FromRes(Res.string.error_entry_not_found)
                        )
                    }
                }
            } catch (e: Exception) {
                Napier.e("load failed", e, "entry.load")
                _state.update {
                    it.copy(isLoading = false, errorMessage = UiText.FromRes(Res.string.error_load_failed))
                }
            }
        }
    }

    /** Punto único de entrada para todos los eventos del usuario. */
    fun onEvent(event: EntryFormEvent) {
        when (event) {
            is EntryFormEvent.TitleChanged -> _state.update { it.copy(title = event.title) }
            is EntryFormEvent.ContentChanged -> _state.update { it.copy(content = event.content) }
            is EntryFormEvent.TagsChanged -> _state.update { it.copy(tagsText = event.tags) }
            is EntryFormEvent.Save -> save()
            is EntryFormEvent.DeleteRequested -> _state.update { it.copy(showDeleteConfirmation = true) }
            is EntryFormEvent.DeleteDismissed -> _state.update { it.copy(showDeleteConfirmation = false) }
            is EntryFormEvent.DeleteConfirmed -> delete()
            is EntryFormEvent.ErrorDismissed -> _state.update { it.copy(errorMessage = null) }
        }
    }

    /**
     * Guarda la nota — la inserta si es nueva, la actualiza si ya existe.
     * Valida que el contenido no esté vacío antes de continuar.
     */
    private fun save() {
        val current = _state.value

        // Only the content must be non-blank; an empty title is accepted. This check runs before
        // isSaving is set, so a rejected save never shows as in progress.
        if (current.content.isBlank()) {
            _state.update {
                it.copy(errorMessage = UiText.FromRes(Res.string.error_content_empty))
            }
            return
        }

        _state.update { it.copy(isSaving = true) }

        // The state is read once above, so edits made after Save is pressed are not part of this
        // save.
        viewModelScope.launch {
            try {
                val now = Clock.System.now()
                // Splits on commas, trims and drops blanks: "work, , ideas ," gives ["work",
                // "ideas"]. Duplicates are kept.
                val tags = current.tagsText
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() }

                if (current.isEditMode) {
                    updateEntry(
                        EntryDomain(
                            id = current.entryId!!,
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
                    addEntry(
                        EntryDomain(
                            title = current.title,
                            content = current.content,
                            date = now,
                            tags = tags,
                            createdAt = now,
                            updatedAt = now
                        )
                    )
                }

                // isSaved is never reset here, so it stays true after the first successful save.
                _state.update { it.copy(isSaving = false, isSaved = true) }
            } catch (e: Exception) {
                Napier.e("save failed", e, "entry.save")
                _state.update {
                    it.copy(isSaving = false, errorMessage = UiText.FromRes(Res.string.error_save_failed))
                }
            }
        }
    }

    /** Elimina la nota actual; no hace nada si aún no tiene ID. */
    private fun delete() {
        // A new, unsaved note has no ID, so there is nothing to delete.
        val entryId = _state.value.entryId ?: return
        // The confirm dialog is closed before the delete runs, so it cannot be confirmed a second
        // time while the delete is pending.
        _state.update { it.copy(isSaving = true, showDeleteConfirmation = false) }

        viewModelScope.launch {
            try {
                deleteEntry(entryId)
                _state.update { it.copy(isSaving = false, isDeleted = true) }
            } catch (e: Exception) {
                Napier.e("delete failed", e, "entry.delete")
                _state.update {
                    // Delete failures reuse the save-failed message.
                    it.copy(isSaving = false, errorMessage = UiText.FromRes(Res.string.error_save_failed))
                }
            }
        }
    }
}

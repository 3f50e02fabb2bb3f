/*
 * Loads one entry through the injected use case and exposes the result to the screen as a
 * read-only state flow. loadEntry marks loading, fetches inside the view model's scope, then
 * stores either the entry or an error message, and onEvent clears that message once it is
 * dismissed.
 */
package com.bralefen.selnonia.features.entry.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntryByIdUseCase
import com.bralefen.selnonia.features.entry.ui.state.EntryDetailEvent
import com.bralefen.selnonia.features.entry.ui.state.EntryDetailState

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_load_failed

class EntryDetailViewModel(
    private val getEntryById: IGetEntryByIdUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(EntryDetailState())
    val state: StateFlow<EntryDetailState> = _state.asStateFlow()

    fun loadEntry(entryId: Long) {
        // This is set before launching, so the loading flag shows even before the coroutine runs.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val entry = getEntryById(entryId)
                _state.update { it.copy(entry = entry, isLoading = false) }
            } catch (e: Exception) {
                // Any exception is logged, then loading ends with a resource-backed error text,
                // while any earlier entry stays in state.
                Napier.e("load failed", e, tag = "entry.detail")
                _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = UiText.FromRes(Res.string.error_load_failed)
                    )
                }
            }
        }
    }

    fun onEvent(event: EntryDetailEvent) {
        when (event) {
            is EntryDetailEvent.ErrorDismissed -> _state.update { it.copy(errorMessage = null) }
        }
    }
}

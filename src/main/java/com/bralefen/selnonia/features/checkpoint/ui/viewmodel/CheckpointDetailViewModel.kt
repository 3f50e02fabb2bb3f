/*
 * Loads one checkpoint through the injected use case and exposes it as a read-only StateFlow.
 * loadCheckpoint raises the loading flag at once, then fetches in viewModelScope and writes either
 * the checkpoint or an error message into the same state. onEvent applies UI events, here only
 * clearing that error.
 */
package com.bralefen.selnonia.features.checkpoint.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointByIdUseCase
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointDetailEvent
import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointDetailState
import com.bralefen.selnonia.features.core.error.ui.UiText

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_load_failed

class CheckpointDetailViewModel(
    private val getCheckpointById: IGetCheckpointByIdUseCase,
) : ViewModel() {

    /**
     * Only this class writes the state; each change goes through update, which copies the latest
     * value.
     */
    private val _state = MutableStateFlow(CheckpointDetailState())
    val state: StateFlow<CheckpointDetailState> = _state.asStateFlow()

    fun loadCheckpoint(checkpointId: Long) {
        // Set before launching, so collectors see loading even before the coroutine starts.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val checkpoint = getCheckpointById(checkpointId)
                _state.update { it.copy(checkpoint = checkpoint, isLoading = false) }
            } catch (e: Exception) {
                Napier.e("load failed", e, tag = "checkpoint.detail")
                // On failure the error is logged and loading cleared, while any checkpoint already
                // in state stays as it was.
                _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = UiText.FromRes(Res.string.error_load_failed),
                    )
                }
            }
        }
    }

    fun onEvent(event: CheckpointDetailEvent) {
        when (event) {
            is CheckpointDetailEvent.ErrorDismissed -> _state.update { it.copy(errorMessage = null) }
        }
    }
}

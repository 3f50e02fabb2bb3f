/*
 * Exposes gamification stats to the UI as a StateFlow. It collects the compute use case in
 * viewModelScope from construction on, so collection stops when the view model is cleared.
 */
package com.bralefen.selnonia.features.gamification.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralefen.selnonia.features.gamification.domain.usecase.IComputeGamificationUseCase
import com.bralefen.selnonia.features.gamification.ui.state.GamificationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GamificationViewModel(
    private val computeGamification: IComputeGamificationUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(GamificationState())
    val state: StateFlow<GamificationState> = _state.asStateFlow()

    init {
        // The placeholder stats stay until the first computed stats arrive, which ends loading.
        viewModelScope.launch {
            // Each emission replaces the stats and sets isLoading to false, so a later emission
            // also updates the screen.
            computeGamification().collect { stats ->
                _state.update { it.copy(stats = stats, isLoading = false) }
            }
        }
    }
}

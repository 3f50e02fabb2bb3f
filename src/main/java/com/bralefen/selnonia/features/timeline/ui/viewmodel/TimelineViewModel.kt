/*
 * Holds the timeline screen's state in a single StateFlow that the UI reads. When the view model
 * is created, it starts collecting the timeline use case in viewModelScope, so collection stops
 * when the view model is cleared. Each new list replaces the items. onEvent changes only the FAB
 * flag, so the two kinds of update touch separate fields of the same state.
 */
package com.bralefen.selnonia.features.timeline.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralefen.selnonia.features.timeline.domain.usecase.IGetTimelineUseCase
import com.bralefen.selnonia.features.timeline.ui.state.TimelineEvent
import com.bralefen.selnonia.features.timeline.ui.state.TimelineState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TimelineViewModel(
    private val getTimeline: IGetTimelineUseCase,
) : ViewModel() {

    /**
     * isLoading is set to false only by the first list from the use case; no event sets it back to
     * true.
     */
    private val _state = MutableStateFlow(TimelineState())
    val state: StateFlow<TimelineState> = _state.asStateFlow()

    init {
        // Loading ends with the first list; every later change in entries or checkpoints replaces
        // the items.
        viewModelScope.launch {
            // If the use case's flow never emits, the state keeps its initial values and keeps
            // loading.
            getTimeline().collect { items ->
                _state.update { it.copy(items = items, isLoading = false) }
            }
        }
    }

    fun onEvent(event: TimelineEvent) {
        when (event) {
            // update applies the change to the current value atomically, so a toggle always flips
            // what is stored at that moment, even if a new list arrives at the same time.
            TimelineEvent.ToggleFab -> _state.update { it.copy(isFabExpanded = !it.isFabExpanded) }
            TimelineEvent.DismissFab -> _state.update { it.copy(isFabExpanded = false) }
        }
    }
}

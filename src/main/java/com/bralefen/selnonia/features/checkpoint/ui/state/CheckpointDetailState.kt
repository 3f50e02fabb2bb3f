/*
 * Immutable snapshot for the checkpoint detail screen, whose defaults start in loading with no
 * checkpoint or error yet.
 */
package com.bralefen.selnonia.features.checkpoint.ui.state

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.core.error.ui.UiText

data class CheckpointDetailState(
    val checkpoint: CheckpointDomain? = null,
    val isLoading: Boolean = true,
    val errorMessage: UiText? = null,
)

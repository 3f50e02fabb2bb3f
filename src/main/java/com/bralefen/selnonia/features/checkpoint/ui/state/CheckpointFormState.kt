/*
 * Immutable UI state for a checkpoint form, holding the editable text fields with loading, saving,
 * deletion and error flags; changes are made by copying.
 */
package com.bralefen.selnonia.features.checkpoint.ui.state

import com.bralefen.selnonia.features.core.error.ui.UiText

data class CheckpointFormState(
    val checkpointId: Long? = null,
    val title: String = "",
    val content: String = "",
    val tagsText: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isSaved: Boolean = false,
    val isDeleted: Boolean = false,
    val showDeleteConfirmation: Boolean = false,
    val errorMessage: UiText? = null,
) {
    /**
     * Computed on each read, so it follows copies: copy(checkpointId = 5) gives true, and only a
     * null id gives false.
     */
    val isEditMode: Boolean get() = checkpointId != null
}

/*
 * Immutable snapshot of the form's fields and progress flags, so each change means copying the
 * whole state with new values.
 */
package com.bralefen.selnonia.features.entry.ui.state

import com.bralefen.selnonia.features.core.error.ui.UiText

/**
* Estado observable del formulario de entrada (crear o editar).
*/
data class EntryFormState(
    val entryId: Long? = null,
    val title: String = "",
    val content: String = "",
    val tagsText: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isSaved: Boolean = false,
    val isDeleted: Boolean = false,
    val showDeleteConfirmation: Boolean = false,
    val errorMessage: UiText? = null
) {
    /**
     * Computed on every read rather than stored, so it always follows entryId.
     */
    val isEditMode: Boolean get() = entryId != null
}

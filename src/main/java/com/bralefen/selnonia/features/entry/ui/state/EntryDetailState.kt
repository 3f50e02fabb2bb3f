package com.bralefen.selnonia.features.entry.ui.state

import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain

/**
 * State for the EntryDetail screen.
 *
 * @param entry The loaded entry, or null.
 * @param isLoading Whether the entry is being fetched.
 * @param errorMessage Error to show, if any.
 */
data class EntryDetailState(
    val entry: EntryDomain? = null,
    val isLoading: Boolean = true,
    val errorMessage: UiText? = null
)

package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

/** Edit-entry route. Takes the id of the entry to edit. */
@Serializable
data class EditEntry(
    val entryId: Long,
)

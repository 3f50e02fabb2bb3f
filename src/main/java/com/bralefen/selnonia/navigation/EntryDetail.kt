package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

/** Entry detail route. Takes the id of the entry to show. */
@Serializable
data class EntryDetail(
    val entryId: Long,
)

/*
 * Decoded body of a sync pull: entries, deleted ids and server time. The two lists become empty
 * when absent, but a missing server_time fails decoding.
 */
package com.bralefen.selnonia.features.sync.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SyncPullResponse(
    val entries: List<EntryDto> = emptyList(),
    @SerialName("deleted_ids") val deletedIds: List<String> = emptyList(),
    @SerialName("server_time") val serverTime: String,
)

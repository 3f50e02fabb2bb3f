/*
 * Decoded reply to a sync push, with accepted and conflict lists that become empty when absent;
 * server_time must be present or decoding fails.
 */
package com.bralefen.selnonia.features.sync.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SyncPushResponse(
    val accepted: List<String> = emptyList(),
    val conflicts: List<ConflictDto> = emptyList(),
    @SerialName("server_time") val serverTime: String,
)

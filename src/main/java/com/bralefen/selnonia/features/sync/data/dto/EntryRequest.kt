package com.bralefen.selnonia.features.sync.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One local entry as sync_push sends it. JSON keys are snake_case; expected_version is the
 * version the client last saw, which the server compares with its stored version.
 */
@Serializable
data class EntryRequest(
    @SerialName("client_id") val clientId: String,
    val type: String,
    val content: String,
    val tags: List<String>,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    @SerialName("expected_version") val expectedVersion: Int,
)

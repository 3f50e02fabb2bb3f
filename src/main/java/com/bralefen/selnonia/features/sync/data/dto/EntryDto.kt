package com.bralefen.selnonia.features.sync.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry as sync_pull returns it. JSON keys are snake_case; timestamps stay ISO-8601 strings
 * and are parsed by the repository.
 */
@Serializable
data class EntryDto(
    @SerialName("client_id") val clientId: String,
    val type: String,
    val content: String,
    val tags: List<String> = emptyList(),
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    val version: Int,
)

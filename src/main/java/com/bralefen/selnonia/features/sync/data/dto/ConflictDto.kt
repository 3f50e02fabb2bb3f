/*
 * Holds a client id paired with integer server and client versions for kotlinx serialization.
 */
package com.bralefen.selnonia.features.sync.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName fixes the snake_case wire key, so renaming a property won't change the encoded
 * form.
 */
@Serializable
data class ConflictDto(
    @SerialName("client_id") val clientId: String,
    @SerialName("server_version") val serverVersion: Int,
    @SerialName("client_version") val clientVersion: Int,
)

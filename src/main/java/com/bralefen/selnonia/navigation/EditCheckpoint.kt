package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

/** Edit-checkpoint route. Takes the id of the checkpoint to edit. */
@Serializable
data class EditCheckpoint(
    val checkpointId: Long,
)

package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

/** Checkpoint detail route. Takes the id of the checkpoint to show. */
@Serializable
data class CheckpointDetail(
    val checkpointId: Long,
)

/*
 * Tallies pulled, pushed, deleted and conflict counts for a sync, each defaulting to zero.
 */
package com.bralefen.selnonia.features.sync.domain.model

data class SyncResult(
    val pulled: Int = 0,
    val pushed: Int = 0,
    val deleted: Int = 0,
    val conflicts: Int = 0
)

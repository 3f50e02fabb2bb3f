/*
 * Holds one checkpoint record in domain form, where id defaults to 0, title to empty, tags to
 * empty and version to 1.
 */
package com.bralefen.selnonia.features.checkpoint.domain.model

import kotlinx.datetime.Instant

data class CheckpointDomain(
    val id: Long = 0,
    val title: String = "",
    val content: String,
    val date: Instant,
    val tags: List<String> = emptyList(),
    val createdAt: Instant,
    val updatedAt: Instant,
    val version: Int = 1,
)

/*
 * Immutable record of a single entry; only content, date, createdAt and updatedAt have no
 * defaults, so every caller must supply those four.
 */
package com.bralefen.selnonia.features.entry.domain.model

import kotlinx.datetime.Instant

data class EntryDomain(
    val id: Long = 0,
    val syncId: String = "",
    val type: EntryType = EntryType.ENTRY,
    val title: String = "",
    val content: String,
    val date: Instant,
    val tags: List<String> = emptyList(),
    val createdAt: Instant,
    val updatedAt: Instant,
    val version: Int = 1
)

/*
 * Converts stored Entry rows into EntryDomain objects, and serializes domain tags back into the
 * JSON string the row holds, so reads and writes share one tag format.
 */
package com.bralefen.selnonia.features.entry.data.mapper

import com.bralefen.selnonia.db.Entry
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryType
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

/**
 * Only the exact text "checkpoint" becomes CHECKPOINT, and any other value becomes ENTRY;
 * malformed date text makes Instant.parse throw.
 */
fun Entry.toDomain(): EntryDomain = EntryDomain(
    id = id,
    syncId = sync_id,
    type = if (this.type == "checkpoint") EntryType.CHECKPOINT else EntryType.ENTRY,
    title = title,
    content = content,
    date = Instant.parse(this.date),
    // Tags are stored as a JSON array of strings
    tags = Json.decodeFromString(tags),
    createdAt = Instant.parse(created_at),
    updatedAt = Instant.parse(updated_at),
    version = version.toInt(),
)

fun EntryDomain.tagsToJson(): String = Json.encodeToString(tags)

/*
 * Converts between stored Entry rows, whose dates and tags are strings, and CheckpointDomain,
 * parsing ISO-8601 instants and a JSON-encoded tag list.
 */
package com.bralefen.selnonia.features.checkpoint.data.mapper

import com.bralefen.selnonia.db.Entry
import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import kotlinx.datetime.Instant
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun CheckpointDomain.tagsToJson(): String = Json.encodeToString(tags)

/**
 * Throws if any stored date or the tags string fails to parse; version is narrowed from Long to
 * Int.
 */
fun Entry.toCheckpointDomain() = CheckpointDomain(
    id = id,
    title = title,
    content = content,
    date = Instant.parse(date),
    tags = Json.decodeFromString(tags),
    createdAt = Instant.parse(created_at),
    updatedAt = Instant.parse(updated_at),
    version = version.toInt()
)

/*
 * Holds one row of the Entry table, with one field per column in the same order and names.
 */
package com.bralefen.selnonia.db

data class Entry (
    val id: Long,
    val sync_id: String,
    val type: String,
    val title: String,
    val content: String,
    val date: String,
    val tags: String,
    val created_at: String,
    val updated_at: String,
    val version: Long
)

/*
 * Two kinds an entry can take; EntryDomain defaults to ENTRY.
 */
package com.bralefen.selnonia.features.entry.domain.model

enum class EntryType { ENTRY, CHECKPOINT }

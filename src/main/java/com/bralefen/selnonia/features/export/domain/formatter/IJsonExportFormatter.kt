package com.bralefen.selnonia.features.export.domain.formatter

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain

/**
 * Produces one JSON document for a full export, which ExportAllJsonUseCaseImpl wraps as an
 * application/json single file.
 */
interface IJsonExportFormatter {
    /**
     * Serializes all entries and checkpoints into a single JSON string.
     *
     * @param entries Entries to include.
     * @param checkpoints Checkpoints to include.
     * @return JSON string.
     */
    fun formatAll(entries: List<EntryDomain>, checkpoints: List<CheckpointDomain>): String
}

package com.bralefen.selnonia.features.export.domain.formatter

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.export.domain.model.ExportFile

/**
 * Each entry and checkpoint maps to one ExportFile. ExportAllMarkdownUseCaseImpl puts the
 * formatAll list into ExportResult.ZipBundle unchanged, so order and names come from here.
 */
interface IMarkdownFormatter {
    /**
     * Converts a single entry to a Markdown [ExportFile].
     *
     * @param entry Source entry.
     * @return A formatted [ExportFile].
     */
    fun formatEntry(entry: EntryDomain): ExportFile

    /**
     * Converts a single checkpoint to a Markdown [ExportFile].
     *
     * @param checkpoint Source checkpoint.
     * @return A formatted [ExportFile].
     */
    fun formatCheckpoint(checkpoint: CheckpointDomain): ExportFile

    /**
     * Converts all entries and checkpoints to a list of Markdown [ExportFile]s.
     *
     * @param entries All journal entries.
     * @param checkpoints All saved checkpoints.
     * @return Combined list of [ExportFile]s.
     */
    fun formatAll(entries: List<EntryDomain>, checkpoints: List<CheckpointDomain>): List<ExportFile>
}

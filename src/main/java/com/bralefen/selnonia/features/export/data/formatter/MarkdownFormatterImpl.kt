package com.bralefen.selnonia.features.export.data.formatter

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.export.domain.formatter.IMarkdownFormatter
import com.bralefen.selnonia.features.export.domain.model.ExportFile
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class MarkdownFormatterImpl : IMarkdownFormatter {
    /**
     * Renders each entry and checkpoint as its own Markdown file, with a YAML frontmatter header
     * ahead of the body. formatEntry and formatCheckpoint share buildFrontmatter for the header
     * and buildFileName, which uses slugify, for the name; formatAll puts all entry files before
     * all checkpoint files.
     */
    override fun formatEntry(entry: EntryDomain): ExportFile {
        val content =
            buildFrontmatter(
                type = "entry",
                title = entry.title,
                date = entry.date,
                tags = entry.tags,
            ) + entry.content + "\n"
        return ExportFile(
            fileName = buildFileName("entry", entry.date, entry.title),
            content = content,
        )
    }

    override fun formatCheckpoint(checkpoint: CheckpointDomain): ExportFile {
        val content =
            buildFrontmatter(
                type = "checkpoint",
                title = checkpoint.title,
                date = checkpoint.date,
                tags = checkpoint.tags,
            ) + checkpoint.content + "\n"
        return ExportFile(
            fileName = buildFileName("checkpoint", checkpoint.date, checkpoint.title),
            content = content,
        )
    }

    override fun formatAll(
        entries: List<EntryDomain>,
        checkpoints: List<CheckpointDomain>,
    ): List<ExportFile> = entries.map { formatEntry(it) } + checkpoints.map { formatCheckpoint(it) }

    internal fun buildFrontmatter(
        type: String,
        title: String,
        date: Instant,
        tags: List<String>,
    ): String =
        buildString {
            // The header sits between two --- lines and ends with a blank line before the body;
            // only the title is quoted and escaped, while tags are joined unescaped, e.g. [work,
            // ideas].
            appendLine("---")
            appendLine("type: $type")
            appendLine("title: \"${escapeYamlString(title)}\"")
            appendLine("date: $date")
            appendLine("tags: [${tags.joinToString(", ")}]")
            appendLine("---")
            appendLine()
        }

    /**
     * Backslashes are replaced first so that the backslashes added before quotes are not doubled
     * again; a"b becomes a\"b.
     */
    internal fun escapeYamlString(value: String): String = value.replace("\\", "\\\\").replace("\"", "\\\"")

    internal fun buildFileName(
        type: String,
        date: Instant,
        title: String,
    ): String {
        // The calendar day is taken in UTC, so it can differ from the local day.
        val localDate = date.toLocalDateTime(TimeZone.UTC).date
        val slug = slugify(title)
        // A title with no letters or digits slugs to empty, giving type-date.md, and items of the
        // same type, day and slug get the same name.
        return if (slug.isNotEmpty()) "$type-$localDate-$slug.md" else "$type-$localDate.md"
    }

    // Lowercase, drop non-alphanumerics, collapse whitespace and dashes into single dashes
    internal fun slugify(text: String): String =
        text.lowercase()
            .replace(Regex("[^a-z0-9\\s-]"), "")
            .replace(Regex("\\s+"), "-")
            .replace(Regex("-+"), "-")
            .trim('-')
}

/*
 * Checks MarkdownFormatterImpl's output for entries and checkpoints. It checks the file name built
 * from the item's type, its UTC day and a slug of its title. It also checks the content, which
 * puts a YAML front matter block before the body text. Both tests share one formatter and one
 * late-evening UTC instant.
 */
package com.bralefen.selnonia.features.export

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.export.data.formatter.MarkdownFormatterImpl
import kotlinx.datetime.Instant
import kotlin.test.Test
import kotlin.test.assertEquals

class MarkdownFormatterImplTest {

    private val formatter = MarkdownFormatterImpl()
    /**
     * Half an hour before UTC midnight. A formatter that used a zone east of UTC would put these
     * names on the next day, so the expected names pin the UTC day.
     */
    private val lateEvening = Instant.parse("2024-03-01T23:30:00Z")

    /**
     * Every field is stamped with lateEvening, so the title is the only input that changes between
     * calls.
     */
    private fun entry(title: String) =
        EntryDomain(title = title, content = "text", date = lateEvening, createdAt = lateEvening, updatedAt = lateEvening)

    /**
     * Names are type-UTC day-slug; a title with nothing to slug falls back to type-day.
     */
    @Test
    fun fileNamesUseTypeUtcDayAndSlug() {
        // The surrounding spaces and the trailing punctuation vanish. The rest is lowercased, with
        // words joined by single hyphens.
        assertEquals("entry-2024-03-01-got-the-job-offer.md", formatter.formatEntry(entry("  Got the JOB offer!! ")).fileName)
        // A run of spaces and hyphens collapses to one hyphen.
        assertEquals("entry-2024-03-01-a-b.md", formatter.formatEntry(entry("a -- b")).fileName)
        // Nothing in the title survives slugging, so the name ends at the day with no trailing
        // hyphen.
        assertEquals("entry-2024-03-01.md", formatter.formatEntry(entry("!!!")).fileName)
        val checkpoint = CheckpointDomain(
            title = "New city", content = "x", date = lateEvening, createdAt = lateEvening, updatedAt = lateEvening,
        )
        assertEquals("checkpoint-2024-03-01-new-city.md", formatter.formatCheckpoint(checkpoint).fileName)
    }

    /**
     * The title is quoted with backslashes doubled before quotes are escaped; the text follows the
     * front matter.
     */
    @Test
    fun frontMatterEscapesTitleForYaml() {
        // The title holds double quotes, a colon and a backslash, which YAML would misread if left
        // unquoted.
        val file = formatter.formatEntry(
            entry("""Say "hi": C:\temp""").copy(tags = listOf("work", "joy"), content = "Body line"),
        )
        // trimIndent drops only the first and last blank lines, so the empty line after the body
        // makes the expected content end in one newline. Tags appear as a YAML flow list, and a
        // blank line separates the closing --- from the body.
        assertEquals(
            """
            ---
            type: entry
            title: "Say \"hi\": C:\\temp"
            date: 2024-03-01T23:30:00Z
            tags: [work, joy]
            ---

            Body line

            """.trimIndent(),
            file.content,
        )
    }
}

/*
 * Each test calls export, which starts the test Koin graph and replaces IShareService with a
 * recording implementation. export then adds one entry and one checkpoint through the add use
 * cases, sends a single export event, and returns the first state that has either completed or
 * failed. The tests then check what reached the share service. Markdown arrives as one zip holding
 * one file per item, JSON as one file that decodes back to ExportData. A share that throws must
 * end in the export-failed message.
 */
package com.bralefen.selnonia.features.export

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IAddCheckpointUseCase
import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.core.share.domain.IShareService
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.usecase.IAddEntryUseCase
import com.bralefen.selnonia.features.export.data.formatter.ExportData
import com.bralefen.selnonia.features.export.ui.state.ExportEvent
import com.bralefen.selnonia.features.export.ui.state.ExportState
import com.bralefen.selnonia.features.export.ui.viewmodel.ExportViewModel
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import org.koin.dsl.module
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_export_failed
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * ExportViewModel as Koin builds it, over the real use cases, formatters and repositories on an
 * in-memory database; only the share service is a recording stand-in.
 */
class ExportViewModelTest {

    /**
     * When failure is set, both methods throw it before recording anything, so a failing share
     * leaves both lists empty.
     */
    private class RecordingShareService(private val failure: Exception? = null) : IShareService {
        /**
         * Each shared file is recorded as its name, content and MIME type.
         */
        val files = mutableListOf<Triple<String, String, String>>()
        /**
         * Each zip is recorded as its name and a map from file name to file content.
         */
        val zips = mutableListOf<Pair<String, Map<String, String>>>()

        override suspend fun shareFile(fileName: String, content: String, mimeType: String) {
            failure?.let { throw it }
            files += Triple(fileName, content, mimeType)
        }

        override suspend fun shareZip(zipName: String, files: Map<String, String>) {
            failure?.let { throw it }
            zips += zipName to files
        }
    }

    private val day = Instant.parse("2024-03-01T10:00:00Z")
    /**
     * Matches an export name with a four-two-two digit date and a .zip or .json extension; it
     * checks the digit pattern, not that the date is valid.
     */
    private val exportName = Regex("selnonia-export-\\d{4}-\\d{2}-\\d{2}\\.(zip|json)")

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    /**
     * Starts the app's Koin with [share] in place of the desktop dialogs, saves one entry and one
     * checkpoint, sends [event] and waits until the export has finished or failed.
     */
    private fun export(share: RecordingShareService, event: ExportEvent): ExportState = runBlocking {
        val koin = startTestKoin()
        // The app modules already declare IShareService, so the override must be allowed and
        // loaded before ExportViewModel is resolved.
        koin.loadModules(listOf(module { single<IShareService> { share } }), allowOverride = true)
        // The add use cases are invoked directly as functions with the item to store.
        koin.get<IAddEntryUseCase>()(
            EntryDomain(title = "Got the job", content = "Tuesday", date = day, tags = listOf("work"), createdAt = day, updatedAt = day),
        )
        koin.get<IAddCheckpointUseCase>()(
            CheckpointDomain(title = "New city", content = "Moved", date = day, createdAt = day, updatedAt = day),
        )
        val viewModel = koin.get<ExportViewModel>()
        viewModel.onEvent(event)
        // Waiting for completion or an error lets one helper serve both the success and failure
        // tests.
        withTimeout(10_000) { viewModel.state.first { it.exportCompleted || it.errorMessage != null } }
    }

    @Test
    fun markdownSharesOneFilePerItemWithTheFormattersNames() {
        val share = RecordingShareService()
        val state = export(share, ExportEvent.ExportAllMarkdown)

        assertTrue(state.exportCompleted)
        assertFalse(state.isExporting)
        // single also asserts that exactly one zip was shared.
        val (zipName, files) = share.zips.single()
        assertTrue(exportName.matches(zipName), zipName)
        // Each file name is type, date and slugged title: "Got the job" on 2024-03-01 becomes
        // entry-2024-03-01-got-the-job.md.
        assertEquals(
            setOf("entry-2024-03-01-got-the-job.md", "checkpoint-2024-03-01-new-city.md"),
            files.keys,
        )
        assertTrue(files.getValue("checkpoint-2024-03-01-new-city.md").contains("type: checkpoint"))
        // The entry file ends with its content followed by a single newline.
        assertTrue(files.getValue("entry-2024-03-01-got-the-job.md").endsWith("Tuesday\n"))
    }

    @Test
    fun jsonSharesOneFileThatParsesBackWithEveryItem() {
        val share = RecordingShareService()
        val state = export(share, ExportEvent.ExportAllJson)

        assertTrue(state.exportCompleted)
        val (fileName, content, mimeType) = share.files.single()
        assertTrue(exportName.matches(fileName), fileName)
        assertEquals("application/json", mimeType)
        // Decoding with the default Json checks that the shared content parses back into
        // ExportData.
        val data = Json.decodeFromString(ExportData.serializer(), content)
        assertEquals(listOf("Got the job"), data.entries.map { it.title })
        assertEquals(listOf("work"), data.entries.single().tags)
        assertEquals(listOf("New city"), data.checkpoints.map { it.title })
        // A newline followed by two spaces shows the output is indented rather than written on one
        // line.
        assertTrue(content.contains("\n  "), "pretty-printed")
    }

    @Test
    fun failedShareShowsTheExportFailedMessage() {
        // The exception is thrown from shareFile, because JSON export shares a single file.
        val state = export(RecordingShareService(IllegalStateException("disk full")), ExportEvent.ExportAllJson)

        assertFalse(state.exportCompleted)
        assertFalse(state.isExporting)
        // A failed share leaves the export neither completed nor running, and shows the
        // export-failed message.
        assertEquals(UiText.FromRes(Res.string.error_export_failed), state.errorMessage)
    }
}

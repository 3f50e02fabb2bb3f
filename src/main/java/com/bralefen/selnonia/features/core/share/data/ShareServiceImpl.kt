package com.bralefen.selnonia.features.core.share.data

import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.share.domain.IShareService
import io.github.aakira.napier.Napier
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import javax.swing.JFileChooser
import javax.swing.SwingUtilities

/**
 * Desktop export via native AWT/Swing dialogs.
 *
 * - [shareFile] opens a [FileDialog] in SAVE mode, pre-seeded with [fileName] as the suggested
 *   name. The user picks the destination; the content is written via UTF-8.
 * - [shareZip] opens a [JFileChooser] in DIRECTORY-ONLY mode and creates a sub-folder named
 *   after the zip (minus extension) inside the chosen parent, then writes individual files
 *   into that sub-folder.
 * - If the user cancels, the operation exits silently.
 * - Last chosen directory is persisted in [ISettingsStore] under [KEY_LAST_EXPORT_DIR] so the
 *   dialog opens in the right place next time.
 *
 * All dialogs are created and shown on the Swing Event Dispatch Thread.
 */
class ShareServiceImpl(private val settings: ISettingsStore) : IShareService {

    /**
     * Blocks the calling thread until the dialog closes. Failures are logged, not rethrown.
     */
    override suspend fun shareFile(fileName: String, content: String, mimeType: String) {
        val file = pickSaveLocation(fileName) ?: return
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(content, Charsets.UTF_8)
            // Saved only after the write succeeds, so a failed export leaves the last directory
            // unchanged.
            settings.putString(KEY_LAST_EXPORT_DIR, file.parentFile?.absolutePath ?: "")
        }.onFailure { e -> Napier.w("shareFile failed for $fileName", e, LOG_TAG) }
    }

    override suspend fun shareZip(zipName: String, files: Map<String, String>) {
        val folder = pickFolder() ?: return
        runCatching {
            // Only a trailing ".zip" is dropped: "notes.zip" becomes the folder "notes", and
            // "notes" stays "notes".
            val exportDir = File(folder, zipName.removeSuffix(".zip"))
            exportDir.mkdirs()
            for ((name, content) in files) {
                // A failing write stops the loop, leaving earlier files on disk and the last
                // directory unsaved.
                File(exportDir, name).writeText(content, Charsets.UTF_8)
            }
            // Stores the chosen parent rather than the new sub-folder, so the next picker opens
            // one level up.
            settings.putString(KEY_LAST_EXPORT_DIR, folder.absolutePath)
        }.onFailure { e -> Napier.w("shareZip failed for $zipName", e, LOG_TAG) }
    }

    /**
     * Shows a native save dialog on the EDT and returns the chosen [File], or null on cancel.
     */
    private fun pickSaveLocation(suggestedName: String): File? {
        // Assigned inside the EDT block. invokeAndWait returns only after the block runs, so the
        // return below sees it.
        var result: File? = null
        runOnEdt {
            val dialog = FileDialog(null as Frame?, "Export — Retro Journal", FileDialog.SAVE).apply {
                val lastDir = settings.getString(KEY_LAST_EXPORT_DIR, null)
                if (lastDir != null) directory = lastDir
                file = suggestedName
            }
            dialog.isVisible = true  // blocks until user picks or cancels
            val dir = dialog.directory
            val name = dialog.file
            // The dialog leaves these null when the user cancels.
            if (dir != null && name != null) {
                result = File(dir, name)
            }
        }
        return result
    }

    /**
     * Shows a native directory-picker on the EDT and returns the chosen [File], or null on cancel.
     */
    private fun pickFolder(): File? {
        var result: File? = null
        runOnEdt {
            val chooser = JFileChooser().apply {
                dialogTitle = "Choose export folder — Retro Journal"
                fileSelectionMode = JFileChooser.DIRECTORIES_ONLY
                val lastDir = settings.getString(KEY_LAST_EXPORT_DIR, null)
                if (lastDir != null) currentDirectory = File(lastDir)
            }
            val choice = chooser.showSaveDialog(null)
            if (choice == JFileChooser.APPROVE_OPTION) {
                result = chooser.selectedFile
            }
        }
        return result
    }

    /** Runs [block] on the EDT if not already there, waiting for completion. */
    private fun runOnEdt(block: () -> Unit) {
        // invokeAndWait throws when called from the EDT itself, so the block runs inline there.
        if (SwingUtilities.isEventDispatchThread()) {
            block()
        } else {
            SwingUtilities.invokeAndWait(block)
        }
    }
}

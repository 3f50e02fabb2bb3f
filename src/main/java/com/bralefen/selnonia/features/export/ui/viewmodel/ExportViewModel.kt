/*
 * Turns export events into export use-case calls and publishes progress as a StateFlow of
 * ExportState. Each export request launches a coroutine that sets isExporting, builds an
 * ExportResult, shares it by its shape, then clears isExporting and sets exportCompleted or
 * errorMessage. Those two flags stay set until the UI sends the matching acknowledge or dismiss
 * event.
 */
package com.bralefen.selnonia.features.export.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.export.domain.model.ExportResult
import com.bralefen.selnonia.features.export.domain.usecase.IExportAllJsonUseCase
import com.bralefen.selnonia.features.export.domain.usecase.IExportAllMarkdownUseCase
import com.bralefen.selnonia.features.export.domain.usecase.IShareFileUseCase
import com.bralefen.selnonia.features.export.domain.usecase.IShareZipUseCase
import com.bralefen.selnonia.features.export.ui.state.ExportEvent
import com.bralefen.selnonia.features.export.ui.state.ExportState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_export_failed

class ExportViewModel(
    private val exportAllMarkdown: IExportAllMarkdownUseCase,
    private val exportAllJson: IExportAllJsonUseCase,
    private val shareFile: IShareFileUseCase,
    private val shareZip: IShareZipUseCase,
) : ViewModel() {

    /**
     * Only this class writes state; collectors get the read-only view below.
     */
    private val _state = MutableStateFlow(ExportState())
    val state: StateFlow<ExportState> = _state.asStateFlow()

    fun onEvent(event: ExportEvent) {
        when (event) {
            ExportEvent.ExportAllMarkdown -> exportMarkdown()
            ExportEvent.ExportAllJson -> exportJson()
            ExportEvent.ExportCompletedAcknowledged -> _state.update { it.copy(exportCompleted = false) }
            ExportEvent.ErrorDismissed -> _state.update { it.copy(errorMessage = null) }
        }
    }

    private fun exportMarkdown() {
        viewModelScope.launch {
            // Set before building so progress shows through both building and sharing.
            _state.update { it.copy(isExporting = true) }
            try {
                val result = exportAllMarkdown()
                // Sharing sits inside the try, so a sharing failure is reported like a build
                // failure.
                shareResult(result)
                _state.update { it.copy(isExporting = false, exportCompleted = true) }
            } catch (e: Exception) {
                // The third argument is the Napier tag, separating the Markdown and JSON paths in
                // logs.
                Napier.e("export failed", e, "export.markdown")
                _state.update {
                    it.copy(
                        isExporting = false,
                        errorMessage = UiText.FromRes(Res.string.error_export_failed)
                    )
                }
            }
        }
    }

    /**
     * Same flow as exportMarkdown; only the use case and log tag differ.
     */
    private fun exportJson() {
        viewModelScope.launch {
            _state.update { it.copy(isExporting = true) }
            try {
                val result = exportAllJson()
                shareResult(result)
                _state.update { it.copy(isExporting = false, exportCompleted = true) }
            } catch (e: Exception) {
                Napier.e("export failed", e, "export.json")
                _state.update {
                    it.copy(
                        isExporting = false,
                        errorMessage = UiText.FromRes(Res.string.error_export_failed)
                    )
                }
            }
        }
    }

    /**
     * A single file is shared with its own MIME type; a bundle goes to shareZip under zipName.
     */
    private suspend fun shareResult(result: ExportResult) {
        when (result) {
            is ExportResult.SingleFile -> shareFile(result.fileName, result.content, result.mimeType)
            is ExportResult.ZipBundle -> {
                // associate keeps the last content for a repeated fileName, so files named a, b, a
                // give two zip entries.
                val files = result.files.associate { it.fileName to it.content }
                shareZip(result.zipName, files)
            }
        }
    }
}

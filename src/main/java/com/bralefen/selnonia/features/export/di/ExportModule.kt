/*
 * Koin module for the export feature: the formatters and use cases are bound to their interfaces
 * as factories, so each injection builds a new instance, and the ExportViewModel is created by
 * constructor reference, with its parameters resolved from the loaded bindings.
 */
package com.bralefen.selnonia.features.export.di

import com.bralefen.selnonia.features.export.data.formatter.JsonExportFormatterImpl
import com.bralefen.selnonia.features.export.data.formatter.MarkdownFormatterImpl
import com.bralefen.selnonia.features.export.domain.formatter.IJsonExportFormatter
import com.bralefen.selnonia.features.export.domain.formatter.IMarkdownFormatter
import com.bralefen.selnonia.features.export.domain.usecase.ExportAllJsonUseCaseImpl
import com.bralefen.selnonia.features.export.domain.usecase.ExportAllMarkdownUseCaseImpl
import com.bralefen.selnonia.features.export.domain.usecase.IExportAllJsonUseCase
import com.bralefen.selnonia.features.export.domain.usecase.IExportAllMarkdownUseCase
import com.bralefen.selnonia.features.export.domain.usecase.IShareFileUseCase
import com.bralefen.selnonia.features.export.domain.usecase.IShareZipUseCase
import com.bralefen.selnonia.features.export.domain.usecase.ShareFileUseCaseImpl
import com.bralefen.selnonia.features.export.domain.usecase.ShareZipUseCaseImpl
import com.bralefen.selnonia.features.export.ui.viewmodel.ExportViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Every get() resolves its dependency by the parameter's declared type when the factory runs, and
 * Koin throws if no loaded module defines that type.
 */
val exportModule = module {
    // Formatters
    factory<IMarkdownFormatter> { MarkdownFormatterImpl() }
    factory<IJsonExportFormatter> { JsonExportFormatterImpl() }

    // Use cases
    factory<IExportAllMarkdownUseCase> {
        // Named arguments tie each get() to one constructor parameter, so reordering that
        // constructor's parameters does not change what is injected.
        ExportAllMarkdownUseCaseImpl(
            getEntries = get(),
            getCheckpoints = get(),
            markdownFormatter = get(),
        )
    }
    factory<IExportAllJsonUseCase> {
        ExportAllJsonUseCaseImpl(
            getEntries = get(),
            getCheckpoints = get(),
            jsonFormatter = get(),
        )
    }
    factory<IShareFileUseCase> {
        // shareService is not defined here, so another loaded module must provide it.
        ShareFileUseCaseImpl(shareService = get())
    }
    factory<IShareZipUseCase> {
        ShareZipUseCaseImpl(shareService = get())
    }

    // ViewModel
    viewModelOf(::ExportViewModel)
}

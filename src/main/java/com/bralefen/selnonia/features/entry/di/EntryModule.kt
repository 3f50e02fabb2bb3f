/*
 * Wires the entry feature into Koin as a chain where the database feeds one data source, that data
 * source feeds one repository, and that repository is handed to every use case. The data source
 * and repository are singletons, so all consumers in the Koin context share the same instances and
 * any state they hold. Use cases are factories, so each injection builds a new, lightweight
 * wrapper around that shared repository. View models come last and are built from whatever this
 * graph and other loaded modules can provide.
 */
package com.bralefen.selnonia.features.entry.di

import com.bralefen.selnonia.db.SelnoNiaDatabase
import com.bralefen.selnonia.features.entry.data.datasource.EntryLocalDataSourceImpl
import com.bralefen.selnonia.features.entry.data.datasource.IEntryLocalDataSource
import com.bralefen.selnonia.features.entry.data.repository.EntryRepositoryImpl
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.entry.domain.usecase.AddEntryUseCaseImpl
import com.bralefen.selnonia.features.entry.domain.usecase.DeleteEntryUseCaseImpl
import com.bralefen.selnonia.features.entry.domain.usecase.GetEntriesUseCaseImpl
import com.bralefen.selnonia.features.entry.domain.usecase.GetEntryByIdUseCaseImpl
import com.bralefen.selnonia.features.entry.domain.usecase.IAddEntryUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IDeleteEntryUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntriesUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IGetEntryByIdUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.IUpdateEntryUseCase
import com.bralefen.selnonia.features.entry.domain.usecase.UpdateEntryUseCaseImpl
import com.bralefen.selnonia.features.entry.ui.viewmodel.EntryDetailViewModel
import com.bralefen.selnonia.features.entry.ui.viewmodel.EntryFormViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * SelnoNiaDatabase has to come from another module loaded into the same Koin context;
 * otherwise resolving the data source fails at runtime, not at startup.
 */
val entryModule =
    module {
        // ── DataSource (declared as interface type) ────────────────────────
        single<IEntryLocalDataSource> { EntryLocalDataSourceImpl(get<SelnoNiaDatabase>()) }

        // ── Repository ─────────────────────────────────────────────────────
        single<IEntryRepository> { EntryRepositoryImpl(get<IEntryLocalDataSource>()) }

        // ── UseCases (factory) ─────────────────────────────────────────────
        factory<IGetEntriesUseCase> { GetEntriesUseCaseImpl(get<IEntryRepository>()) }
        // Being a factory, each get builds a new use case instance, but every instance wraps the
        // same repository singleton.
        factory<IGetEntryByIdUseCase> { GetEntryByIdUseCaseImpl(get<IEntryRepository>()) }
        factory<IAddEntryUseCase> { AddEntryUseCaseImpl(get<IEntryRepository>()) }
        factory<IUpdateEntryUseCase> { UpdateEntryUseCaseImpl(get<IEntryRepository>()) }
        // Add, update and delete all write through the one shared repository, so changes made
        // through any of them reach readers built from it.
        factory<IDeleteEntryUseCase> { DeleteEntryUseCaseImpl(get<IEntryRepository>()) }

        // ── ViewModels ─────────────────────────────────────────────────────
        viewModelOf(::EntryFormViewModel)
        // viewModelOf resolves each constructor parameter by type with get(), so every parameter
        // type must be bound in a loaded module, or creating the view model fails at runtime.
        viewModelOf(::EntryDetailViewModel)
    }

/*
 * Koin wiring for the checkpoint feature, built in layers. The database feeds one local data
 * source, which feeds one repository, and both are singles, so every consumer shares the same
 * instances. The use cases are factories, so each injection gets a new wrapper around that shared
 * repository. View models are built last from their constructors, and every constructor parameter
 * must resolve from this module or another loaded module.
 */
package com.bralefen.selnonia.features.checkpoint.di

import com.bralefen.selnonia.db.SelnoNiaDatabase
import com.bralefen.selnonia.features.checkpoint.data.datasource.CheckpointLocalDataSourceImpl
import com.bralefen.selnonia.features.checkpoint.data.datasource.ICheckpointLocalDataSource
import com.bralefen.selnonia.features.checkpoint.data.repository.CheckpointRepositoryImpl
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.checkpoint.domain.usecase.AddCheckpointUseCaseImpl
import com.bralefen.selnonia.features.checkpoint.domain.usecase.DeleteCheckpointUseCaseImpl
import com.bralefen.selnonia.features.checkpoint.domain.usecase.GetCheckpointByIdUseCaseImpl
import com.bralefen.selnonia.features.checkpoint.domain.usecase.GetCheckpointsUseCaseImpl
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IAddCheckpointUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IDeleteCheckpointUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointByIdUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IGetCheckpointsUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.IUpdateCheckpointUseCase
import com.bralefen.selnonia.features.checkpoint.domain.usecase.UpdateCheckpointUseCaseImpl
import com.bralefen.selnonia.features.checkpoint.ui.viewmodel.CheckpointDetailViewModel
import com.bralefen.selnonia.features.checkpoint.ui.viewmodel.CheckpointFormViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Like entryModule, it needs SelnoNiaDatabase from another module loaded into the same Koin
 * context.
 */
val checkpointModule =
    module {
        // ── DataSource (declared as interface type) ────────────────────────
        single<ICheckpointLocalDataSource> { CheckpointLocalDataSourceImpl(get<SelnoNiaDatabase>()) }

        // ── Repository ─────────────────────────────────────────────────────
        single<ICheckpointRepository> { CheckpointRepositoryImpl(get<ICheckpointLocalDataSource>()) }

        // ── UseCases (factory) ─────────────────────────────────────────────
        factory<IGetCheckpointsUseCase> { GetCheckpointsUseCaseImpl(get<ICheckpointRepository>()) }
        // Like the line above, a factory builds a new instance on every get(), so no two callers
        // share one use case object.
        factory<IGetCheckpointByIdUseCase> { GetCheckpointByIdUseCaseImpl(get<ICheckpointRepository>()) }
        // Add, update and delete all go through the same single repository as the reads above.
        factory<IAddCheckpointUseCase> { AddCheckpointUseCaseImpl(get<ICheckpointRepository>()) }
        factory<IUpdateCheckpointUseCase> { UpdateCheckpointUseCaseImpl(get<ICheckpointRepository>()) }
        factory<IDeleteCheckpointUseCase> { DeleteCheckpointUseCaseImpl(get<ICheckpointRepository>()) }

        // ── ViewModels ─────────────────────────────────────────────────────
        viewModelOf(::CheckpointFormViewModel)
        // viewModelOf resolves each constructor parameter with get(), so adding a parameter type
        // not declared in any loaded module fails when the screen is first built.
        viewModelOf(::CheckpointDetailViewModel)
    }

/*
 * Registers timeline dependencies with Koin: the use case interface is bound to its
 * implementation, and the view model is registered for injection.
 */
package com.bralefen.selnonia.features.timeline.di

import com.bralefen.selnonia.features.timeline.domain.usecase.GetTimelineUseCaseImpl
import com.bralefen.selnonia.features.timeline.domain.usecase.IGetTimelineUseCase
import com.bralefen.selnonia.features.timeline.ui.viewmodel.TimelineViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Factory creates a new use case on each request; both constructor arguments are resolved by type.
 */
val timelineModule =
    module {
        // Use cases
        factory<IGetTimelineUseCase> { GetTimelineUseCaseImpl(get(), get()) }

        // ViewModels
        viewModelOf(::TimelineViewModel)
    }

/*
 * Registers the gamification use cases and view model with Koin, so callers ask for the interfaces
 * and receive the concrete implementations. Each use case is declared as a factory, so every
 * resolution builds a new instance. Koin fills each constructor argument by type from the
 * definitions it has loaded.
 */
package com.bralefen.selnonia.features.gamification.di

import com.bralefen.selnonia.features.gamification.domain.usecase.ComputeGamificationUseCaseImpl
import com.bralefen.selnonia.features.gamification.domain.usecase.DetectLevelUpUseCaseImpl
import com.bralefen.selnonia.features.gamification.domain.usecase.GetPreviousLevelUseCaseImpl
import com.bralefen.selnonia.features.gamification.domain.usecase.IComputeGamificationUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.IDetectLevelUpUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.IGetPreviousLevelUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.ISetPreviousLevelUseCase
import com.bralefen.selnonia.features.gamification.domain.usecase.SetPreviousLevelUseCaseImpl
import com.bralefen.selnonia.features.gamification.ui.viewmodel.GamificationViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Load this module together with modules that define the constructor dependencies, or the first
 * get() that finds no definition throws at runtime.
 */
val gamificationModule: Module = module {
  factory<IComputeGamificationUseCase> { ComputeGamificationUseCaseImpl(get(), get(), get()) }
  factory<IDetectLevelUpUseCase> { DetectLevelUpUseCaseImpl(get(), get(), get()) }
  factory<IGetPreviousLevelUseCase> { GetPreviousLevelUseCaseImpl(get()) }
  factory<ISetPreviousLevelUseCase> { SetPreviousLevelUseCaseImpl(get()) }
  // viewModelOf resolves each constructor parameter of GamificationViewModel through Koin and ties
  // the instance to its view model owner.
  viewModelOf(::GamificationViewModel)
}

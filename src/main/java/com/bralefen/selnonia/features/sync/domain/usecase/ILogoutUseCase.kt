/*
 * Suspending logout contract that returns Unit, so callers get no success or failure value back.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

interface ILogoutUseCase {
    suspend operator fun invoke()
}

/*
 * Non-suspending command that marks the trial as expired and returns nothing.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

interface IMarkTrialExpiredUseCase {
    operator fun invoke()
}

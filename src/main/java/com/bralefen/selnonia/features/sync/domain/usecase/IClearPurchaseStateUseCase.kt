/*
 * Non-suspending command that clears purchase state and gives back no result.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

interface IClearPurchaseStateUseCase {
    operator fun invoke()
}

/*
 * Non-suspending setter taking a status string and an optional trial end string, returning
 * nothing.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

interface ISetSubscriptionStatusUseCase {
    operator fun invoke(status: String, trialEndsAt: String?)
}

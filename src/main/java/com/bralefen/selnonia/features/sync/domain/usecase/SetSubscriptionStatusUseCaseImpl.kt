/*
 * Passes a subscription status and optional trial-end string to the billing service, synchronously
 * and with no return value.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService

class SetSubscriptionStatusUseCaseImpl(
    private val billingService: IBillingService,
) : ISetSubscriptionStatusUseCase {
    override operator fun invoke(status: String, trialEndsAt: String?) {
        billingService.setSubscriptionStatus(status, trialEndsAt)
    }
}

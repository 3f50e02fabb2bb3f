/*
 * Marks the trial as expired by delegating to the billing service without any checks.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService

class MarkTrialExpiredUseCaseImpl(
    private val billingService: IBillingService
) : IMarkTrialExpiredUseCase {
    /**
     * The return type is inferred from markTrialExpired, which keeps it in step with the
     * interface's Unit.
     */
    override operator fun invoke() =
        billingService.markTrialExpired()
}

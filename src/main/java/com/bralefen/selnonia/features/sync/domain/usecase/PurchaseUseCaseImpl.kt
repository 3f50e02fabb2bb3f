/*
 * Starts a purchase by passing the shared platformProductId to the billing service, so callers
 * never choose which product is bought.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult
import com.bralefen.selnonia.features.core.billing.domain.platformProductId

class PurchaseUseCaseImpl(
    private val billingService: IBillingService
) : IPurchaseUseCase {
    /**
     * The PurchaseResult comes back unchanged, which leaves all success, cancellation and failure
     * handling to the caller.
     */
    override suspend operator fun invoke(): PurchaseResult =
        billingService.purchase(platformProductId)
}

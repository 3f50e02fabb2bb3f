/*
 * Delegates purchase restoration to the billing service and returns its PurchaseResult as is,
 * adding no handling or mapping of its own.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult

class RestorePurchaseUseCaseImpl(
    private val billingService: IBillingService,
) : IRestorePurchaseUseCase {
    override suspend operator fun invoke(): PurchaseResult = billingService.restorePurchase()
}

/*
 * Clears purchase state by handing the call straight to the injected billing service, with no
 * checks or logic of its own.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService

class ClearPurchaseStateUseCaseImpl(
    private val billingService: IBillingService
) : IClearPurchaseStateUseCase {
    override fun invoke() = billingService.clearPurchaseState()
}

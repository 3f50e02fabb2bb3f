/*
 * Provides purchase state by returning the billing service's purchaseState flow exactly as it is,
 * without transforming it.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import kotlinx.coroutines.flow.Flow

class ObservePurchaseStateUseCaseImpl(
    private val billingService: IBillingService
) : IObservePurchaseStateUseCase {
    /**
     * Replay, buffering and threading all come from the billing service's flow, because this
     * wrapper adds no operators of its own.
     */
    override operator fun invoke(): Flow<PurchaseState> =
        billingService.purchaseState
}

/*
 * Exposes the billing domain's PurchaseState as a Flow that callers collect to follow changes.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import kotlinx.coroutines.flow.Flow

interface IObservePurchaseStateUseCase {
    operator fun invoke(): Flow<PurchaseState>
}

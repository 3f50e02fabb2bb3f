/*
 * Suspending purchase contract with no product argument, so the implementation chooses the product
 * and returns a PurchaseResult.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult

interface IPurchaseUseCase {
    suspend operator fun invoke(): PurchaseResult
}

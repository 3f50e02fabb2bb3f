/*
 * Suspending restore contract with no arguments that reports its outcome through the same
 * PurchaseResult type as purchase.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult

interface IRestorePurchaseUseCase {
    suspend operator fun invoke(): PurchaseResult
}

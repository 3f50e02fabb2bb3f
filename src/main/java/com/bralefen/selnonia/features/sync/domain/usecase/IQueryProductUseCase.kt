/*
 * Suspending product lookup with no argument, returning ProductInfo, or null when the lookup
 * yields nothing.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.model.ProductInfo

interface IQueryProductUseCase {
    suspend operator fun invoke(): ProductInfo?
}

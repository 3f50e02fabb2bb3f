/*
 * Looks up the one product identified by platformProductId through the billing service, without
 * any caching in between.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.ProductInfo
import com.bralefen.selnonia.features.core.billing.domain.platformProductId

class QueryProductUseCaseImpl(
    private val billingService: IBillingService
) : IQueryProductUseCase {
    /**
     * A null result from queryProduct is passed straight through, so callers must handle the case
     * where no ProductInfo came back.
     */
    override suspend operator fun invoke(): ProductInfo? =
        billingService.queryProduct(platformProductId)
}

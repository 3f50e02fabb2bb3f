/*
 * Abstracts verifying a purchase by platform, token and product id, yielding Unit on success or a
 * DataError.
 */
package com.bralefen.selnonia.features.sync.domain.datasource

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result

interface PurchaseVerificationDataSource {
    suspend fun verify(
        platform: String,
        purchaseToken: String,
        productId: String
    ): Result<Unit, DataError>
}

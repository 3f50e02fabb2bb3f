/*
 * Suspending check of a purchase token; success carries only Unit and failure a DataError, so no
 * verification details come back.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result

interface IVerifyPurchaseUseCase {
    suspend operator fun invoke(purchaseToken: String): Result<Unit, DataError>
}

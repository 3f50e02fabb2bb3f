/*
 * Sends a purchase token to the verification data source together with the top-level platformName
 * and platformProductId values, and returns that source's Result unchanged.
 */
package com.bralefen.selnonia.features.sync.domain.usecase

import com.bralefen.selnonia.features.core.billing.domain.platformName
import com.bralefen.selnonia.features.core.billing.domain.platformProductId
import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.sync.domain.datasource.PurchaseVerificationDataSource

import kotlin.Unit

/**
 * The arguments are passed positionally in the order platform name, token, product id, which must
 * match the parameter order of verify.
 */
class VerifyPurchaseUseCaseImpl(
    private val purchaseVerification: PurchaseVerificationDataSource,
) : IVerifyPurchaseUseCase {
    // Verifies the token against the product of the current platform
    override suspend operator fun invoke(purchaseToken: String): Result<Unit, DataError> =
        purchaseVerification.verify(
            platformName,
            purchaseToken,
            platformProductId,
        )
}

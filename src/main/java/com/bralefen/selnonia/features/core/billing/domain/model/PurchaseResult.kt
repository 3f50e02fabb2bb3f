/*
 * Outcome of a purchase attempt: success with optional token, cancellation, or error message.
 */
package com.bralefen.selnonia.features.core.billing.domain.model

sealed interface PurchaseResult {
    data class Success(val purchaseToken: String? = null) : PurchaseResult
    data object Cancelled : PurchaseResult
    data class Error(val message: String) : PurchaseResult
}

/*
 * Holds a product's identifier, display price and name as strings.
 */
package com.bralefen.selnonia.features.core.billing.domain.model

data class ProductInfo(
    val productId: String,
    val price: String,
    val name: String
)

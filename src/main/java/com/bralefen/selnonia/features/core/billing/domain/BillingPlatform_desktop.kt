package com.bralefen.selnonia.features.core.billing.domain

/**
 * Desktop: returns the Android product ID as a default. Desktop has no
 * billing SDK.
 */
internal val platformProductId: String = IBillingService.PRODUCT_ID_ANDROID

/** Desktop platform label. */
internal val platformName: String = "desktop"

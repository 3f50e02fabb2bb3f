/*
 * Keys and strings shared by the desktop billing service. The two keys name the settings entries
 * that initializePurchaseState reads back on every refresh.
 */
package com.bralefen.selnonia.features.core.billing.data

/** Settings key for tracking full purchase. */
internal const val KEY_PURCHASED = "billing_purchased"

/** Settings key holding the trial end date. */
internal const val KEY_TRIAL_ENDS_AT = "auth_trial_ends_at"

internal const val LOG_TAG = "billing.desktop"

// ── Error strings ────────────────────────────────────────────────────────────
/** Error message returned when a purchase is attempted on desktop. */
internal const val ERR_NO_PURCHASE_ON_DESKTOP =
    "Desktop purchases coming soon — buy on mobile before day 31."

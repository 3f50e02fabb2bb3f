/*
 * Maps each subscription state to a raw string and parses raw strings back.
 */
package com.bralefen.selnonia.features.sync.domain.model

enum class SubscriptionStatus(val raw: String) {
    TRIAL("trial"),
    ACTIVE("active"),
    EXPIRED("expired"),
    CANCELLED("cancelled");

    /**
     * The match in fromRaw is case-sensitive, so "Active" resolves to TRIAL rather than ACTIVE.
     */
    companion object {
        // Unknown raw values fall back to TRIAL
        fun fromRaw(value: String): SubscriptionStatus =
            entries.firstOrNull { it.raw == value } ?: TRIAL
    }
}

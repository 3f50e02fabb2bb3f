/*
 * Error type grouped by source; only Remote is defined, and exhaustive whens such as asUiText must
 * cover each of its constants.
 */
package com.bralefen.selnonia.features.core.error.domain

/**
 * Failure kinds carried by a [Result]; each one maps to its own message through asUiText.
 */
sealed interface DataError {
    /**
     * Failures of calls to the remote backend (auth, sync, profile, purchases).
     */
    enum class Remote : DataError {
        Unauthorized,
        NotFound,
        TrialExpired,
        Conflict,
        Network,
        Serialization,
        Unknown,
    }
}

/*
 * Maps each domain error to a string resource wrapped as UiText, so view models store a reference
 * and the UI resolves it later.
 */
package com.bralefen.selnonia.features.core.error.ui

import com.bralefen.selnonia.features.core.error.domain.DataError
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_conflict
import selnonia.composeapp.generated.resources.error_network
import selnonia.composeapp.generated.resources.error_not_found
import selnonia.composeapp.generated.resources.error_trial_expired
import selnonia.composeapp.generated.resources.error_unauthorized
import selnonia.composeapp.generated.resources.error_unexpected

/**
 * Gives each error its own message; Serialization and Unknown both read as unexpected.
 */
fun DataError.asUiText(): UiText = UiText.FromRes(
    when (this) {
        // No else branch, so adding a constant to DataError.Remote stops compiling until it gets a
        // message here.
        DataError.Remote.Unauthorized -> Res.string.error_unauthorized
        DataError.Remote.NotFound -> Res.string.error_not_found
        DataError.Remote.TrialExpired -> Res.string.error_trial_expired
        DataError.Remote.Conflict -> Res.string.error_conflict
        DataError.Remote.Network -> Res.string.error_network
        DataError.Remote.Serialization -> Res.string.error_unexpected
        DataError.Remote.Unknown -> Res.string.error_unexpected
    }
)

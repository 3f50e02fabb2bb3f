/*
 * Resource-backed text that can be held in state and turned into a string only while composing.
 */
package com.bralefen.selnonia.features.core.error.ui

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Text for the UI kept as a resource reference, so view models hold it without a composition.
 */
sealed interface UiText {
    /**
     * The only subtype, so asString's when has one branch; a new subtype must add a branch there.
     */
    data class FromRes(val res: StringResource) : UiText
}

/**
 * Resolves the text inside composition.
 */
@Composable
fun UiText.asString(): String = when (this) {
    is UiText.FromRes -> stringResource(res)
}

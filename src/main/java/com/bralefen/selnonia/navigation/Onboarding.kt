/*
 * A serializable singleton without properties; every instance is the same object, so it carries no
 * data.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Onboarding

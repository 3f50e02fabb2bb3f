/*
 * A serializable singleton with no fields, so encoding it produces no data.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Settings

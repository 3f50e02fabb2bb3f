/*
 * A serializable singleton with no properties, so its encoded form carries no data.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data object NewCheckpoint

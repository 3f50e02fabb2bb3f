/*
 * A serializable singleton carrying no properties, so its encoded form holds no data.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Sync

/*
 * A serializable data object with no properties; the serialization plugin generates its
 * serializer.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Stats

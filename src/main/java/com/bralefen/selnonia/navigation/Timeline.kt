/*
 * A serializable singleton with no fields; as a data object it has generated equality and
 * toString.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Timeline

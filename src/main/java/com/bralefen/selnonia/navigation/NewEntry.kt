/*
 * A serializable value holding one flag; when isFirstSave is missing from decoded input, it
 * defaults to false.
 */
package com.bralefen.selnonia.navigation

import kotlinx.serialization.Serializable

@Serializable
data class NewEntry(val isFirstSave: Boolean = false)

/*
 * Returns a random version 4 UUID as its standard 36-character string.
 */
package com.bralefen.selnonia.features.core.util.data

import java.util.UUID

fun randomUUID(): String = UUID.randomUUID().toString()

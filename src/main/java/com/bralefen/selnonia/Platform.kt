/*
 * Contract for a platform that exposes a display name, as Greeting reads it.
 */
package com.bralefen.selnonia

interface Platform {
    val name: String
}

/*
 * Builds a greeting string that names the platform returned by getPlatform.
 */
package com.bralefen.selnonia

class Greeting {
    private val platform = getPlatform()

    fun greet(): String {
        return "Hello, ${platform.name}!"
    }
}

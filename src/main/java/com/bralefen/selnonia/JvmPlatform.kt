/*
 * Names the platform from the JVM's os.name and os.version properties.
 */
package com.bralefen.selnonia

class JvmPlatform : Platform {
    override val name: String =
        "${System.getProperty("os.name")} ${System.getProperty("os.version")}"
}

/*
 * Wraps the single Napier setup call so startup code can fetch it from Koin and run it once.
 */
package com.bralefen.selnonia.features.core.logging.data

import io.github.aakira.napier.Antilog
import io.github.aakira.napier.Napier

/**
 * Hands the platform [Antilog] to Napier; until init runs, Napier calls log nothing.
 */
class NapierInitializer(private val antilog: Antilog) {
    fun init() {
        Napier.base(antilog)
    }
}

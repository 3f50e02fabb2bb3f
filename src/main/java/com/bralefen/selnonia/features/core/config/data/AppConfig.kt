/*
 * Reads runtime switches for debug mode and the Supabase endpoint without a config file, so tests
 * and launches can override them per run.
 */
package com.bralefen.selnonia.features.core.config.data

/**
 * Build settings read at run time: each value comes from a system property, else from an
 * environment variable, else from its default.
 */
object AppConfig {
    /**
     * selnonia.debug / SELNONIA_DEBUG; false unless set to "true".
     */
    val isDebug: Boolean
        get() = read("selnonia.debug", "SELNONIA_DEBUG")?.toBoolean() ?: false

    /**
     * selnonia.supabase.url / SELNONIA_SUPABASE_URL; defaults to a Supabase on this machine.
     */
    val supabaseUrl: String
        get() = read("selnonia.supabase.url", "SELNONIA_SUPABASE_URL") ?: "http://127.0.0.1:54321"

    /**
     * selnonia.supabase.anonKey / SELNONIA_SUPABASE_ANON_KEY; empty when unset.
     */
    val supabaseAnonKey: String
        get() = read("selnonia.supabase.anonKey", "SELNONIA_SUPABASE_ANON_KEY") ?: ""

    /**
     * A system property wins over the environment variable when both are set; getters call this on
     * every read, so a property changed at run time takes effect at the next access.
     */
    private fun read(property: String, envVar: String): String? =
        System.getProperty(property) ?: System.getenv(envVar)
}

/*
 * Declares a synchronous key-value store whose typed getters return the caller's default when a
 * key is absent, plus typed setters and key removal.
 */
package com.bralefen.selnonia.features.core.settings.domain

/**
 * Synchronous key-value preferences store.
 */
interface ISettingsStore {
    fun getBoolean(key: String, default: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun getString(key: String, default: String?): String?
    fun putString(key: String, value: String)
    fun getInt(key: String, default: Int): Int
    fun putInt(key: String, value: Int)
    fun remove(key: String)
}

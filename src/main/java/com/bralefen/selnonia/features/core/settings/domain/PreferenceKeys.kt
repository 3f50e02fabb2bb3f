/*
 * Holds the shared key names used with the settings store.
 */
package com.bralefen.selnonia.features.core.settings.domain

object PreferenceKeys {
    const val HAS_CREATED_FIRST_SAVE = "has_created_first_save"
}

/*
 * Defines the desktop share log tag and the settings key for the last export directory.
 */
package com.bralefen.selnonia.features.core.share.data

internal const val LOG_TAG = "share.desktop"

internal const val KEY_LAST_EXPORT_DIR = "desktop_last_export_dir"

package com.bralefen.selnonia.features.core.accessibility.data

import androidx.compose.runtime.Composable

/**
 * Desktop: Reduce motion preference is not queryable — always false.
 */
@Composable
fun isReduceMotionEnabled(): Boolean = false

/**
 * Desktop: No hardware back button — no-op.
 */
@Composable
fun PlatformBackHandler(enabled: Boolean, onBack: () -> Unit) = Unit

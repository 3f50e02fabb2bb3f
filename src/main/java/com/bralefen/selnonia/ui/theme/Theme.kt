/*
 * Wraps app content in MaterialTheme with one of two fixed colour schemes built from the Pixel
 * palette, picked by a dark-mode flag that defaults to the system setting. Both schemes share one
 * typography, read from the composable pixelTypography getter during composition.
 */
package com.bralefen.selnonia.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Pairs the primary, tertiary and error colours with PixelBlack text and the purple secondary with
 * PixelOffWhite; containers use the dark shades with light-shade text on them.
 */
private val DarkColorScheme =
    darkColorScheme(
        primary = PixelGreen,
        onPrimary = PixelBlack,
        primaryContainer = PixelGreenDark,
        onPrimaryContainer = PixelGreenLight,
        secondary = PixelPurple,
        onSecondary = PixelOffWhite,
        secondaryContainer = PixelPurpleDark,
        onSecondaryContainer = PixelPurpleLight,
        tertiary = PixelBlueLight,
        onTertiary = PixelBlack,
        tertiaryContainer = PixelBlueDark,
        onTertiaryContainer = PixelBlueLight,
        background = PixelBlack,
        onBackground = PixelOffWhite,
        surface = PixelDarkGray,
        onSurface = PixelOffWhite,
        surfaceVariant = PixelMediumGray,
        onSurfaceVariant = PixelCream,
        error = PixelRed,
        onError = PixelBlack,
    )

/**
 * Swaps the dark scheme's shade roles: containers take the light shades and on-container text the
 * dark shades, primary drops to PixelGreenDark, and the PixelOffWhite background sits under a
 * PixelCream surface that surfaceVariant shares.
 */
private val LightColorScheme =
    lightColorScheme(
        primary = PixelGreenDark,
        onPrimary = PixelOffWhite,
        primaryContainer = PixelGreenLight,
        onPrimaryContainer = PixelGreenDark,
        secondary = PixelPurple,
        onSecondary = PixelOffWhite,
        secondaryContainer = PixelPurpleLight,
        onSecondaryContainer = PixelPurpleDark,
        tertiary = PixelBlue,
        onTertiary = PixelOffWhite,
        tertiaryContainer = PixelBlueLight,
        onTertiaryContainer = PixelBlueDark,
        background = PixelOffWhite,
        onBackground = PixelBlack,
        surface = PixelCream,
        onSurface = PixelBlack,
        surfaceVariant = PixelCream,
        onSurfaceVariant = PixelMediumGray,
        error = PixelRed,
        onError = PixelOffWhite,
    )

@Composable
fun SelnoNiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Only these two schemes exist; an explicit darkTheme argument overrides the system setting,
    // and no dynamic colour is applied.
    val colorScheme =
        if (darkTheme) {
            DarkColorScheme
        } else {
            LightColorScheme
        }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = pixelTypography,
        content = content,
    )
}

/*
 * Declares the app's fixed, fully opaque palette, which Theme.kt pairs into light and dark
 * Material schemes; the green, blue and purple hues each have dark and light shades for container
 * and on-colour roles.
 */
package com.bralefen.selnonia.ui.theme

import androidx.compose.ui.graphics.Color

val PixelGreen = Color(0xFF38B764)
val PixelGreenDark = Color(0xFF257953)
val PixelGreenLight = Color(0xFFA8E6CF)

val PixelBlue = Color(0xFF3978A8)
val PixelBlueDark = Color(0xFF1E3A5F)
val PixelBlueLight = Color(0xFF5FCDE4)

val PixelPurple = Color(0xFF7E57C2)
val PixelPurpleDark = Color(0xFF4A2D7A)
val PixelPurpleLight = Color(0xFFB39DDB)

val PixelRed = Color(0xFFE43B44)
val PixelYellow = Color(0xFFF7D51D)
val PixelOrange = Color(0xFFF77622)

val PixelBlack = Color(0xFF1A1C2C)
val PixelDarkGray = Color(0xFF29263C)
val PixelMediumGray = Color(0xFF3E3546)
val PixelLightGray = Color(0xFF625565)
val PixelOffWhite = Color(0xFFF4F4F4)
val PixelCream = Color(0xFFE8D9C0)

/**
 * Colours used only by the onboarding overlay; both stay readable on the PixelBlack starfield.
 */
object SelnoNiaColors {
    val OnboardingGrey = Color(0xFF9E9E9E)
    // Aliases PixelBlueLight, so editing that palette entry changes the overlay too.
    val OnboardingBlue = PixelBlueLight
}

/*
 * Builds the app's Material text styles around one bundled pixel font resource. The font is
 * exposed through a composable getter because the resource-based Font call can only run during
 * composition. pixelTypography and retroTextStyle both read that getter, so each of them can only
 * be used from composable code too. SelnoNiaTheme takes pixelTypography as its Typography, while
 * retroTextStyle gives individual text the bare font to copy a size and colour into.
 */
package com.bralefen.selnonia.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.Font
import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.press_start_2p_regular

/**
 * Each read constructs a new FontFamily wrapper around the same resource, so code that needs it
 * repeatedly should read it once into a local, as pixelTypography does.
 */
val pixelFontFamily: FontFamily
    @Composable get() =
        FontFamily(
            Font(Res.font.press_start_2p_regular)
        )

/**
 * This is also a composable getter, so SelnoNiaTheme reads it inside composition rather than
 * holding a static Typography.
 */
val pixelTypography: Typography
    /**
     * Sizes step down by role: display 28/24/20sp, headline 18/16/14sp, title 14/12/10sp, label
     * 10/9/8sp. headlineSmall and titleLarge share 14sp, and titleSmall and labelLarge share 10sp,
     * so each pair differs only in line height (24 vs 22sp, 18 vs 16sp).
     */
    @Composable get() {
        // One read serves all twelve styles that set a font, rather than building a FontFamily for
        // each.
        val fontFamily = pixelFontFamily
        // The body styles set no fontFamily, so they use the platform default font. All other
        // styles use the pixel font at Normal weight. Line heights run about 1.3 to 1.8 times the
        // font size, for example labelSmall is 8sp on 12sp.
        return Typography(
            displayLarge = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 28.sp,
                lineHeight = 40.sp,
            ),
            displayMedium = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 24.sp,
                lineHeight = 36.sp,
            ),
            displaySmall = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 20.sp,
                lineHeight = 32.sp,
            ),
            headlineLarge = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 18.sp,
                lineHeight = 28.sp,
            ),
            headlineMedium = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 26.sp,
            ),
            headlineSmall = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 24.sp,
            ),
            titleLarge = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 22.sp,
            ),
            titleMedium = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            ),
            titleSmall = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 10.sp,
                lineHeight = 18.sp,
            ),
            bodyLarge = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
            ),
            bodyMedium = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
            bodySmall = TextStyle(
                fontSize = 12.sp,
                lineHeight = 16.sp,
            ),
            labelLarge = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 10.sp,
                lineHeight = 16.sp,
            ),
            labelMedium = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 9.sp,
                lineHeight = 14.sp,
            ),
            labelSmall = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 8.sp,
                lineHeight = 12.sp,
            )
        )
    }

/**
 * The pixel font at Normal weight with no size or colour, so callers copy in their own.
 */
@Composable
fun retroTextStyle(): TextStyle =
    TextStyle(
        fontFamily = pixelFontFamily,
        fontWeight = FontWeight.Normal,
    )

package com.bralefen.selnonia.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Adds L-shaped pixel corner brackets to the corners of the drawn content.
 *
 * Corner length is configurable via [bracketLength].
 */
fun Modifier.pixelCornerBrackets(
    color: Color,
    bracketLength: Dp = 8.dp,
    strokeWidth: Dp = 2.dp
): Modifier = this.drawWithContent {
    // Content is drawn first so the brackets paint over it.
    drawContent()

    val len = bracketLength.toPx()
    val sw = strokeWidth.toPx()
    val w = size.width
    val h = size.height

    // Top-left corner
    drawRect(color = color, topLeft = Offset(0f, 0f), size = Size(len, sw))
    drawRect(color = color, topLeft = Offset(0f, 0f), size = Size(sw, len))

    // Top-right corner
    drawRect(color = color, topLeft = Offset(w - len, 0f), size = Size(len, sw))
    // The vertical bar starts at w - sw so it sits flush with the right edge and overlaps the end
    // of the horizontal bar.
    drawRect(color = color, topLeft = Offset(w - sw, 0f), size = Size(sw, len))

    // Bottom-left corner
    drawRect(color = color, topLeft = Offset(0f, h - sw), size = Size(len, sw))
    // Starting at h - len makes the bar end exactly at the bottom edge.
    drawRect(color = color, topLeft = Offset(0f, h - len), size = Size(sw, len))

    // Bottom-right corner
    drawRect(color = color, topLeft = Offset(w - len, h - sw), size = Size(len, sw))
    drawRect(color = color, topLeft = Offset(w - sw, h - len), size = Size(sw, len))
}

/**
 * Draws a dashed rectangular border using pixel-art dashes (repeating segments).
 */
fun Modifier.pixelDashedBorder(
    color: Color,
    dashSize: Dp = 4.dp,
    gapSize: Dp = 4.dp,
    strokeWidth: Dp = 2.dp
): Modifier = this.drawWithContent {
    drawContent()

    val dash = dashSize.toPx()
    val gap = gapSize.toPx()
    val sw = strokeWidth.toPx()
    val w = size.width
    val h = size.height

    // With 4.dp dash and gap at density 2, dashes start every 16px. dashSize + gapSize must be
    // above zero, or the loops never advance.
    val step = dash + gap

    // Top edge
    var x = 0f
    while (x < w) {
        // The last dash is cut to the remaining width. With dash 8 and step 16 on w = 20, the
        // second dash at x = 16 is 4px wide.
        drawRect(
            color = color,
            topLeft = Offset(x, 0f),
            size = Size(dash.coerceAtMost(w - x), sw)
        )
        x += step
    }

    // Bottom edge
    x = 0f
    while (x < w) {
        drawRect(
            color = color,
            topLeft = Offset(x, h - sw),
            size = Size(dash.coerceAtMost(w - x), sw)
        )
        x += step
    }

    // Left edge
    var y = 0f
    while (y < h) {
        drawRect(
            color = color,
            topLeft = Offset(0f, y),
            size = Size(sw, dash.coerceAtMost(h - y))
        )
        y += step
    }

    // Right edge
    y = 0f
    while (y < h) {
        drawRect(
            color = color,
            topLeft = Offset(w - sw, y),
            size = Size(sw, dash.coerceAtMost(h - y))
        )
        y += step
    }
}

/**
 * A themed card that wraps content in a [Surface] with pixel corner brackets
 * and an optional dashed border.
 *
 * @param modifier Optional modifier for the card.
 * @param containerColor Background color for the card.
 * @param accentColor Color for the brackets and dashed border (defaults to onSurfaceVariant).
 * @param useDashedBorder If true, adds a dashed border; otherwise only the brackets are drawn.
 * @param content The composable content to display inside the card.
 */
@Composable
fun RetroCard(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    accentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    useDashedBorder: Boolean = false,
    content: @Composable () -> Unit
) {
    // The outer modifier draws its dashes after the inner brackets and content, so the dashes land
    // on top.
    val decorationModifier = if (useDashedBorder) {
        Modifier
            .pixelDashedBorder(accentColor)
            .pixelCornerBrackets(accentColor)
    } else {
        Modifier.pixelCornerBrackets(accentColor)
    }

    // Padding comes before the decorations, so they are drawn 2.dp inside the caller's bounds.
    Surface(
        modifier = modifier
            .padding(2.dp)
            .then(decorationModifier),
        shape = MaterialTheme.shapes.small,
        color = containerColor
    ) {
        content()
    }
}

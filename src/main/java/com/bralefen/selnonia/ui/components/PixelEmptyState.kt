/*
 * Draws two pixel-art placeholders with Compose, plus a preview. The first is a floppy-disk empty
 * state with two captions, and the second is a loading indicator of three pulsing square dots.
 * Both read their colors from MaterialTheme while composing, then hand them to Canvas draw blocks.
 * The disk is painted as a grid of filled cells, and later fills overwrite earlier ones. The
 * preview shows only the empty state, in a light theme.
 */
package com.bralefen.selnonia.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme

@Composable
fun PixelEmptyState(
    modifier: Modifier = Modifier
) {
    // The colors are read here because the Canvas draw block below is not composable and cannot
    // query MaterialTheme itself.
    val pixelColor = MaterialTheme.colorScheme.primary
    val altColor = MaterialTheme.colorScheme.onSurfaceVariant

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pixel art floppy disk drawn cell by cell on a 14x14 grid
        Canvas(
            // Offscreen, so the cleared shutter slot shows what lies behind the disk.
            modifier = Modifier.size(80.dp).graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        ) {
            // Dividing the smaller side by 14 keeps the cells square and the 14x14 grid inside the
            // canvas. For example, an 80dp canvas at density 2 is 160px, so each cell is about
            // 11.43px.
            val cellSize = size.minDimension / 14f

            // Fills one grid cell, with col giving x and row giving y. The default SrcOver paints
            // over earlier cells, while BlendMode.Clear erases the cell instead.
            fun px(col: Int, row: Int, color: Color, blendMode: BlendMode = BlendMode.SrcOver) {
                drawRect(
                    color = color,
                    blendMode = blendMode,
                    topLeft = Offset(col * cellSize, row * cellSize),
                    size = Size(cellSize, cellSize)
                )
            }

            // Outline
            for (c in 1..12) px(c, 0, pixelColor)
            // The top row spans only columns 1..12 and the sides start at row 1, so cells (0,0)
            // and (13,0) stay empty. This cuts one cell off each top corner, while the bottom row
            // covers both bottom corners.
            for (r in 1..13) px(0, r, pixelColor)
            for (r in 1..13) px(13, r, pixelColor)
            for (c in 0..13) px(c, 13, pixelColor)

            // Shutter
            for (c in 3..7) {
                // Fills a solid 5x4 block over columns 3..7 and rows 1..4.
                for (r in 1..4) {
                    px(c, r, pixelColor)
                }
            }
            // The clears must come after the shutter fill, or that fill would paint over the slot.
            // The result is a one-cell-wide, two-cell-tall hole in column 5.
            px(5, 1, Color.Transparent, BlendMode.Clear)
            px(5, 2, Color.Transparent, BlendMode.Clear)

            // Label
            for (c in 3..10) {
                for (r in 7..11) {
                    // Fills an 8x5 block over columns 3..10 and rows 7..11 in the muted color.
                    px(c, r, altColor)
                }
            }

            // Mark on the label
            px(5, 8, pixelColor)
            // The mark is drawn after the label so it shows on top of it. Cell (6,12) lies below
            // the label, on row 12, which is otherwise empty.
            px(6, 8, pixelColor)
            px(7, 8, pixelColor)
            px(8, 8, pixelColor)
            px(8, 9, pixelColor)
            px(7, 10, pixelColor)
            px(6, 10, pixelColor)
            px(6, 12, pixelColor)
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "No saves yet...",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = "Start your adventure!",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
fun PixelLoadingIndicator(
    modifier: Modifier = Modifier
) {
    // Three dots that pulse in sequence using alpha animation
    val infiniteTransition = rememberInfiniteTransition(label = "loading")

    val dotColor = MaterialTheme.colorScheme.primary

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each dot has its own animation that runs alpha from 0.2 to 1 over 600ms and then
            // reverses. The start delay grows by 200ms per dot, so dot 2 waits 400ms, which makes
            // the pulses run in sequence.
            repeat(3) { index ->
                val alpha by infiniteTransition.animateFloat(
                    initialValue = 0.2f,
                    targetValue = 1.0f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(600, delayMillis = index * 200),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "dot_$index"
                )

                // Alpha is read inside the graphicsLayer block, so each animated value is applied
                // to the layer, while the draw block only fills the square.
                Canvas(
                    modifier = Modifier
                        .size(10.dp)
                        .graphicsLayer { this.alpha = alpha }
                ) {
                    // Square "pixel" dot
                    drawRect(color = dotColor)
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = "LOADING...",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Preview
@Composable
fun PixelEmptyStatePreview() {
    // The light theme is fixed here, so the preview always uses the light color scheme.
    SelnoNiaTheme(darkTheme = false) {
        PixelEmptyState()
    }
}

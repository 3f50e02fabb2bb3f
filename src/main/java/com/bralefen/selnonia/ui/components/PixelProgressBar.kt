/*
 * Draws a segmented progress bar on a Canvas, filling whole blocks up to a fraction of the total.
 * An Animatable holds the displayed fraction. A LaunchedEffect keyed on progress and animate
 * either snaps that value or animates it up from zero. The Canvas reads the value on each draw to
 * colour the blocks.
 */
package com.bralefen.selnonia.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.theme.PixelGreen

/**
 * Retro-styled pixel-blocky progress bar.
 *
 * Draws [segments] discrete squares. Segments up to the current fill level
 * are drawn with [filledColor], the rest with [emptyColor].
 *
 * @param progress Fill amount 0f..1f
 * @param segments Number of pixel blocks
 */
@Composable
fun PixelProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    segments: Int = 12,
    width: Dp = 120.dp,
    height: Dp = 10.dp,
    filledColor: Color = PixelGreen,
    emptyColor: Color = filledColor.copy(alpha = 0.2f),
    animate: Boolean = false,
    animationDurationMs: Int = 600,
    staggerDelayMs: Int = 30
) {
    // The initial value is read only on first composition; every later change arrives through the
    // LaunchedEffect below.
    val animatedProgress = remember { Animatable(if (animate) 0f else progress) }

    LaunchedEffect(progress, animate) {
        if (animate) {
            // Resetting to zero makes each change of progress replay the fill from empty, even
            // when progress only grows.
            animatedProgress.snapTo(0f)
            // The stagger only lengthens the single tween; with defaults this is 600 + 30 * 12 =
            // 960 ms.
            animatedProgress.animateTo(
                progress,
                animationSpec = tween(animationDurationMs + staggerDelayMs * segments)
            )
        } else {
            animatedProgress.snapTo(progress)
        }
    }

    Canvas(
        modifier = modifier
            .width(width)
            .height(height)
            .semantics {
                // Reports the target progress rather than the animated value, so accessibility
                // services see the final fraction during animation.
                progressBarRangeInfo = ProgressBarRangeInfo(progress, 0f..1f)
            }
    ) {
        val segmentWidth = size.width / segments
        val gap = 2.dp.toPx()
        // Truncation fills a block only once it is fully reached: 0.5 * 12 gives 6, and 0.99 * 12
        // gives 11.
        val filledSegments = (animatedProgress.value * segments).toInt()

        for (i in 0 until segments) {
            // Zero progress gives zero filled segments, so every segment stays empty.
            val color = if (i < filledSegments) {
                filledColor
            } else {
                emptyColor
            }
            // Each block is its slot minus the gap, shifted by half the gap; 120dp over 12
            // segments gives 10dp slots with 8dp blocks starting 1dp in.
            val x = i * segmentWidth + gap / 2
            drawRect(
                color = color,
                topLeft = Offset(x, 0f),
                size = Size(segmentWidth - gap, size.height)
            )
        }
    }
}

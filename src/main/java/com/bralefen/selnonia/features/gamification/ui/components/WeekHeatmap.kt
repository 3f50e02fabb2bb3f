package com.bralefen.selnonia.features.gamification.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.features.gamification.domain.model.DayActivity
import com.bralefen.selnonia.ui.theme.PixelDarkGray
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import com.bralefen.selnonia.ui.theme.PixelRed
import com.bralefen.selnonia.ui.theme.PixelYellow
import kotlinx.coroutines.delay

/**
 * A horizontal row of colored squares showing daily journal activity for the current week.
 *
 * Each square represents one day:
 * - **Green**: entries written on that day
 * - **Yellow (pulsing)**: today, no entries yet
 * - **Red (30% alpha)**: past day with no entries
 * - **Dark gray**: future days
 *
 * Above each square is the day's label in small text.
 *
 * Accessibility: each day's square conveys activity status via color AND the composable
 * announces semantic descriptions so that screen readers report accurately.
 *
 * @param weekActivity List of [DayActivity] items for the current week.
 * @param modifier Optional modifier for the row.
 * @param animate When `true`, squares fade in sequentially from left to right.
 */
@Composable
fun WeekHeatmap(
    weekActivity: List<DayActivity>,
    modifier: Modifier = Modifier,
    animate: Boolean = false,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "today_pulse")
    // The alpha moves between 0.3 and 0.6 over 1 s each way, giving a 2 s pulse. It runs even when
    // no day in the list is today.
    val todayAlpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "today_alpha",
    )

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // An empty list gives an empty row.
        weekActivity.forEachIndexed { index, day ->
            val fadeAlpha = remember { Animatable(if (animate) 0f else 1f) }

            LaunchedEffect(animate) {
                if (animate) {
                    // Each square starts 50 ms after the previous one and fades for 200 ms, so
                    // index 6 starts at 300 ms and is fully shown at 500 ms.
                    delay(index * 50L)
                    fadeAlpha.animateTo(1f, animationSpec = tween(200))
                }
            }

            Column(
                modifier = Modifier
                    .graphicsLayer { alpha = fadeAlpha.value }
                    .semantics {
                        // These branches must stay in the same order as the colour branches below,
                        // so that the spoken status matches the colour shown.
                        contentDescription = when {
                            day.isFuture -> "${day.label}: upcoming"
                            day.entryCount > 0 -> "${day.label}: ${day.entryCount} entries"
                            day.isToday -> "${day.label}: no entries yet"
                            else -> "${day.label}: no entries"
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = day.label,
                    color = PixelOffWhite.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.labelSmall,
                )

                // Future days stay gray even if they have entries, and today turns green as soon
                // as it has one entry.
                val squareColor = when {
                    day.isFuture -> PixelDarkGray
                    day.entryCount > 0 -> PixelGreen
                    day.isToday -> PixelYellow.copy(alpha = todayAlpha)
                    else -> PixelRed.copy(alpha = 0.3f)
                }

                Canvas(modifier = Modifier.size(8.dp)) {
                    drawRect(color = squareColor)
                }
            }
        }
    }
}

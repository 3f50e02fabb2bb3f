/*
 * Renders a tappable card that summarises a player's GamificationStats. The top row shows level
 * with title, current streak and total XP. The bottom row shows a segmented XP bar, the in-level
 * XP count and an optional hint. The composable keeps no state of its own. Every value is read
 * from stats on each recomposition, and animate is passed only to the progress bar.
 */
package com.bralefen.selnonia.features.gamification.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats
import com.bralefen.selnonia.ui.components.PixelProgressBar
import com.bralefen.selnonia.ui.components.RetroCard
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelLightGray
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import com.bralefen.selnonia.ui.theme.PixelOrange
import com.bralefen.selnonia.ui.theme.PixelYellow

/**
 * Compact stats banner showing level, streak, XP, and progress.
 */
@Composable
fun StatsBanner(
    stats: GamificationStats,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    animate: Boolean = false,
) {
    // The spoken summary uses the raw title and omits the emoji. For example, level 3, title
    // Scout, 150 XP and a 2-day streak give "Level 3, Scout. 150 XP. 2 day streak. Tap for full
    // stats."
    val a11yDescription =
        "Level ${stats.level}, ${stats.title}. ${stats.totalXp} XP. " +
            "${stats.currentStreak} day streak. Tap for full stats."

    // The caller's modifier comes first in the chain, so its settings are applied before the
    // fillMaxWidth, click handler and semantics added here.
    RetroCard(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .semantics { contentDescription = a11yDescription },
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Top row: level title + streak + XP
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is uppercased only in this visible label; the accessibility
                // description above keeps stats.title exactly as given.
                Text(
                    text = "LV.${stats.level} ${stats.title.uppercase()}",
                    style = MaterialTheme.typography.labelLarge,
                    color = PixelGreen,
                )

                // Streak indicator
                Text(
                    text = "🔥 ${stats.currentStreak} days",
                    style = MaterialTheme.typography.labelLarge,
                    color =
                        if (stats.currentStreak > 0) {
                            // Any streak above zero is shown in orange; a zero or negative streak
                            // falls to the gray branch below.
                            PixelOrange
                        } else {
                            PixelLightGray
                        },
                )

                // XP
                Text(
                    text = "⭐ ${stats.totalXp} XP",
                    style = MaterialTheme.typography.labelLarge,
                    color = PixelYellow,
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Bottom row: XP progress bar + best streak / first save hint
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // XP progress bar
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // stats.xpProgress is passed through unchanged, so any handling of values
                    // outside the bar's expected range is left to PixelProgressBar.
                    PixelProgressBar(
                        progress = stats.xpProgress,
                        segments = 12,
                        width = 96.dp,
                        height = 8.dp,
                        filledColor = PixelGreen,
                        animate = animate,
                    )
                    // These counts are read straight from stats rather than derived from
                    // xpProgress, for example "40/100" beside the bar.
                    Text(
                        text = "${stats.xpInCurrentLevel}/${stats.xpNeededForNextLevel}",
                        style = MaterialTheme.typography.labelSmall,
                        color = PixelOffWhite.copy(alpha = 0.5f),
                    )
                }

                // Best streak or first save hint
                val hint =
                    when {
                        // This check comes first, so a player with no saves sees the first-save
                        // prompt even if longestStreak is above currentStreak.
                        stats.totalSaves == 0 -> "create your first save!"
                        // The best streak appears only when it beats the current one. When both
                        // are 5, no hint is shown, because the top row already displays that
                        // number.
                        stats.longestStreak > stats.currentStreak -> "best: ${stats.longestStreak}"
                        else -> null
                    }
                // A null hint emits nothing, so SpaceBetween leaves the progress bar alone at the
                // start of the row.
                if (hint != null) {
                    Text(
                        text = hint,
                        style = MaterialTheme.typography.labelSmall,
                        color = PixelOffWhite.copy(alpha = 0.5f),
                    )
                }
            }
        }
    }
}

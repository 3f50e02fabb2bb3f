/*
 * Renders timeline items as clickable Compose cards. TimelineItemCard picks the entry or
 * checkpoint card from the item's subtype. Each card wraps a full-width RetroCard that forwards
 * clicks and passes its fields to one shared private body. The checkpoint card differs only in its
 * tertiary container colour, its tertiary accent (also used for the title and star) and a dashed
 * border. The shared body shows a formatted local date, an optional title, content cut to three
 * lines and wrapping tag chips, in that order.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain
import com.bralefen.selnonia.ui.components.RetroCard
import com.bralefen.selnonia.ui.components.PixelStar

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Draws the card that matches the item's type, as [TimelineItemContent] does for a list row.
 */
@Composable
fun TimelineItemCard(
    item: TimelineItemDomain,
    onClick: () -> Unit
) {
    when (item) {
        is TimelineItemDomain.Entry -> EntryTimelineCard(item = item, onClick = onClick)
        is TimelineItemDomain.Checkpoint -> CheckpointTimelineCard(item = item, onClick = onClick)
    }
}

@Composable
fun EntryTimelineCard(
    item: TimelineItemDomain.Entry,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and fillMaxWidth and clickable are appended to it, so the
    // click target always spans the card's full width whatever the caller passes.
    RetroCard(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        accentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    ) {
        // The title colour and star flag are left at their defaults, so entries get an onSurface
        // title and never a star.
        TimelineCardContent(item.title, item.content, item.date, item.tags)
    }
}

@Composable
fun CheckpointTimelineCard(
    item: TimelineItemDomain.Checkpoint,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The accent is read once so the border accent, the star and the title all use the same
    // tertiary colour.
    val accentColor = MaterialTheme.colorScheme.tertiary
    RetroCard(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        containerColor = MaterialTheme.colorScheme.tertiaryContainer,
        accentColor = accentColor,
        useDashedBorder = true
    ) {
        // The star is only drawn inside the title row, so a checkpoint with a blank title gets
        // neither title nor star, and only its dashed border and colours set it apart.
        TimelineCardContent(
            item.title, item.content, item.date, item.tags,
            titleColor = accentColor,
            showStarIcon = item.title.isNotBlank()
        )
    }
}

@Composable
private fun TimelineCardContent(
    title: String,
    content: String,
    date: Instant,
    tags: List<String>,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    showStarIcon: Boolean = false
) {
    Column(modifier = Modifier.padding(12.dp)) {
        // The instant is converted with the device's current default zone, so the same item can
        // show a different day or clock time on devices set to other zones.
        Text(
            text = date.toLocalDateTime(TimeZone.currentSystemDefault()).formatDate(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )

        // A title that is empty or only whitespace drops both the title and its 4dp spacer, and
        // showStarIcon is then never consulted.
        if (title.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            // Both branches draw the same title Text. The star branch only adds a 12dp star and a
            // 6dp gap, centred vertically in a Row.
            if (showStarIcon) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PixelStar(color = titleColor, size = 12.dp)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = title,
                        color = titleColor,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            } else {
                Text(
                    text = title,
                    color = titleColor,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))
        // Content is always drawn, even when it is empty, so the 4dp gap above it always stays.
        Text(
            text = content,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )

        // The tag block and its 6dp gap appear only when at least one tag exists. FlowRow wraps
        // chips onto new lines with 6dp gaps between chips and 4dp between lines.
        if (tags.isNotEmpty()) {
            Spacer(modifier = Modifier.height(6.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                tags.forEach { tag ->
                    Surface(
                        shape = MaterialTheme.shapes.small,
                        color = MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        Text(
                            text = tag,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    }
}

/**
 * The month comes from the enum name, so it is always English. For example, MARCH becomes "march",
 * then "March", then "Mar". The day is not padded, while the 24-hour hour and the minute are
 * padded to two digits. Day 5 of March at 9:07 therefore gives "Mar 5, <year> - 09:07".
 */
private fun LocalDateTime.formatDate(): String {
    val monthName = month.name.lowercase().replaceFirstChar { it.uppercase() }.take(3)
    val hour = this.hour.toString().padStart(2, '0')
    val minute = this.minute.toString().padStart(2, '0')
    return "$monthName $dayOfMonth, $year - $hour:$minute"
}

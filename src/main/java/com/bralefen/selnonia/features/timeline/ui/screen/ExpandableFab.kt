/*
 * Draws a floating action button that, while isExpanded is true, reveals two smaller labelled
 * buttons stacked above it: one for a checkpoint and one for saving a new entry. The composable
 * holds no state of its own. The caller owns isExpanded, and tapping the main button only calls
 * onToggle, so the caller must flip the flag for anything to change. The action buttons likewise
 * only call onNewCheckpoint or onNewEntry, and collapsing the menu after an action is up to the
 * caller.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.ui.components.PixelBookmark
import com.bralefen.selnonia.ui.components.PixelPlus
import com.bralefen.selnonia.ui.components.PixelSave

@Composable
fun ExpandableFab(
    isExpanded: Boolean,
    onToggle: () -> Unit,
    onNewEntry: () -> Unit,
    onNewCheckpoint: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // End alignment keeps the labelled rows and the main button flush on their right edges. The
    // action group is placed first so that it sits above the main button.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Expanded action buttons
        AnimatedVisibility(
            visible = isExpanded,
            enter = fadeIn() + slideInVertically { it },
            exit = fadeOut() + slideOutVertically { it },
        ) {
            // The enter and exit slides use the group's own full height as the offset, so it rises
            // from below into place and drops back down while fading.
            Column(
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // New Checkpoint
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The end padding leaves 8dp between each label and its button.
                    Text(
                        text = "Checkpoint",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.padding(end = 8.dp),
                    )
                    SmallFloatingActionButton(
                        onClick = onNewCheckpoint,
                        containerColor = MaterialTheme.colorScheme.tertiary,
                        contentColor = MaterialTheme.colorScheme.onTertiary,
                    ) {
                        // The icon color is passed explicitly and matches contentColor, so the
                        // bookmark uses the tertiary on-color.
                        PixelBookmark(color = MaterialTheme.colorScheme.onTertiary, size = 20.dp)
                    }
                }

                // New Entry (primary action)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Save",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.padding(end = 8.dp),
                    )
                    // This button uses the same primary colors as the main button, unlike the
                    // tertiary Checkpoint button.
                    SmallFloatingActionButton(
                        onClick = onNewEntry,
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary,
                    ) {
                        PixelSave(color = MaterialTheme.colorScheme.onPrimary, size = 20.dp)
                    }
                }
            }
        }

        // Main FAB — rotates + to × when expanded
        FloatingActionButton(
            onClick = onToggle,
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            modifier = Modifier.semantics { contentDescription = "New entry" },
        ) {
            PixelPlus(
                modifier = Modifier.graphicsLayer {
                    // The angle is set straight from isExpanded with no transition, so the icon
                    // jumps between 0 and 45 degrees while the action group animates.
                    rotationZ = if (isExpanded) 45f else 0f
                },
                color = MaterialTheme.colorScheme.onPrimary,
                size = 20.dp,
            )
        }
    }
}

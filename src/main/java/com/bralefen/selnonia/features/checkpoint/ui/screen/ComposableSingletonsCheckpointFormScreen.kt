package com.bralefen.selnonia.features.checkpoint.ui.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.features.checkpoint.ui.state.CheckpointFormState
import com.bralefen.selnonia.ui.components.PixelBackArrow
import com.bralefen.selnonia.ui.components.PixelTrash

/**
 * Label of the delete confirmation button in the [CheckpointFormScreen] dialog.
 */
private val `deleteTextButtonLabel`: @Composable (RowScope.() -> Unit) = {
    Text("DELETE")
}

/**
 * Label of the cancel button in the [CheckpointFormScreen] dialog.
 */
private val `cancelTextButtonLabel`: @Composable (RowScope.() -> Unit) = {
    Text("CANCEL")
}

/**
 * Title of the delete dialog in [CheckpointFormScreen].
 */
private val `deleteDialogTitle`: @Composable (() -> Unit) = {
    Text("Delete Checkpoint?", style = MaterialTheme.typography.titleMedium)
}

/**
 * Body text of the delete dialog in [CheckpointFormScreen].
 */
private val `deleteDialogText`: @Composable (() -> Unit) = {
    Text("This milestone will be lost forever. Are you sure?")
}

/**
 * Pixel back arrow used as the navigation icon of the [CheckpointFormScreen] top bar.
 */
private val `backArrowIcon`: @Composable (() -> Unit) = {
    PixelBackArrow(
        color = MaterialTheme.colorScheme.onSurface,
        size = 18.dp,
    )
}

/**
 * Label of the title field in [CheckpointFormScreen].
 */
private val `titleLabel`: @Composable (() -> Unit) = {
    Text("Milestone title")
}

/**
 * Label of the description field in [CheckpointFormScreen].
 */
private val `descriptionLabel`: @Composable (() -> Unit) = {
    Text("What epic moment happened?")
}

/**
 * Label of the comma-separated tags field in [CheckpointFormScreen].
 */
private val `tagsLabel`: @Composable (() -> Unit) = {
    Text("Tags (comma-separated)")
}

/**
 * Content of the delete OutlinedButton in [CheckpointFormScreen]: trash icon followed by a label.
 */
private val `deleteOutlinedButtonContent`: @Composable (RowScope.() -> Unit) = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The trash icon takes the error colour so the destructive action stands apart, and at
        // 14dp it stays smaller than the 18dp back arrow.
        PixelTrash(
            color = MaterialTheme.colorScheme.error,
            size = 14.dp,
        )
        // The 8dp spacer keeps the icon from touching the label inside the nested Row, which
        // centres both vertically.
        Spacer(Modifier.width(8.dp))
        Text("DELETE", style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * Renders [CheckpointFormScreen] with a pre-populated state and no-op callbacks.
 */
@Composable
private fun previewCheckpointFormScreen() {
    // Tags are one comma-separated string, with a space after the comma, matching the form's tags
    // field label.
    val state = CheckpointFormState(
        title = "Reached level 5",
        description = "Pixel Adventurer unlocked!",
        tags = "milestone, win",
    )
    // Both callbacks are empty lambdas passed by position, so they must follow
    // CheckpointFormScreen's parameter order, and interacting with this render does nothing.
    CheckpointFormScreen(
        state,
        {},
        {},
    )
}

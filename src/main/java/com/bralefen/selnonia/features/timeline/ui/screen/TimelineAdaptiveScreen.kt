package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffold
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.bralefen.selnonia.features.checkpoint.ui.screen.CheckpointDetailScreenRoot
import com.bralefen.selnonia.features.entry.ui.screen.EntryDetailScreenRoot
import kotlinx.coroutines.launch

/**
 * Adaptive Timeline screen using [ListDetailPaneScaffold].
 *
 * When the scaffold allows only one horizontal partition, tapping an item is
 * delegated to the outer navigation callbacks (onNavigateToEntryDetail /
 * onNavigateToCheckpointDetail).
 *
 * When more than one partition is available, the scaffold renders Timeline and Detail
 * side-by-side, and tapping a timeline item navigates the [ListDetailPaneScaffold] to the
 * Detail role with the tapped item as content key. The detail's onBack callback is wired
 * to navigator.navigateBack.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun TimelineAdaptiveScreenRoot(
    onNavigateToNewEntry: () -> Unit,
    onNavigateToNewCheckpoint: () -> Unit,
    onNavigateToEntryDetail: (entryId: Long) -> Unit,
    onNavigateToCheckpointDetail: (checkpointId: Long) -> Unit,
    onNavigateToEditEntry: (entryId: Long) -> Unit,
    onNavigateToEditCheckpoint: (checkpointId: Long) -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToStats: () -> Unit,
) {
    // Detail content is keyed by TimelineDetailKey, so the detail pane can show either an entry or
    // a checkpoint from a single navigator.
    val navigator = rememberListDetailPaneScaffoldNavigator<TimelineDetailKey>()
    // Navigation calls run in this scope, which is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Item currently shown in the detail pane, if any
    @Suppress("DEPRECATION")
    val currentDetailKey = navigator.currentDestination?.contentKey

    ListDetailPaneScaffold(
        directive = navigator.scaffoldDirective,
        value = navigator.scaffoldValue,
        listPane = {
            AnimatedPane {
                TimelineScreenRoot(
                    onNavigateToNewEntry = onNavigateToNewEntry,
                    onNavigateToNewCheckpoint = onNavigateToNewCheckpoint,
                    onNavigateToEntryDetail = { entryId ->
                        // Show the tapped entry in the detail pane when there is room for it;
                        // otherwise hand off to the outer navigation.
                        if (navigator.scaffoldDirective.maxHorizontalPartitions > 1) {
                            // The partition count is read at tap time, so a resize between taps
                            // changes which path the next tap takes.
                            coroutineScope.launch {
                                navigator.navigateTo(
                                    pane = ListDetailPaneScaffoldRole.Detail,
                                    contentKey = TimelineDetailKey.Entry(entryId),
                                )
                            }
                        } else {
                            // On a single pane the scaffold navigator is never updated, so the
                            // detail pane keeps whatever key it had before.
                            onNavigateToEntryDetail(entryId)
                        }
                    },
                    onNavigateToCheckpointDetail = { checkpointId ->
                        if (navigator.scaffoldDirective.maxHorizontalPartitions > 1) {
                            coroutineScope.launch {
                                navigator.navigateTo(
                                    pane = ListDetailPaneScaffoldRole.Detail,
                                    contentKey = TimelineDetailKey.Checkpoint(checkpointId),
                                )
                            }
                        } else {
                            onNavigateToCheckpointDetail(checkpointId)
                        }
                    },
                    onNavigateToSettings = onNavigateToSettings,
                    onNavigateToStats = onNavigateToStats,
                )
            }
        },
        detailPane = {
            AnimatedPane {
                // The key stays null until the first in-pane selection, and the placeholder shows
                // until then.
                when (currentDetailKey) {
                    is TimelineDetailKey.Entry -> {
                        EntryDetailScreenRoot(
                            entryId = currentDetailKey.id,
                            onBack = {
                                coroutineScope.launch {
                                    // Going back returns the detail pane to the previous key, or
                                    // to null when no earlier item was shown.
                                    navigator.navigateBack()
                                }
                            },
                            onNavigateToEdit = onNavigateToEditEntry,
                        )
                    }
                    is TimelineDetailKey.Checkpoint -> {
                        CheckpointDetailScreenRoot(
                            checkpointId = currentDetailKey.id,
                            onBack = {
                                coroutineScope.launch {
                                    navigator.navigateBack()
                                }
                            },
                            onNavigateToEdit = onNavigateToEditCheckpoint,
                        )
                    }
                    // Reached before any selection and after going back past the first one.
                    null -> EmptyDetailPlaceholder()
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    )
}

/**
 * Renders nothing, so an unselected detail pane shows only the surface background.
 */
@Composable
private fun EmptyDetailPlaceholder() {
    // Intentionally empty; shown in the detail pane until an item is selected.
}

/*
 * Renders the journal timeline, a list of entries and checkpoints with a stats banner, inside a
 * scaffold with a top bar and an expandable action button. A root composable collects timeline and
 * gamification state from two view models. It wraps each navigation callback so that a sound
 * effect plays first, then passes plain values and lambdas to a stateless screen. The screen picks
 * one of three bodies (a spinner, an empty layout or a lazy list) and draws a dimming scrim while
 * the action menu is open. Menu state lives in TimelineState and changes only through
 * TimelineEvent values sent to onEvent.
 */
package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.gamification.domain.model.DayActivity
import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats
import com.bralefen.selnonia.features.gamification.ui.components.StatsBanner
import com.bralefen.selnonia.features.gamification.ui.viewmodel.GamificationViewModel
import com.bralefen.selnonia.features.timeline.domain.model.TimelineItemDomain
import com.bralefen.selnonia.features.timeline.ui.state.TimelineEvent
import com.bralefen.selnonia.features.timeline.ui.state.TimelineState
import com.bralefen.selnonia.features.timeline.ui.viewmodel.TimelineViewModel
import com.bralefen.selnonia.ui.components.PixelEmptyState
import com.bralefen.selnonia.ui.components.PixelLoadingIndicator
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import kotlinx.datetime.Clock
import org.koin.compose.viewmodel.koinViewModel

/**
 * Holds no state of its own; it only adapts view-model state and navigation lambdas to
 * TimelineScreen's parameters. Both view models default to Koin lookups, so a caller can pass its
 * own instances instead.
 */
@Composable
fun TimelineScreenRoot(
    onNavigateToNewEntry: () -> Unit,
    onNavigateToNewCheckpoint: () -> Unit,
    onNavigateToEntryDetail: (Long) -> Unit,
    onNavigateToCheckpointDetail: (Long) -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToStats: () -> Unit,
    viewModel: TimelineViewModel = koinViewModel(),
    gamificationViewModel: GamificationViewModel = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value, so
    // updates made while the screen is hidden still show on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val gamificationState by gamificationViewModel.state.collectAsStateWithLifecycle()
    // The sound manager comes from a composition local, so it must be provided higher in the tree.
    // Opening an item or the stats screen plays TAP; creating something or opening settings plays
    // NAVIGATE, always before the navigation call.
    val soundManager = LocalSoundManager.current

    // Only stats and isLoading are taken from the gamification state.
    TimelineScreen(
        state = state,
        onEvent = viewModel::onEvent,
        gamificationStats = gamificationState.stats,
        isGamificationLoading = gamificationState.isLoading,
        onEntryClick = { entryId -> soundManager.play(SoundEffect.TAP); onNavigateToEntryDetail(entryId) },
        onCheckpointClick = { checkpointId -> soundManager.play(SoundEffect.TAP); onNavigateToCheckpointDetail(checkpointId) },
        onNewEntryClick = { soundManager.play(SoundEffect.NAVIGATE); onNavigateToNewEntry() },
        onNewCheckpointClick = { soundManager.play(SoundEffect.NAVIGATE); onNavigateToNewCheckpoint() },
        onSettingsClick = { soundManager.play(SoundEffect.NAVIGATE); onNavigateToSettings() },
        onStatsClick = { soundManager.play(SoundEffect.TAP); onNavigateToStats() }
    )
}

/**
 * Stateless apart from the snackbar host state: every change leaves through onEvent or a click
 * lambda, which is what lets the previews drive it with fixed values.
 */
@Composable
fun TimelineScreen(
    state: TimelineState,
    onEvent: (TimelineEvent) -> Unit,
    gamificationStats: GamificationStats,
    isGamificationLoading: Boolean,
    onEntryClick: (Long) -> Unit,
    onCheckpointClick: (Long) -> Unit,
    onNewEntryClick: () -> Unit,
    onNewCheckpointClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onStatsClick: () -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions, so the host is not recreated
    // each time the timeline state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // Both menu actions send DismissFab before navigating, so the menu is already closed when the
    // user comes back to this screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("RETRO JOURNAL", style = MaterialTheme.typography.titleMedium) },
                actions = {
                    IconButton(
                        onClick = onSettingsClick,
                        modifier = Modifier.semantics { contentDescription = "Settings" }
                    ) {
                        // The button shows an emoji rather than an icon, so the semantics modifier
                        // above supplies the spoken label.
                        Text("⚙️", style = MaterialTheme.typography.titleMedium)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            ExpandableFab(
                isExpanded = state.isFabExpanded,
                onToggle = { onEvent(TimelineEvent.ToggleFab) },
                onNewEntry = {
                    onEvent(TimelineEvent.DismissFab)
                    onNewEntryClick()
                },
                onNewCheckpoint = {
                    onEvent(TimelineEvent.DismissFab)
                    onNewCheckpointClick()
                }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)) {

            // Branch order matters: loading wins even when items exist, and the empty layout is
            // chosen only when not loading. For example, isLoading = true with two items shows the
            // spinner, while isLoading = false with no items shows the empty layout.
            when {
                state.isLoading -> {
                    // Alignment.Center applies because the indicator is a direct child of the
                    // surrounding Box.
                    PixelLoadingIndicator(modifier = Modifier.align(Alignment.Center))
                }
                state.items.isEmpty() -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // While gamification data loads, the banner is left out entirely rather
                        // than drawn with placeholder stats. It appears once loading ends.
                        if (!isGamificationLoading) {
                            StatsBanner(stats = gamificationStats, onClick = onStatsClick, animate = true)
                        }
                        // weight(1f) gives this box all the height left below the banner, so the
                        // empty-state art is centred in the remaining space rather than in the
                        // whole screen.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            PixelEmptyState()
                        }
                    }
                }
                else -> {
                    // contentPadding insets the first and last items without shrinking the
                    // scrollable area itself.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        if (!isGamificationLoading) {
                            // The fixed key cannot clash with item keys, because every item key
                            // starts with "entry_" or "checkpoint_".
                            item(key = "stats_banner") {
                                StatsBanner(stats = gamificationStats, onClick = onStatsClick, animate = true)
                            }
                        }
                        // Keys carry a type prefix because an entry and a checkpoint may share an
                        // id. For example, entry 2 and checkpoint 2 would both be 2 as bare Longs,
                        // and LazyColumn requires unique keys. Both when expressions have no else
                        // branch, so adding a new TimelineItemDomain subtype stops this code from
                        // compiling until it is handled here.
                        items(
                            items = state.items,
                            key = { item ->
                                when (item) {
                                    is TimelineItemDomain.Entry -> "entry_${item.id}"
                                    is TimelineItemDomain.Checkpoint -> "checkpoint_${item.id}"
                                }
                            }
                        ) { item ->
                            TimelineItemCard(
                                item = item,
                                onClick = {
                                    when (item) {
                                        is TimelineItemDomain.Entry -> onEntryClick(item.id)
                                        is TimelineItemDomain.Checkpoint -> onCheckpointClick(item.id)
                                    }
                                }
                            )
                        }
                    }
                }
            }

            // Scrim overlay when FAB is expanded
            if (state.isFabExpanded) {
                // Because the source is remembered inside the if, it is created when the scrim
                // appears and dropped when the scrim leaves composition.
                val interactionSource = remember { MutableInteractionSource() }
                // The scrim is declared after the content in the same Box, so it draws on top and
                // swallows taps meant for the list. indication = null suppresses the ripple on
                // those taps. The Box sits inside the scaffold padding and the action button lives
                // in the Scaffold's own slot, so neither the top bar nor the button is covered.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // A tap outside the menu closes it without navigating anywhere.
                            onEvent(TimelineEvent.DismissFab)
                        }
                )
            }
        }
    }
}

/**
 * Fixed stats shared by all previews. totalXp 1250 lies between xpForCurrentLevel 1000 and
 * xpForNextLevel 1500, and weekActivity has seven entries.
 */
private fun previewGamificationStats() = GamificationStats(
    currentStreak = 7,
    longestStreak = 14,
    totalXp = 1250,
    todayXp = 50,
    level = 5,
    title = "Pixel Adventurer",
    xpForCurrentLevel = 1000,
    xpForNextLevel = 1500,
    totalEntries = 42,
    totalCheckpoints = 8,
    daysActive = 30,
    memberSince = "Apr 2026",
    weekActivity = listOf(
        DayActivity("M", 1, false, false),
        DayActivity("T", 2, false, false),
        DayActivity("W", 0, false, false),
        DayActivity("T", 3, false, false),
        DayActivity("F", 1, true, false),
        DayActivity("S", 0, false, true),
        DayActivity("S", 0, false, true)
    )
)

/**
 * Passes only isLoading = false, so which branch is shown depends on TimelineState's default
 * items.
 */
@Preview
@Composable
private fun TimelineScreenEmptyPreview() {
    SelnoNiaTheme {
        TimelineScreen(
            state = TimelineState(isLoading = false),
            onEvent = {},
            gamificationStats = previewGamificationStats(),
            isGamificationLoading = false,
            onEntryClick = {},
            onCheckpointClick = {},
            onNewEntryClick = {},
            onNewCheckpointClick = {},
            onSettingsClick = { },
            onStatsClick = { }
        )
    }
}

/**
 * Uses TimelineState defaults for every field and marks gamification as loading, so no stats
 * banner is drawn in either the empty branch or the list branch.
 */
@Preview
@Composable
private fun TimelineScreenEmptyLoadingPreview() {
    SelnoNiaTheme {
        TimelineScreen(
            state = TimelineState(),
            onEvent = {},
            gamificationStats = previewGamificationStats(),
            isGamificationLoading = true,
            onEntryClick = {},
            onCheckpointClick = {},
            onNewEntryClick = {},
            onNewCheckpointClick = {},
            onSettingsClick = { },
            onStatsClick = { }
        )
    }
}

@Preview
@Composable
private fun TimelineScreenPopulatedPreview() {
    // The timestamp is read on every preview render, so the dates shown in the cards change
    // between renders. The two items use different id values and different key prefixes, so their
    // list keys stay unique.
    val now = Clock.System.now()
    SelnoNiaTheme {
        TimelineScreen(
            state = TimelineState(
                items = listOf(
                    TimelineItemDomain.Entry(
                        EntryDomain(
                            id = 1, title = "First save",
                            content = "Today I shipped the supabase migration",
                            date = now, tags = listOf("work", "win"),
                            createdAt = now, updatedAt = now
                        )
                    ),
                    TimelineItemDomain.Checkpoint(
                        CheckpointDomain(
                            2, "Reached level 5",
                            "Pixel Adventurer unlocked!", now,
                            listOf("milestone"), now, now
                        )
                    )
                ),
                isLoading = false,
                isFabExpanded = false
            ),
            onEvent = {},
            gamificationStats = previewGamificationStats(),
            isGamificationLoading = false,
            onEntryClick = {},
            onCheckpointClick = {},
            onNewEntryClick = {},
            onNewCheckpointClick = {},
            onSettingsClick = { },
            onStatsClick = { }
        )
    }
}

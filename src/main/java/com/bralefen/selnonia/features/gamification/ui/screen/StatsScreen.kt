/*
 * Renders the player statistics screen from the gamification view model's state. StatsScreenRoot
 * collects that state while the lifecycle allows and wraps the back action so a navigation sound
 * plays first, then passes plain values to the stateless StatsScreen. Once loading ends,
 * StatsScreen shows a scrolling column with an animated level badge, XP progress and three cards
 * built by the private composables below, all reading the same GamificationStats. Two previews
 * feed fixed sample stats into StatsScreen, one loaded and one still loading.
 */
package com.bralefen.selnonia.features.gamification.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.gamification.domain.model.DayActivity
import com.bralefen.selnonia.features.gamification.domain.model.GamificationStats
import com.bralefen.selnonia.features.gamification.domain.model.MAX_LEVEL
import com.bralefen.selnonia.features.gamification.domain.model.titleForLevel
import com.bralefen.selnonia.features.gamification.ui.components.WeekHeatmap
import com.bralefen.selnonia.features.gamification.ui.viewmodel.GamificationViewModel
import com.bralefen.selnonia.ui.components.PixelIcon
import com.bralefen.selnonia.ui.components.PixelIcons
import com.bralefen.selnonia.ui.components.PixelProgressBar
import com.bralefen.selnonia.ui.components.RetroCard
import com.bralefen.selnonia.ui.components.rememberPixelIconPainter
import com.bralefen.selnonia.ui.theme.PixelBlue
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite
import com.bralefen.selnonia.ui.theme.PixelOrange
import com.bralefen.selnonia.ui.theme.PixelPurple
import com.bralefen.selnonia.ui.theme.PixelYellow
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point wired to the view model. Keeping the view model out of StatsScreen lets the previews
 * call StatsScreen with hand-built stats.
 */
@Composable
fun StatsScreenRoot(
    onNavigateBack: () -> Unit,
    viewModel: GamificationViewModel = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // backgrounded screen does not keep consuming state updates.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val sound = LocalSoundManager.current
    // Keyed on both sound and onNavigateBack, the lambda keeps the same identity across
    // recompositions and is rebuilt only when either input changes, so the back button is not
    // handed a new callback on every state emission.
    val navigateBack = remember(sound, onNavigateBack) {
        {
            // The sound is started before navigating so the effect is triggered while this screen
            // is still on display.
            sound.play(SoundEffect.NAVIGATE)
            onNavigateBack()
        }
    }

    StatsScreen(
        stats = state.stats,
        isLoading = state.isLoading,
        onNavigateBack = navigateBack,
    )
}

/**
 * The opt-in is needed because TopAppBar is marked as an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatsScreen(
    stats: GamificationStats,
    isLoading: Boolean,
    onNavigateBack: () -> Unit,
) {
    // The scale starts at 0.8 and is remembered so recompositions do not reset it.
    // LaunchedEffect(Unit) runs once when the screen enters composition and springs the value to
    // 1.0. A damping ratio below 1 lets it overshoot past 1.0 and settle back, which gives the
    // pop. A stiffness of 1500 equals Compose's medium stiffness constant.
    val badgeScale = remember { Animatable(0.8f) }
    LaunchedEffect(Unit) {
        badgeScale.animateTo(
            targetValue = 1.0f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        )
    }

    // Scaffold supplies padding for the top bar, which the content column applies first so the
    // stats start below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "PLAYER STATS",
                        style = MaterialTheme.typography.titleMedium,
                    )
                },
                navigationIcon = {
                    TextButton(onClick = onNavigateBack) {
                        // The icon is rasterised at 64 px and drawn into a 24 dp box, so it stays
                        // sharp when scaled down.
                        PixelIcon(
                            painter = rememberPixelIconPainter(PixelIcons.ArrowBack, sizePx = 64),
                            contentDescription = "Back",
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(24.dp),
                        )
                        Text("Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
            )
        },
    ) { padding ->
        if (isLoading) return@Scaffold

        // This column is reached only when not loading, because the early return above leaves the
        // Scaffold body empty and only the top bar shows. The padding is applied before
        // verticalScroll, so it stays outside the scrolling viewport while the content scrolls
        // inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))

            LevelBadge(
                level = stats.level,
                title = stats.title,
                modifier = Modifier.graphicsLayer {
                    scaleX = badgeScale.value
                    scaleY = badgeScale.value
                },
            )

            Spacer(Modifier.height(16.dp))

            // The 16 segments and 240 dp width fix the bar's look. Only the progress value comes
            // from stats.
            PixelProgressBar(
                progress = stats.xpProgress,
                segments = 16,
                width = 240.dp,
                height = 12.dp,
                filledColor = PixelGreen,
                animate = true,
            )

            Spacer(Modifier.height(6.dp))

            // With the preview numbers this reads "250 / 500 XP"; both values are shown exactly
            // as stats provides them.
            Text(
                text = "${stats.xpInCurrentLevel} / ${stats.xpNeededForNextLevel} XP",
                color = PixelOffWhite,
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center,
            )

            // The next-level hint appears only below MAX_LEVEL, so titleForLevel is never asked
            // for a level above the cap. With the preview's level 5, it asks for level 6's title,
            // uppercases it and prints "(LV.6)".
            if (stats.level < MAX_LEVEL) {
                val nextTitle = titleForLevel(stats.level + 1).uppercase()
                Text(
                    text = "next: $nextTitle (LV.${stats.level + 1})",
                    color = PixelOffWhite.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(Modifier.height(24.dp))

            // The three cards follow in a fixed order, separated by 12 dp spacers. Each card
            // receives either the full stats or, for the week card, just the list it needs.
            StreakXpCard(stats = stats)

            Spacer(Modifier.height(12.dp))

            JourneyCard(stats = stats)

            Spacer(Modifier.height(12.dp))

            ThisWeekCard(
                weekActivity = stats.weekActivity,
            )

            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * The badge's size is fixed at 160 dp wide. The scale animation is applied by the caller through
 * the modifier.
 */
@Composable
private fun LevelBadge(
    level: Int,
    title: String,
    modifier: Modifier = Modifier,
) {
    // Built once outside the semantics block so the lambda only captures a finished string. The
    // title keeps its original case here, while the visible text below is uppercased. With the
    // preview data it reads "Level 5, Pixel Adventurer".
    val a11yDescription = "Level $level, $title"
    RetroCard(
        accentColor = PixelPurple,
        modifier = modifier
            .width(160.dp)
            .semantics {
                contentDescription = a11yDescription
            },
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "LV. $level",
                color = PixelGreen,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = title.uppercase(),
                color = PixelPurple,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * Two columns sit side by side. SpaceEvenly spreads the free width into equal gaps, and Top
 * alignment keeps both headers on one line even if the columns differ in height.
 */
@Composable
private fun StreakXpCard(
    stats: GamificationStats,
    modifier: Modifier = Modifier,
) {
    RetroCard(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            Column {
                Text(
                    text = "\uD83D\uDD25 STREAK",
                    color = PixelOrange,
                    style = MaterialTheme.typography.labelLarge,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "current: ${stats.currentStreak} days",
                    color = PixelOffWhite,
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "best: ${stats.longestStreak} days",
                    color = PixelOffWhite.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            Column {
                Text(
                    text = "\u2B50 XP",
                    color = PixelYellow,
                    style = MaterialTheme.typography.labelLarge,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "total: ${stats.totalXp}",
                    color = PixelOffWhite,
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(Modifier.height(2.dp))
                // Only a positive value gets the green colour. A zero day shows "+0" in the dimmed
                // off-white, so an idle day stands out from an active one.
                Text(
                    text = "today: +${stats.todayXp}",
                    color = if (stats.todayXp > 0) PixelGreen else PixelOffWhite.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

@Composable
private fun JourneyCard(
    stats: GamificationStats,
    modifier: Modifier = Modifier,
) {
    // The four counts are always listed, each converted to text here.
    RetroCard(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
        ) {
            Text(
                text = "\uD83D\uDCCA JOURNEY",
                color = PixelBlue,
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(Modifier.height(8.dp))

            JourneyStat("total saves", stats.totalSaves.toString())
            JourneyStat("entries", stats.totalEntries.toString())
            JourneyStat("checkpoints", stats.totalCheckpoints.toString())
            JourneyStat("days active", stats.daysActive.toString())
            // An empty memberSince skips the row entirely instead of showing a label with no
            // value.
            if (stats.memberSince.isNotEmpty()) {
                JourneyStat("member since", stats.memberSince)
            }
        }
    }
}

/**
 * SpaceBetween pins the label to the left edge and the value to the right edge of the full-width
 * row, so values line up down the card.
 */
@Composable
private fun JourneyStat(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = PixelOffWhite,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            text = value,
            color = PixelOffWhite,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * The header is always drawn. The heatmap is added only for a non-empty list, so an empty week
 * leaves the card showing just its title.
 */
@Composable
private fun ThisWeekCard(
    weekActivity: List<DayActivity>,
    modifier: Modifier = Modifier,
) {
    RetroCard(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
        ) {
            Text(
                text = "\uD83D\uDCC5 THIS WEEK",
                color = PixelGreen,
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(Modifier.height(8.dp))
            if (weekActivity.isNotEmpty()) {
                WeekHeatmap(weekActivity, Modifier, true)
            }
        }
    }
}

// --- Previews ---

private fun statsScreenPreviewStats(): GamificationStats = GamificationStats(
    currentStreak = 7,
    longestStreak = 14,
    totalXp = 1250,
    todayXp = 50,
    level = 5,
    title = "Pixel Adventurer",
    xpForCurrentLevel = 1000,
    xpForNextLevel = 1500,
    daysActive = 42,
    totalEntries = 8,
    totalCheckpoints = 30,
    memberSince = "Apr 2026",
    weekActivity = listOf(
        DayActivity(label = "M", entryCount = 1, isToday = false, isFuture = false),
        DayActivity(label = "T", entryCount = 2, isToday = false, isFuture = false),
        DayActivity(label = "W", entryCount = 0, isToday = false, isFuture = false),
        DayActivity(label = "T", entryCount = 3, isToday = false, isFuture = false),
        DayActivity(label = "F", entryCount = 1, isToday = true, isFuture = false),
        DayActivity(label = "S", entryCount = 0, isToday = false, isFuture = true),
        DayActivity(label = "S", entryCount = 0, isToday = false, isFuture = true),
    ),
)

/**
 * Shows the full layout with the sample stats, including every optional row, because the sample
 * level is below the cap and memberSince is set.
 */
@Preview
@Composable
private fun StatsScreenPopulatedPreview() {
    SelnoNiaTheme {
        StatsScreen(
            stats = statsScreenPreviewStats(),
            isLoading = false,
            onNavigateBack = {},
        )
    }
}

/**
 * Passes the same populated stats with isLoading set, which shows that loading suppresses the body
 * regardless of data. Only the top bar renders.
 */
@Preview
@Composable
private fun StatsScreenLoadingPreview() {
    SelnoNiaTheme {
        StatsScreen(
            stats = statsScreenPreviewStats(),
            isLoading = true,
            onNavigateBack = {},
        )
    }
}

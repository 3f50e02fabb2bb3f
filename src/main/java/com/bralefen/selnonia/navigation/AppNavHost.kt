/*
 * Builds the app's single navigation graph from type-safe route objects and wires each screen's
 * callbacks to the one shared NavHostController. The start destination comes from a persisted
 * onboarding flag read through the injected settings store. Screens that need an id get it by
 * decoding their back-stack entry with toRoute. Onboarding writes the flag and then removes itself
 * from the back stack. Every other screen goes back by popping the stack, so it returns to
 * whichever screen pushed it.
 */
package com.bralefen.selnonia.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.bralefen.selnonia.features.checkpoint.ui.screen.CheckpointDetailScreenRoot
import com.bralefen.selnonia.features.checkpoint.ui.screen.CheckpointFormScreenRoot
import com.bralefen.selnonia.features.core.accessibility.data.isReduceMotionEnabled
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.ui.screen.EntryDetailScreenRoot
import com.bralefen.selnonia.features.entry.ui.screen.EntryFormScreenRoot
import com.bralefen.selnonia.features.gamification.ui.screen.StatsScreenRoot
import com.bralefen.selnonia.features.onboarding.ui.screen.OnboardingScreenRoot
import com.bralefen.selnonia.features.settings.ui.screen.SettingsScreen
import com.bralefen.selnonia.features.sync.ui.screen.SyncScreen
import com.bralefen.selnonia.features.timeline.ui.screen.TimelineAdaptiveScreenRoot
import org.koin.compose.koinInject

/**
 * This key is shared by the start-destination read and both onboarding writes. Renaming it would
 * send users who already finished onboarding back to it, because their stored flag would no longer
 * be found.
 */
private const val KEY_ONBOARDING_COMPLETED = "has_completed_onboarding"

@Composable
fun AppNavHost(navController: NavHostController = rememberNavController()) {
    val settingsStore = koinInject<ISettingsStore>()
    // Read when AppNavHost composes and passed only to the onboarding screen; no other route
    // receives it.
    val reduceMotion = isReduceMotionEnabled()
    // Read only once, so writing the flag in onComplete does not swap the start destination while
    // the graph is showing. A missing flag counts as false, so a first launch opens Onboarding.
    val startDestination = remember {
        if (settingsStore.getBoolean(KEY_ONBOARDING_COMPLETED, default = false)) Timeline else Onboarding
    }
    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        composable<Onboarding> {
            OnboardingScreenRoot(
                onComplete = {
                    settingsStore.putBoolean(KEY_ONBOARDING_COMPLETED, true)
                    navController.navigate(Timeline) {
                        // Inclusive pops the Onboarding entry itself, leaving the stack as
                        // [Timeline]. Without it, Back from Timeline would reopen onboarding even
                        // though the flag is already set.
                        popUpTo(Onboarding) { inclusive = true }
                    }
                },
                onCreateFirstSave = {
                    settingsStore.putBoolean(KEY_ONBOARDING_COMPLETED, true)
                    navController.navigate(Timeline) {
                        popUpTo(Onboarding) { inclusive = true }
                    }
                    navController.navigate(NewEntry(isFirstSave = true))
                },
                reduceMotion = reduceMotion,
            )
        }
        // Timeline is the hub for the remaining routes. Each callback pushes one new entry on top
        // of it, and NewEntry() keeps the default isFirstSave.
        composable<Timeline> {
            TimelineAdaptiveScreenRoot(
                onNavigateToNewEntry = { navController.navigate(NewEntry()) },
                onNavigateToNewCheckpoint = { navController.navigate(NewCheckpoint) },
                onNavigateToEntryDetail = { entryId -> navController.navigate(EntryDetail(entryId)) },
                onNavigateToCheckpointDetail = { checkpointId ->
                    navController.navigate(CheckpointDetail(checkpointId))
                },
                onNavigateToEditEntry = { entryId -> navController.navigate(EditEntry(entryId)) },
                onNavigateToEditCheckpoint = { checkpointId ->
                    navController.navigate(EditCheckpoint(checkpointId))
                },
                onNavigateToSettings = { navController.navigate(Settings) },
                onNavigateToStats = { navController.navigate(Stats) },
            )
        }
        composable<Settings> {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onNavigateToSync = { navController.navigate(Sync) },
            )
        }
        // Reached only from Settings, so the stack is [Timeline, Settings, Sync] and popping
        // returns to Settings.
        composable<Sync> {
            SyncScreen(
                onNavigateBack = { navController.popBackStack() },
            )
        }
        // Only the onboarding create-first-save path passes isFirstSave = true. Timeline opens this route
        // with the default.
        composable<NewEntry> { backStackEntry ->
            val route = backStackEntry.toRoute<NewEntry>()
            EntryFormScreenRoot(
                onNavigateBack = { navController.popBackStack() },
                isFirstSave = route.isFirstSave,
            )
        }
        composable<EditEntry> { backStackEntry ->
            val route = backStackEntry.toRoute<EditEntry>()
            // The same form composable serves both NewEntry and EditEntry. Here it receives the
            // decoded entryId instead of isFirstSave.
            EntryFormScreenRoot(
                onNavigateBack = { navController.popBackStack() },
                entryId = route.entryId,
            )
        }
        composable<NewCheckpoint> {
            CheckpointFormScreenRoot(
                onNavigateBack = { navController.popBackStack() },
            )
        }
        composable<EditCheckpoint> { backStackEntry ->
            val route = backStackEntry.toRoute<EditCheckpoint>()
            // Mirrors the entry routes: NewCheckpoint calls the form with only a back callback,
            // while this route also passes the decoded checkpointId.
            CheckpointFormScreenRoot(
                onNavigateBack = { navController.popBackStack() },
                checkpointId = route.checkpointId,
            )
        }
        composable<EntryDetail> { backStackEntry ->
            val route = backStackEntry.toRoute<EntryDetail>()
            // The edit callback pushes EditEntry above this detail entry, for example [Timeline,
            // EntryDetail, EditEntry]. Popping the form then returns here rather than to Timeline.
            EntryDetailScreenRoot(
                entryId = route.entryId,
                onBack = { navController.popBackStack() },
                onNavigateToEdit = { entryId -> navController.navigate(EditEntry(entryId)) },
            )
        }
        composable<CheckpointDetail> { backStackEntry ->
            val route = backStackEntry.toRoute<CheckpointDetail>()
            // Same stacking as the entry detail: editing pushes EditCheckpoint on top, and Back
            // from the form comes back to this detail screen.
            CheckpointDetailScreenRoot(
                checkpointId = route.checkpointId,
                onBack = { navController.popBackStack() },
                onNavigateToEdit = { checkpointId -> navController.navigate(EditCheckpoint(checkpointId)) },
            )
        }
        composable<Stats> {
            // Opened only from Timeline, so popping returns there.
            StatsScreenRoot(
                onNavigateBack = { navController.popBackStack() },
            )
        }
    }
}

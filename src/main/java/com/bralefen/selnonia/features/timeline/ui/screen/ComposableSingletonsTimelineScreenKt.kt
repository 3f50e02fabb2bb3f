package com.bralefen.selnonia.features.timeline.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.features.timeline.ui.state.TimelineState
import com.bralefen.selnonia.ui.components.PixelGear

/**
 * Composable lambdas used by [TimelineScreen] and its previews.
 */
public object `ComposableSingletons$TimelineScreenKt` {
    internal val `lambda$345472286`: @Composable () -> Unit = @Composable {
		Text("RETRO JOURNAL", style = MaterialTheme.typography.titleMedium)
    }

    internal val `lambda$1523665713`: @Composable () -> Unit = @Composable {
		PixelGear(color = MaterialTheme.colorScheme.onSurfaceVariant, size = 20.dp)
    }

    internal val `lambda$138474854`: @Composable () -> Unit = @Composable {
		// Empty list, both state flags false and every callback a no-op, so nothing here reacts to
		// input.
		TimelineScreen(TimelineState(emptyList(), false, false), { }, previewGamificationStats(), false, { }, { }, { }, { }, { }, { })
    }

    internal val `lambda$621613366`: @Composable () -> Unit = @Composable {
		// Differs from the lambda above only in the second state flag and the fourth
		// TimelineScreen argument, both true.
		TimelineScreen(TimelineState(emptyList(), true, false), { }, previewGamificationStats(), true, { }, { }, { }, { }, { }, { })
    }
}

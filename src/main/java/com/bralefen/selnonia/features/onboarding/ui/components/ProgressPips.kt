/*
 * Row of small square markers showing which onboarding page is active out of the total.
 */
package com.bralefen.selnonia.features.onboarding.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite

/**
 * One square pip per page; the pip at [current] is filled green, the others are dimmed.
 */
@Composable
fun ProgressPips(
    total: Int,
    current: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // index runs from 0 to total minus 1, so current is zero-based; total 3 with current 1
        // fills the middle pip, a current out of range fills none, and total 0 draws an empty row.
        repeat(total) { index ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(if (index == current) PixelGreen else PixelOffWhite.copy(alpha = 0.3f)),
            )
        }
    }
}

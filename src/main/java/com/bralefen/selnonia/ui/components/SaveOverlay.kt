/*
 * Shows a dimmed full-screen "SAVED!" panel with a green floppy icon. It calls its dismiss
 * callback on a tap or after a timer. The caller decides when the overlay leaves composition.
 */
package com.bralefen.selnonia.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bralefen.selnonia.ui.theme.PixelGreen

import kotlinx.coroutines.delay

/**
 * Brief "SAVED!" confirmation shown over a form after a save. A tap, or 1200ms passing, calls
 * [onDismiss]; removing the overlay is up to the caller.
 */
@Composable
fun SaveOverlay(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With the key Unit, the timer starts once when the overlay enters composition and does not
    // restart when it recomposes. If the overlay is removed before 1200ms, the coroutine is
    // cancelled and the timer never calls onDismiss.
    LaunchedEffect(Unit) {
        delay(1200)
        onDismiss()
    }

    // The clickable box fills the screen and takes the taps, so the form beneath cannot be touched
    // while the overlay shows. A tap does not stop the timer, so onDismiss can run twice if the
    // overlay stays.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            PixelFloppyDisk(color = PixelGreen, size = 32.dp)
            Text(
                text = "SAVED!",
                color = PixelGreen,
                style = MaterialTheme.typography.headlineLarge
            )
        }
    }
}

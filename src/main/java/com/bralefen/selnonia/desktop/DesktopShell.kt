package com.bralefen.selnonia.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.App
import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import org.koin.compose.koinInject

/**
 * Desktop-specific wrapper around [App] (common code).
 *
 * Renders [App] inside a Column that adds a top-level trial banner ONLY on Desktop:
 *  - [PurchaseState.Trial]   → info banner: "Desktop purchases coming soon — buy on mobile before day 31"
 *  - [PurchaseState.Expired] → warn banner: "Trial ended — desktop is read-only. Buy on mobile to keep journaling."
 *  - [PurchaseState.Purchased] / [PurchaseState.Loading] → no banner
 *
 * The banner is NOT dismissible.
 */
@Composable
fun DesktopAppShell() {
    val billing = koinInject<IBillingService>()
    val state by billing.purchaseState.collectAsStateWithLifecycle()

    Column(modifier = Modifier.fillMaxSize()) {
        TrialBanner(state)
        // The banner is placed first so it takes its own height, and this fill then gets only the
        // height left over. Placing [App] first would leave the banner no space.
        Box(modifier = Modifier.fillMaxSize()) {
            App()
        }
    }
}

@Composable
private fun TrialBanner(state: PurchaseState) {
    // Pick the banner message + background color from the purchase state.
    val message: String
    val bg: Color
    // Every branch either assigns both vals or returns, so both are definitely set before the
    // Surface. A new [PurchaseState] subtype breaks compilation here until it is handled.
    when (state) {
        is PurchaseState.Trial -> {
            message = "Desktop purchases coming soon — buy on mobile before day 31."
            bg = Color(0xFF1E3A5F) // info blue
        }
        PurchaseState.Expired -> {
            message = "Trial ended — desktop is read-only. Buy on mobile to keep journaling."
            bg = Color(0xFF7A1F1F) // warn red
        }
        // Returning emits nothing, so no empty strip is left above [App].
        PurchaseState.Purchased,
        PurchaseState.Loading,
        -> return
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = bg,
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The Text's own align overrides the Box's TopStart, so the message is centered.
            Text(
                text = message,
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

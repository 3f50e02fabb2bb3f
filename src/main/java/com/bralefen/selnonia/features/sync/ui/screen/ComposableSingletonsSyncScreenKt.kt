package com.bralefen.selnonia.features.sync.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.sync.ui.state.SyncUiState

/**
 * Each val holds one composable lambda in a singleton object, so the same instance is reused on
 * every recomposition instead of a new lambda being allocated each time.
 */
internal object ComposableSingletonsSyncScreenKt {
    internal val lambda_2070818006: @Composable () -> Unit = {
        Text("Password")
    }

    /**
     * The RowScope receiver matches Material3 button content slots, so these lambdas can be passed
     * directly as button bodies.
     */
    internal val lambda_1491035712: @Composable RowScope.() -> Unit = {
        Text("Restore purchase")
    }

    internal val lambda_699637495: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val lambda_1159414130: @Composable RowScope.() -> Unit = {
        Text("Logout")
    }

    internal val lambda_204301667: @Composable RowScope.() -> Unit = {
        Text("\uD83D\uDCAC Give Feedback")
    }

    internal val lambda_924402036: @Composable RowScope.() -> Unit = {
        Text("Delete Account")
    }

    internal val lambda_106286541: @Composable () -> Unit = {
        Text("Email")
    }

    internal val lambda_1041283609: @Composable () -> Unit = {
        Text("Delete Account?")
    }

    internal val lambda_1620785958: @Composable () -> Unit = {
        Text("This will permanently delete your account and all synced data. This action cannot be undone.")
    }

    internal val lambda_1585917543: @Composable () -> Unit = {
        Text("Cloud Sync")
    }

    internal val lambda_447781454: @Composable () -> Unit = {
        Text("\u2190")
    }

    /**
     * Same text as the lambda above, but a separate instance, so the two call sites never share
     * one value.
     */
    internal val lambda_1387411911: @Composable () -> Unit = {
        Text("\u2190")
    }

    // Preview content: signed in with an active purchase and a recent sync message
    internal val lambda_1382272453: @Composable () -> Unit = {
        SyncScreenContent(
            SyncUiState(
                true,
                "pixel.hero@example.com",
                syncStatus = "Successfully synced 2 hours ago",
                purchaseState = PurchaseState.Purchased,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _ -> },
            { _, _ -> },
            {},
            {},
        )
    }

    // Preview content: signed in with an expired purchase and a price shown
    internal val lambda_10126580: @Composable () -> Unit = {
        SyncScreenContent(
            SyncUiState(
                true,
                "pixel.hero@example.com",
                purchaseState = PurchaseState.Expired,
                price = "$5.99",
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _ -> },
            { _, _ -> },
            {},
            {},
        )
    }

    // Preview content: signed out
    internal val lambda_735815312: @Composable () -> Unit = {
        SyncScreenContent(
            SyncUiState(false),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _ -> },
            { _, _ -> },
            {},
            {},
        )
    }
}

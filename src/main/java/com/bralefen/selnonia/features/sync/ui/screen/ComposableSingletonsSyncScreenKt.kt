/*
 * Holds the sync screen's fixed labels and three preview renders as composable lambdas stored in
 * one object. Labels with a RowScope receiver fit row-content slots such as Material3 button
 * content, and the others fit plain composable slots. Each preview builds a SyncUiState and passes
 * it to SyncScreenContent with eleven no-op callbacks, two of which take two arguments.
 */
package com.bralefen.selnonia.features.sync.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.sync.ui.state.SyncUiState

/**
 * Each value is created once, when the object is first accessed, so every caller gets the same
 * lambda instance.
 */
internal object ComposableSingletonsSyncScreenKt {
    /**
     * Has no receiver, unlike the RowScope labels, so it suits slots typed as a plain composable
     * lambda.
     */
    internal val passwordLabel: @Composable () -> Unit = {
        Text("Password")
    }

    /**
     * The lambda emits only Text and uses nothing from its RowScope receiver; the receiver just
     * makes its type match row-content slots.
     */
    internal val restorePurchaseLabel: @Composable RowScope.() -> Unit = {
        Text("Restore purchase")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val logoutLabel: @Composable RowScope.() -> Unit = {
        Text("Logout")
    }

    /**
     * The two escapes form one UTF-16 surrogate pair, so a single character is drawn before the
     * words.
     */
    internal val giveFeedbackLabel: @Composable RowScope.() -> Unit = {
        Text("\uD83D\uDCAC Give Feedback")
    }

    internal val deleteAccountLabel: @Composable RowScope.() -> Unit = {
        Text("Delete Account")
    }

    internal val emailLabel: @Composable () -> Unit = {
        Text("Email")
    }

    /**
     * This title and the text below are plain composable lambdas that are passed to a dialog.
     */
    internal val deleteAccountDialogTitle: @Composable () -> Unit = {
        Text("Delete Account?")
    }

    internal val deleteAccountDialogText: @Composable () -> Unit = {
        Text("This will permanently delete your account and all synced data. This action cannot be undone.")
    }

    internal val topBarTitle: @Composable () -> Unit = {
        Text("Cloud Sync")
    }

    /**
     * Draws the same character as backArrowLoggedOut, but it is a separate lambda instance.
     */
    internal val backArrowLoggedIn: @Composable () -> Unit = {
        Text("\u2190")
    }

    internal val backArrowLoggedOut: @Composable () -> Unit = {
        Text("\u2190")
    }

    // Preview content: signed in with an active purchase and a recent sync message
    internal val purchasedPreview: @Composable () -> Unit = {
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
    internal val expiredPreview: @Composable () -> Unit = {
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
    internal val signedOutPreview: @Composable () -> Unit = {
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

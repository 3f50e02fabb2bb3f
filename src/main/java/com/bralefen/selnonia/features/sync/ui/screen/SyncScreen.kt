/*
 * Builds the account screen for sync and purchase. SyncScreen reads the view model's state and
 * binds each view model action to a callback, and SyncScreenContent draws only from that state.
 * SyncScreenContent shows the latest error, then either the sign-in form or the signed-in cards,
 * depending on isLoggedIn. It lays the delete-account dialog over the scaffold while
 * showDeleteConfirm is set. Every button's enabled flag and spinner come from a busy flag in
 * SyncUiState, so the view model has to set and clear those flags around each action; the screen
 * never changes them itself.
 */
package com.bralefen.selnonia.features.sync.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseState
import com.bralefen.selnonia.features.core.billing.domain.util.computeTrialCountdown
import com.bralefen.selnonia.features.core.billing.domain.util.formatTrialCountdown
import com.bralefen.selnonia.features.core.error.ui.asString
import com.bralefen.selnonia.features.sync.ui.state.SyncUiState
import com.bralefen.selnonia.features.sync.ui.viewmodel.SyncViewModel
import com.bralefen.selnonia.ui.components.RetroCard
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import kotlinx.datetime.Clock
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SyncScreen(
    onNavigateBack: () -> Unit,
    viewModel: SyncViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so a screen in the background does
    // not recompose on state changes.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The stateless SyncScreenContent takes plain values and callbacks, which lets the previews
    // render it without a view model.
    SyncScreenContent(
        state = state,
        onNavigateBack = onNavigateBack,
        onSync = viewModel::sync,
        onLogout = viewModel::logout,
        onPurchase = viewModel::purchase,
        onRestorePurchase = viewModel::restorePurchase,
        onDeleteAccountClick = viewModel::showDeleteConfirm,
        onDismissDeleteConfirm = viewModel::dismissDeleteConfirm,
        onLogin = viewModel::login,
        onRegister = viewModel::register,
        onForgotPassword = viewModel::requestPasswordReset,
        onConfirmDeleteAccount = viewModel::deleteAccount,
    )
}

/**
 * Draws one frame of the screen from state. Every user action is forwarded to a callback and has
 * no effect here, so the screen only changes when a new state arrives.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyncScreenContent(
    state: SyncUiState,
    onNavigateBack: () -> Unit,
    onSync: () -> Unit,
    onLogout: () -> Unit,
    onPurchase: () -> Unit,
    onRestorePurchase: () -> Unit,
    onDeleteAccountClick: () -> Unit,
    onDismissDeleteConfirm: () -> Unit,
    onLogin: (email: String, password: String) -> Unit,
    onRegister: (email: String, password: String) -> Unit,
    onForgotPassword: (email: String) -> Unit,
    onConfirmDeleteAccount: () -> Unit,
) {
    // The scaffold's padding is applied before the 16dp side margin and before verticalScroll, so
    // the scrolling column starts below the top bar instead of sliding under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsSyncScreenKt.topBarTitle,
                navigationIcon = {
                    // The signed-in and signed-out layouts each use their own arrow instance.
                    IconButton(
                        onClick = onNavigateBack,
                        content = if (state.isLoggedIn) ComposableSingletonsSyncScreenKt.backArrowLoggedIn
                        else ComposableSingletonsSyncScreenKt.backArrowLoggedOut,
                    )
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Every action clears the previous error when it starts, so only the latest is shown.
            state.error?.let { error ->
                Text(text = error.asString(), color = MaterialTheme.colorScheme.error)
            }
            // Exactly one of the two layouts is composed. When the user signs in, SignedOutContent
            // leaves composition and its typed fields are discarded.
            if (state.isLoggedIn) {
                SignedInContent(
                    state = state,
                    onSync = onSync,
                    onLogout = onLogout,
                    onPurchase = onPurchase,
                    onRestorePurchase = onRestorePurchase,
                    onDeleteAccountClick = onDeleteAccountClick,
                )
            } else {
                SignedOutContent(
                    state = state,
                    onLogin = onLogin,
                    onRegister = onRegister,
                    onForgotPassword = onForgotPassword,
                )
            }
        }
    }

    // The dialog is composed outside the Scaffold, so it appears above the whole screen. It stays
    // up until state.showDeleteConfirm turns false.
    if (state.showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = onDismissDeleteConfirm,
            title = ComposableSingletonsSyncScreenKt.deleteAccountDialogTitle,
            text = ComposableSingletonsSyncScreenKt.deleteAccountDialogText,
            confirmButton = {
                TextButton(onClick = onConfirmDeleteAccount, enabled = !state.isDeletingAccount) {
                    // While deleting, both dialog buttons are disabled and the confirm label
                    // becomes a spinner, so a second delete cannot be sent.
                    if (state.isDeletingAccount) SmallProgress() else Text("Delete")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = onDismissDeleteConfirm,
                    enabled = !state.isDeletingAccount,
                    content = ComposableSingletonsSyncScreenKt.cancelLabel,
                )
            },
        )
    }
}

/**
 * Email and password are kept here, not in [SyncUiState], so typing never goes through the view
 * model; the buttons hand them over.
 */
@Composable
private fun SignedOutContent(
    state: SyncUiState,
    onLogin: (email: String, password: String) -> Unit,
    onRegister: (email: String, password: String) -> Unit,
    onForgotPassword: (email: String) -> Unit,
) {
    // rememberSaveable keeps the typed values across configuration changes. Because they are held
    // inside this branch, logging in and then out again starts with both fields empty.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    OutlinedTextField(
        value = email,
        onValueChange = { email = it },
        label = ComposableSingletonsSyncScreenKt.emailLabel,
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
        value = password,
        onValueChange = { password = it },
        label = ComposableSingletonsSyncScreenKt.passwordLabel,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.fillMaxWidth(),
    )
    // No check is made on the fields here; empty strings are passed on as typed. Log in and
    // Register share isLoading, so neither can start while the other runs.
    Button(
        onClick = { onLogin(email, password) },
        enabled = !state.isLoading,
        modifier = Modifier.fillMaxWidth(),
    ) {
        if (state.isLoading) SmallProgress() else Text("Log in")
    }
    OutlinedButton(
        onClick = { onRegister(email, password) },
        enabled = !state.isLoading,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text("Register")
    }
    // The reset link has its own flag, isResettingPassword, so it stays usable during a login and
    // only locks while a reset request is running.
    TextButton(
        onClick = { onForgotPassword(email) },
        enabled = !state.isResettingPassword,
    ) {
        if (state.isResettingPassword) SmallProgress() else Text("Forgot password?")
    }
    // Stays visible for as long as state.passwordResetSent is true; nothing on this screen clears
    // it.
    if (state.passwordResetSent) {
        Text("Password reset email sent. Check your inbox.")
    }
}

@Composable
private fun SignedInContent(
    state: SyncUiState,
    onSync: () -> Unit,
    onLogout: () -> Unit,
    onPurchase: () -> Unit,
    onRestorePurchase: () -> Unit,
    onDeleteAccountClick: () -> Unit,
) {
    // A null email gives "Signed in as " with nothing after it, rather than the text "null".
    Text(text = "Signed in as ${state.email.orEmpty()}", style = MaterialTheme.typography.bodyLarge)

    RetroCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Disabled while isSyncing, so taps during a sync do not queue another one.
            Button(onClick = onSync, enabled = !state.isSyncing, modifier = Modifier.fillMaxWidth()) {
                if (state.isSyncing) SmallProgress() else Text("Sync now")
            }
            // Reads "↓pulled ↑pushed" after a sync; nothing is shown before the first one.
            state.syncStatus?.let { Text(it) }
        }
    }

    RetroCard(modifier = Modifier.fillMaxWidth(), accentColor = MaterialTheme.colorScheme.primary) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The when covers all four PurchaseState cases. Trial is matched with "is" because it
            // carries endsAt; the other three are single objects.
            Text(
                text = when (state.purchaseState) {
                    is PurchaseState.Trial -> "Free trial"
                    PurchaseState.Purchased -> "Full version unlocked"
                    PurchaseState.Expired -> "Trial ended"
                    PurchaseState.Loading -> "Checking purchase…"
                },
                style = MaterialTheme.typography.titleMedium,
            )
            // The countdown is left out once the full version is bought. After a restart the
            // profile is not fetched again, so the trial end kept by the purchase state stands in.
            val trialEndsAt = state.trialEndsAt ?: (state.purchaseState as? PurchaseState.Trial)?.endsAt
            // Example: Trial with an end time shows the countdown, Expired with a stored end time
            // still shows it, and Purchased hides it. Clock.System.now() is read only during
            // composition, so the countdown stays the same until something else makes the screen
            // recompose.
            if (trialEndsAt != null && state.purchaseState != PurchaseState.Purchased) {
                val countdown = computeTrialCountdown(trialEndsAt, Clock.System.now())
                Text(
                    text = formatTrialCountdown(countdown),
                    color = if (countdown.isExpiringSoon) MaterialTheme.colorScheme.error
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Loading, Trial and Expired all show the buy and restore buttons. Only Purchased
            // hides them.
            if (state.purchaseState != PurchaseState.Purchased) {
                // Buy and Restore share isPurchasing, so they lock together while either one is
                // running.
                Button(
                    onClick = onPurchase,
                    enabled = !state.isPurchasing,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Without product info (always so on desktop) the price is left out.
                    if (state.isPurchasing) SmallProgress()
                    else Text(state.price?.let { "Buy full version — $it" } ?: "Buy full version")
                }
                OutlinedButton(
                    onClick = onRestorePurchase,
                    enabled = !state.isPurchasing,
                    modifier = Modifier.fillMaxWidth(),
                    content = ComposableSingletonsSyncScreenKt.restorePurchaseLabel,
                )
            }
        }
    }

    // Logout has no busy flag and can be tapped at any time, even during a sync or purchase.
    OutlinedButton(
        onClick = onLogout,
        modifier = Modifier.fillMaxWidth(),
        content = ComposableSingletonsSyncScreenKt.logoutLabel,
    )
    // No feedback address or form exists in the project, so this button has nothing to open.
    OutlinedButton(
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
        content = ComposableSingletonsSyncScreenKt.giveFeedbackLabel,
    )
    // This button only opens the confirmation dialog; the account is deleted only through the
    // dialog's confirm button. It is disabled while a deletion is running.
    TextButton(
        onClick = onDeleteAccountClick,
        enabled = !state.isDeletingAccount,
        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
        modifier = Modifier.fillMaxWidth(),
        content = ComposableSingletonsSyncScreenKt.deleteAccountLabel,
    )
}

@Composable
private fun SmallProgress() {
    // At 18dp with a 2dp stroke, the spinner fits inside a button in place of its one-line label.
    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
}

/**
 * Each preview draws a fixed screen inside SelnoNiaTheme, so its colours and type match the
 * running app.
 */
@Preview
@Composable
private fun SyncScreenPurchasedPreview() {
    SelnoNiaTheme(content = ComposableSingletonsSyncScreenKt.purchasedPreview)
}

@Preview
@Composable
private fun SyncScreenExpiredPreview() {
    SelnoNiaTheme(content = ComposableSingletonsSyncScreenKt.expiredPreview)
}

@Preview
@Composable
private fun SyncScreenSignedOutPreview() {
    SelnoNiaTheme(content = ComposableSingletonsSyncScreenKt.signedOutPreview)
}

/*
 * Backs the account, sync and purchase screen with a single SyncUiState stream that the UI reads
 * through uiState. Three coroutines started at construction keep the login state, the purchase
 * state and the product price current. User actions each launch a coroutine in viewModelScope.
 * Most of them set a busy flag and clear the error, call one use case, then lower the flag and, on
 * failure, map the error to a UiText. Successful login, registration, purchase and restore end by
 * calling refreshProfile, so the stored subscription status follows the server profile.
 */
package com.bralefen.selnonia.features.sync.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bralefen.selnonia.features.core.billing.domain.model.PurchaseResult
import com.bralefen.selnonia.features.core.error.domain.DataError
import com.bralefen.selnonia.features.core.error.domain.Result
import com.bralefen.selnonia.features.core.error.domain.onFailure
import com.bralefen.selnonia.features.core.error.domain.onSuccess
import com.bralefen.selnonia.features.core.error.ui.UiText
import com.bralefen.selnonia.features.core.error.ui.asUiText
import com.bralefen.selnonia.features.sync.domain.usecase.IClearPurchaseStateUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IDeleteAccountUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IGetCurrentProfileUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IIsLoggedInUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.ILoginUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.ILogoutUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IMarkTrialExpiredUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IObserveAuthStateUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IObservePurchaseStateUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IPurchaseUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IQueryProductUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IRegisterUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IRequestPasswordResetUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IRestorePurchaseUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.ISetSubscriptionStatusUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.ISyncUseCase
import com.bralefen.selnonia.features.sync.domain.usecase.IVerifyPurchaseUseCase
import com.bralefen.selnonia.features.sync.ui.state.SyncUiState

import io.github.aakira.napier.Napier

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import selnonia.composeapp.generated.resources.Res
import selnonia.composeapp.generated.resources.error_account_deletion_failed
import selnonia.composeapp.generated.resources.error_login_failed
import selnonia.composeapp.generated.resources.error_password_reset_email_required
import selnonia.composeapp.generated.resources.error_purchase_failed
import selnonia.composeapp.generated.resources.error_register_failed
import selnonia.composeapp.generated.resources.error_restore_no_purchases
import selnonia.composeapp.generated.resources.error_sync_failed
import selnonia.composeapp.generated.resources.error_trial_expired

class SyncViewModel(
    private val observeAuthState: IObserveAuthStateUseCase,
    private val loginUseCase: ILoginUseCase,
    private val registerUseCase: IRegisterUseCase,
    private val requestPasswordResetUseCase: IRequestPasswordResetUseCase,
    private val logoutUseCase: ILogoutUseCase,
    private val isLoggedIn: IIsLoggedInUseCase,
    private val getCurrentProfile: IGetCurrentProfileUseCase,
    private val syncUseCase: ISyncUseCase,
    private val deleteAccountUseCase: IDeleteAccountUseCase,
    private val verifyPurchase: IVerifyPurchaseUseCase,
    private val observePurchaseState: IObservePurchaseStateUseCase,
    private val queryProduct: IQueryProductUseCase,
    private val setSubscriptionStatus: ISetSubscriptionStatusUseCase,
    private val clearPurchaseState: IClearPurchaseStateUseCase,
    private val markTrialExpired: IMarkTrialExpiredUseCase,
    private val purchaseUseCase: IPurchaseUseCase,
    private val restorePurchaseUseCase: IRestorePurchaseUseCase,
) : ViewModel() {

    /**
     * This is the only mutable state. Every write goes through update with copy, so concurrent
     * coroutines each change only their own fields and do not overwrite each other's.
     */
    private val _uiState = MutableStateFlow(SyncUiState())
    val uiState: StateFlow<SyncUiState> = _uiState.asStateFlow()

    /**
     * The first two collectors run until viewModelScope is cancelled. The price lookup runs once.
     */
    init {
        viewModelScope.launch {
            // isLoggedIn and email are set only here. login, register, logout and deleteAccount
            // never write them directly, so the screen learns the outcome through this flow.
            observeAuthState()
                .collect { auth -> _uiState.update { it.copy(isLoggedIn = auth.isLoggedIn, email = auth.email) } }
        }
        viewModelScope.launch {
            observePurchaseState()
                .collect { status -> _uiState.update { it.copy(purchaseState = status) } }
        }
        viewModelScope.launch {
            // A null product info leaves price at its SyncUiState default.
            queryProduct()?.let { info ->
                _uiState.update { it.copy(price = info.price) }
            }
        }
    }

    /**
     * A failed profile fetch is ignored without a message, so trialEndsAt and the stored
     * subscription status keep their previous values. On success the raw status and the trial end,
     * as a string, are handed to setSubscriptionStatus.
     */
    private suspend fun refreshProfile() {
        val result = getCurrentProfile()
        if (result is Result.Success) {
            val profile = result.data
            _uiState.update { it.copy(trialEndsAt = profile.trialEndsAt) }
            setSubscriptionStatus(profile.subscriptionStatus.raw, profile.trialEndsAt.toString())
        }
    }

    /**
     * isLoading stays true until refreshProfile has finished. On success the flag therefore drops
     * only after the trial date and subscription status have been updated.
     */
    fun login(email: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            loginUseCase(email, password)
                .onSuccess {
                    refreshProfile()
                    _uiState.update { it.copy(isLoading = false) }
                }
                .onFailure { error ->
                    _uiState.update {
                        // Only Unauthorized gets the dedicated login-failed text. Every other
                        // DataError uses its generic asUiText mapping.
                        it.copy(
                            isLoading = false,
                            error = if (error == DataError.Remote.Unauthorized)
                                UiText.FromRes(Res.string.error_login_failed)
                            else error.asUiText(),
                        )
                    }
                }
        }
    }

    /**
     * Follows the same flow as login. Only a Conflict error is replaced by the register-failed
     * text.
     */
    fun register(email: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            registerUseCase(email, password)
                .onSuccess {
                    refreshProfile()
                    _uiState.update { it.copy(isLoading = false) }
                }
                .onFailure { error ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = if (error == DataError.Remote.Conflict)
                                UiText.FromRes(Res.string.error_register_failed)
                            else error.asUiText(),
                        )
                    }
                }
        }
    }

    fun requestPasswordReset(email: String) {
        // Blank means empty or whitespace-only, so "  " fails here. The check runs synchronously,
        // no coroutine is launched, and isResettingPassword and passwordResetSent keep their
        // values.
        if (email.isBlank()) {
            _uiState.update { it.copy(error = UiText.FromRes(Res.string.error_password_reset_email_required)) }
            return
        }

        viewModelScope.launch {
            // passwordResetSent is reset so a confirmation from an earlier request does not stay
            // visible while a new one is pending.
            _uiState.update { it.copy(isResettingPassword = true, passwordResetSent = false, error = null) }
            requestPasswordResetUseCase(email)
                .onSuccess {
                    _uiState.update { it.copy(isResettingPassword = false, passwordResetSent = true) }
                }
                .onFailure { error ->
                    _uiState.update {
                        // passwordResetSent remains false after a failure because it was cleared
                        // when the request started.
                        it.copy(
                            error = error.asUiText(),
                            isResettingPassword = false,
                        )
                    }
                }
        }
    }

    /**
     * Local purchase state is cleared before the logout call. Neither result is checked, no busy
     * flag is shown, and no error can appear from this action.
     */
    fun logout() {
        viewModelScope.launch {
            clearPurchaseState()
            logoutUseCase()
        }
    }

    fun sync() {
        viewModelScope.launch {
            // The previous syncStatus stays visible while syncing and is replaced only on success.
            _uiState.update { it.copy(isSyncing = true, error = null) }
            syncUseCase()
                .onSuccess { result ->
                    _uiState.update {
                        // The status is built from the counts. For example, pulled = 3 and pushed
                        // = 5 gives "↓3 ↑5".
                        it.copy(
                            isSyncing = false,
                            syncStatus = "↓${result.pulled} ↑${result.pushed}",
                        )
                    }
                }
                .onFailure { error ->
                    if (error == DataError.Remote.TrialExpired) {
                        // The trial is recorded as expired before the message is shown. Any later
                        // reads of that state see it even if the screen is gone.
                        markTrialExpired()
                        _uiState.update {
                            it.copy(
                                isSyncing = false,
                                error = UiText.FromRes(Res.string.error_trial_expired),
                            )
                        }
                    } else {
                        // Unknown maps to the generic sync-failed text. Every other error uses its
                        // own asUiText mapping.
                        _uiState.update {
                            it.copy(
                                isSyncing = false,
                                error = if (error == DataError.Remote.Unknown)
                                    UiText.FromRes(Res.string.error_sync_failed)
                                else error.asUiText(),
                            )
                        }
                    }
                }
        }
    }

    /**
     * isPurchasing stays true through server verification and the profile refresh. A cancelled
     * purchase only lowers the flag and shows no error.
     */
    fun purchase() {
        viewModelScope.launch {
            _uiState.update { it.copy(isPurchasing = true, error = null) }
            when (val result = purchaseUseCase()) {
                is PurchaseResult.Success -> {
                    // The verification result is not inspected, so refreshProfile runs whether
                    // verification worked, failed or was skipped.
                    verifyPurchaseWithServer(result.purchaseToken)
                    refreshProfile()
                    _uiState.update { it.copy(isPurchasing = false) }
                }
                is PurchaseResult.Cancelled -> {
                    _uiState.update { it.copy(isPurchasing = false) }
                }
                is PurchaseResult.Error -> {
                    // The store's message goes only to the log. The user sees a fixed
                    // purchase-failed text.
                    Napier.w("purchase error: ${result.message}", tag = "sync.purchase")
                    _uiState.update {
                        it.copy(
                            isPurchasing = false,
                            error = UiText.FromRes(Res.string.error_purchase_failed),
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses the same steps as purchase, but with the restore use case. Every Error result is shown
     * as the no-purchases text, whatever its message.
     */
    fun restorePurchase() {
        viewModelScope.launch {
            _uiState.update { it.copy(isPurchasing = true, error = null) }
            when (val result = restorePurchaseUseCase()) {
                is PurchaseResult.Success -> {
                    verifyPurchaseWithServer(result.purchaseToken)
                    refreshProfile()
                    _uiState.update { it.copy(isPurchasing = false) }
                }
                is PurchaseResult.Cancelled -> {
                    _uiState.update { it.copy(isPurchasing = false) }
                }
                is PurchaseResult.Error -> {
                    Napier.w("restore error: ${result.message}", tag = "sync.restorePurchase")
                    _uiState.update {
                        it.copy(
                            isPurchasing = false,
                            error = UiText.FromRes(Res.string.error_restore_no_purchases),
                        )
                    }
                }
            }
        }
    }

    /**
     * Verification is skipped, with no error shown, when the store gave no token or no user is
     * logged in. A purchase made while logged out is therefore never sent to the server here.
     */
    private suspend fun verifyPurchaseWithServer(purchaseToken: String?) {
        if (purchaseToken == null || !isLoggedIn()) return
        verifyPurchase(purchaseToken)
    }

    /**
     * Clears only the message and leaves every busy flag unchanged.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun showDeleteConfirm() {
        _uiState.update { it.copy(showDeleteConfirm = true) }
    }

    fun dismissDeleteConfirm() {
        _uiState.update { it.copy(showDeleteConfirm = false) }
    }

    /**
     * The confirm dialog is closed in both branches. A successful deletion clears purchase state
     * and logs out in that order, then drops syncStatus so no stale counts remain. A failure
     * discards the specific DataError and shows a fixed message instead.
     */
    fun deleteAccount() {
        viewModelScope.launch {
            _uiState.update { it.copy(isDeletingAccount = true, error = null) }
            deleteAccountUseCase()
                .onSuccess {
                    clearPurchaseState()
                    logoutUseCase()
                    _uiState.update {
                        it.copy(isDeletingAccount = false, showDeleteConfirm = false, syncStatus = null)
                    }
                }
                .onFailure {
                    _uiState.update {
                        it.copy(
                            isDeletingAccount = false,
                            showDeleteConfirm = false,
                            error = UiText.FromRes(Res.string.error_account_deletion_failed),
                        )
                    }
                }
        }
    }
}

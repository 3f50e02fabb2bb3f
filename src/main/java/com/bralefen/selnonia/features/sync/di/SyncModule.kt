/*
 * Registers the sync feature's dependency graph with Koin, so that a request for the sync screen's
 * view model resolves everything beneath it. Data sources and the repository are singletons built
 * on one shared Supabase client, and use cases are factories that wrap those singletons. Koin
 * creates each singleton lazily on first lookup, so nothing here runs until a consumer first asks.
 * The view model is built from seventeen use cases, which fall into auth, profile, sync, account
 * deletion, purchase verification and billing groups.
 */
package com.bralefen.selnonia.features.sync.di

import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.supabase.data.SupabaseClientFactory
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseAuthDataSource
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseEdgeAccountDeletionDataSource
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseEdgePurchaseVerificationDataSource
import com.bralefen.selnonia.features.sync.data.datasource.SupabaseProfileDataSource
import com.bralefen.selnonia.features.sync.data.repository.SupabaseSyncRepository
import com.bralefen.selnonia.features.sync.domain.datasource.AccountDeletionDataSource
import com.bralefen.selnonia.features.sync.domain.datasource.AuthDataSource
import com.bralefen.selnonia.features.sync.domain.datasource.ProfileDataSource
import com.bralefen.selnonia.features.sync.domain.datasource.PurchaseVerificationDataSource
import com.bralefen.selnonia.features.sync.domain.repository.SyncRepository
import com.bralefen.selnonia.features.sync.domain.usecase.ClearPurchaseStateUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.DeleteAccountUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.GetCurrentProfileUseCaseImpl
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
import com.bralefen.selnonia.features.sync.domain.usecase.IsLoggedInUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.LoginUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.LogoutUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.MarkTrialExpiredUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.ObserveAuthStateUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.ObservePurchaseStateUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.PurchaseUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.QueryProductUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.RegisterUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.RequestPasswordResetUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.RestorePurchaseUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.SetSubscriptionStatusUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.SyncUseCaseImpl
import com.bralefen.selnonia.features.sync.domain.usecase.VerifyPurchaseUseCaseImpl
import com.bralefen.selnonia.features.sync.ui.viewmodel.SyncViewModel
import io.github.jan.supabase.SupabaseClient
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the sync feature. Wires [SyncViewModel] with its domain use cases
 * (auth, sync, account deletion, billing) and the data sources / repository the use
 * cases need, all sharing one [SupabaseClient] instance.
 *
 * The [SupabaseClient] is registered as `single { }` so the same client is reused by
 * every data source and the repository.
 *
 * [ISettingsStore], [IEntryRepository] and [IBillingService] are not defined here and must be
 * provided by other modules.
 */
val syncModule: Module = module {
    // Built once per Koin container on first lookup, and ISettingsStore is resolved only at that
    // moment. If no other module defines ISettingsStore, this lookup throws when the client is
    // first requested, not when the module loads.
    single<SupabaseClient> { SupabaseClientFactory.create(get<ISettingsStore>()) }
    // Each data source holds the same client instance because the client is a single, so any
    // session state the client keeps is seen by every data source below.
    single<AuthDataSource> { SupabaseAuthDataSource(get<SupabaseClient>()) }
    single<ProfileDataSource> { SupabaseProfileDataSource(get<SupabaseClient>()) }
    // Both server-side call sources share that client as well, so they run under whatever session
    // the auth data source has set up on it.
    single<PurchaseVerificationDataSource> { SupabaseEdgePurchaseVerificationDataSource(get<SupabaseClient>()) }
    single<AccountDeletionDataSource> { SupabaseEdgeAccountDeletionDataSource(get<SupabaseClient>()) }
    // A single, so every sync use case instance works against one repository object, and any state
    // it keeps persists across sync calls.
    single<SyncRepository> {
        SupabaseSyncRepository(
            supabase = get<SupabaseClient>(),
            settings = get<ISettingsStore>(),
            entryRepository = get<IEntryRepository>(),
        )
    }

    // Use cases
    factory<IObserveAuthStateUseCase> { ObserveAuthStateUseCaseImpl(get<AuthDataSource>()) }
    // Each resolution of a use case creates a new, thin wrapper, while the AuthDataSource inside
    // is the same singleton each time. Any login or session state therefore lives in the data
    // source, not in these use case objects.
    factory<ILoginUseCase> { LoginUseCaseImpl(get<AuthDataSource>()) }
    factory<IRegisterUseCase> { RegisterUseCaseImpl(get<AuthDataSource>()) }
    factory<IRequestPasswordResetUseCase> { RequestPasswordResetUseCaseImpl(get<AuthDataSource>()) }
    factory<ILogoutUseCase> { LogoutUseCaseImpl(get<AuthDataSource>()) }
    factory<IIsLoggedInUseCase> { IsLoggedInUseCaseImpl(get<AuthDataSource>()) }

    // Profile reads go through their own data source rather than the auth one, though both sit on
    // the same client.
    factory<IGetCurrentProfileUseCase> { GetCurrentProfileUseCaseImpl(get<ProfileDataSource>()) }
    // Unlike the other use cases, sync goes through the repository layer, which also brings in the
    // entry repository and settings store.
    factory<ISyncUseCase> { SyncUseCaseImpl(get<SyncRepository>()) }

    // Account deletion has its own data source, separate from auth.
    factory<IDeleteAccountUseCase> { DeleteAccountUseCaseImpl(get<AccountDeletionDataSource>()) }

    // Purchase verification goes to the backend through its own data source, while the billing use
    // cases below talk to the local billing service.
    factory<IVerifyPurchaseUseCase> { VerifyPurchaseUseCaseImpl(get<PurchaseVerificationDataSource>()) }

    // These seven use cases all wrap IBillingService, which comes from another module; its
    // lifetime (single or factory) is set there, not here.
    factory<IObservePurchaseStateUseCase> { ObservePurchaseStateUseCaseImpl(get<IBillingService>()) }
    factory<IQueryProductUseCase> { QueryProductUseCaseImpl(get<IBillingService>()) }
    factory<ISetSubscriptionStatusUseCase> { SetSubscriptionStatusUseCaseImpl(get<IBillingService>()) }
    factory<IClearPurchaseStateUseCase> { ClearPurchaseStateUseCaseImpl(get<IBillingService>()) }
    factory<IMarkTrialExpiredUseCase> { MarkTrialExpiredUseCaseImpl(get<IBillingService>()) }
    factory<IPurchaseUseCase> { PurchaseUseCaseImpl(get<IBillingService>()) }
    factory<IRestorePurchaseUseCase> { RestorePurchaseUseCaseImpl(get<IBillingService>()) }

    // View models
    viewModel {
        // Arguments are passed by name, so the order of the constructor's parameters does not
        // matter. Adding a parameter needs a matching definition above, or resolution fails when
        // the view model is first requested. Every get here returns a new instance from the
        // factory definitions above. Koin's viewModel definition keeps the view model in the
        // owner's ViewModelStore, so the view model and these use cases survive configuration
        // changes together.
        SyncViewModel(
            observeAuthState = get<IObserveAuthStateUseCase>(),
            loginUseCase = get<ILoginUseCase>(),
            registerUseCase = get<IRegisterUseCase>(),
            requestPasswordResetUseCase = get<IRequestPasswordResetUseCase>(),
            logoutUseCase = get<ILogoutUseCase>(),
            isLoggedIn = get<IIsLoggedInUseCase>(),
            getCurrentProfile = get<IGetCurrentProfileUseCase>(),
            syncUseCase = get<ISyncUseCase>(),
            deleteAccountUseCase = get<IDeleteAccountUseCase>(),
            verifyPurchase = get<IVerifyPurchaseUseCase>(),
            observePurchaseState = get<IObservePurchaseStateUseCase>(),
            queryProduct = get<IQueryProductUseCase>(),
            setSubscriptionStatus = get<ISetSubscriptionStatusUseCase>(),
            clearPurchaseState = get<IClearPurchaseStateUseCase>(),
            markTrialExpired = get<IMarkTrialExpiredUseCase>(),
            purchaseUseCase = get<IPurchaseUseCase>(),
            restorePurchaseUseCase = get<IRestorePurchaseUseCase>(),
        )
    }
}

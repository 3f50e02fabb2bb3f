/*
 * Binds desktop implementations as singletons: the driver factory, sound player and settings
 * store, with the share and billing services both built on the one ISettingsStore instance.
 */
package com.bralefen.selnonia.di

import com.bralefen.selnonia.features.core.billing.data.BillingServiceImpl
import com.bralefen.selnonia.features.core.billing.domain.IBillingService
import com.bralefen.selnonia.features.core.database.data.DriverFactory
import com.bralefen.selnonia.features.core.settings.data.SettingsStoreImpl
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.share.data.ShareServiceImpl
import com.bralefen.selnonia.features.core.share.domain.IShareService
import com.bralefen.selnonia.features.core.sound.data.SoundPlayerImpl
import org.koin.dsl.module

val platformModule = module {
    single { DriverFactory() }
    single { SoundPlayerImpl() }
    single<ISettingsStore> { SettingsStoreImpl() }
    // The share and billing services both get the same ISettingsStore singleton that DebugSeeder
    // also receives.
    single<IShareService> { ShareServiceImpl(get<ISettingsStore>()) }
    single<IBillingService> { BillingServiceImpl(get<ISettingsStore>()) }
}

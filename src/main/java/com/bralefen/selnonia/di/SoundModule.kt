/*
 * Koin module that exposes a shared SoundPlayerImpl as ISoundPlayer and builds one SoundManager
 * from that player and the settings store.
 */
package com.bralefen.selnonia.di

import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.sound.data.SoundPlayerImpl
import com.bralefen.selnonia.features.core.sound.domain.ISoundPlayer
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import org.koin.dsl.module

val soundModule = module {
    // get fails unless a loaded module declares SoundPlayerImpl.
    single<ISoundPlayer> { get<SoundPlayerImpl>() }

    single {
        SoundManager(
            soundPlayer = get<ISoundPlayer>(),
            settingsStore = get<ISettingsStore>()
        )
    }
}

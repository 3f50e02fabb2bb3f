package com.bralefen.selnonia.zzscratch

import androidx.compose.ui.test.*
import androidx.compose.ui.graphics.toAwtImage
import com.bralefen.selnonia.App
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.*
import java.io.File
import javax.imageio.ImageIO
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class ZzShotTest {
    @Test
    fun shots() = runComposeUiTest {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startTestKoin()
        setContent { App() }
        fun shot(n: String) { waitForIdle(); ImageIO.write(onRoot().captureToImage().toAwtImage(), "png", File("/tmp/shot-$n.png")) }
        mainClock.advanceTimeBy(2000); shot("0")
        onNodeWithContentDescription("Welcome to Retro Journal. Tap anywhere to start.").performClick()
        mainClock.advanceTimeBy(5000); shot("1")
        onNodeWithText("NEXT").performClick(); mainClock.advanceTimeBy(2000); shot("2")
        onNodeWithText("NEXT").performClick(); mainClock.advanceTimeBy(4000); shot("3")
        onNodeWithText("CREATE YOUR FIRST SAVE").performClick(); mainClock.advanceTimeBy(2000); shot("4")
        stopTestKoin(); Dispatchers.resetMain()
    }
    @Test
    fun settings() = runComposeUiTest {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startTestKoin().get<ISettingsStore>().putBoolean("has_completed_onboarding", true)
        setContent { App() }
        onNodeWithContentDescription("Settings").performClick()
        mainClock.advanceTimeBy(1000); waitForIdle()
        ImageIO.write(onRoot().captureToImage().toAwtImage(), "png", File("/tmp/shot-settings.png"))
        stopTestKoin(); Dispatchers.resetMain()
    }
}

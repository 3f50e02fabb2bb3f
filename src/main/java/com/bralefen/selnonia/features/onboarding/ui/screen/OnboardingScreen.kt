/*
 * Runs a four-page onboarding flow as a horizontal pager: page 0 waits for a start action, pages 1
 * and 2 present content, and page 3 offers creating the first save. All navigation state lives in
 * the remembered pager state, and the back handler, swipe lock, SKIP and NEXT buttons and progress
 * pips all read its currentPage. Page changes run as animated scrolls launched in the
 * composition's coroutine scope. Each tap first plays a sound through the SoundManager read from
 * LocalSoundManager. The preview provides a SoundManager built on a no-op player and settings
 * store.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralefen.selnonia.features.core.accessibility.data.PlatformBackHandler
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.core.sound.domain.ISoundPlayer
import com.bralefen.selnonia.features.core.sound.domain.SoundManager
import com.bralefen.selnonia.features.core.sound.domain.model.SoundEffect
import com.bralefen.selnonia.features.core.sound.ui.LocalSoundManager
import com.bralefen.selnonia.features.onboarding.ui.components.OnboardingBackground
import com.bralefen.selnonia.features.onboarding.ui.components.ProgressPips
import com.bralefen.selnonia.ui.theme.SelnoNiaColors
import com.bralefen.selnonia.ui.theme.SelnoNiaTheme
import com.bralefen.selnonia.ui.theme.retroTextStyle

import kotlinx.coroutines.launch

@Composable
fun OnboardingScreenRoot(
    onComplete: () -> Unit,
    onCreateFirstSave: () -> Unit,
    reduceMotion: Boolean = false,
) {
    // The pager and the pips both use this count, and the when below has branches only for pages 0
    // to 3, so changing the count needs matching branches.
    val pageCount = 4
    val pagerState = rememberPagerState(pageCount = { pageCount })
    val coroutineScope = rememberCoroutineScope()
    val soundManager = LocalSoundManager.current

    // Back is handled only when an earlier page exists; for example, on page 2 it animates to page
    // 1. On page 0 the handler is disabled, so the back press is left to other handlers.
    PlatformBackHandler(enabled = pagerState.currentPage > 0) {
        coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
    }

    OnboardingBackground(reduceMotion = reduceMotion) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Swiping is off on page 0, so the only way to leave it is the start action. From page
            // 1 a swipe can return to page 0, which locks swiping again.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = pagerState.currentPage > 0,
            ) { page ->
                when (page) {
                    // The click lambda is remembered and keyed on what it captures, so it is
                    // rebuilt only when the sound manager, scope or pager state changes.
                    0 -> PressStartScreen(
                        reduceMotion = reduceMotion,
                        onStart = remember(soundManager, coroutineScope, pagerState) {
                            {
                                soundManager.play(SoundEffect.START)
                                // animateScrollToPage suspends, so the scroll is launched in the
                                // composition scope instead of running inside the click handler.
                                coroutineScope.launch { pagerState.animateScrollToPage(1) }
                            }
                        },
                    )
                    1 -> ConceptScreen(reduceMotion = reduceMotion)
                    2 -> PowersScreen(reduceMotion = reduceMotion)
                    3 -> TrialScreen(
                        reduceMotion = reduceMotion,
                        onCreateFirstSave = remember(soundManager, onCreateFirstSave) {
                            {
                                // The sound plays before control passes to the caller's
                                // onCreateFirstSave.
                                soundManager.play(SoundEffect.START)
                                onCreateFirstSave()
                            }
                        },
                    )
                }
            }

            // SKIP shows on pages 1 to 3 and calls onComplete directly, so onCreateFirstSave is
            // not invoked on that path.
            if (pagerState.currentPage > 0) {
                TextButton(
                    onClick = remember(soundManager, onComplete) {
                        {
                            soundManager.play(SoundEffect.TAP)
                            onComplete()
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 48.dp, end = 16.dp),
                ) {
                    Text(
                        text = "SKIP",
                        style = retroTextStyle().copy(
                            fontSize = 7.sp,
                            color = SelnoNiaColors.OnboardingGrey,
                        ),
                    )
                }
            }

            // NEXT shows only on pages 1 and 2, because page 0 has its own start action and page 3
            // ends with the trial screen.
            if (pagerState.currentPage in 1..2) {
                TextButton(
                    onClick = remember(soundManager, coroutineScope, pagerState) {
                        {
                            soundManager.play(SoundEffect.NAVIGATE)
                            coroutineScope.launch {
                                // The target page is read when the tap happens; for example, a tap
                                // on page 2 scrolls to page 3, after which NEXT is no longer
                                // shown.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 48.dp),
                ) {
                    Text(
                        text = "NEXT",
                        style = retroTextStyle().copy(
                            fontSize = 7.sp,
                            color = SelnoNiaColors.OnboardingBlue,
                        ),
                    )
                }
            }

            // The pips are drawn last in the Box, so they sit above the pager at the same bottom
            // inset as NEXT.
            ProgressPips(
                total = pageCount,
                current = pagerState.currentPage,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 48.dp),
            )
        }
    }
}

@Preview
@Composable
private fun OnboardingScreenRootPreview() {
    // Stateless SoundManager backed by a no-op player + store so the LocalSoundManager-
    // backed click lambdas are previewable without touching real audio or settings.
    val previewSoundManager = remember {
        SoundManager(
            soundPlayer = object : ISoundPlayer {
                override suspend fun preload(sounds: List<SoundEffect>) = Unit
                override fun play(sound: SoundEffect) = Unit
                override fun release() = Unit
            },
            settingsStore = object : ISettingsStore {
                // Each getter returns the default it is given, so the SoundManager in the preview
                // sees only default settings.
                override fun getBoolean(key: String, default: Boolean): Boolean = default
                override fun putBoolean(key: String, value: Boolean) = Unit
                override fun getString(key: String, default: String?): String? = default
                override fun putString(key: String, value: String) = Unit
                override fun getInt(key: String, default: Int): Int = default
                override fun putInt(key: String, value: Int) = Unit
                override fun remove(key: String) = Unit
            },
        )
    }
    SelnoNiaTheme {
        CompositionLocalProvider(LocalSoundManager provides previewSoundManager) {
            // reduceMotion is passed as true here, which gives the background and every page the
            // reduced-motion variant.
            OnboardingScreenRoot(
                onComplete = {},
                onCreateFirstSave = {},
                reduceMotion = true,
            )
        }
    }
}

/*
 * Root composable for the whole app: it renders the shared app content inside Koin's composition
 * context and adds no layout or state of its own.
 */
package com.bralefen.selnonia

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import org.koin.compose.KoinContext

@Composable
@Preview
fun App() {
    // Composables placed here resolve dependencies from the Koin instance started by initApp.
    KoinContext {
        ComposableSingletonsAppKt.appContent()
    }
}

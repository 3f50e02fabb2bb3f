/*
 * Holds composable lambdas for a feature list, plus one lambda that renders PowersScreen with
 * true. There are three feature rows, and each pairs a 24 dp icon with a bright title and a dimmer
 * subtitle. All three rows share one layout: 16 dp padding around the row, the icon vertically
 * centred against the text column, and a 16 dp gap between the icon and the text. If the spacing
 * changes in one row but not the others, the rows stop matching each other.
 */
package com.bralefen.selnonia.features.onboarding.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bralefen.selnonia.ui.components.PixelCloud
import com.bralefen.selnonia.ui.components.PixelExport
import com.bralefen.selnonia.ui.components.PixelSoundOn
import com.bralefen.selnonia.ui.theme.PixelBlue
import com.bralefen.selnonia.ui.theme.PixelGreen
import com.bralefen.selnonia.ui.theme.PixelOffWhite

@Suppress("unused")
object ComposableSingletonsPowersScreen {
    @JvmField
    val soundsPowerRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PixelSoundOn(
                color = PixelBlue,
                size = 24.dp,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                Text(
                    text = "8-bit sounds",
                    color = PixelOffWhite,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = "every save feels epic",
                    color = PixelOffWhite.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    @JvmField
    val cloudSyncPowerRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PixelCloud(
                color = PixelBlue,
                size = 24.dp,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                Text(
                    text = "cloud sync",
                    color = PixelOffWhite,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = "play anywhere, never lose progress",
                    color = PixelOffWhite.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    @JvmField
    val exportPowerRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This icon uses PixelGreen, while the sound and cloud rows use PixelBlue.
            PixelExport(
                color = PixelGreen,
                size = 24.dp,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                Text(
                    text = "export anytime",
                    color = PixelOffWhite,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = "your data, your rules",
                    color = PixelOffWhite.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    @JvmField
    val reduceMotionPowersScreen: @Composable () -> Unit = {
        PowersScreen(true)
    }
}

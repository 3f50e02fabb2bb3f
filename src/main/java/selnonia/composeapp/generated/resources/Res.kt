/*
 * Points this module's resource access at one classpath folder. Res gives raw byte reads under
 * that folder, and its empty drawable, string and font objects are receivers for resource
 * properties declared elsewhere, such as Res.font.press_start_2p_regular.
 */
@file:OptIn(InternalResourceApi::class)

package selnonia.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

/**
 * Folder on the class path that holds this module's resources; every path below starts here.
 */
private const val MD: String = "composeResources/selnonia.composeapp.generated.resources/"

internal object Res {
    /**
     * Reads a file under the resources folder, for example "files/sounds/tap.wav", as raw bytes.
     */
    suspend fun readBytes(path: String): ByteArray = readResourceBytes(MD + path)

    /**
     * Empty here; declared resources attach to it as extension properties.
     */
    object drawable

    object string

    object font
}

/*
 * Declares the single font resource and registers it under its short name. The font is built
 * lazily on first access, and the collect function adds it to a map keyed by name.
 */
package selnonia.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Same folder prefix as Res.kt. The font path below is resolved under it.
 */
private const val MD: String = "composeResources/selnonia.composeapp.generated.resources/"

/**
 * A whole file rather than a slice, so offset and size are -1.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.font.press_start_2p_regular: FontResource by lazy {
    // The empty qualifier set means this one file is used under every configuration.
    FontResource(
        "font:press_start_2p_regular",
        setOf(ResourceItem(setOf(), "${MD}font/press_start_2p_regular.ttf", -1, -1)),
    )
}

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
    // The key is the bare name, without the "font:" id prefix used inside FontResource.
    map.put("press_start_2p_regular", Res.font.press_start_2p_regular)
}

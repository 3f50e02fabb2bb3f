/*
 * Draws tintable pixel-art icons loaded from classpath images. rememberPixelIconPainter turns an
 * enum entry into a sharp bitmap of a chosen size, for use with PixelIcon. The many named
 * functions each pass one fixed image path to PixelIconImage, which draws it at a Dp size with a
 * colour tint. Both paths need white shapes on transparent: the tint recolours only pixels that
 * already have colour, which is how one image serves every colour.
 */
package com.bralefen.selnonia.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.loadImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.useResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/**
 * Pixel icon images on the classpath. Each is a plain placeholder: one solid 16x16 white shape on transparent, so it can be
 * tinted to any colour.
 */
enum class PixelIcons(val path: String) {
    /**
     * The path is relative to the classpath root and is read with useResource. A wrong path fails
     * only when the icon is first drawn.
     */
    ArrowBack("icons/back_arrow.png"),
}

/**
 * Loads [icon] and scales it to [sizePx] square with nearest-neighbour sampling, so the pixels
 * stay sharp.
 */
@Suppress("DEPRECATION")
@Composable
fun rememberPixelIconPainter(icon: PixelIcons, sizePx: Int): Painter = remember(icon, sizePx) {
    // The image is loaded during composition, inside remember. It is read again only when icon or
    // sizePx changes.
    val source = useResource(icon.path, ::loadImageBitmap)
    // Example: a 16x16 source drawn into a 48px target becomes 3x3 blocks per source pixel. A size
    // that is not a multiple of 16 gives blocks of uneven width.
    val scaled = ImageBitmap(sizePx, sizePx)
    // drawImageRect with only dstSize stretches the whole source across the target.
    // FilterQuality.None picks the nearest pixel instead of blending, so edges do not blur.
    Canvas(scaled).drawImageRect(
        image = source,
        dstSize = IntSize(sizePx, sizePx),
        paint = Paint().apply { filterQuality = FilterQuality.None },
    )
    BitmapPainter(scaled)
}

/**
 * Shows a pixel icon [painter] tinted [tint].
 */
@Composable
fun PixelIcon(
    painter: Painter,
    contentDescription: String?,
    tint: Color,
    modifier: Modifier = Modifier,
) {
    // Material's Icon applies tint as a colour filter. Passing Color.Unspecified leaves the
    // image's own colours.
    Icon(painter = painter, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * Draws the icon image at [path] at [size], tinted [color].
 */
@Suppress("DEPRECATION")
@Composable
private fun PixelIconImage(path: String, color: Color, size: Dp, modifier: Modifier) {
    // size is applied after the caller's modifier. ColorFilter.tint uses SrcIn by default, so
    // transparent pixels stay transparent and opaque ones take the given colour.
    Image(
        painter = painterResource(path),
        contentDescription = null,
        modifier = modifier.size(size),
        colorFilter = ColorFilter.tint(color),
    )
}

/** A right-pointing arrow; [horizontalFlip] turns it to point left. */
@Composable
fun PixelArrow(color: Color, size: Dp, modifier: Modifier = Modifier, horizontalFlip: Boolean = false) =
    PixelIconImage(if (horizontalFlip) "icons/back_arrow.png" else "icons/arrow.png", color, size, modifier)

/** A left-pointing back arrow. */
@Composable
fun PixelBackArrow(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/back_arrow.png", color, size, modifier)

/** A bookmark ribbon. */
@Composable
fun PixelBookmark(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/bookmark.png", color, size, modifier)

/** A standing figure. */
@Composable
fun PixelCharacter(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/character.png", color, size, modifier)

/** A cloud. */
@Composable
fun PixelCloud(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/cloud.png", color, size, modifier)

/** An arrow rising out of a tray. */
@Composable
fun PixelExport(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/export.png", color, size, modifier)

/** A floppy disk. */
@Composable
fun PixelFloppyDisk(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/floppy_disk.png", color, size, modifier)

/** A gear. */
@Composable
fun PixelGear(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/gear.png", color, size, modifier)

/** A pencil. */
@Composable
fun PixelPencil(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/pencil.png", color, size, modifier)

/** A plus sign. */
@Composable
fun PixelPlus(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/plus.png", color, size, modifier)

/** An arrow down into a tray. */
@Composable
fun PixelSave(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/save.png", color, size, modifier)

/** A speaker. */
@Composable
fun PixelSoundOn(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/sound_on.png", color, size, modifier)

/** A star. */
@Composable
fun PixelStar(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/star.png", color, size, modifier)

/** A trash can. */
@Composable
fun PixelTrash(color: Color, size: Dp, modifier: Modifier = Modifier) =
    PixelIconImage("icons/trash.png", color, size, modifier)

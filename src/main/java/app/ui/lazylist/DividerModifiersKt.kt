/*
 * Compose modifiers that paint one divider or border line behind a component's content. Each
 * public modifier hands its colour and Dp width to a private DrawScope helper. The helper converts
 * the width to pixels and shifts the line inward by half the stroke, so it stays within the
 * component's bounds.
 */
package app.ui.lazylist

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.ThemeColors.swatch32

fun Modifier.drawBottomDivider(
    color: Color = swatch32,
    thickness: Dp = 1.dp,
): Modifier = drawBehind {
    drawScope_drawBottomLine(thickness, color)
}

fun Modifier.drawCustomBorder(
    color: Color = swatch32,
    strokeWidth: Dp = 1.dp,
    side: BorderSide = BorderSide.BOTTOM,
): Modifier = this.drawBehind {
    drawScope_drawDirectionalBorder(strokeWidth, side, color)
}

/**
 * Draw scope extension: draws a bottom-aligned divider line spanning full component width.
 */
private fun DrawScope.drawScope_drawBottomLine(thickness: Dp, color: Color) {
    val strokeWidthPx = thickness.toPx()
    // drawLine centres the stroke on its path, so the path moves up by half the stroke. For
    // example, 2px on a 40px-tall item puts the path at y=39, which paints 38 to 40.
    val halfStroke4 = strokeWidthPx / 2
    drawLine(
        color = color,
        start = Offset(0f, size.height - halfStroke4 ),
        end = Offset(size.width, size.height - halfStroke4),
        strokeWidth = strokeWidthPx,
    )
}

private fun DrawScope.drawScope_drawDirectionalBorder(
    strokeWidth: Dp,
    direction: BorderSide,
    color: Color
) {
    val w4 = strokeWidth.toPx()
    val half4 = w4 / 2
    // TOP and LEFT are inset from zero, while BOTTOM and RIGHT are inset from the far edge. Each
    // inset is half the stroke.
    val (start, end) = when (direction) {
        BorderSide.TOP -> Offset(0f, half4) to Offset(size.width, half4)
        BorderSide.BOTTOM -> Offset(0f, size.height - half4) to Offset(size.width, size.height - half4)
        BorderSide.LEFT -> Offset(half4, 0f) to Offset(half4, size.height)
        BorderSide.RIGHT -> Offset(size.width - half4, 0f) to Offset(size.width - half4, size.height)
    }

    drawLine(
        color = color,
        start = start,
        end = end,
        strokeWidth = w4,
    )
}

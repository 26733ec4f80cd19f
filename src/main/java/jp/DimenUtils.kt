package jp

import kotlin.math.roundToInt

/** Pixel sizes as whole pixels, rounded to the nearest one. */
object DimenUtils {
    fun toInt(px: Float): Int = px.roundToInt()
}

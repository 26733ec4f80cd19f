/*
 * Sets up TextViews for single-line, end-ellipsized text that auto-sizes uniformly in dp, either
 * over a min–max range with a step or over a list of preset sizes, and picks a typeface for a
 * numeric weight. Both setup paths first call applySingleLineStyle, which turns auto-size off and
 * sets a fixed base size, and only then install the new auto-size configuration.
 * setAutoSizeForTextSize gets its lower bound from adjustTextSize. The object forwards to the
 * extension functions.
 */
package app.keyboard

import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView

private const val DEFAULT_MIN_TEXT_SIZE = 8
private const val DEFAULT_MAX_TEXT_SIZE = 12
private const val DEFAULT_STEP_GRANULARITY = 1
private const val TYPEFACE_MEDIUM_WEIGHT = 500
private const val TYPEFACE_BOLD_WEIGHT = 700

/**
 * Apply uniform auto-size text with single-line layout.
 * Default: 8–12dp, step granularity 1dp.
 */
fun TextView.setAutoSizeText(
    minTextSize: Int = DEFAULT_MIN_TEXT_SIZE,
    maxTextSize: Int = DEFAULT_MAX_TEXT_SIZE,
    stepGranularity: Int = DEFAULT_STEP_GRANULARITY
) {
    // The base size is the maximum, so the text starts at the largest size before auto-size
    // shrinks it.
    applySingleLineStyle(maxTextSize)
    setAutoSizeTextTypeUniformWithConfiguration(
        minTextSize,
        maxTextSize,
        stepGranularity,
        TypedValue.COMPLEX_UNIT_DIP
    )
}

/**
 * Apply uniform auto-size text using explicit preset sizes (dp).
 */
fun TextView.setAutoSizePresetSizes(vararg textSizes: Int) {
    // Drops non-positive sizes and duplicates and sorts ascending, so (12, 0, 10, 12) becomes [10,
    // 12].
    val presetSizes = textSizes
        .filter { it > 0 }
        .distinct()
        .sorted()
        .toIntArray()
    // If no positive size is given, the view is left as it was.
    if (presetSizes.isEmpty()) return

    applySingleLineStyle(presetSizes.min())
    setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_DIP)
}

/**
 * Derive a min text size from [textSizeSp] and apply uniform auto-size.
 */
fun TextView.setAutoSizeForTextSize(textSizeSp: Int) {
    // The lower bound is three below the requested size: 14 gives a range of 11–14, and 2 gives
    // 1–2 because adjustTextSize clamps at 1.
    val minSizeSp = adjustTextSize(textSizeSp.toFloat()).toInt()
    setAutoSizeText(
        minTextSize = minSizeSp,
        maxTextSize = textSizeSp,
        stepGranularity = 1
    )
}

private fun TextView.applySingleLineStyle(baseTextSizeSp: Int) {
    // TextView ignores setTextSize while auto-size is on, so it is switched off first for the base
    // size below to apply.
    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
    includeFontPadding = true
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseTextSizeSp.toFloat())
}

internal fun adjustTextSize(textSizeSp: Float): Float {
    return (textSizeSp - 3f).coerceAtLeast(1f)
}

fun createTypeface(weight: Int): Typeface {
    // From API 28 any weight is honoured. Older versions map by threshold: 700 and up is bold,
    // 500–699 (for example 600) is the medium sans-serif family, and anything lower is the default
    // face.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface.create(Typeface.DEFAULT, weight, false)
    } else if (weight >= TYPEFACE_BOLD_WEIGHT) {
        Typeface.DEFAULT_BOLD
    } else if (weight >= TYPEFACE_MEDIUM_WEIGHT) {
        Typeface.create("sans-serif-medium", Typeface.NORMAL)
    } else {
        Typeface.DEFAULT
    }
}

/** The AutoSizeTextUtils.xxx(view, ...) form the callers use. */
object AutoSizeTextUtils {
    fun setAutoSizeText(
        view: TextView,
        minTextSize: Int = DEFAULT_MIN_TEXT_SIZE,
        maxTextSize: Int = DEFAULT_MAX_TEXT_SIZE,
        stepGranularity: Int = DEFAULT_STEP_GRANULARITY,
    ) = view.setAutoSizeText(minTextSize, maxTextSize, stepGranularity)

    fun setAutoSizePresetSizes(view: TextView, vararg textSizes: Int) = view.setAutoSizePresetSizes(*textSizes)
}

/*
 * Turns a row title's subtitle and suffix into one subtitle string, then into styled text.
 * createSplitLabel joins the two parts and records where the suffix starts. buildLabel adds colour
 * and size spans over the suffix, but only where they differ from the plain subtitle style.
 */
package app.rowheader

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import app.table2.RowTitleSubTextStyle
import app.table2.suffixSizeRatio
import app.table3.RowTitleItem

internal fun createSplitLabel(rowTitle: RowTitleItem): ResolvedRowTitleSubText? {
    // Blank strings count as absent, so "  " produces no subtitle.
    val subtitle = rowTitle.subTitle.takeUnless { it.isNullOrBlank() }
    val suffix = rowTitle.subTitleSuffix.takeUnless { it.isNullOrBlank() }
    return when {
        // Example: subtitle "12" and suffix "kg" give "12 kg" with the suffix starting at index 3,
        // after the joining space.
        subtitle != null && suffix != null -> {
            ResolvedRowTitleSubText(
                text = subtitle + " " + suffix,
                suffixStartIndex = subtitle.length + 1,
            )
        }

        subtitle != null -> ResolvedRowTitleSubText(subtitle)
        // A suffix alone starts at 0, so the whole text gets the suffix styling.
        suffix != null -> ResolvedRowTitleSubText(suffix, suffixStartIndex = 0)
        else -> null
    }
}

internal fun buildLabel(
    splitLabel: ResolvedRowTitleSubText,
    subTextStyle: RowTitleSubTextStyle,
    textSizeSp: Float,
): CharSequence = buildSpannedLabel(splitLabel, subTextStyle, textSizeSp)

private fun buildSpannedLabel(
    splitLabel: ResolvedRowTitleSubText,
    subTextStyle: RowTitleSubTextStyle,
    textSizeSp: Float,
): CharSequence {
    // With no suffix position the text is returned unstyled.
    val suffixStartIndex = splitLabel.suffixStartIndex ?: return splitLabel.text
    val suffixColor = subTextStyle.suffixTextColor
        .takeUnless { it == null || it == subTextStyle.textColor }
    val suffixSizeRatio = subTextStyle.suffixSizeRatio(textSizeSp)
        .takeUnless { it == null || it == 1f }
    if (suffixColor == null && suffixSizeRatio == null) return splitLabel.text

    val spannable = SpannableString(splitLabel.text)
    suffixColor?.let {
        spannable.setSpan(
            ForegroundColorSpan(it),
            suffixStartIndex,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    suffixSizeRatio?.let {
        spannable.setSpan(
            RelativeSizeSpan(it),
            suffixStartIndex,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    return spannable
}

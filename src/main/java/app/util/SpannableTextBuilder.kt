/*
 * Builds colored text by appending segments to a SpannableStringBuilder, each with its own color
 * span.
 */
package app.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes

/**
 * SpannableStringBuilder building helpers.
 *
 * Pure logic - uses Context.getColor(resId) and ForegroundColorSpan only.
 */
object SpannableTextBuilder {

    fun appendColored(
        ssb: SpannableStringBuilder,
        context: Context,
        text: String,
        @ColorRes colorResId: Int
    ) {
        // Recording the length first makes the span cover exactly the new text;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends uncolored.
        val start = ssb.length
        ssb.append(text)
        ssb.setSpan(
            ForegroundColorSpan(context.getColor(colorResId)),
            start,
            ssb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun buildStyledText(
        context: Context,
        data: List<Triple<String, String, Int>>?,
        @ColorRes labelColorResId: Int,
        valueSpace: String = "   "
    ): CharSequence {
        val ssb = SpannableStringBuilder()
        // Each triple is label, value and color; ("Rate","3.2%",R) gives "Rate " in the label
        // color, then "3.2%" plus a space and valueSpace in R. A null list gives empty text.
        data?.forEach { (label, value, valueColorResId) ->
            appendColored(ssb, context, "$label ", labelColorResId)
            appendColored(ssb, context, "$value $valueSpace", valueColorResId)
        }
        return ssb
    }
}

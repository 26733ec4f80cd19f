/*
 * Scales suffixTextSize, less the gap between textSize and parentTextSize, to parentTextSize:
 * suffix 12, text 14 and parent 10 give (12 - 4) / 10 = 0.8.
 */
package app.table2

fun RowTitleSubTextStyle.suffixSizeRatio(parentTextSize: Float): Float? {
    val targetSuffixSize = suffixTextSize ?: return null
    return (targetSuffixSize - (textSize - parentTextSize)) / parentTextSize
}

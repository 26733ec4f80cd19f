package chart.term

import app.keyboard.ResourceUtils
import app.ui.ColorRes

object TermLineRegistry {
    private val defaultColorRes = ColorRes.term10Y

    // Orders specs by descending orderIndex.
    private class OrderComparator : Comparator<TermLineSpec> {
        override fun compare(o1: TermLineSpec, o2: TermLineSpec): Int {
            return compareValues(o2.orderIndex, o1.orderIndex)
        }
    }

    /**
     * Joins every digit in the label: "10Y" gives 10 and "1Y6M" gives 16. Returns 0 when there are
     * no digits or the number overflows Int.
     */
    fun daysFromLabel(label: String): Int {
        val digits = buildString {
            for (c in label) {
                if (c.isDigit()) {
                    append(c)
                }
            }
        }
        return digits.toIntOrNull() ?: 0
    }

    fun colorFromLabel(label: String): Int {
        return specFromLabel(label)?.color() ?: ResourceUtils.getColorFromApp(defaultColorRes)
    }

    /**
     * Uses the same digit extraction as daysFromLabel but returns null instead of 0.
     */
    fun specFromLabel(label: String): TermLineSpec? {
        val days = buildString {
            for (c in label) {
                if (c.isDigit()) {
                    append(c)
                }
            }
        }.toIntOrNull()
        return if (days != null) specForDays(days) else null
    }

    /**
     * "Y10" gives 10. A key without the prefix, such as "10", also parses.
     */
    fun specFromKey(key: String): TermLineSpec? {
        val days = key.removePrefix("Y").toIntOrNull()
        return if (days != null) specForDays(days) else null
    }

    /**
     * The key and label built here parse back to the same days through specFromKey and
     * specFromLabel.
     */
    fun specForDays(days: Int): TermLineSpec {
        return TermLineSpec("Y$days", "${days}Y", colorResForDays(days), days)
    }

    /**
     * Unparseable keys are dropped and the rest are sorted largest first: Y1, Y10, Y5 becomes Y10,
     * Y5, Y1.
     */
    fun specsForKeys(keys: List<String>): List<TermLineSpec> {
        return keys.mapNotNull { specFromKey(it) }
            .sortedWith(OrderComparator())
    }

    /**
     * One line for each key, in the given order: a tenor key ("Y10") gets its tenor's spec, any other key (a term spread
     * such as "10-1Y") a spec under that key in the default colour, ordered by its position.
     */
    fun linesFor(keys: List<String>): List<TermLineSpec> =
        keys.mapIndexed { index, key -> specFromKey(key) ?: TermLineSpec(key, key, defaultColorRes, index) }

    private fun colorResForDays(days: Int): Int {
        return when (days) {
            1 -> ColorRes.term1Y
            2 -> ColorRes.term2Y
            3 -> ColorRes.term3Y
            5 -> ColorRes.term5Y
            7 -> ColorRes.term7Y
            10 -> ColorRes.term10Y
            // Values not listed, such as 4, fall back to defaultColorRes.
            30 -> ColorRes.neutralLine
            else -> defaultColorRes
        }
    }
}

/*
 * Holds one term line's key, label, order and colour resource, resolved on demand.
 */
package chart.term

import app.keyboard.ResourceUtils

data class TermLineSpec(
    val key: String,
    val label: String,
    val colorRes: Int,
    val orderIndex: Int
) {
    fun color(): Int {
        return ResourceUtils.getColorFromApp(colorRes)
    }
}

/*
 * Pairs a bond detail with an untyped list of bond type entries.
 */
package app.offshore

data class BondCalculationSnapshot(
    val bondType: List<Any>?,
    val detail: BondDetail?
)

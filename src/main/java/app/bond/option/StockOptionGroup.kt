/*
 * Describes a stock option group and also exposes its Int id as a Long.
 */
package app.bond.option

data class StockOptionGroup(
    val id: Int,
    val name: String,
    val isAttention: Boolean
) {
    val idLong: Long
        get() = id.toLong()
}

/*
 * Plain value holder describing one option group with collection count.
 */
package app.bond.option

data class BondOptionGroup(
    val key: String,
    val name: String,
    val order: Int,
    val isDefault: Boolean,
    val collectionCount: Int,
)

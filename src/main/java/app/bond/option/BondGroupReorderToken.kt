/*
 * Records the group list before a reorder, the moved and fixed group keys, and a revision.
 */
package app.bond.option

data class BondGroupReorderToken(
    val originalGroups: List<BondOptionGroup>,
    val movedGroupKey: String,
    val fixedGroupKey: String,
    val optimisticRevision: Long
)

/*
 * Holds a mode, targets and an optional group key; blank keys count as absent.
 */
package overseas.bond.group

data class BondGroupManageArgs(
    val mode: GroupMode,
    val targets: List<BondGroupManageTarget>,
    val fixedGroupKey: String?
) {
    val hasFixedGroupKey: Boolean
        get() = !fixedGroupKey.isNullOrBlank()
}

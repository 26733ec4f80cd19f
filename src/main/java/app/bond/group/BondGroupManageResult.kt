/*
 * Holds the result of a group-membership change and converts it to and from an Android Bundle.
 * toBundle writes each set as a string ArrayList and nests the isin-to-group-keys map as a child
 * Bundle keyed by isin. fromBundle reads the same keys back, so the key strings in both methods
 * must match for a round trip to work.
 */
package app.bond.group

import android.os.Bundle

data class BondGroupManageResult(
    /**
     * 发生变更的债券 isin 集合。
     */
    val changedIsins: Set<String>,
    /**
     * 每个债券 isin 对应的分组 key 集合。
     */
    val membershipByIsin: Map<String, Set<String>>,
    /**
     * 本次操作涉及到的分组 key 集合。
     */
    val affectedGroupKeys: Set<String>,
    /**
     * 分组目录结构是否发生变化。
     */
    val directoryChanged: Boolean,
    /**
     * 选中的分组 key，可为空。
     */
    val selectedGroupKey: String?
) {
    companion object {
        /**
         * 从 [Bundle] 还原结果对象。
         */
        fun fromBundle(bundle: Bundle): BondGroupManageResult {
            // A missing nested bundle gives an empty map, and an isin whose list is missing maps
            // to an empty set.
            val membershipBundle = bundle.getBundle("membership_by_isin")
            val membershipByIsin = membershipBundle?.keySet()?.associateWith { key ->
                membershipBundle.getStringArrayList(key).orEmpty().toSet()
            }.orEmpty()
            // A missing list becomes an empty set, and directory_changed reads as false when
            // absent because getBoolean defaults to false.
            return BondGroupManageResult(
                changedIsins = bundle.getStringArrayList("changed_isins").orEmpty().toSet(),
                membershipByIsin = membershipByIsin,
                affectedGroupKeys = bundle.getStringArrayList("affected_group_keys").orEmpty().toSet(),
                directoryChanged = bundle.getBoolean("directory_changed"),
                selectedGroupKey = bundle.getString("selected_group_key")
            )
        }
    }

    /**
     * 将结果对象序列化为 [Bundle]。
     */
    fun toBundle(): Bundle = Bundle().apply {
        putStringArrayList("changed_isins", ArrayList(changedIsins))
        val membershipBundle = Bundle()
        membershipByIsin.forEach { (isin, groups) ->
            membershipBundle.putStringArrayList(isin, ArrayList(groups))
        }
        putBundle("membership_by_isin", membershipBundle)
        putStringArrayList("affected_group_keys", ArrayList(affectedGroupKeys))
        putBoolean("directory_changed", directoryChanged)
        // A null key is not written, so getString in fromBundle returns null for it and the round
        // trip keeps the null.
        selectedGroupKey?.let { putString("selected_group_key", it) }
    }

    /**
     * Builds the text by concatenation in constructor field order.
     */
    override fun toString(): String =
        "TorteMexGroupManageResult(changedIsins=" + changedIsins + ", membershipByIsin=" + membershipByIsin +
            ", affectedGroupKeys=" + affectedGroupKeys + ", directoryChanged=" + directoryChanged +
            ", selectedGroupKey=" + selectedGroupKey + ")"
}

package overseas.bond.profile

import androidx.recyclerview.widget.DiffUtil

/**
 * Overseas Bond 個券頁 RecyclerView 的 ListAdapter DiffUtil callback。
 *
 * [areItemsTheSame] 以 [BondProfileItem.key] 為唯一識別。
 * [areContentsTheSame] 走 data class 的自動 `equals`，因為 Field 的 [BondProfileItem.Field.value]
 * 來自 snapshot 計算後的 String，物件層級相等即可表達內容是否變更。
 *
 * @see TorteMexProfileAdapter
 */
internal object BondProfileDiffCallback : DiffUtil.ItemCallback<BondProfileItem>() {
    /**
     * Items with the same key count as the same row. A changed value then rebinds that row instead
     * of removing it and inserting a new one.
     */
    override fun areItemsTheSame(oldItem: BondProfileItem, newItem: BondProfileItem): Boolean {
        return oldItem.key == newItem.key
    }

    /**
     * key is a body property, but it is derived from constructor properties, so equal items always
     * have equal keys.
     */
    override fun areContentsTheSame(oldItem: BondProfileItem, newItem: BondProfileItem): Boolean {
        // data class 自動產生的 equals — 只比較主建構子中的屬性，例如 section / labelRes / value / isLast
        return oldItem == newItem
    }
}

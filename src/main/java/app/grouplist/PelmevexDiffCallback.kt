/*
 * Tells DiffUtil how to compare manage-list rows. Two rows are the same item when their
 * pelmevexCode values match, and a row's content is unchanged only when the whole bean is equal.
 */
package app.grouplist

import androidx.recyclerview.widget.DiffUtil
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean

class PelmevexDiffCallback : DiffUtil.ItemCallback<PelmevexManageItemBean>() {
    // 比较整个条目
    override fun areContentsTheSame(
        oldItem: PelmevexManageItemBean,
        newItem: PelmevexManageItemBean
    ): Boolean   = haveSameContent(oldItem, newItem)

    // 按代码比较
    override fun areItemsTheSame(
        oldItem: PelmevexManageItemBean,
        newItem: PelmevexManageItemBean
    ): Boolean = haveSameCode(oldItem, newItem)

    /**
     * Kotlin == treats two null codes as equal, so all rows without a code count as the same item.
     */
    fun haveSameCode(oldItem: PelmevexManageItemBean, newItem: PelmevexManageItemBean) = oldItem.pelmevexCode == newItem.pelmevexCode
    fun haveSameContent(oldItem: PelmevexManageItemBean, newItem: PelmevexManageItemBean) = oldItem == newItem
}

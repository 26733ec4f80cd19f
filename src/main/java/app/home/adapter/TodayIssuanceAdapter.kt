/*
 * Renders each adapter item, which is a whole list of issuance entries, as one summary card with
 * five fixed groups. Each group shows the summed count and scale of the entries whose group equals
 * that group's display name. Group rows forward taps to the TodayIssuanceListener with the group
 * name, and the more text forwards taps with no argument. The diff callback treats any two lists
 * as the same item and hands the new list over as the change payload. As a result, updates rebind
 * the existing card from the payload.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.multitype.BaseBindingAdapter
import com.melretra.qeubee.mobile.databinding.AdapterHomeTodayIssuanceBinding
import com.melretra.qeubee.mobile.databinding.ItemHomeTodayIssuance1Binding
import com.melretra.qeubee.mobile.databinding.ItemHomeTodayIssuance2Binding
import com.melretra.qeubee.mobile.home.bean.HomeTodayIssuanceEnum
import com.melretra.qeubee.mobile.home.bean.HomeTodayIssuanceItem
import format.formatDouble

class TodayIssuanceAdapter : BaseBindingAdapter<List<HomeTodayIssuanceItem>, AdapterHomeTodayIssuanceBinding>() {

    /**
     * Null until setListener is called; taps before that are ignored.
     */
    private var listener: TodayIssuanceListener? = null
    /**
     * One instance, returned by getItemCallback.
     */
    private val diffCallback = TodayIssuanceDiffCallback()

    fun setListener(listener: TodayIssuanceListener) {
        this.listener = listener
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeTodayIssuanceBinding {
        return AdapterHomeTodayIssuanceBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: AdapterHomeTodayIssuanceBinding, item: List<HomeTodayIssuanceItem>, position: Int) {
        bindGroups(binding, item)
    }

    override fun bindBindingWithPayloads(
        binding: AdapterHomeTodayIssuanceBinding,
        item: List<HomeTodayIssuanceItem>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Uses the latest valid payload list and falls back to the bound item when extractItems
        // gives null.
        val updatedItems = extractItems(payloads)
        bindGroups(binding, updatedItems ?: item)
    }

    private fun bindGroups(binding: AdapterHomeTodayIssuanceBinding, items: List<HomeTodayIssuanceItem>) {
        // The first two groups use the first row layout and the other three use the second. Each
        // row filters on its own, so the binding order does not matter.
        binding.issuanceSubItemFirst.bindBondRow1(items, HomeTodayIssuanceEnum.GPBond.displayName)
        binding.issuanceSubItemSecond.bindBondRow1(items, HomeTodayIssuanceEnum.LocalBond.displayName)
        binding.issuanceItemSecond.bindBondRow2(items, HomeTodayIssuanceEnum.CreditBond.displayName)
        binding.issuanceItemThird.bindBondRow2(items, HomeTodayIssuanceEnum.NCD.displayName)
        binding.issuanceItemFirst.bindBondRow2(items, HomeTodayIssuanceEnum.ABS.displayName)
        binding.textSecond.setOnClickListener { listener?.onMoreClick() }
    }

    private fun ItemHomeTodayIssuance1Binding.bindBondRow1(items: List<HomeTodayIssuanceItem>, group: String) {
        // Entries whose group matches none of the five display names appear in no row.
        val filteredItems = items.filter { it.group == group }
        val totalCount = filteredItems.sumOf { it.totalCount }
        val totalAmount = filteredItems.sumOf { it.scaleSum }

        this.thirdText.text = group

        // For example, counts 3 and 4 give "7只". A zero or negative total shows "0只".
        this.firstText.text = if (totalCount > 0) "${totalCount}只" else "0只"
        // Positive totals go through formatDouble with a "亿" suffix; zero or negative totals show
        // "0.00亿".
        this.secondText.text = if (totalAmount > 0) "${formatDouble(totalAmount)}亿" else "0.00亿"

        contentLayout.setOnClickListener { listener?.onGroupClick(group) }
    }

    /**
     * The same logic as bindBondRow1, written again for the second generated binding type.
     */
    private fun ItemHomeTodayIssuance2Binding.bindBondRow2(items: List<HomeTodayIssuanceItem>, group: String) {
        val filteredItems = items.filter { it.group == group }
        val totalCount = filteredItems.sumOf { it.totalCount }
        val totalAmount = filteredItems.sumOf { it.scaleSum }

        this.thirdText.text = group

        this.firstText.text = if (totalCount > 0) "${totalCount}只" else "0只"
        this.secondText.text = if (totalAmount > 0) "${formatDouble(totalAmount)}亿" else "0.00亿"

        contentLayout.setOnClickListener { listener?.onGroupClick(group) }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<List<HomeTodayIssuanceItem>> = diffCallback

    private class TodayIssuanceDiffCallback : DiffUtil.ItemCallback<List<HomeTodayIssuanceItem>>() {
        /**
         * Compares the lists with list equality, which checks each element with its equals.
         */
        override fun areContentsTheSame(oldItem: List<HomeTodayIssuanceItem>, newItem: List<HomeTodayIssuanceItem>): Boolean = oldItem == newItem

        /**
         * Always true, so any change is a content update at the same position rather than a
         * removal and an insert.
         */
        override fun areItemsTheSame(oldItem: List<HomeTodayIssuanceItem>, newItem: List<HomeTodayIssuanceItem>): Boolean = true

        /**
         * The new list becomes the payload, and extractItems reads it back in
         * bindBindingWithPayloads.
         */
        override fun getChangePayload(oldItem: List<HomeTodayIssuanceItem>, newItem: List<HomeTodayIssuanceItem>): Any = newItem
    }

    // 取最新 payload，仅当其全部元素均为 HomeTodayIssuanceItem 时使用
    private fun extractItems(payloads: List<Any?>): List<HomeTodayIssuanceItem>? {
        // An empty payload list, a latest payload that is not a list, or a list holding any other
        // element gives null. For example, [item, item, 1] keeps 2 of 3 and is rejected. An empty
        // list passes the size check and draws every group as zero.
        return payloads.lastOrNull()
            ?.let { it as? List<*> }
            ?.let { list ->
                list.filterIsInstance<HomeTodayIssuanceItem>()
                    .takeIf { it.size == list.size }
            }
    }
}

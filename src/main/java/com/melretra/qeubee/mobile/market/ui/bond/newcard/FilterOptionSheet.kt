/*
 * Shows a bottom sheet with a checkable list of filter options for one filter key, plus a header
 * row that checks or unchecks them all, and reports the checked values to a listener on confirm.
 * newInstance stores the key, options and preselected values. onViewCreated then builds the list,
 * applies the preselection and syncs the header. Every item change in the adapter fires its
 * onChanged callback, which recomputes the header's checked, partial or unchecked state.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard.FilterKey
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import app.ui.divider.DividerDecoration
import resources.R
import app.live.util.ToastHelper
import materialres.MaterialIds

class FilterOptionSheet : BottomSheetDialogFragment() {

    // Simple model used by the sheet's RecyclerView
    data class FilterOptionItem(
        val option: IssuanceGovFilterType,
        var isChecked: Boolean
    )

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FilterOptionAdapter
    // Header select-all views
    private lateinit var allCheckBox: TriStateCheckBox
    private lateinit var allTextView: TextView
    private lateinit var titleTV: TextView
    /**
     * Set only through newInstance; each entry becomes one row in setupRecyclerView.
     */
    private var options: List<IssuanceGovFilterType> = emptyList()

    // 筛选项
    private var filterKey: FilterKey? = null

    // 当前已选中的 value（用于初始化 checked 状态）
    private var currentSelections: List<String> = emptyList()

    // 选择后的回调，返回筛选键和选中的 value 列表
    private var selectionListener: ((key: FilterKey, selectedValues: List<String>) -> Unit)? = null

    /**
     * The listener is invoked only from confirm, and only when a filter key was given.
     */
    fun setSelectionListener(listener: (key: FilterKey, selectedValues: List<String>) -> Unit) {
        this.selectionListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_filter_option_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setupCancelAndConfirm(view)
        // This must run before the preselection below, because it creates the adapter and
        // registers the change callback that keeps the header in sync.
        setupRecyclerView()
        setupAllCheckBox()
        // 初始化勾选状态（在设置好 adapter 之后）
        adapter.selectValues(currentSelections)
        updateAllCheckState()
    }

    private fun setupCancelAndConfirm(view: View) {
        view.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            onCancelClicked(it)
        }
        view.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Each time the dialog is shown, it is forced fully expanded.
        dialog.setOnShowListener { expandBottomSheet(it as BottomSheetDialog) }
        return dialog
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.options_recycler_view)
        allCheckBox = view.findViewById(R.id.all_checkbox)
        allTextView = view.findViewById(R.id.all_text)
        titleTV = view.findViewById(R.id.title_text)
    }

    private fun setupRecyclerView() {
        titleTV.text = titleFor(filterKey)
        // Rows start unchecked; the preselection is applied afterwards by selectValues.
        val items = options.map { FilterOptionItem(it, false) }.toMutableList()
        adapter = FilterOptionAdapter(items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        // 监听项变更以更新 header 的所有状态
        adapter.setOnChanged { onAdapterItemsChanged() }
    }

    /**
     * Runs after any row toggle, select-all, or preselection.
     */
    private fun onAdapterItemsChanged() {
        updateAllCheckState()
    }

    fun titleFor(key: FilterKey?): String = when (key) {
        FilterKey.BOND_TYPE -> "债券类型"
        FilterKey.ISSUANCE_TYPE -> "新发/增续发"
        FilterKey.TERM -> "发行期限"
        FilterKey.AREA -> "地区主体"
        FilterKey.SHOWENTCOR -> "债券类型"
        FilterKey.BOND_NATURE -> "债券性质"
        FilterKey.ISSUANCE_PLACE -> "发行场所"
        FilterKey.RATING -> "主体评级"
        FilterKey.ENTERPRISE_TYPE -> "企业类型"
        null -> "筛选选项"
    }

    fun setupAllCheckBox() {
        allTextView.text = "全部"
        // Clicks go to the whole header row container, not to the checkbox itself.
        val itemContainer = getView()?.findViewById<android.view.View>(R.id.all_select)
        itemContainer?.setOnClickListener { onAllToggleClicked(it) }
        // initial state will be updated after adapter pre-selection
    }

    private fun expandBottomSheet(dialog: BottomSheetDialog) {
        // If the Material bottom sheet frame is not found, the sheet keeps its default state.
        val bottomSheet =
            dialog.findViewById<FrameLayout>(MaterialIds.bottomSheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at a collapsed
        // height.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Clearing the frame's background lets the inflated layout's own background show.
        bottomSheet.background = null
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private fun onConfirmClicked(v: View) {
        val selected = adapter.getCheckedValues()
        // An empty result keeps the sheet open and shows a toast. getCheckedValues drops null
        // values, so checked options that have no value also count as nothing selected.
        if (selected.isEmpty()) {
            ToastHelper.showToast("请至少选择一项")
            return
        }
        // 回调结果给调用方
        filterKey?.let { key ->
            selectionListener?.invoke(key, selected)
        }
        // The sheet is dismissed even when filterKey is null and no callback fires.
        dismiss()
    }

    private fun onAllToggleClicked(v: View) {
        toggleAll()
    }

    /**
     * A partial or empty selection becomes all checked; only a fully checked list becomes all
     * unchecked. For example, with 2 of 3 checked, isAllChecked is false, so all 3 become checked.
     * An empty list counts as all checked, so it is set unchecked.
     */
    fun toggleAll() {
        // Determine whether all are currently checked
        val newChecked = !adapter.isAllChecked()
        // Update header UI
        allCheckBox.isChecked = newChecked
        allCheckBox.partiallyChecked = false
        // Toggle adapter items
        adapter.setAllChecked(newChecked)
    }

    /**
     * Maps the checked count to the header: 0 of 3 gives unchecked, 3 of 3 gives checked, and 1 of
     * 3 gives partial. An empty list matches the first branch and shows unchecked.
     */
    fun updateAllCheckState() {
        val total = adapter.itemCount
        val checked = adapter.countChecked()
        when {
            checked == 0 -> {
                allCheckBox.isChecked = false
                allCheckBox.partiallyChecked = false
            }
            checked == total -> {
                allCheckBox.isChecked = true
                allCheckBox.partiallyChecked = false
            }
            else -> {
                allCheckBox.isChecked = false
                allCheckBox.partiallyChecked = true
            }
        }
    }

    // RecyclerView adapter for the options list
    inner class FilterOptionAdapter(
        private val items: List<FilterOptionItem>
    ) : RecyclerView.Adapter<FilterOptionAdapter.OptionViewHolder>() {

        /**
         * Set by setupRecyclerView and fired after every state change, so the header can resync.
         */
        private var onChanged: (() -> Unit)? = null

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_option_checkbox, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = items[position]
            holder.labelView.text = item.option.lable
            holder.checkBox.isChecked = item.isChecked
            // A click flips the bound item's own state, rebinds that row, then notifies the sheet.
            holder.itemView.setOnClickListener {
                item.isChecked = !item.isChecked
                holder.checkBox.isChecked = item.isChecked
                notifyItemChanged(position)
                onChanged?.invoke()
            }
            // Hide divider for last item
            val divider = holder.itemView.findViewById<View>(R.id.item_divider)
            // Only the last row hides its divider. Other rows set it visible again because a
            // recycled view may still carry the GONE state.
            divider?.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        }

        inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkBox: TriStateCheckBox = itemView.findViewById(R.id.checkbox)
            val labelView: TextView = itemView.findViewById(R.id.option_label)
        }

        fun isAllChecked(): Boolean = items.all { it.isChecked }

        fun countChecked(): Int = items.count { it.isChecked }

        /**
         * Keeps list order; options with a null value are dropped.
         */
        fun getCheckedValues(): List<String> = items.filter { it.isChecked }.mapNotNull { it.option.value }

        /**
         * Redraws every row, because every item may have changed.
         */
        fun setAllChecked(checked: Boolean) {
            items.forEach { it.isChecked = checked }
            notifyDataSetChanged()
            onChanged?.invoke()
        }

        fun setOnChanged(listener: (() -> Unit)?) {
            onChanged = listener
        }

        /**
         * Checks exactly the options whose value is in values and unchecks the rest, so earlier
         * state is replaced rather than merged. Values with no matching option are ignored.
         */
        fun selectValues(values: List<String>) {
            items.forEach { it.isChecked = values.contains(it.option.value) }
            notifyDataSetChanged()
            onChanged?.invoke()
        }
    }

    companion object {
        /**
         * Fields are assigned directly on the new instance, and the sheet reads them when its view
         * is created.
         */
        fun newInstance(
            filterKey: FilterKey,
            options: List<IssuanceGovFilterType>,
            currentSelections: List<String>
        ) = FilterOptionSheet().apply {
            this.filterKey = filterKey
            this.options = options
            this.currentSelections = currentSelections
        }
    }
}

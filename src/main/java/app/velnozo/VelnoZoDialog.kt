/*
 * Bottom sheet fragment that lets the user tick filter options, with an "all" row that mirrors how
 * many options are checked, and hands the result back through a confirm callback. create() stores
 * options, current selections, title and the multiSelect mode on a new instance. onViewCreated
 * then builds the list, wires the all row and restores the starting checks. Each change in
 * OptionAdapter calls back into updateAllCheckState, which keeps the all checkbox checked, partial
 * or clear. Confirm reports every value, the single token "All" or the checked values, and stays
 * open when nothing is checked.
 */
package app.velnozo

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
import com.melretra.qeubee.mobile.market.ui.bond.newcard.TriStateCheckBox
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import app.resources.ColorIds
import app.resources.ResourceIdsView
import app.resources.ResourceIdsLayout
import materialres.MaterialIds
import app.live.util.ToastHelper
import app.ui.divider.DividerDecoration

class VelnoZoDialog : BottomSheetDialogFragment() {

    /**
     * Created in setupRecycler. The confirm button and toggleAll both read it.
     */
    private lateinit var adapter: OptionAdapter

    private var options: List<IssuanceGovFilterType> = emptyList()
    private var selections: List<String> = emptyList()
    private var title: String = "债券类型"
    /**
     * Set by create() when the incoming selections hold the "All" token. When set, onViewCreated
     * checks every option instead of matching values.
     */
    private var allSelected: Boolean = false

    /**
     * Receives whether every option was checked, plus the values or the "All" token. If it is
     * never set, confirm only closes the sheet.
     */
    private var onConfirmListener: ((Boolean, List<String>) -> Unit)? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var allCheckBox: TriStateCheckBox
    private lateinit var allTextView: TextView
    private lateinit var titleTV: TextView
    /**
     * Decides what a full selection reports: true passes the actual values, false passes only the
     * "All" token.
     */
    private var multiSelect: Boolean = false

    fun setOnConfirmListener(listener: (Boolean, List<String>) -> Unit) {
        onConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Options, selections and the listener live only in the instance create() made, so a
        // copy the system makes again (after a rotation) closes instead of showing nothing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResourceIdsLayout.dialogVelnoZo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(ResourceIdsView.optionRecyclerView)
        allCheckBox = view.findViewById(ResourceIdsView.allCheckBox)
        allTextView = view.findViewById(ResourceIdsView.allTextView)
        titleTV = view.findViewById(ResourceIdsView.filterTitleTextView)

        view.findViewById<TextView>(ResourceIdsView.cancelTextView)?.setOnClickListener { dismiss() }
        // Confirm has three outcomes. With 3 options all checked, multiSelect true gives (true,
        // [v1, v2, v3]) and false gives (true, ["All"]). With 1 of 3 checked it gives (false,
        // [v1]). With none checked it shows a toast and returns before dismiss, so the sheet stays
        // open. An empty option list counts as all checked, since all() is true on no items.
        view.findViewById<TextView>(ResourceIdsView.confirmTextView)?.setOnClickListener {
            val allChecked = adapter.isAllChecked()
            if (allCheckBox.isChecked || adapter.isAllChecked()) {
                if (multiSelect){
                    onConfirmListener?.invoke(allChecked, adapter.getSelectedValues())
                }else{
                    onConfirmListener?.invoke(allChecked, listOf("All"))
                }
            } else {
                val values = adapter.getSelectedValues()
                if (values.isEmpty()){
                    ToastHelper.showToast("请至少选择一项")
                    return@setOnClickListener
                }else{
                    onConfirmListener?.invoke(allChecked, values)
                }
            }
            dismiss()
        }

        // setupRecycler must run first, because it creates the adapter and registers the change
        // listener that the calls below rely on.
        setupRecycler()
        setupAllRow()
        
        // setAllChecked and selectValues both fire the change listener, so the all checkbox ends
        // in the state that matches the restored checks.
        if (allSelected) {
            allCheckBox.isChecked = true
            allTextView.setTextColor(requireContext().getColor(ColorIds.selectedText))
            adapter.setAllChecked(true)
        } else {
            adapter.selectValues(selections)
            updateAllCheckState()
        }
    }

    private fun setupAllRow() {
        allTextView.text = "全部"
        val allRow = view?.findViewById<View>(ResourceIdsView.allRow)
        allRow?.setOnClickListener { toggleAll() }
    }

    private fun setupRecycler() {
        titleTV.text = title
        // Every item starts unchecked; onViewCreated applies the starting selection afterwards.
        val items = options.map { FilterOptionItem(option = it, isChecked = false) }
            .toMutableList()
        adapter = OptionAdapter(items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val divider= DividerDecoration(requireContext())
        recyclerView.addItemDecoration(divider)
        adapter.setOnChangedListener {
            updateAllCheckState()
        }
    }

    /**
     * Checks everything unless all options are already checked, in which case it clears them, so a
     * partial state becomes all checked. setAllChecked then fires the change listener, and
     * updateAllCheckState recomputes the checkbox from the new count.
     */
    private fun toggleAll() {
        val isAllChecked = adapter.isAllChecked()
        allCheckBox.isChecked = !isAllChecked
        allCheckBox.partiallyChecked = false
        adapter.setAllChecked(!isAllChecked)
        allTextView.setTextColor(
            allTextView.getContext().getColor(if (!isAllChecked) ColorIds.selectedText else ColorIds.normalText)
        )
    }

    /**
     * Maps the checked count to the all row. With 5 options, 0 checked clears it with normal text,
     * 5 checks it, and 2 shows the partial state; both non-zero cases use the selected text
     * colour. With zero options the first case applies.
     */
    private fun updateAllCheckState() {
        val checked = adapter.countChecked()
        if (checked == 0) {
            allCheckBox.isChecked = false
            allCheckBox.partiallyChecked = false
            allTextView.setTextColor(
                allTextView.getContext().getColor(ColorIds.normalText)
            )
        } else if (checked == adapter.getItemCount()) {
            allCheckBox.isChecked = true
            allCheckBox.partiallyChecked = false
            allTextView.setTextColor(
                allTextView.getContext().getColor(ColorIds.selectedText)
            )
        } else {
            allCheckBox.isChecked = false
            allCheckBox.partiallyChecked = true
            allTextView.setTextColor(
                allTextView.getContext().getColor(ColorIds.selectedText)
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is looked up only once the dialog is shown, so the expansion is
        // applied in the show listener.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<FrameLayout>(MaterialIds.bottomSheet)
            if (sheet != null) {
                val behavior = BottomSheetBehavior.from(sheet)
                // skipCollapsed together with STATE_EXPANDED opens the sheet at full height, and
                // dragging it down hides it rather than stopping at a collapsed height.
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Clearing the container background leaves only the inflated layout's own
                // background visible.
                sheet.background = null
            }
        }
        return dialog
    }

    private class OptionAdapter(private val items: MutableList<FilterOptionItem>) : RecyclerView.Adapter<OptionViewHolder>() {

        private var onChangedListener: (() -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsLayout.itemFilterOption, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            items[position].let { item ->
                holder.label.text = item.option.lable
                holder.label.setTextColor(
                    holder.label.getContext().getColor(if (item.isChecked) ColorIds.selectedText else ColorIds.normalText)
                )
                holder.checkBox.setChecked(item.isChecked)

                // A click flips the bound item and updates the checkbox at once. It then rebinds
                // the row so the label colour follows, and tells the dialog to refresh the all
                // row.
                holder.itemView.setOnClickListener {
                    item.isChecked = !item.isChecked
                    holder.checkBox.setChecked(item.isChecked)
                    notifyItemChanged(position)
                    onChangedListener?.invoke()
                }

                val divider = holder.itemView.findViewById<View>(ResourceIdsView.divider)
                // Hides the separator under the last row only.
                if (position == getItemCount() - 1) {
                    divider?.visibility = View.GONE
                } else {
                    divider?.visibility = View.VISIBLE
                }
            }
        }

        override fun getItemCount(): Int = items.size

        fun isAllChecked(): Boolean = items.all { it.isChecked }

        fun countChecked(): Int = items.count { it.isChecked }

        /**
         * Options whose value is null are left out even when they are checked.
         */
        fun getSelectedValues(): List<String> =
            items.filter { it.isChecked }.mapNotNull { it.option.value }

        /**
         * Redraws every row and fires the change listener once, so the all row follows the bulk
         * change.
         */
        fun setAllChecked(value: Boolean) {
            items.forEach { it.isChecked = value }
            notifyDataSetChanged()
            onChangedListener?.invoke()
        }

        fun setOnChangedListener(listener: () -> Unit) {
            onChangedListener = listener
        }

        /**
         * Replaces all checks: options whose value is in the list are checked and the rest
         * cleared. Values in the list that match no option are ignored.
         */
        fun selectValues(selectedValues: List<String>) {
            items.forEach { it.isChecked = selectedValues.contains(it.option.value) }
            notifyDataSetChanged()
            onChangedListener?.invoke()
        }
    }

    private class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: TriStateCheckBox = itemView.findViewById(ResourceIdsView.checkBox)
        val label: TextView = itemView.findViewById(ResourceIdsView.labelTextView)
    }

    private data class FilterOptionItem(
        val option: IssuanceGovFilterType,
        var isChecked: Boolean
    )

    companion object {
        fun create(
            options: List<IssuanceGovFilterType>,
            currentSelections: List<String>,
            title: String = "债券类型",
            multiSelect: Boolean = false
        ): VelnoZoDialog {
            return VelnoZoDialog().apply {
                this.options = options
                this.selections = currentSelections
                this.title = title
                // "All" in the selections means every option starts checked
                this.allSelected = currentSelections.contains("All")
                this.multiSelect = multiSelect
            }
        }
    }
}

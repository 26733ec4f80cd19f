/*
 * A bottom-anchored picker dialog that lists BondTypes.sortLabels in a RecyclerView through
 * TabTitleAdapter. The adapter tracks the highlighted row, while selectedIndex holds the last
 * confirmed index, starting at 0. Confirm passes the adapter's index to the registered listener
 * only when it differs from selectedIndex, and cancel just dismisses. The adapter is built in
 * onCreate, which first runs on show(), so a selection can only be pushed into it after the dialog
 * has been shown.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sector.rank.TabTitleAdapter
import trading.timeline.BondTypes
import app.resources.ColorIds
import resources.ViewIds
import app.resources.ResourceIdsLayout

class OptionPickerDialog(private val context: Context) : Dialog(context) {

    private var adapter: TabTitleAdapter? = null
    private lateinit var mRv: RecyclerView
    private var listener: OnOptionSelectedListener? = null
    private var selectedIndex = 0

    interface OnOptionSelectedListener {
        fun onOptionSelected(index: Int)
    }

    fun setListener(listener: OnOptionSelectedListener) {
        this.listener = listener
    }

    /**
     * show() must come first: before the first show the adapter is still null and the requested
     * index would be silently dropped.
     */
    fun selectAndShow(index: Int) {
        show()
        adapter?.setSelectedIndex(index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(ResourceIdsLayout.dialog_option_picker)

        findViewById<TextView>(ViewIds.tv_cancel)?.setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(ViewIds.tv_confirm)?.setOnClickListener { onConfirmClick(it) }

        mRv = findViewById(ViewIds.rv_options)
        mRv.layoutManager = LinearLayoutManager(context)
        // The labels are copied into a mutable list for the adapter.
        adapter = TabTitleAdapter(context, BondTypes.sortLabels.toMutableList())
        mRv.adapter = adapter
        // With no item animator, rows redraw at once when the highlighted selection changes.
        mRv.itemAnimator = null
        adapter?.notifyDataSetChanged()

        window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            window.setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialog_background)))
        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // Notify the listener only when the selection has changed
        if (adapter == null || selectedIndex != adapter!!.getSelectedIndex()) {
            // Example: selectedIndex is 0 and the user confirms row 2, so 2 is stored and the
            // listener is told 2; confirming row 2 again notifies nothing. If the adapter is null,
            // the index resets to 0 and the listener is told 0.
            selectedIndex = adapter?.getSelectedIndex() ?: 0
            listener?.onOptionSelected(selectedIndex)
        }
        dismiss()
    }
}

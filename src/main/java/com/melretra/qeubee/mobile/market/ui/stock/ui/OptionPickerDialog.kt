/*
 * A bottom sheet dialog that lists titles through TabTitleAdapter and reports the chosen index to
 * one listener. The adapter is created in onCreate, and onCreate first runs on the first show().
 * For that reason, showAt calls show before it sets the adapter's selection. Confirm reads the
 * adapter's selection and calls the listener only when it differs from the last index this dialog
 * reported. Cancel, an outside touch or back closes the dialog without reporting anything.
 */
package com.melretra.qeubee.mobile.market.ui.stock.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sector.rank.TabTitleAdapter
import resources.R

class OptionPickerDialog(private val context: Context, val titles: List<String>): Dialog(context) {
    private lateinit var recyclerView: RecyclerView
    private var adapter: TabTitleAdapter? = null;
    /**
     * The last index passed to the listener. It starts at 0, so confirming index 0 on the first
     * opening reports nothing.
     */
    private var selectedIndex = 0;
    private var listener: OnSelectListener? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        setContentView(R.layout.dialog_option_picker)

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            // Example: the stored index is 2 and the user picks 4. The listener gets 4, and 4 is
            // stored. Confirming 4 again later only dismisses the dialog.
            if(adapter == null || selectedIndex != adapter!!.getSelectedIndex()) {
                selectedIndex = adapter?.getSelectedIndex() ?: 0;
                // An index outside 0 until titles.size is reported as 0. For example, with 3
                // titles, an adapter index of 5 becomes 0.
                if(selectedIndex >= titles.size || selectedIndex < 0) {
                    selectedIndex = 0;
                }
                listener?.onSelect(selectedIndex);
            }
            dismiss();
        }

        recyclerView = findViewById(R.id.rv_option_picker);
        recyclerView.layoutManager = LinearLayoutManager(context)
        // toMutableList gives the adapter its own copy, so later changes to the list passed as
        // titles do not reach the adapter.
        adapter = TabTitleAdapter(context, titles.toMutableList());
        recyclerView.adapter = adapter;

        recyclerView.itemAnimator = null
        adapter?.notifyItemRangeChanged(0, titles.size)

        val window = window;
        // The dialog is placed at the bottom, spans the full width and has a transparent window
        // background, so only the layout's own drawing shows.
        window?.let {
            val param = window.attributes;
            param.gravity = Gravity.BOTTOM
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.transparent)))
        }
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener;
    }

    fun showAt(index: Int) {
        show();
        // Runs after show() because the adapter exists only once onCreate has run. selectedIndex
        // is not updated here, so the next confirm compares against the last reported index, not
        // against index.
        adapter?.setSelectedIndex(index);
    }

    interface OnSelectListener {
        /**
         * Receives an index in 0 until titles.size, or 0 when the adapter's index is out of range.
         */
        fun onSelect(index: Int);
    }
}

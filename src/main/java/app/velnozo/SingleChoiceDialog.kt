/*
 * Bottom-anchored, full-width dialog that lists titles in a RecyclerView through TabAdapter,
 * starting at a given index. Picking a row only updates selectedIndex. The OK button reports that
 * index to the registered OnSelectListener and closes the dialog, while cancel, back or an outside
 * tap close it without reporting anything. The listener is read only when OK is tapped, so it can
 * be set before or after show.
 */
package app.velnozo

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obvarix.TabAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsView
import app.resources.ResourceIdsLayout

class SingleChoiceDialog(
    private val context: Context,
    private val titles: List<String>,
    private var selectedIndex: Int
) : Dialog(context) {

    interface OnSelectListener {
        fun onSelected(index: Int)
    }

    private var listener: OnSelectListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(ResourceIdsLayout.dialogSingleChoice)

        findViewById<TextView>(ResourceIdsView.tv_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(ResourceIdsView.tv_ok)?.setOnClickListener {
            // Reports the index of the last row picked, or the constructor's index if no row was
            // picked.
            listener?.onSelected(selectedIndex)
            dismiss()
        }

        window?.apply {
            attributes.apply {
                // Bottom gravity with match-parent width makes the dialog sit on the lower edge
                // across the whole screen.
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // The qualified context is needed here because inside window.apply a bare context
            // would resolve to the Window's own context.
            setBackgroundDrawable(ColorDrawable(this@SingleChoiceDialog.context.getColor(ColorIds.dialogBackground)))
        }

        findViewById<RecyclerView>(ResourceIdsView.dialog_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TabAdapter(context, titles, selectedIndex).apply {
                setListener(object : TabAdapter.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // Only the local field changes here; nothing reaches the listener until OK
                        // is tapped.
                        selectedIndex = index
                    }
                })
            }
            // With no item animator, row updates redraw without the default change animation.
            itemAnimator = null
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }
}

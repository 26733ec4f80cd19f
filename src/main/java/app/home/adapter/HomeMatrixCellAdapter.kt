/*
 * Binds one row of matrix table cells, where the VHTableCell at position i takes its width from
 * columns[i], so columns must hold at least as many entries as the list has cells. Every cell
 * forwards its clicks to the single OnCellClickListener set by setClickListener. Each bind resets
 * text color, background, padding and text size, so recycled cells keep nothing from their last
 * use.
 */
package app.home.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.live.util.ToastHelper
import app.multitype.BaseBindingAdapter
import com.melretra.qeubee.mobile.bean.VHTableCell
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.databinding.AdapterItemCellHomeMatrixDetailBinding
import app.resources.ColorIds
import androidx.core.content.ContextCompat

class HomeMatrixCellAdapter(val columns: List<VHTableColumn>):BaseBindingAdapter<VHTableCell, AdapterItemCellHomeMatrixDetailBinding>() {

    private var clickListener: OnCellClickListener? = null

    private var clickable: Boolean = false

    /**
     * Async diffing follows clickable, which starts false.
     */
    override fun isAsyncDiffer(): Boolean = clickable

    override fun bindBinding(binding: AdapterItemCellHomeMatrixDetailBinding, item: VHTableCell, position: Int) {
        bindCellItem(binding, item, position)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemCellHomeMatrixDetailBinding {
        return AdapterItemCellHomeMatrixDetailBinding.inflate(inflater, parent,false)
    }

    /**
     * Converts using the system display density and truncates the result, e.g. at density 2.75, 4
     * dp gives 11 px and 2 dp gives 5 px.
     */
    private fun Int.dpToPx(): Int {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    private fun bindCellItem(binding: AdapterItemCellHomeMatrixDetailBinding,
                             item: VHTableCell,
                             position: Int){
        val data = columns[position]
        if(position == 1){
            // Logs the text of the cell at position 1 only.
            ToastHelper.logDebug("contentAdapter===cellAdapter="+item.text)
        }

        val container = binding.container
        val layoutParams = container.layoutParams
        layoutParams.width = data.widthDp.dpToPx()
        // -1 is the platform value for MATCH_PARENT, so the cell fills the row height.
        layoutParams.height = -1
        container.layoutParams = layoutParams

        binding.container.gravity = item.gravity

        binding.container.setOnClickListener {
            // The listener receives no cell or position, and a click before setClickListener does
            // nothing.
            clickListener?.onClick()
        }

        binding.label.text = item.text
        // A null color falls back to ColorIds.N; otherwise color is used as a color resource id.
        if (item.color == null) {
            binding.label.setTextColor(
                ContextCompat.getColor(
                    binding.container.context,
                    ColorIds.N
                )
            )
        } else {
            binding.label.setTextColor(
                ContextCompat.getColor(
                    binding.container.context,
                    item.color
                )
            )
        }
        val padding2Dp = 2.dpToPx()
        val padding4Dp = 4.dpToPx()
        // A cell with a background is drawn as a small tag with 4 dp horizontal and 2 dp vertical
        // padding and 10 sp text; without one, padding is cleared and the text is 14 sp.
        if (item.cellBackground != null) {
            binding.label.setBackgroundResource(item.cellBackground!!)
            binding.label.setPadding(padding4Dp, padding2Dp, padding4Dp, padding2Dp)
            binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP,10.0f)
        } else {
            binding.label.background = null
            binding.label.setPadding(0, 0, 0, 0)
            binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f)
        }
            }

    fun setClickListener(listener: OnCellClickListener) {
        this.clickListener = listener
    }
}

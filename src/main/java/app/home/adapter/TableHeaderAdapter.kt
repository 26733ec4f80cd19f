/*
 * Renders one header cell per table column. Each cell's width comes from the column's dp width,
 * and it shows the column title and a sort arrow for the current sort order. Taps pass through
 * ThrottleGate and then report the cell position to the listener set with setHeaderClickListener.
 */
package app.home.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.keyboard.getColorFromApp
import app.live.util.DimensionConverter
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.mobile.databinding.AdapterItemCellHomeMatrixDetailBinding

/**
 * 表头适配器 - 使用 RecyclerView 提升性能
 */
class TableHeaderAdapter :
    BaseBindingAdapter<VHTableHeaderColumnState, AdapterItemCellHomeMatrixDetailBinding>() {

    private var headerClickListener: ((Int) -> Unit)? = null

    private fun onHeaderClick(pos: Int, v: View) {
        // do/while(false) with a labelled break acts as an early exit. A tap inside the throttle
        // interval is dropped, and a null listener means nothing happens.
        lm@do {
            if (ThrottleGate.isWithinInterval()) break@lm
            headerClickListener?.invoke(pos)
        } while (false)
    }

    override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup
    ) = AdapterItemCellHomeMatrixDetailBinding.inflate(inflater, parent, false)

    override fun bindBinding(
        binding: AdapterItemCellHomeMatrixDetailBinding,
        item: VHTableHeaderColumnState,
        pos: Int
    ) {
        // 设置列宽
        binding.container.updateLayoutParams<ViewGroup.LayoutParams> {
            // The width is reset on every bind because recycled holders can be reused for columns
            // with different widths.
            width = DimensionConverter.INSTANCE.dpToPx(item.column.widthDp)
        }
        binding.container.setPadding(
            /* left = */ 0,
            /* top = */ 0,
            /* right = */ DimensionConverter.INSTANCE.dpToPx(10),
            /* bottom = */ 0
        )

        // Size and color are set on every bind. The click handler set below captures pos at bind
        // time.
        binding.label.text = item.column.title
        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        binding.label.setTextColor(getColorFromApp(ColorIds.tableHeaderText))

        // 处理点击事件（防抖）
        binding.container.setOnClickListener { v ->
            onHeaderClick(pos,v)
        }

        // 根据排序状态更新箭头
        when (item.sortOrder) {
            // Every branch sets visibility explicitly so a recycled cell does not keep the
            // previous column's arrow. NONE uses GONE, which frees the icon's space.
            VHSortOrder.ASC -> {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageResource(ResourceIdsMain.icSortAsc)
            }

            VHSortOrder.DESC -> {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageResource(ResourceIdsMain.icSortDesc)
            }

            VHSortOrder.NONE -> {
                binding.icon.visibility = View.GONE
            }
        }
    }

    /**
     * This replaces any previous listener. The listener receives the adapter position of the
     * tapped column.
     */
    fun setHeaderClickListener(listener: (Int) -> Unit) {
        headerClickListener = listener
    }
}

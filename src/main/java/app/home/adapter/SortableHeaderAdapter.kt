/*
 * Binds the header cells of a sortable table. Each VHTableHeaderColumnState gives a cell its width
 * in dp, its title and a sort icon that is hidden, ascending or descending. Clicks are throttled
 * and reported to the HeaderClickListener by the adapter position captured at bind time. Payload
 * binds that carry the "payload_sort" marker are skipped here, and all other binds go to the base
 * class.
 */
package app.home.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.live.util.DimensionConverter
import app.live.util.ToastHelper
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.mobile.databinding.AdapterItemCellHomeMatrixDetailBinding
import androidx.core.content.ContextCompat

class SortableHeaderAdapter : BaseBindingAdapter<VHTableHeaderColumnState, AdapterItemCellHomeMatrixDetailBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemCellHomeMatrixDetailBinding =
        AdapterItemCellHomeMatrixDetailBinding.inflate(inflater, parent, false)


    override fun bindBinding(binding: AdapterItemCellHomeMatrixDetailBinding, item: VHTableHeaderColumnState, position: Int) {
        val column = item.column
        run {
            // The existing layout params are changed and set back so that the new pixel width is
            // applied to the container.
            val params = binding.container.layoutParams
            params.width = DimensionConverter.INSTANCE.dpToPx(column.widthDp)
            binding.container.layoutParams = params
        }
        binding.label.text = column.title
        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        binding.label.setTextColor(ContextCompat.getColor(binding.container.context, ColorIds.TABLE_HEADER_TEXT))
        // The lambda captures the position passed to this bind, and that value is what the
        // listener receives.
        binding.container.setOnClickListener { onHeaderClick(this, position, it) }
        ToastHelper.logInfo("sortOrder=== onBindItem")
        // NONE hides the icon with GONE, so it takes no space next to the label; ASC and DESC show
        // it with their own image.
        when (item.sortOrder) {
            VHSortOrder.NONE -> {
                binding.icon.visibility = View.GONE
            }
            VHSortOrder.ASC -> {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageResource(ResourceIdsMain.SORT_ASC_ICON)
            }
            VHSortOrder.DESC -> {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageResource(ResourceIdsMain.SORT_DESC_ICON)
            }
        }
    }

    override fun bindBindingWithPayloads(
        binding: AdapterItemCellHomeMatrixDetailBinding,
        item: VHTableHeaderColumnState,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // When the list contains "payload_sort", this call changes nothing in the cell.
        if (!payloads.contains("payload_sort")) {
            // 不含排序 payload 时交给父类处理
            super.bindBindingWithPayloads(binding, item, position, payloads)
        }
    }

    private var listener: HeaderClickListener? = null

    fun setListener(listener: HeaderClickListener) {
        this.listener = listener
    }
    companion object {
        private fun onHeaderClick(
            adapter: SortableHeaderAdapter,
            position: Int,
            view: View
        ) {
            // Taps inside the throttle interval are dropped; with no listener set, a click has no
            // effect.
            if (ThrottleGate.isWithinInterval()) {
                return
            }
            adapter.listener?.onClick(position)
        }
    }
}

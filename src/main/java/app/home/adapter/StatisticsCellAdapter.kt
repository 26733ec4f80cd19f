/*
 * Binds one row of statistics cells, pairing each VHTableCell with the VHTableColumn at the same
 * index in the list given to the constructor. The column sets the cell width and decides whether
 * the value text is auto-sized. The cell itself supplies the text, alignment and colour. A click
 * on any cell calls the single no-argument listener from setListener.
 */
package app.home.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.keyboard.AutoSizeTextUtils
import app.keyboard.ResourceUtils
import app.live.util.DimensionConverter
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.mimevo.StatisticsColumn
import com.melretra.qeubee.mobile.bean.VHTableCell
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.databinding.AdapterItemCellHomeMatrixDetailStatisticsBinding

class StatisticsCellAdapter(
    private val columns: List<VHTableColumn>
): BaseBindingAdapter<VHTableCell, AdapterItemCellHomeMatrixDetailStatisticsBinding>() {

    private var listener: (() -> Unit)? = null


    companion object {
        private fun onCellClick(
            adapter: StatisticsCellAdapter,
            view: View
        ) {
            adapter.listener?.invoke()
        }
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    /**
     * Each position is its own view type, so a cell view is only reused for the same column index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemCellHomeMatrixDetailStatisticsBinding =
        AdapterItemCellHomeMatrixDetailStatisticsBinding.inflate(inflater, parent, false)

    override fun bindBinding(
        binding: AdapterItemCellHomeMatrixDetailStatisticsBinding,
        item: VHTableCell,
        position: Int
    ) {
        // columns must hold at least as many entries as there are cells, or this index lookup
        // fails.
        val column = columns[position]
        val params = binding.container.layoutParams
        params.width = DimensionConverter.INSTANCE.dpToPx(column.widthDp)
        binding.container.layoutParams = params

        binding.container.gravity = item.gravity
        binding.container.setPadding(0, 0, DimensionConverter.INSTANCE.dpToPx(10), 0)
        binding.tvValue.text = item.text
        // Gravity.END carries the relative-direction flag along with the right bits, so only
        // gravities holding both align to the end; Gravity.RIGHT alone, for example, falls to
        // START.
        binding.tvValue.gravity = when (item.gravity and Gravity.END) {
            Gravity.END -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.START or Gravity.CENTER_VERTICAL
        }
        binding.icon.visibility = View.GONE

        // Every column except the update-time column gets auto-sized text.
        if (isNotUpdateTime(column)) {
            AutoSizeTextUtils.setAutoSizeText(binding.tvValue, 10, 14, 1)
        }

        // A null cell colour falls back to ColorIds.DEFAULT_TEXT.
        binding.tvValue.setTextColor(ResourceUtils.getColorFromApp(item.color ?: ColorIds.DEFAULT_TEXT))
        binding.container.setOnClickListener { onCellClick(this, it) }
    }

    fun isNotUpdateTime(column: VHTableColumn): Boolean {
        return column.id != StatisticsColumn.UPDATE_TIME.key()
    }

    override fun isAsyncDiffer() = false
}

/*
 * A RecyclerView adapter that keeps its own list of legend lines. setLines and clear replace the
 * whole list and redraw every row. updateItem swaps one row and passes a payload for a partial
 * change. onBindViewHolder writes each line's label, formatted latest value and colour.
 */
package app.chart.legend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chart3.LineChartBean
import com.melretra.qeubee.ui.databinding.ItemMarkerLineBinding

/**
 * 折线图例列表：每行显示线名与最新值，指示条为线色
 */
class LineLegendAdapter : RecyclerView.Adapter<LineLegendAdapter.LegendHolder>() {

    /**
     * setLines fills this by copying, so later changes to the caller's list do not reach the rows.
     */
    private val lines = mutableListOf<LineChartBean>()

    class LegendHolder(val binding: ItemMarkerLineBinding) : RecyclerView.ViewHolder(binding.root)

    fun setLines(newLines: List<LineChartBean>) {
        lines.clear()
        lines.addAll(newLines)
        notifyDataSetChanged()
    }

    /** Replaces the row at index; an index outside the rows is ignored. */
    fun updateItem(index: Int, line: LineChartBean, payload: Any?) {
        if (index !in lines.indices) return
        lines[index] = line
        notifyItemChanged(index, payload)
    }

    fun clear() {
        lines.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = lines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegendHolder =
        LegendHolder(ItemMarkerLineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LegendHolder, position: Int) {
        val line = lines[position]
        // Each bean formats its own latestValue, so the text follows that line's formatting.
        holder.binding.markerLineText.text = "${line.label} ${line.formatLatestValue(line.latestValue)}"
        holder.binding.markerLineIndicator.setBackgroundColor(line.color)
    }
}

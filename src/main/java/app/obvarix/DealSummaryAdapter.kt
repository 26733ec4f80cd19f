/*
 * Shows each deal day's date in the fixed left column and reports the tapped day to the click
 * listener. setDealDays replaces the list and redraws everything, while appendDealDays announces
 * only the added range. Both must be called with the same lists as on DealDayListAdapter so the
 * dates stay beside their rows.
 */
package app.obvarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemDateListBinding
import com.melretra.qeubee.mobile.market.bean.DealDay

/** The fixed left column of the circulating bonds' deal days: each day's date; a tap opens the day. */
class DealSummaryAdapter : RecyclerView.Adapter<DealSummaryAdapter.Holder>() {
    private val days = mutableListOf<DealDay>()
    private var clickListener: ((DealDay) -> Unit)? = null

    fun setDealDays(list: List<DealDay>) {
        days.clear()
        days.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The inserted range starts at the old size. For example, 30 days plus 10 notifies positions
     * 30 to 39.
     */
    fun appendDealDays(list: List<DealDay>) {
        val start = days.size
        days.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setDealClickListener(listener: (DealDay) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemDateListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = days[position]
        holder.binding.dateText.text = day.date ?: "--"
        // The listener is re-set on every bind, capturing the day at this position, so recycled
        // rows report the right day. Taps before setDealClickListener do nothing.
        holder.itemView.setOnClickListener { clickListener?.invoke(day) }
    }

    class Holder(val binding: ItemDateListBinding) : RecyclerView.ViewHolder(binding.root)
}

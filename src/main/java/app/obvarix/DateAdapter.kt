/*
 * Holds the same deals as DataAdapter and shows only each deal's trade time in the fixed left
 * column. Its setList and addData refresh rows the same way DataAdapter's do, so both adapters
 * need the same calls to keep their rows aligned.
 */
package app.obvarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemDealSingleDateBinding
import com.melretra.qeubee.mobile.market.bean.DealSingle

/** The fixed left column of a day's deal list: each deal's trade time. */
class DateAdapter : RecyclerView.Adapter<DateAdapter.Holder>() {
    private val items = mutableListOf<DealSingle>()

    fun setList(list: List<DealSingle>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<DealSingle>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemDealSingleDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A deal with no trade time shows "--".
        holder.binding.dateText.text = items[position].tradeTime ?: "--"
    }

    class Holder(val binding: ItemDealSingleDateBinding) : RecyclerView.ViewHolder(binding.root)
}

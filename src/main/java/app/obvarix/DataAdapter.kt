/*
 * Holds the deals of one day and binds nine of each deal's values into a row's nine text views.
 * setList replaces the whole list and redraws every row. addData appends and announces only the
 * new range, so earlier rows are not rebound. It must receive the same calls with the same lists
 * as DateAdapter, or the two columns' rows stop lining up.
 */
package app.obvarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemDealSingleDataBinding
import com.melretra.qeubee.mobile.market.bean.DealSingle

/** The sideways-scrolling columns of a day's deal list, row for row beside [DateAdapter]. */
class DataAdapter : RecyclerView.Adapter<DataAdapter.Holder>() {
    private val items = mutableListOf<DealSingle>()

    fun setList(list: List<DealSingle>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * start is taken before adding, so the announced range begins at the first new row. For
     * example, 20 rows plus 10 new ones notifies positions 20 to 29, and an empty list notifies
     * zero items.
     */
    fun addData(list: List<DealSingle>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemDealSingleDataBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val deal = items[position]
        val b = holder.binding
        // zip pairs views and values by position, so textView1 gets assessPer and textView9 gets
        // modifiedDuration. It stops at the shorter list, so a value added without a view, or a
        // view without a value, is silently left out. Null values show "--".
        listOf(b.textView1, b.textView2, b.textView3, b.textView4, b.textView5, b.textView6, b.textView7, b.textView8, b.textView9)
            .zip(listOf(deal.assessPer, deal.tradePrice, deal.dealNum, deal.contributorId, deal.valuationCDC,
                deal.cleanPriceCDC, deal.valuationCSI, deal.cleanPriceCSI, deal.modifiedDuration))
            .forEach { (view, value) -> view.text = value?.toString() ?: "--" }
    }

    class Holder(val binding: ItemDealSingleDataBinding) : RecyclerView.ViewHolder(binding.root)
}

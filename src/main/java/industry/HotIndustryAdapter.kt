/*
 * Binds HotIndustryBean rows into a RecyclerView where each row has a horizontally scrolling strip
 * of columns, and keeps those strips and the title strip scrolled together. Every scroll view is
 * registered in scrollViews. A scroll in any row is copied to all the others and remembered in
 * scrollX, so rows bound later open at the same offset. Data comes in either as a full replacement
 * through replaceItems or as an overwrite-or-append from an index through updateItemsFrom. Tapping
 * a row's cells opens IndustryStockRankActivity for that industry subtype.
 */
package industry

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.IndustryStockRankActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

class HotIndustryAdapter(
    private val context: Context,
    private val typeId: String,
    private val itemWidth: Int,
    titleHs: ObservableHorizontalScrollView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row. Only replaceItems and updateItemsFrom change it, and each of
     * them calls notifyDataSetChanged after doing so.
     */
    private val items = mutableListOf<HotIndustryBean>()
    /**
     * Holds the title strip plus the scroll view of every row bound so far. Nothing here removes
     * entries.
     */
    val scrollViews = HashSet<ObservableHorizontalScrollView>()
    /**
     * Last horizontal offset reported by any row's scroll listener. Each newly registered view is
     * smooth-scrolled to it, so it starts at 0 until the first scroll.
     */
    private var scrollX = 0

    class HotIndustryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subtypeNameView: TextView = itemView.findViewById(ResourceIds2.subtype_name)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ResourceIds2.item_scroll_view)
        val industryPctView: TextView = itemView.findViewById(ResourceIds2.industry_pct_change)
        val secCodeLayout: LinearLayout = itemView.findViewById(ResourceIds2.stock_layout)
        val secShortNameView: TextView = itemView.findViewById(ResourceIds2.stock_short_name)
        val secCodeView: TextView = itemView.findViewById(ResourceIds2.stock_code)
        val tradePctView: TextView = itemView.findViewById(ResourceIds2.stock_pct_change)
    }

    init {
        scrollViews.clear()
        // Registers the title strip first, so it is part of the set that row scrolls are copied
        // to.
        syncScrollPosition(titleHs)
    }

    /**
     * Adds the view, then smooth-scrolls every registered view to scrollX, not just the new one.
     */
    private fun syncScrollPosition(scrollView: ObservableHorizontalScrollView) {
        scrollViews.add(scrollView)
        scrollViews.forEach { it.smoothScrollTo(scrollX, 0) }
    }

    /**
     * Picks a colour by sign. null gives NO_DATA, 1.5 gives PRICE_UP, -0.2 gives PRICE_DOWN, and
     * 0.0 gives PRICE_FLAT. NaN fails both comparisons and also gives PRICE_FLAT.
     */
    private fun priceChangeColorRes(value: Double?): Int {
        return when {
            value == null -> ColorIds.NO_DATA
            value > 0 -> ColorIds.PRICE_UP
            value < 0 -> ColorIds.PRICE_DOWN
            else -> ColorIds.PRICE_FLAT
        }
    }

    /**
     * Writes source[offset] to index start + offset, overwriting existing slots and appending past
     * the end. Example: with 3 items, start = 2 and 3 new items, index 2 is replaced and two items
     * are appended, so the size becomes 5. If start is greater than items.size, the items land at
     * the end rather than at start. A negative start makes the assignment throw. A null or empty
     * source changes nothing and sends no notification.
     */
    fun updateItemsFrom(source: List<HotIndustryBean>?, start: Int) {
        if (!source.isNullOrEmpty()) {
            val snapshot = source.toList()
            snapshot.forEachIndexed { offset, item ->
                val index = start + offset
                if (index < items.size) {
                    items[index] = item
                } else {
                    items.add(item)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * A null or empty source is ignored, so this method can never clear the list to empty.
     */
    fun replaceItems(source: List<HotIndustryBean>?) {
        if (!source.isNullOrEmpty()) {
            items.clear()
            items.addAll(source.toList())
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(ResourceIdsLayout.item_hot_industry, parent, false)
        return HotIndustryViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The whole bind sits in a try block. Any exception is only printed, which can leave the
        // row partly bound with values from a previous item.
        if (holder is HotIndustryViewHolder) {
            try {
                val item = items[position]
                holder.subtypeNameView.text = item.subtypeName?.takeIf { it.isNotEmpty() } ?: "--"
                // The Double? is passed as its string form, which is "null" when the value is
                // missing.
                holder.industryPctView.text =
                    CommonUtils.formatChange(item.industryPrcPctChg.toString(), addSuffix = true)
                holder.industryPctView.setTextColor(context.getColor(priceChangeColorRes(item.industryPrcPctChg)))
                // The three data columns all get the same itemWidth.
                holder.industryPctView.layoutParams =
                    holder.industryPctView.layoutParams.apply { width = itemWidth }
                holder.secShortNameView.text = item.secShortNameCn?.takeIf { it.isNotEmpty() } ?: "--"
                holder.secCodeView.text = item.secCode?.takeIf { it.isNotEmpty() } ?: "--"
                holder.secCodeLayout.layoutParams =
                    holder.secCodeLayout.layoutParams.apply { width = itemWidth }
                holder.tradePctView.text =
                    CommonUtils.formatChange(item.tradePrcPctChg.toString(), addSuffix = true)
                holder.tradePctView.setTextColor(context.getColor(priceChangeColorRes(item.tradePrcPctChg)))
                holder.tradePctView.layoutParams =
                    holder.tradePctView.layoutParams.apply { width = itemWidth }

                // Registering here also re-scrolls a recycled row's strip to the shared offset.
                syncScrollPosition(holder.scrollView)
                // Keeps every row and the title row scrolled to the same horizontal offset.
                holder.scrollView.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
                    override fun onScrollChanged(
                        scrollView: ObservableHorizontalScrollView,
                        newX: Int,
                        newY: Int,
                        oldX: Int,
                        oldY: Int
                    ) {
                        // Other views are moved with scrollTo, which is immediate rather than
                        // smooth. Storing newX afterwards lets rows bound later start at this
                        // offset.
                        for (other in scrollViews) {
                            if (other != scrollView) {
                                other.scrollTo(newX, newY)
                            }
                        }
                        scrollX = newX
                    }

                    override fun onScrollStateChanged(scrollState: ObservableHorizontalScrollView.ScrollState) {
                    }
                })

                // All four cells open the same screen for the item captured at bind time. A tap is
                // dropped while ThrottleGate.isWithinInterval() returns true.
                holder.subtypeNameView.setOnClickListener {
                    if (!ThrottleGate.isWithinInterval()) openMelsaRex(item)
                }
                holder.industryPctView.setOnClickListener {
                    if (!ThrottleGate.isWithinInterval()) openMelsaRex(item)
                }
                holder.secCodeLayout.setOnClickListener {
                    if (!ThrottleGate.isWithinInterval()) openMelsaRex(item)
                }
                holder.tradePctView.setOnClickListener {
                    if (!ThrottleGate.isWithinInterval()) openMelsaRex(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Passes the subtype name as the title, the adapter-wide typeId, and the item's subtypeId.
     */
    fun openMelsaRex(item: HotIndustryBean) {
        val intent = Intent(context, IndustryStockRankActivity::class.java)
        intent.putExtra("key_stock_industry_rank_title", item.subtypeName)
        intent.putExtra("key_single_industry_type_id", typeId)
        intent.putExtra("key_single_industry_subtype_id", item.subtypeId)
        context.startActivity(intent)
    }
}

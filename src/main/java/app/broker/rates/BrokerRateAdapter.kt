/*
 * Shows a list of bond quote rows in a RecyclerView and keeps every row's horizontal scroll area,
 * plus a title scroll view, at the same horizontal offset. Rows are stored in one backing list
 * that addItems, replaceItems and updateItems change, each followed by the matching RecyclerView
 * notify call so the list and the views stay in step. onBindViewHolder fills each row according to
 * columnMode, shows "--" for missing values and colours changes by sign. Every bound scroll view
 * joins a shared set; scrolling any one of them moves all the others and records the offset.
 * Tapping a row or its action area opens the bond page through a deep link.
 */
package app.broker.rates

import android.content.Context
import android.os.Bundle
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
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerRateBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

/**
 * columnMode is fixed for the adapter's whole life, so every row shows the same set of optional
 * columns; 0 shows maturity in the first column, 1 to 3 show the security code, 1 and 2 add rating
 * and issuer, and 3 adds maturity and the mdCdc value.
 */
class BrokerRateAdapter(
    private val context: Context,
    private val columnMode: Int,
    titleHs: ObservableHorizontalScrollView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<BrokerRateBean>()
    /**
     * The shared set of scroll views kept in sync; being a HashSet, a recycled holder's scroll
     * view that is bound again is stored only once.
     */
    private val scrollViews = HashSet<ObservableHorizontalScrollView>()
    /**
     * The last horizontal offset reported by any synced scroll view, used to place newly attached
     * views.
     */
    private var scrollPosition: Int = 0

    init {
        scrollViews.clear()
        attachScrollView(titleHs)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Adds the view and then smooth-scrolls every registered view, not just the new one, to the
     * stored offset.
     */
    private fun attachScrollView(sv: ObservableHorizontalScrollView) {
        scrollViews.add(sv)
        scrollViews.forEach { it.smoothScrollTo(scrollPosition, 0) }
    }

    fun addItems(items: List<BrokerRateBean>?) {
        // toList takes a snapshot, so later changes to the caller's list do not reach the adapter;
        // null counts as empty and causes no notify call.
        val newItems = (items ?: emptyList()).toList()
        if (newItems.isEmpty()) return

        val oldSize = this.items.size
        this.items.addAll(newItems)
        notifyItemRangeInserted(oldSize, newItems.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(ResourceIdsLayout.item_broker_rate, parent, false)
        return RateViewHolder(view)
    }

    /**
     * Any exception during binding is caught and printed, which can leave the row only partly
     * filled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder !is RateViewHolder) return
            val item = items[position]
            val lp = holder.rowLayout.layoutParams as LinearLayout.LayoutParams
            // Mode 0 gives the row layout weight 1, and every other mode gives it weight 2.
            lp.weight = if (columnMode == 0) 1f else 2f
            holder.rowLayout.layoutParams = lp
            holder.shortName.text =
                if (item.secShrtNm.isNullOrEmpty()) "--" else item.secShrtNm
            when (columnMode) {
                0 -> holder.firstColumn.text =
                    if (item.residualMaturity.isNullOrEmpty()) "--" else item.residualMaturity
                1, 2, 3 -> holder.firstColumn.text =
                    if (item.ssSecCode.isNullOrEmpty()) "--" else item.ssSecCode

                else -> holder.firstColumn.text = "--"
            }

            if (columnMode == 3) {
                holder.maturity.visibility = View.VISIBLE
                holder.mdCdcValue.visibility = View.VISIBLE
                holder.maturity.text =
                    if (item.residualMaturity.isNullOrEmpty()) "--" else item.residualMaturity
                holder.mdCdcValue.text =
                    if (item.mdCdcVal.isNullOrEmpty()) "--" else CommonUtils.toFloatOrZero(item.mdCdcVal)
                        .toString()
            } else {
                holder.maturity.visibility = View.GONE
                holder.mdCdcValue.visibility = View.GONE
            }

            // Prices and volumes count as missing when null or NaN; any other value is shown with
            // Double.toString.
            holder.bidPrice.text = if (item.bidPx == null || item.bidPx.isNaN()) "--" else
                item.bidPx.toString()
            holder.bidVolume.text = if (item.bidVol == null || item.bidVol.isNaN()) "--" else
                item.bidVol.toString()
            holder.offerPrice.text = if (item.ofrPx == null || item.ofrPx.isNaN()) "--" else
                item.ofrPx.toString()
            holder.offerVolume.text = if (item.askVol == null || item.askVol.isNaN()) "--" else
                item.askVol.toString()

            holder.tradePrice.text =
                if (item.tradePx == null || item.tradePx.isNaN()) "--" else item.tradePx.toString()
            holder.tradeTime.text = if (item.tradeTime.isNullOrEmpty()) "--" else item.tradeTime
            holder.dealCount.text =
                if (item.dealNbr == null) "--" else item.dealNbr.toString()
            holder.yieldChangePct.text =
                if (item.yldNetChgPct == null || item.yldNetChgPct.isNaN()) "--" else "${item.yldNetChgPct}%"
            holder.yieldChange.text =
                if (item.yldNetChg == null || item.yldNetChg.isNaN()) "--" else "${item.yldNetChg}bp"

            // Null, NaN and exactly zero all use the flat colour; any positive value uses the up
            // colour, and any other value uses the down colour.
            if (item.yldNetChg == null || item.yldNetChg.isNaN() || item.yldNetChg == 0.0) {
                // 无涨跌
                holder.yieldChangePct.setTextColor(context.getColor(ColorIds.rate_flat))
                holder.yieldChange.setTextColor(context.getColor(ColorIds.rate_flat))
            } else {
                if (item.yldNetChg > 0.0) {
                    // 上涨
                    holder.yieldChangePct.setTextColor(context.getColor(ColorIds.rate_up))
                    holder.yieldChange.setTextColor(context.getColor(ColorIds.rate_up))
                } else {
                    // 目前是上涨之外的情况
                    holder.yieldChangePct.setTextColor(context.getColor(ColorIds.rate_down))
                    holder.yieldChange.setTextColor(context.getColor(ColorIds.rate_down))
                }
            }

            holder.valueLabel.text =
                if (item.value.isNullOrEmpty()) "--" else CommonUtils.toFloatOrZero(item.value).toString()
            holder.bidOffset.text =
                if (item.bidOffset == null) "--" else CommonUtils.formatSignedDouble(item.bidOffset.toString())
            // The offset colour follows getSignColor, so a null offset is shown as "--" in the
            // flat colour.
            holder.bidOffset.setTextColor(context.getColor(getSignColor(item.bidOffset)))
            holder.offerOffset.text =
                if (item.ofrOffset == null) "--" else CommonUtils.formatSignedDouble(item.ofrOffset.toString())
            holder.offerOffset.setTextColor(context.getColor(getSignColor(item.ofrOffset)))

            when (columnMode) {
                1, 2 -> {
                    holder.bondRating.visibility = View.VISIBLE
                    holder.issuerName.visibility = View.VISIBLE
                    holder.bondRating.text =
                        if (item.bondRating.isNullOrEmpty()) "--" else item.bondRating
                    holder.issuerName.text =
                        if (item.issuerName.isNullOrEmpty()) "--" else item.issuerName
                }

                else -> {
                    holder.bondRating.visibility = View.GONE
                    holder.issuerName.visibility = View.GONE
                }
            }

            // Missing parts become empty strings rather than "--"; a rating "A" with score 85.7
            // shows "A/85" because the score is truncated by toInt, and with both parts missing
            // the row shows "/".
            val rating = if (item.liqRating.isNullOrEmpty()) "" else item.liqRating
            val score = item.indvBondLiqScr?.toInt()?.toString() ?: ""
            holder.liquidityScore.text = "${rating}/${score}"

            // Only null becomes "--"; an empty updateTime is shown empty.
            holder.updateTime.text = item.updateTime ?: "--"

            // Handle horizontal scrolling synchronization
            attachScrollView(holder.scrollView)

            // The listener is set again on every bind; it moves every other registered view with
            // the non-animated scrollTo and stores x so that views attached later start at the
            // same offset.
            holder.scrollView.setScrollViewListener(object :
                ObservableHorizontalScrollView.ScrollListener {
                override fun onScrollChanged(
                    scrollView: ObservableHorizontalScrollView,
                    x: Int, y: Int, oldx: Int, oldy: Int
                ) {
                    scrollViews.forEach {
                        if (it != scrollView) {
                            it.scrollTo(x, y)
                        }
                    }
                    this@BrokerRateAdapter.scrollPosition = x
                }

                override fun onScrollStateChanged(scrollState: ObservableHorizontalScrollView.ScrollState) {
                }
            })

            // Both click handlers capture the item bound at this moment and receive the adapter so
            // they can reach its context.
            holder.itemView.setOnClickListener {
                onRowClick(item, this, it)
            }

            holder.actionArea.setOnClickListener {
                onDetailClick(item, this, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a colour resource id by sign; NaN is neither above nor below zero, so it gets the
     * flat colour like null and 0.0.
     */
    fun getSignColor(value: Double?): Int {
        return if (value == null) ColorIds.rate_flat
        else if (value > 0) ColorIds.rate_up
        else if (value < 0) ColorIds.rate_down
        else ColorIds.rate_flat
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller affect the scroll syncing.
     */
    fun getScrollViews(): HashSet<ObservableHorizontalScrollView> {
        return this.scrollViews
    }

    /**
     * Looks up all child views once when the holder is created, so binding only reads these
     * fields.
     */
    class RateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rowLayout: LinearLayout = view.findViewById(ResourceIds2.row_layout)
        val shortName: TextView = view.findViewById(ResourceIds2.short_name)
        val firstColumn: TextView = view.findViewById(ResourceIds2.first_column)
        val scrollView: ObservableHorizontalScrollView = view.findViewById(ResourceIds2.scroll_view)
        val actionArea: LinearLayout = view.findViewById(ResourceIds2.action_area)
        val maturity: TextView = view.findViewById(ResourceIds2.maturity)
        val bidPrice: TextView = view.findViewById(ResourceIds2.bid_price)
        val bidVolume: TextView = view.findViewById(ResourceIds2.bid_volume)
        val offerPrice: TextView = view.findViewById(ResourceIds2.offer_price)
        val offerVolume: TextView = view.findViewById(ResourceIds2.offer_volume)
        val tradePrice: TextView = view.findViewById(ResourceIds2.trade_price)
        val tradeTime: TextView = view.findViewById(ResourceIds2.trade_time)
        val dealCount: TextView = view.findViewById(ResourceIds2.deal_count)
        val yieldChangePct: TextView = view.findViewById(ResourceIds2.yield_change_pct)
        val yieldChange: TextView = view.findViewById(ResourceIds2.yield_change)
        val valueLabel: TextView = view.findViewById(ResourceIds2.value_label)
        val bidOffset: TextView = view.findViewById(ResourceIds2.bid_offset)
        val offerOffset: TextView = view.findViewById(ResourceIds2.offer_offset)
        val bondRating: TextView = view.findViewById(ResourceIds2.bond_rating)
        val issuerName: TextView = view.findViewById(ResourceIds2.issuer_name)
        val liquidityScore: TextView = view.findViewById(ResourceIds2.liquidity_score)
        val mdCdcValue: TextView = view.findViewById(ResourceIds2.md_cdc_value)
        val updateTime: TextView = view.findViewById(ResourceIds2.update_time)
    }

    companion object {
        /**
         * Navigates only when all four identifying fields are non-empty, and drops the tap when
         * ThrottleGate reports that the call falls within its interval.
         */
        private fun onRowClick(data: BrokerRateBean, adapter: BrokerRateAdapter, view: View) {
            // ssSecCode、secId、secShrtNm、listedMarket 均不为空才跳转
            if (data.ssSecCode.isNullOrEmpty() || data.secId.isNullOrEmpty() || data.secShrtNm.isNullOrEmpty() || data.listedMarket.isNullOrEmpty()) {
                return
            }

            if (ThrottleGate.isWithinInterval()) {
                return
            }

            // The four bundle keys carry the code, id, short name and market to the bond page that
            // the deep link opens.
            val bundle = Bundle().apply {
                putString("key_bond_detail_code", data.ssSecCode)
                putString("key_bond_detail_key", data.secId)
                putString("key_bond_detail_name", data.secShrtNm)
                putString("key_bond_detail_listed_market", data.listedMarket)
            }

            DeepLinkRouter.openDeepLink(adapter.context, "qeubee://page/market/bond", bundle)
        }

        /**
         * Does the same checks and opens the same deep link with the same bundle as onRowClick, so
         * a tap on the action area and a tap on the row lead to the same page.
         */
        private fun onDetailClick(
            data: BrokerRateBean,
            adapter: BrokerRateAdapter,
            view: View
        ) {
            // ssSecCode、secId、secShrtNm、listedMarket 均不为空才跳转
            if (data.ssSecCode.isNullOrEmpty() || data.secId.isNullOrEmpty() || data.secShrtNm.isNullOrEmpty() || data.listedMarket.isNullOrEmpty()) {
                return
            }

            if (ThrottleGate.isWithinInterval()) {
                return
            }

            val bundle = Bundle().apply {
                putString("key_bond_detail_code", data.ssSecCode)
                putString("key_bond_detail_key", data.secId)
                putString("key_bond_detail_name", data.secShrtNm)
                putString("key_bond_detail_listed_market", data.listedMarket)
            }

            DeepLinkRouter.openDeepLink(adapter.context, "qeubee://page/market/bond", bundle)
        }
    }

    /**
     * Swaps in the whole list and reports it as changed rows plus a size change; for example, old
     * size 5 and new size 3 gives changed 0..2 and then 2 rows removed at 3, while old size 2 and
     * new size 6 gives changed 0..1 and then 4 rows inserted at 2.
     */
    fun replaceItems(items: List<BrokerRateBean>?) {
        val newItems = (items ?: emptyList()).toList()
        val oldSize = this.items.size

        this.items.clear()

        // 先把新列表塞进去
        this.items.addAll(newItems)

        // 计算可复用范围：取新旧长度的最小值（前 0..count-1）
        val count = minOf(oldSize, this.items.size)

        // 刷新可复用的前面部分
        if (count > 0) notifyItemRangeChanged(0, count)

        // 然后告知数量变化
        if (this.items.size > oldSize) {
            notifyItemRangeInserted(count, this.items.size - oldSize)
        } else if (this.items.size < oldSize) {
            notifyItemRangeRemoved(count, oldSize - this.items.size)
        }
    }

    /**
     * Overwrites a window starting at positionStart; positionStart may equal the current size,
     * which means a pure append, and a null list, a negative start or a non-positive itemCount
     * changes nothing.
     */
    fun updateItems(items: List<BrokerRateBean>?, positionStart: Int, itemCount: Int) {
        if (items == null || positionStart < 0 || positionStart > this.items.size || itemCount <= 0) {
            return
        }

        val srcItems = items.toList()

        // Only positions that already exist are overwritten, and notifyItemChanged fires only for
        // items that are not equal; for example, with size 10, start 8 and four new items,
        // positions 8 and 9 are replaced.
        val replaceCount = minOf(srcItems.size, this.items.size - positionStart)
        for (i in 0..<replaceCount) {
            val p = positionStart + i
            if (this.items[p] != srcItems[i]) {
                this.items[p] = srcItems[i]
                notifyItemChanged(p)
            }
        }

        // 新数据超出现有范围：追加多出来的
        if (srcItems.size > replaceCount) {
            // The surplus from the example above, two items, is appended at 10 and reported as
            // inserted there.
            val insertStart = this.items.size
            this.items.addAll(srcItems.drop(replaceCount))
            notifyItemRangeInserted(insertStart, srcItems.size - replaceCount)
        }

        // 新数据比要求的少：删除尾部多余的
        if (srcItems.size < itemCount) {
            // When fewer items arrive than itemCount, the rest of the window is removed; for
            // example, with size 10, start 2, one item and itemCount 3, position 2 is replaced and
            // min(2, 7) = 2 rows are removed at 3.
            val removeStart = positionStart + srcItems.size
            val removeCount = minOf(itemCount - srcItems.size, this.items.size - removeStart)
            if (removeCount > 0) {
                this.items.subList(removeStart, removeStart + removeCount).clear()
                notifyItemRangeRemoved(removeStart, removeCount)
            }
        }
    }
}

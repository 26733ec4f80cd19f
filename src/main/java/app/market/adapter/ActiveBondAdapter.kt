/*
 * Fills RecyclerView rows of active bonds and keeps each row's horizontal strip of figures
 * scrolled in step with a title strip passed to the constructor. Binding a row adds its strip to a
 * shared set and moves every registered strip to the last known offset. It also installs a
 * listener that copies a user's scroll to every other strip. The latest deal is coloured by
 * comparing it with the previous close. Tapping the row or its detail area opens the bond detail
 * deep link with the bond's code, key, name and listed market.
 */
package app.market.adapter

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
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

/**
 * 活跃债券的 View Adapter
 *
 */
class ActiveBondAdapter(private val context: Context, titleHs: ObservableHorizontalScrollView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The title strip plus every row strip bound so far. Being a set, a recycled holder's strip
     * that is re-added on each bind is stored once, and nothing here removes entries.
     */
    private val scrollViews: HashSet<ObservableHorizontalScrollView> = HashSet()
    /**
     * Horizontal offset last reported by a row strip's listener. Strips registered later are
     * scrolled to it, so new rows line up with the rest.
     */
    private var scrollX = 0

    /**
     * True while the other views are being moved to match one row, so their own scroll callbacks
     * are not passed on again.
     */
    private var isSyncingScroll = false

    /**
     * Backing list for the rows, replaced only through setItems.
     */
    private val items: MutableList<ActiveBean> = mutableListOf()

    /**
     * The title strip is registered first, so it joins every later sync even though this adapter
     * gives it no listener.
     */
    init {
        scrollViews.clear()
        syncScrollView(titleHs)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Adds the strip, then animates every registered strip to scrollX, not just the new one, so
     * each bind can move all visible strips.
     */
    fun syncScrollView(view: ObservableHorizontalScrollView) {
        scrollViews.add(view)
        scrollViews.forEach { scrollView ->
            scrollView.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * 按最新成交与昨收的差值返回涨跌颜色；useIndex 为 true 时返回 1（涨）、2（跌）、3（平）
     */
    fun getProfitTextColor(bean: ActiveBean, useIndex: Boolean = false): Int {
        // Rise or fall is the sign of recentDealProfit minus lastClosePrice: for example, 2.50
        // against 2.45 gives 0.05, so price_rise, or 1 when useIndex is set.
        val yj = bean.lastClosePrice
        val coupon = bean.recentDealProfit
        return if(yj != null && coupon != null) {
            val factor1 = CommonUtils.parseDoubleOrNull(coupon)
            val factor2 = CommonUtils.parseDoubleOrNull(yj)
            return if(factor1 != null && factor2 != null) {
                val result = factor1 - factor2
                return if(result > 0) {
                    if(useIndex) {
                        1
                    } else {
                        ColorIds.price_rise
                    }
                } else if(result < 0) {
                    if(useIndex) {
                        2
                    } else {
                        ColorIds.price_fall
                    }
                } else {
                    if(useIndex) {
                        3
                    } else {
                        ColorIds.price_flat
                    }
                }
            } else {
                // A string that fails to parse counts as unchanged.
                if(useIndex) {
                    3
                } else {
                    ColorIds.price_flat
                }
            }
        } else {
            ColorIds.price_flat
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ActiveBondViewHolder -> {
                val bean = items[position]

                // Each text field falls back to "--" when its bean value is null.
                holder.nameView.text = bean.bondName ?: "--"
                holder.remainTimeView.text = bean.remaintTime ?: "--"
                holder.expiryView.text = bean.remaintTime ?: "--"
                holder.recentProfitView.text = bean.recentDealProfit ?: "--"
                // getProfitTextColor returns a colour resource id, which is resolved here with a
                // null theme.
                holder.recentProfitView.setTextColor(context.resources.getColor(getProfitTextColor(bean), null))
                holder.dealCountView.text = bean.dealCount ?: "--"
                holder.averageProfitView.text = bean.averageProfit ?: "--"
                holder.lastAverageProfitView.text = bean.lastAverageProfit ?: "--"
                holder.highestRateView.text = bean.highestRate ?: "--"
                holder.lowestRateView.text = bean.lowestRate ?: "--"
                holder.valuationView.text = bean.cdcValuation ?: "--"
                // Spread against valuation needs both strings non-empty. An unparseable valuation
                // counts as 0.0, and an unparseable deal passes null to formatDecimal4. For
                // example, 2.50 and 2.45 give about 5.0 before formatting.
                if(!bean.recentDealProfit.isNullOrEmpty() && !bean.cdcValuation.isNullOrEmpty()) {
                    holder.profitView.text = CommonUtils.formatDecimal4(
                        bean.recentDealProfit.toDoubleOrNull()?.let { profit ->
                            ((profit - (bean.cdcValuation.toDoubleOrNull() ?: 0.0)) * 100).toString()
                        }
                    )
                } else {
                    holder.profitView.text = "--"
                }
                holder.couponRateView.text = CommonUtils.formatDecimal4(bean.couponRateCurrent)

                // Registers this row's strip and lines up all strips with scrollX before the
                // listener is installed.
                syncScrollView(holder.scrollView)
                holder.scrollView.setScrollViewListener(object :
                    ObservableHorizontalScrollView.ScrollListener {
                    override fun onScrollChanged(
                        scrollView: ObservableHorizontalScrollView,
                        x: Int,
                        y: Int,
                        oldx: Int,
                        oldy: Int
                    ) {
                        if (isSyncingScroll) return
                        isSyncingScroll = true
                        // The finally block clears the flag even if a scrollTo throws; otherwise
                        // every later scroll would be ignored.
                        try {
                            scrollViews.forEach { item ->
                                if (item != scrollView) {
                                    item.scrollTo(x, y)
                                }
                            }
                        } finally {
                            isSyncingScroll = false
                        }
                        // Saved after syncing, so rows bound later start at this offset.
                        scrollX = x
                    }

                    override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
                    }
                })
                // A tap is dropped while ThrottleGate.isWithinInterval() returns true. Otherwise
                // the bond's identifiers go into a Bundle for the bond detail deep link.
                holder.itemView.setOnClickListener {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    val params = Bundle()
                    params.putString("key_bond_detail_code", bean.bondCode)
                    params.putString("key_bond_detail_key", bean.bondKey)
                    params.putString("key_bond_detail_name", bean.bondName)
                    params.putString("key_bond_detail_listed_market", bean.listedMarket)
                    DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", params)
                }
                // The detail area gets the same handler, so tapping it opens the same page.
                holder.detailRow.setOnClickListener {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    val params = Bundle()
                    params.putString("key_bond_detail_code", bean.bondCode)
                    params.putString("key_bond_detail_key", bean.bondKey)
                    params.putString("key_bond_detail_name", bean.bondName)
                    params.putString("key_bond_detail_listed_market", bean.listedMarket)
                    DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", params)
                }
            }
        }
    }

    /**
     * There is a single view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 使用LayoutInflater.from().inflate()方式加载布局
        val view = LayoutInflater.from(context).inflate(
            ResourceIdsLayout.item_active_bond,
            parent,
            false
        )
        val holder = ActiveBondViewHolder(view)
        return holder
    }

    /**
     * Returns the live set itself, so a caller's changes alter which strips are kept in step.
     */
    fun getScrollViewSet(): HashSet<ObservableHorizontalScrollView> {
        return scrollViews
    }

    /**
     * An empty list is ignored and the current rows stay; otherwise the list is copied in and
     * every row is rebound.
     */
    fun setItems(datas: List<ActiveBean>) {
        if (datas.isEmpty()) {
            return
        }
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Looks up each view once per inflated row, so binding does no searches.
     */
    class ActiveBondViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(ResourceIds2.tv_bond_name)
        val remainTimeView: TextView = itemView.findViewById(ResourceIds2.tv_remain_time)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ResourceIds2.hs_content)
        val detailRow: LinearLayout = itemView.findViewById(ResourceIds2.ll_detail)

        val expiryView: TextView = itemView.findViewById(ResourceIds2.tv_expiry)
        val recentProfitView: TextView = itemView.findViewById(ResourceIds2.tv_recent_profit)
        val dealCountView: TextView = itemView.findViewById(ResourceIds2.tv_deal_count)
        val averageProfitView: TextView = itemView.findViewById(ResourceIds2.tv_average_profit)
        val lastAverageProfitView: TextView = itemView.findViewById(ResourceIds2.tv_last_average_profit)
        val highestRateView: TextView = itemView.findViewById(ResourceIds2.tv_highest_rate)
        val lowestRateView: TextView = itemView.findViewById(ResourceIds2.tv_lowest_rate)
        val valuationView: TextView = itemView.findViewById(ResourceIds2.tv_valuation) // 估值
        val profitView: TextView = itemView.findViewById(ResourceIds2.tv_profit_diff) // 最新成交与估值之差 ×100
        val couponRateView: TextView = itemView.findViewById(ResourceIds2.tv_coupon_rate)
    }
}

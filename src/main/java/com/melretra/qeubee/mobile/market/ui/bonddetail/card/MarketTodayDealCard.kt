/*
 * A vertical card that lists today's deals and quotes for a bond, with two filter tabs, a total
 * counter and a "more" link. Socket beans of several kinds are turned into TodayDealItem rows and
 * kept in dealItems, sorted newest first, while the total text is raised or lowered by one.
 * Adapter updates are batched: mutators only set pendingMarketType, and a main-looper runnable
 * started in init pushes the first 20 rows every 500 ms. bindData skips the batching and pushes
 * the whole list at once. The runnable reposts itself until stopAutoRefresh removes it.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.obvarix.TodayDealAdapter
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.util.CommonUtils
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketTodayDealBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeQuoteBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketTodayDealBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.TodayDealItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.displayDealVolume
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.toTodayDealItem
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeTradeDealBean

class MarketTodayDealCard(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {
    private lateinit var binding: LayoutBondDetailMarketTodayDealBinding
    /**
     * 0 is the first filter, reported as onFilterChanged(false); 1 is the second, reported as
     * true.
     */
    private var selectedTab = 0

    private var filterChangeListener: OnFilterChangeListener? = null
    private var moreListener: (() -> Unit)? = null
    private var todayDealItemLongClickListener: OnTodayDealItemLongClickListener? = null

    interface OnFilterChangeListener {
        fun onFilterChanged(isGold: Boolean)
    }

    interface OnTodayDealItemLongClickListener {
        fun onItemLongClick(item: TodayDealItem)
    }

    private lateinit var adapter: TodayDealAdapter
    /**
     * Backing list for the adapter; it can grow past the 20 rows each batched refresh shows.
     */
    private val dealItems = mutableListOf<TodayDealItem>()
    private val handler = Handler(Looper.getMainLooper())
    private var refreshRunnable: Runnable? = null
    /**
     * A non-null value marks dealItems as changed since the last push and carries the market type
     * the adapter needs.
     */
    private var pendingMarketType: String? = null  // 待刷新的市场类型
    private val refreshIntervalMillis = 500L  // 500ms 批量刷新间隔

    init {
        orientation = VERTICAL
        binding = LayoutBondDetailMarketTodayDealBinding.inflate(LayoutInflater.from(context), this, true)

        // 设置Tab点击事件
        binding.tvFirstFilter.setOnClickListener(::onFirstFilterClick)
        binding.tvSecondFilter.setOnClickListener(::onSecondFilterClick)
        binding.tvMore.setOnClickListener(::onMoreClick)

        // 设置RecyclerView
        val lm = LinearLayoutManager(context)
        val dividerDecoration = DividerItemDecoration(context, VERTICAL)
        // The !! throws at construction if the divider drawable cannot be loaded.
        dividerDecoration.setDrawable(AppCompatResources.getDrawable(context, ResourceIdsMain.divider)!!)
        binding.rvTodayDeal.layoutManager = lm
        adapter = TodayDealAdapter(context)
        binding.rvTodayDeal.adapter = adapter
        // Without an item animator, the frequent full setItems calls redraw rows with no change
        // animations.
        binding.rvTodayDeal.itemAnimator = null
        binding.rvTodayDeal.addItemDecoration(dividerDecoration)

        // The adapter's select callback is passed on to the caller's long-click listener.
        adapter.setOnDealSelectListener(object : TodayDealAdapter.OnDealSelectListener {
            override fun onDealSelected(bean: TodayDealItem) {
                todayDealItemLongClickListener?.onItemLongClick(bean)
            }
        })

        // The periodic flush begins as soon as the view is built, before any data is bound.
        startAutoRefresh()
    }

    private fun onFirstFilterClick(view: View) {
        // Clicks that ThrottleGate reports as within its interval are dropped.
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        // Clicking the tab that is already selected does nothing, so the listener fires only on a
        // real change.
        if (selectedTab != 0) {
            selectedTab = 0
            updateTabColors()
            filterChangeListener?.onFilterChanged(false)
        }
    }

    private fun onSecondFilterClick(view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        if (selectedTab != 1) {
            selectedTab = 1
            updateTabColors()
            filterChangeListener?.onFilterChanged(true)
        }
    }

    private fun onMoreClick(view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        moreListener?.invoke()
    }

    fun removeDeal(bean: DealMsgSocketBean, marketType: String) {
        // 通过降序找到符合条件的最后一个index
        if (!bean.tradeId.isNullOrEmpty()) {
            // The list is sorted newest first, so indexOfLast picks the oldest row with this
            // tradeId.
            val position = dealItems.indexOfLast { it?.tradeId == (bean.tradeId) }
            if (position != -1) {
                dealItems.removeAt(position)
                pendingMarketType = marketType
            }
        }
        // This runs on every call, whether or not a row matched, and lowers the shown total by
        // one.
        updateTotalCount(false)
    }

    private fun flushPendingUpdate() {
        pendingMarketType?.let {
            // The flag is cleared before the push, so a later change sets it again and is sent on
            // the next tick.
            pendingMarketType = null
            adapter.setItems(dealItems.take(20), it)
        }
    }

    fun stopAutoRefresh() {
        refreshRunnable?.let { handler.removeCallbacks(it) }
        refreshRunnable = null
    }

    /**
     * Replaces all rows from a snapshot. Clearing pendingMarketType stops the timer from pushing
     * the same list again. This push is not capped at 20 rows and is not re-sorted.
     */
    fun bindData(bean: MarketTodayDealBean?, marketType: String) {
        pendingMarketType = null
        dealItems.clear()
        if (bean == null) {
            binding.tvTotal.text = "--"
            binding.tvMore.visibility = GONE_VISIBILITY
        } else {
            binding.tvTotal.text =
                if (CommonUtils.isEmptyValue(bean.total)) "--" else bean.total
            // More shows only for a total of 10 or above: "12" shows it and "9" hides it.
            binding.tvMore.visibility = if (CommonUtils.toLongOrZero(bean.total) >= 10) VISIBLE else GONE_VISIBILITY
            dealItems.addAll(bean.list?.filterNotNull() ?: emptyList())
        }
        adapter.setItems(dealItems, marketType)
    }

    private fun startAutoRefresh() {
        refreshRunnable = object : Runnable {
            override fun run() {
                flushPendingUpdate()
                // The runnable reposts itself after each tick; when nothing is pending the flush
                // does nothing.
                handler.postDelayed(this, refreshIntervalMillis)
            }
        }
        handler.postDelayed(refreshRunnable!!, refreshIntervalMillis)
    }

    /**
     * Linear scan of all rows, not only the 20 shown.
     */
    fun containsTradeId(tradeId: String): Boolean {
        for (item in dealItems) {
            if (tradeId == item?.tradeId) {
                return true
            }
        }
        return false
    }

    /**
     * Maps each supported bean type to a TodayDealItem by constructor position; any other type is
     * ignored. updateTotal true adds one to the total and false takes one away. With null the
     * total is left alone, and together with isDeal the item replaces the row that has the same
     * tradeId.
     */
    fun addDealItem(bean: Any?, marketType: String, updateTotal: Boolean? = true, isDeal: Boolean = false) {
        val item = when (bean) {
            is BrokerBboBean -> {
                // Broker quotes default to type "CHG" when dealType is null; the update time is
                // stored as an epoch-seconds string.
                TodayDealItem(
                    bean.dealType ?: "CHG",
                    bean.bid,
                    bean.bidVolume,
                    bean.ofr,
                    bean.ofrVolume,
                    null,
                    bean.brokerId,
                    CommonUtils.parseToEpochSeconds(bean.updateDateTime).toString(),
                    null, null, null, null, null, null, null, null, null, null, null,
                    false,
                    bean.bidPriceComment,
                    bean.ofrPriceComment,
                    bean.bidStlmtSpeed,
                    bean.ofrStlmtSpeed
                )
            }

            is ExchangeTradeDealBean -> {
                // The price is written to two constructor positions; the time parse passes isLong
                // = true.
                TodayDealItem(
                    bean.tradeType,
                    bean.price,
                    bean.displayDealVolume,
                    null,
                    null,
                    null,
                    bean.brokerId,
                    CommonUtils.parseToEpochSeconds(bean.updateDateTime, isLong = true).toString(),
                    null, null,
                    bean.tradeId,
                    null, null, null, null, null,
                    bean.price,
                    null, null,
                    false,
                    null, null, null, null
                )
            }

            is ExchangeQuoteBean -> {
                // Volumes are divided by 10 as floats: "250" becomes "25.0", and an empty value
                // becomes "--".
                TodayDealItem(
                    "CHG",
                    bean.bid1,
                    if (CommonUtils.isEmptyValue(bean.bid1Volume)) "--" else (CommonUtils.toFloatOrZero(
                        bean.bid1Volume
                    ) / 10).toString(),
                    bean.ofr1,
                    if (CommonUtils.isEmptyValue(bean.ofr1Volume)) "--" else (CommonUtils.toFloatOrZero(
                        bean.ofr1Volume
                    ) / 10).toString(),
                    null,
                    null,
                    CommonUtils.parseToEpochSeconds(bean.updateDateTime).toString(),
                    null, null, null, null, null, null, null,
                    bean.bid1,
                    bean.ofr1,
                    null, null,
                    false,
                    null, null, null, null
                )
            }

            is CFETSBboBean -> {
                // Same layout as the broker branch, except the time parse passes false and the
                // settlement-speed positions stay null.
                TodayDealItem(
                    bean.dealType ?: "CHG",
                    bean.bid,
                    bean.bidVolume,
                    bean.ofr,
                    bean.ofrVolume,
                    null,
                    bean.brokerId,
                    CommonUtils.parseToEpochSeconds(bean.updateDateTime, false).toString(),
                    null, null, null, null, null, null, null, null, null, null, null,
                    false,
                    bean.bidPriceComment,
                    bean.ofrPriceComment,
                    null,
                    null
                )
            }

            is CFETSTradeBean -> bean.toTodayDealItem()
            is DealMsgSocketBean -> bean.toTodayDealItem()

            else -> null
        }
        if (item != null) {
            // 防止重复添加
            if (dealItems.isEmpty() || item != dealItems.first()) {
                // The equality guard above checks only the newest row, so an equal item further
                // down the list is still added. In replace mode, an item with no matching tradeId
                // is dropped, and the list is neither re-sorted nor recounted.
                if (updateTotal == null && isDeal) {
                    val findIndex = dealItems.indexOfFirst { item.tradeId == it?.tradeId }
                    if (findIndex != -1) {
                        dealItems[findIndex] = item
                        pendingMarketType = marketType
                    }
                } else {
                    dealItems.add(item)
                    // Re-sorting after each insert keeps the newest row first, which the duplicate
                    // guard and removeDeal rely on.
                    if (dealItems.size > 1) dealItems.sortWith(TodayDealTimeComparator())
                    pendingMarketType = marketType
                    // The total changes for "jys" only when the item type is "TRD", and for every
                    // "jjs" or "cfets" item. For example, a "jys" "CHG" quote adds a row but
                    // leaves the count alone.
                    if ((marketType == "jys" && item.type == "TRD") || (marketType == "jjs") || (marketType == "cfets")) {
                        updateTotalCount(updateTotal)
                    }
                }
            }
        }
    }

    /**
     * The two branches mirror each other: the selected tab gets the selected color and background,
     * and the other tab gets the unselected ones.
     */
    private fun updateTabColors() {
        if (selectedTab == 0) {
            binding.tvFirstFilter.setTextColor(resources.getColor(ColorIds.tabSelectedTextColor, null))
            binding.tvFirstFilter.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabSelectedBackground)
            binding.tvSecondFilter.setTextColor(resources.getColor(ColorIds.tabUnselectedTextColor, null))
            binding.tvSecondFilter.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabUnselectedBackground)
        } else {
            binding.tvFirstFilter.setTextColor(resources.getColor(ColorIds.tabUnselectedTextColor, null))
            binding.tvFirstFilter.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabUnselectedBackground)
            binding.tvSecondFilter.setTextColor(resources.getColor(ColorIds.tabSelectedTextColor, null))
            binding.tvSecondFilter.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabSelectedBackground)
        }
    }

    fun setOnFilterChangeListener(listener: OnFilterChangeListener) {
        filterChangeListener = listener
    }

    fun setOnMoreListener(listener: () -> Unit) {
        moreListener = listener
    }

    fun setOnTodayDealItemLongClick(listener: OnTodayDealItemLongClickListener) {
        todayDealItemLongClickListener = listener
    }

    /**
     * With null this does nothing. Text that is empty becomes "1" on an increment and "" on a
     * decrement. Otherwise the text is parsed and moved by one: "12" becomes "13" for true and
     * "11" for false.
     */
    private fun updateTotalCount(update: Boolean?) {
        if (update == null) return
        val total = binding.tvTotal.text
        if (CommonUtils.isEmptyValue(total.toString())) {
            binding.tvTotal.text = if (update) "1" else ""
        } else {
            binding.tvTotal.text =
                if (update) (CommonUtils.toLongOrZero(total.toString()) + 1L).toString() else (CommonUtils.toLongOrZero(total.toString()) - 1L).toString()
        }
    }

    /**
     * 时间比较器，按时间降序排列，最新的放在最前
     */
    class TodayDealTimeComparator : Comparator<Any?> {
        /**
         * The arguments are swapped, so this is compareValues(o2.time, o1.time) and the order is
         * descending. compareValues ranks null lowest, so rows with a null time sort last.
         */
        override fun compare(o1: Any?, o2: Any?): Int {
            val todayDealItem1 = o2 as TodayDealItem?
            val todayDealItem2 = o1 as TodayDealItem?
            return compareValues(todayDealItem1?.time, todayDealItem2?.time)
        }
    }

    private companion object {
        /**
         * Alias used where the total is unknown or below the threshold for showing More.
         */
        private const val GONE_VISIBILITY = View.GONE
    }
}

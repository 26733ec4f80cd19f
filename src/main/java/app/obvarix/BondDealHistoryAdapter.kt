/*
 * Shows bond deal history as one vertical list. The list has fixed rows for the filter header, the
 * chart (only while expanded), the expand toggle and the column labels, followed by one row per
 * DealDay, or one empty row when there are none. Each change to the data or to the expanded flag
 * rebuilds the items list, and the three RecyclerView overrides map every ListItem to a fixed view
 * type and holder. The labels row and each deal-day row hold their own horizontal RecyclerView,
 * all registered with one shared HorizontalScrollSync. Each registered listener is stored on its
 * item view under a tag key so that recycling can remove it.
 */
package app.obvarix

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chart.HorizontalScrollSync
import com.melretra.qeubee.mobile.market.bean.DealDay
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.HistoricalBondDealChart
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.HistoricalBondDealHeader
import kotlin.math.abs
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import resources.ViewIds

class BondDealHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    // 数据与状态
    private var dealDays: List<DealDay> = emptyList()
    /**
     * Starts true, so the chart row is included by default. Only toggleExpanded changes it.
     */
    private var expanded: Boolean = true
    /**
     * Only compared against "CFES" in currentLabels, where it picks the unit shown in column 6's
     * header.
     */
    private var contributor: String = "ALL"

    // 事件监听
    private var filterListener: ((range: String, contributor: String) -> Unit)? = null
    /**
     * Fired both by a click on a whole deal-day row and by a click on any of its detail cells.
     * While null, those clicks do nothing.
     */
    private var dealClickListener: ((DealDay) -> Unit)? = null

    // 滚动同步与资源
    private val scrollSync = HorizontalScrollSync()
    /**
     * Tag key under which each holder's ScrollListener is stored on its item view, so
     * onViewRecycled can find it again.
     */
    private val scrollTagKey = -1001

    /**
     * 为 RecyclerView 设置新的成交数据，并重新构建展示项。
     */
    @JvmName("replaceDealDays")
    fun setDealDays(dealDays: List<DealDay>) {
        // Any earlier data is discarded. The rebuild then recreates every DealItem from the new
        // list.
        this.dealDays = dealDays
        rebuildItems()
    }

    /**
     * 注册筛选条件改变后的回调。
     */
    fun setFilterListener(listener: (range: String, contributor: String) -> Unit) {
        filterListener = listener
    }

    /**
     * 注册单个成交记录被点击后的回调。
     */
    fun setDealClickListener(listener: (DealDay) -> Unit) {
        dealClickListener = listener
    }

    /**
     * 展开/收起历史成交明细列表。
     */
    fun toggleExpanded() {
        // Collapsing removes ChartItem, which shifts every later row up by one position. The
        // rebuild therefore refreshes the whole list, not a single row.
        expanded = !expanded
        rebuildItems()
    }

    /**
     * 更新选中的机构标签，并刷新对应列表项。
     */
    fun selectContributor(contributor: String) {
        this.contributor = contributor
        // LabelsItem is present in the initial list and in every rebuild, so index is never -1
        // here. Rebinding that row makes LabelsAdapter re-read contributor. filterListener is not
        // invoked.
        val index = items.indexOfFirst { it is ListItem.LabelsItem }
        notifyItemChanged(index)
    }

    // 初始列表：筛选栏、图表、展开收起区域、表头标签
    private val items = mutableListOf<ListItem>(
        ListItem.HeaderItem,
        ListItem.ChartItem,
        ListItem.ExpandItem,
        ListItem.LabelsItem
    )

    /**
     * These numbers must match the cases in onCreateViewHolder, because that method decodes them
     * back into holders.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            ListItem.HeaderItem -> 0
            ListItem.ChartItem -> 1
            ListItem.ExpandItem -> 2
            ListItem.LabelsItem -> 3
            is ListItem.DealItem -> 4
            ListItem.EmptyItem -> 5
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any number outside 0..5 throws, which can only happen if getItemViewType gains a case
        // that is missing here.
        return when (viewType) {
            0 -> FilterHeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_deal_filter_header, parent, false)
            )
            1 -> ChartHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_deal_chart, parent, false)
            )
            2 -> ExpandHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_expand, parent, false)
            )
            3 -> LabelsRowViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_deal_labels, parent, false)
            )
            4 -> DealDayViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_deal_day, parent, false)
            )
            5 -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_empty, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on getItemViewType and onCreateViewHolder agreeing. A mismatch would
        // throw ClassCastException.
        when (val item = items[position]) {
            ListItem.HeaderItem -> (holder as FilterHeaderViewHolder).bindHeader()
            ListItem.ChartItem -> (holder as ChartHolder).bindDeals(dealDays)
            ListItem.ExpandItem -> (holder as ExpandHolder).bindExpanded(expanded)
            ListItem.LabelsItem -> (holder as LabelsRowViewHolder).bindRow()
            ListItem.EmptyItem -> (holder as EmptyViewHolder).bindEmpty()
            is ListItem.DealItem -> (holder as DealDayViewHolder).bindDay(item.dealDay)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the labels row and the deal-day rows own a horizontal list. All other holders
        // return early.
        val list = when (holder) {
            is LabelsRowViewHolder -> holder.labelList
            is DealDayViewHolder -> holder.detailList
            else -> return
        }
        // Posting defers the sync until after the attach pass, rather than running it while the
        // view is still being attached.
        list.post {
            scrollSync.syncScroll(list)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Unregisters the listener added in bindRow or bindDay, so the shared sync does not keep
        // calling lists that belong to recycled holders.
        val listener = holder.itemView.getTag(scrollTagKey) as? HorizontalScrollSync.ScrollListener
        listener?.let { scrollSync.removeListener(it) }
        // Clearing the tag keeps a later recycle of the same holder from removing an
        // already-removed listener.
        holder.itemView.setTag(scrollTagKey, null)
    }

    // 筛选栏 ViewHolder，绑定 HistoricalBondDealHeader 的筛选回调
    inner class FilterHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val filterHeader: HistoricalBondDealHeader = view.findViewById(ViewIds.filter_header)

        fun bindHeader() {
            // The lambda reads filterListener only when a filter actually changes, so a listener
            // registered after binding is still reached.
            filterHeader.setOnFilterChangeListener { range, contributor ->
                filterListener?.invoke(range, contributor)
            }
        }
    }

    // 表头标签 ViewHolder，持有水平 RecyclerView 并注册同步
    inner class LabelsRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val labelList: RecyclerView = view.findViewById(ViewIds.labelList)
        private val adapter = LabelsAdapter()

        fun bindRow() {
            // On the first bind the layout manager and adapter are installed. On later binds the
            // existing adapter is refreshed so the contributor-dependent header is redrawn.
            if (labelList.adapter == null) {
                labelList.layoutManager = LinearLayoutManager(
                    labelList.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                labelList.adapter = adapter
            } else {
                adapter.notifyDataSetChanged()
            }
            // Removing old listeners first stops repeated binds from stacking duplicate
            // LabelsScrollListeners on the same list.
            labelList.clearOnScrollListeners()
            labelList.addOnScrollListener(LabelsScrollListener(this@BondDealHistoryAdapter))
            // The offset argument is ignored; the callback re-syncs this list from the shared
            // state.
            val listener = HorizontalScrollSync.ScrollListener(labelList) { offset ->
                scrollSync.syncScroll(labelList)
            }
            scrollSync.addListener(labelList, listener)
            itemView.setTag(scrollTagKey, listener)
            // An immediate sync aligns a freshly bound row with the other rows before any
            // scrolling happens.
            scrollSync.syncScroll(labelList)
        }
    }

    // 表头滚动 → 通知同步
    class LabelsScrollListener(
        private val adapter: BondDealHistoryAdapter
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            // Pure vertical events (dx == 0) are ignored. Otherwise the absolute horizontal offset
            // is pushed, not the delta.
            if (dx != 0) {
                adapter.scrollSync.updateOffset(view.computeHorizontalScrollOffset(), view)
            }
        }
    }

    // 表头标签水平 RecyclerView Adapter
    inner class LabelsAdapter : RecyclerView.Adapter<LabelsAdapter.LabelViewHolder>() {
        /**
         * Eleven headers whose order matches the cell positions 0..10 in DealDetailAdapter.
         */
        private val labels = listOf(
            "日均-估值(净价%)",
            "日均收益率",
            "日均净价",
            "前日中债收益率",
            "前日中债净价",
            "成交(笔)",
            "成交(万)",
            "前日中证收益率",
            "前日中证净价",
            "成交久期",
            "场所"
        )

        /**
         * 根据当前机构选择调整标签文案。
         */
        private fun currentLabels(): MutableList<String> {
            // Works on a copy so the base list keeps its default. For example, contributor "CFES"
            // makes index 6 "成交(亿)", while "ALL" or any other value gives "成交(万)".
            val updated = labels.toMutableList()
            if (contributor == "CFES") {
                updated[6] = "成交(亿)"
            } else {
                updated[6] = "成交(万)"
            }
            return updated
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
            return LabelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.item_deal_label, parent, false)
            )
        }

        override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
            holder.labelView.text = currentLabels()[position]
        }

        /**
         * Fixed at 11, the same count DealDetailAdapter reports, so header and value columns line
         * up.
         */
        override fun getItemCount(): Int = labels.size

        // 单个表头标签 ViewHolder
        inner class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val labelView: TextView = view.findViewById(ViewIds.tvLabel)
        }
    }

    inner class DealDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = view.findViewById(ViewIds.date)
        val detailList: RecyclerView = view.findViewById(ViewIds.detailList)
        private val adapter = DealDetailAdapter()

        fun bindDay(deal: DealDay) {
            date.text = deal.date
            date.setTextColor(
                ContextCompat.getColor(itemView.context, ColorIds.valueNeutral)
            )
            // Setting the day before the adapter is attached is harmless, because attaching
            // triggers a full bind anyway.
            adapter.setDealDay(deal)
            if (detailList.adapter == null) {
                detailList.layoutManager = LinearLayoutManager(
                    detailList.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                detailList.adapter = adapter
            }
            itemView.setOnClickListener {
                dealClickListener?.invoke(deal)
            }
            // Same pattern as bindRow: clear the old scroll listeners, register this list with the
            // sync, store the listener in the tag, then align immediately.
            detailList.clearOnScrollListeners()
            detailList.addOnScrollListener(DealDayScrollListener(this@BondDealHistoryAdapter))
            val listener = HorizontalScrollSync.ScrollListener(detailList) { offset ->
                scrollSync.syncScroll(detailList)
            }
            scrollSync.addListener(detailList, listener)
            itemView.setTag(scrollTagKey, listener)
            scrollSync.syncScroll(detailList)
        }

        inner class DealDayScrollListener(
            private val adapter: BondDealHistoryAdapter
        ) : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Behaves like LabelsScrollListener: it only forwards horizontal movement, as an
                // absolute offset, to the shared sync.
                if (dx != 0) {
                    adapter.scrollSync.updateOffset(view.computeHorizontalScrollOffset(), view)
                }
            }
        }
    }

    inner class DealDetailAdapter : RecyclerView.Adapter<DealDetailAdapter.DealDetailViewHolder>() {
        /**
         * Stays null until setDealDay is called. Until then, onBindViewHolder only resets each
         * cell, leaving it blank.
         */
        private var dealDay: DealDay? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealDetailViewHolder {
            return DealDetailViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.deal_detail_item, parent, false)
            )
        }

        fun setDealDay(deal: DealDay) {
            dealDay = deal
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: DealDetailViewHolder, position: Int) {
            // Holders are reused across positions, so position 10's hidden value view or a colour
            // set at position 0 would otherwise carry over into other cells.
            holder.reset()
            val deal = dealDay ?: return
            when (position) {
                0 -> {
                    val value = deal.assessPer
                    if (value != null) {
                        // Values that round to zero show as a neutral "0.00" rather than "-0.00".
                        // For example, -0.004 gives "0.00", 1.234 gives "+1.23" in the positive
                        // colour, and -0.5 gives "-0.50" in the negative colour.
                        if (abs(value) < 0.005) {
                            holder.valueView.text = "0.00"
                            holder.valueView.setTextColor(
                                holder.itemView.context.getColor(ColorIds.valueNeutral)
                            )
                        } else {
                            val formatted = "%.2f".format(value)
                            holder.valueView.text = if (value > 0.0) "+$formatted" else formatted
                            holder.valueView.setTextColor(
                                holder.itemView.context.getColor(if (value < 0.0) {
                                    ColorIds.valueNegative
                                } else if (value > 0.0) {
                                    ColorIds.valuePositive
                                } else {
                                    ColorIds.valueNeutral
                                })
                            )
                        }
                    } else {
                        holder.valueView.text = "--"
                        holder.valueView.setTextColor(
                            holder.itemView.context.getColor(ColorIds.valueNeutral)
                        )
                    }
                }
                // Values in columns 1 to 8 are printed with toString, with no rounding. A null
                // value shows "--".
                1 -> holder.valueView.text = deal.yieldWeighted?.toString() ?: "--"
                2 -> holder.valueView.text = deal.netPriceWeighted?.toString() ?: "--"
                3 -> holder.valueView.text = deal.valuationCDC?.toString() ?: "--"
                4 -> holder.valueView.text = deal.cleanPriceCDC?.toString() ?: "--"
                5 -> holder.valueView.text = deal.dealCount?.toString() ?: "--"
                // The volume is converted to Int before display, so any fractional part is
                // dropped; for example, 12.9 shows as "12".
                6 -> holder.valueView.text = deal.totalDealVol?.toInt()?.toString() ?: "--"
                7 -> holder.valueView.text = deal.valuationCSI?.toString() ?: "--"
                8 -> holder.valueView.text = deal.cleanPriceCSI?.toString() ?: "--"
                // modifiedDuration is used as it stands, with no conversion.
                9 -> holder.valueView.text = deal.modifiedDuration ?: "--"
                10 -> {
                    holder.valueView.visibility = View.GONE
                    holder.placeContainer.visibility = View.VISIBLE
                    // SSE and SZE share one label. An unrecognised code is shown as it stands, and
                    // a null code shows "--".
                    val label = when (deal.place) {
                        "SSE", "SZE" -> "交易所"
                        "CFES" -> "CFETS"
                        "SSET" -> "上证固收"
                        "BROKER" -> "经纪商"
                        else -> deal.place ?: "--"
                    }
                    holder.placeText.text = label
                    // Codes that are unknown or null fall back to the broker background.
                    val bgRes = placeBackgroundRes(deal.place)
                    holder.placeText.setBackgroundResource(bgRes)
                }
            }
            // The cells cover the row, so clicking a cell fires the same callback as clicking the
            // row itself.
            holder.itemView.setOnClickListener {
                dealClickListener?.invoke(deal)
            }
        }

        override fun getItemCount(): Int = 11

        inner class DealDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val valueView: TextView = itemView.findViewById(ViewIds.tvValue)
            val placeContainer: android.widget.LinearLayout = itemView.findViewById(ViewIds.placeContainer)
            val placeText: TextView = itemView.findViewById(ViewIds.tvPlace)

            /**
             * Restores the default state of a value cell: visible, end-aligned and neutral in
             * colour, with the place badge hidden and its background cleared.
             */
            fun reset() {
                valueView.text = ""
                valueView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                valueView.setTextColor(
                    ContextCompat.getColor(itemView.context, ColorIds.valueNeutral)
                )
                valueView.visibility = View.VISIBLE
                placeContainer.visibility = View.GONE
                placeText.text = ""
                placeText.background = null
            }
        }

        fun placeBackgroundRes(place: String?): Int {
            return when (place) {
                "SSE", "SZE" -> ResourceIdsMain.bgPlaceExchange
                "CFES" -> ResourceIdsMain.bgPlaceCfets
                "SSET" -> ResourceIdsMain.bgPlaceSset
                "BROKER" -> ResourceIdsMain.bgPlaceBroker
                else -> ResourceIdsMain.bgPlaceBroker
            }
        }
    }

    // 空状态 ViewHolder
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The empty layout is static, so there is nothing to bind.
         */
        fun bindEmpty() {}
    }

    // 展开/收起 ViewHolder
    inner class ExpandHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(ViewIds.showCharTxt)
        private val icon: ImageView = view.findViewById(ViewIds.showCharIcon)
        private val toggle: LinearLayout = view.findViewById(ViewIds.showChartLayout)

        /**
         * The label and icon reflect the current state. A click calls toggleExpanded, which
         * rebuilds the whole list, including this row.
         */
        fun bindExpanded(expanded: Boolean) {
            label.text = if (expanded) "收起" else "展开"
            icon.setImageResource(if (expanded) ImageRes.iconCollapse else ImageRes.iconExpand)
            toggle.setOnClickListener {
                this@BondDealHistoryAdapter.toggleExpanded()
            }
        }
    }

    // 图表 ViewHolder
    class ChartHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val chart: HistoricalBondDealChart = view.findViewById(ViewIds.historicalChart)

        fun bindDeals(dealDays: List<DealDay>) {
            // Receives the full dealDays list. This row is only present while expanded.
            chart.setDealDays(dealDays)
        }
    }

    // 列表项类型定义
    sealed class ListItem {
        object HeaderItem : ListItem()
        object ChartItem : ListItem()
        object ExpandItem : ListItem()
        object LabelsItem : ListItem()
        object EmptyItem : ListItem()
        /**
         * As a data class, two items are equal when they wrap equal DealDay values.
         */
        data class DealItem(val dealDay: DealDay) : ListItem()
    }

    /**
     * 根据当前数据与展开状态重新组装列表项。
     */
    private fun rebuildItems() {
        // Row order is the header, the chart if expanded, the toggle, the labels, then the deals
        // or one empty row. For example, expanded with 3 days gives 7 items, with deals at
        // positions 4 to 6. Collapsed with no days gives 4 items.
        items.clear()
        items.add(ListItem.HeaderItem)
        if (expanded) {
            items.add(ListItem.ChartItem)
        }
        items.add(ListItem.ExpandItem)
        items.add(ListItem.LabelsItem)
        if (dealDays.isEmpty()) {
            items.add(ListItem.EmptyItem)
        } else {
            dealDays.forEach { items.add(ListItem.DealItem(it)) }
        }
        // The full refresh rebinds every visible row; no per-item change animations are
        // dispatched.
        notifyDataSetChanged()
    }
}

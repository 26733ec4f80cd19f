/*
 * Binds a list of stock rows to a RecyclerView. Each row shows a name and code plus metric columns
 * inside a horizontal scroll view. Every row's scroll view and the title scroll view passed to the
 * constructor are kept in one set. When one of them scrolls, the others are moved to the same
 * offset, and that offset is stored so rows bound later start at it. Rows come from setItems or
 * replaceItems, each of which redraws the whole list. A click on a row is throttled, notifies the
 * optional listener, then passes the row's secCode to WebViewLauncher.openUrl.
 */
package melsarex

import android.content.Context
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
import app.webview.launch.WebViewLauncher
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.StockByIndustryBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

/**
 * 个股排行 Adapter
 */
class StockRankAdapter(
    private val context: Context,
    private val stockWidth: Int,
    titleHs: ObservableHorizontalScrollView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, so the adapter position is the list index; only setItems and
     * replaceItems change it, and both store copies made with toList().
     */
    private val data: MutableList<StockByIndustryBean> = ArrayList<StockByIndustryBean>()

    /**
     * Last horizontal offset reported by a row's scroll listener; it starts at 0 and is where
     * syncScrollViewScrollDistance sends every container.
     */
    private var scrollPosition: Int = 0

    /**
     * Stays null until setListener is called; while null, clicks still go through the throttle and
     * open the URL but skip the callback.
     */
    private var listener: ItemClickListener? = null

    /**
     * All scroll views that move together: the title view from the constructor plus each bound
     * row's view. Being a set, rebinding a recycled holder does not add its view twice.
     */
    val lstScrollContainer: HashSet<ObservableHorizontalScrollView> = HashSet<ObservableHorizontalScrollView>()

    init {
        // After init the set holds only the title scroll view.
        lstScrollContainer.clear()
        syncScrollViewScrollDistance(titleHs)
    }


    /**
     * 同步滚动内容
     */
    private fun syncScrollViewScrollDistance(scrollView: ObservableHorizontalScrollView) {
        // The view is added before the loop, so it is scrolled along with the rest.
        lstScrollContainer.add(scrollView)
        // Every container, not only the new one, is smoothly scrolled to the stored offset; while
        // scrollPosition is still 0, no container is moved away from 0.
        lstScrollContainer.forEach { container ->
            container.smoothScrollTo(scrollPosition, 0)
        }
    }

    /**
     * 获取涨跌字段颜色
     */
    private fun getTrendColor(value: Double?): Int {
        // Null gets the default text color. Otherwise the sign picks the color: 1.25 gives
        // trendUp, -0.3 gives trendDown, and 0.0 gives trendFlat. NaN fails both comparisons, so
        // it also gets trendFlat.
        if (value == null) return context.getColor(ColorIds.textDefault)
        return if (value > 0) {
            context.getColor(ColorIds.trendUp)
        } else if (value < 0) {
            context.getColor(ColorIds.trendDown)
        } else {
            context.getColor(ColorIds.trendFlat)
        }
    }

    private fun onNameClick(item: StockByIndustryBean, view: View?) {
        // When ThrottleGate.isWithinInterval() returns true, the click is dropped before the
        // listener is told or any URL is opened.
        if (ThrottleGate.isWithinInterval()) return
        listener?.onItemClick()
        WebViewLauncher.openUrl(context, item.secCode)
    }

    /**
     * Same steps as onNameClick; it is wired to rowLayout instead of itemView.
     */
    private fun onCodeClick(item: StockByIndustryBean, view: View?) {
        if (ThrottleGate.isWithinInterval()) return
        listener?.onItemClick()
        WebViewLauncher.openUrl(context, item.secCode)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holders are recycled, so every field, width and listener is set again on each bind to clear
     * the previous row's values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StockViewHolder) {
            val item = data.get(position)

            // Null or empty text fields show "--" instead.
            holder.nameCn.text = if (item.secShortNameCn.isNullOrEmpty()) "--" else item.secShortNameCn
            // Comparing with true makes a null isAttention() count as not attention, which gives
            // the default color.
            val color =
                if (item.isAttention() == true) context.getColor(ColorIds.attention) else context.getColor(
                    ColorIds.textDefault
                )
            holder.nameCn.setTextColor(color)

            holder.code.text = if (item.secCode.isNullOrEmpty()) "--" else item.secCode

            holder.tradePrc.text =
                if (item.tradePrc != null) CommonUtils.formatFixed(item.tradePrc.toString()) else "--"
            // The price, percent-change and net-change columns are all colored by the sign of
            // tradePrcNetChg, so they always share one color.
            val tradePrcColor = getTrendColor(item.tradePrcNetChg)
            holder.tradePrc.setTextColor(tradePrcColor)
            // Every numeric column is forced to the same stockWidth; subtype is the one text
            // column left at its layout width.
            var width = stockWidth
            var params = holder.tradePrc.layoutParams
            params.width = width
            holder.tradePrc.layoutParams = params

            // A null value is passed to formatSigned as an empty string instead of being replaced
            // with "--" here.
            holder.pctChg.text = CommonUtils.formatSigned(item.tradePrcPctChg?.toString() ?: "", withPercent = true)
            val pctChgColor = getTrendColor(item.tradePrcNetChg)
            holder.pctChg.setTextColor(pctChgColor)
            params = holder.pctChg.layoutParams
            params.width = width
            holder.pctChg.layoutParams = params

            holder.netChg.text = CommonUtils.formatSigned(item.tradePrcNetChg?.toString() ?: "")
            val netChgColor = getTrendColor(item.tradePrcNetChg)
            holder.netChg.setTextColor(netChgColor)
            params = holder.netChg.layoutParams
            params.width = width
            holder.netChg.layoutParams = params

            holder.pctChg2Min.text = CommonUtils.formatSigned(item.prcPctChg2Min?.toString() ?: "", withPercent = true)
            // The 2-minute and 5-minute columns are colored by their own values, not by the net
            // change.
            val pctChg2MinColor = getTrendColor(item.prcPctChg2Min)
            holder.pctChg2Min.setTextColor(pctChg2MinColor)
            params = holder.pctChg2Min.layoutParams
            params.width = width
            holder.pctChg2Min.layoutParams = params

            holder.pctChg5Min.text = CommonUtils.formatSigned(item.prcPctChg5Min?.toString() ?: "", withPercent = true)
            val pctChg5MinColor = getTrendColor(item.prcPctChg5Min)
            holder.pctChg5Min.setTextColor(pctChg5MinColor)
            params = holder.pctChg5Min.layoutParams
            params.width = width
            holder.pctChg5Min.layoutParams = params

            // This column keeps its layout width from the row layout.
            holder.subtype.text = if (item.subtypeName.isNullOrEmpty()) "--" else item.subtypeName

            // The percent sign is added only to a formatted value; a null shows "--" with no
            // percent sign.
            holder.amplitude.text =
                if (item.amplitude != null) CommonUtils.formatFixed(item.amplitude.toString()) + "%" else "--"
            params = holder.amplitude.layoutParams
            params.width = width
            holder.amplitude.layoutParams = params

            holder.turnoverRate.text =
                if (item.turnoverRt != null) CommonUtils.formatFixed(item.turnoverRt.toString()) + "%" else "--"
            params = holder.turnoverRate.layoutParams
            params.width = width
            holder.turnoverRate.layoutParams = params

            holder.qtyRatio.text =
                if (item.qtyRelativeRatio != null) CommonUtils.formatFixed(item.qtyRelativeRatio.toString()) else "--"
            params = holder.qtyRatio.layoutParams
            params.width = width
            holder.qtyRatio.layoutParams = params

            // Large amounts go through formatCompactNumber with argument 1, while ratios and
            // prices use formatFixed.
            holder.acumAmt.text = if (item.acumAmt != null) CommonUtils.formatCompactNumber(item.acumAmt, 1) else "--"
            params = holder.acumAmt.layoutParams
            params.width = width
            holder.acumAmt.layoutParams = params

            holder.acumTurnover.text =
                if (item.acumTurnover != null) CommonUtils.formatCompactNumber(item.acumTurnover, 1) else "--"
            params = holder.acumTurnover.layoutParams
            params.width = width
            holder.acumTurnover.layoutParams = params

            holder.theCmte.text = if (item.theCmte != null) CommonUtils.formatFixed(item.theCmte.toString()) + "%" else "--"
            params = holder.theCmte.layoutParams
            params.width = width
            holder.theCmte.layoutParams = params

            holder.peTtm.text = if (item.peTtm != null) CommonUtils.formatFixed(item.peTtm.toString()) else "--"
            params = holder.peTtm.layoutParams
            params.width = width
            holder.peTtm.layoutParams = params

            holder.pbMrq.text = if (item.pbMrq != null) CommonUtils.formatFixed(item.pbMrq.toString()) else "--"
            params = holder.pbMrq.layoutParams
            params.width = width
            holder.pbMrq.layoutParams = params

            holder.circMktVal.text = if (item.circMktVal != null) CommonUtils.formatCompactNumber(item.circMktVal, 1) else "--"
            params = holder.circMktVal.layoutParams
            params.width = width
            holder.circMktVal.layoutParams = params

            holder.totMv.text = if (item.totMv != null) CommonUtils.formatCompactNumber(item.totMv, 1) else "--"
            params = holder.totMv.layoutParams
            params.width = width
            holder.totMv.layoutParams = params

            // Registering the row's scroll view here lines up a new or recycled row with the
            // current offset before the user sees it.
            syncScrollViewScrollDistance(holder.scrollView)
            // Setting the listener on every bind replaces the one left by the row this holder
            // showed before.
            holder.scrollView.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
                override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState2) {
                }

                override fun onScrollChanged(
                    scrollView: ObservableHorizontalScrollView,
                    x: Int,
                    y: Int,
                    oldX: Int,
                    oldY: Int
                ) {
                    // Only the other containers are moved, with scrollTo instead of a smooth
                    // scroll, so they follow the finger at once.
                    lstScrollContainer.forEach { container ->
                        if (container != scrollView) {
                            container.scrollTo(x, y)
                        }
                    }
                    // Stored after the others have moved, so rows bound later start at the same x.
                    scrollPosition = x
                }


            })
            // The lambda captures this bind's item, so a recycled holder opens the row it
            // currently shows.
            holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
                onNameClick(
                    item,
                    v
                )
            })

            holder.rowLayout.setOnClickListener(View.OnClickListener { v: View? ->
                onCodeClick(
                    item,
                    v
                )
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored
        // since only one row layout exists.
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemStockRank, parent, false)
        return StockViewHolder(view)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * 覆盖已有数据
     */
    fun setItems(newData: MutableList<StockByIndustryBean>?) {
        // A null or empty list leaves the current rows as they are. The adapter stores the result
        // of toList(), not the caller's list.
        if (newData != null && newData.isNotEmpty()) {
            // Clearing first means the new list replaces the old rows, not appends to them.
            data.clear()
            data.addAll(newData.toList())
            notifyDataSetChanged()
        }
    }

    /**
     * 从 startIndex 起替换数据，超出部分追加
     */
    fun replaceItems(newData: MutableList<StockByIndustryBean>?, startIndex: Int) {
        // A null or empty list changes nothing and does not redraw.
        if (newData != null && newData.isNotEmpty()) {
            val copyNewData = newData.toList()

            // Example: with 5 rows, startIndex 3 and 4 new items, indices 3 and 4 are overwritten
            // and 2 are appended, giving 7. With 2 rows and startIndex 5, every item is appended
            // from index 2, so no gap is left. A negative startIndex makes set throw.
            for (i in copyNewData.indices) {
                val index = startIndex + i
                if (index < data.size) {
                    data.set(index, copyNewData.get(i))
                } else {
                    data.add(copyNewData.get(i))
                }
            }

            // The whole list is redrawn, even when only part of it changed.
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up each view once when the holder is created, so binding only reads these fields.
     */
    class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameCn: TextView = itemView.findViewById(ResourceIds2.tvNameCn)
        val code: TextView = itemView.findViewById(ResourceIds2.tvCode)

        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ResourceIds2.hsContent)

        val rowLayout: LinearLayout = itemView.findViewById(ResourceIds2.llRow)

        val tradePrc: TextView = itemView.findViewById(ResourceIds2.tvTradePrc) // 收盘
        val pctChg: TextView = itemView.findViewById(ResourceIds2.tvPctChg)  // 涨跌幅
        val netChg: TextView = itemView.findViewById(ResourceIds2.tvNetChg)  // 涨跌额
        val pctChg2Min: TextView = itemView.findViewById(ResourceIds2.tvPctChg2Min)  // 2分钟
        val pctChg5Min: TextView = itemView.findViewById(ResourceIds2.tvPctChg5Min)  // 5分钟
        val subtype: TextView = itemView.findViewById(ResourceIds2.tvSubtype)  // 板块
        val amplitude: TextView = itemView.findViewById(ResourceIds2.tvAmplitude)  // 振幅
        val turnoverRate: TextView = itemView.findViewById(ResourceIds2.tvTurnoverRate)  // 换手率
        val qtyRatio: TextView = itemView.findViewById(ResourceIds2.tvQtyRatio)  // 量比
        val acumAmt: TextView = itemView.findViewById(ResourceIds2.tvAcumAmt)  // 总成交额
        val acumTurnover: TextView = itemView.findViewById(ResourceIds2.tvAcumTurnover) // 总成交量
        val theCmte: TextView = itemView.findViewById(ResourceIds2.tvTheCmte)  // 委比
        val peTtm: TextView = itemView.findViewById(ResourceIds2.tvPeTtm)  // 市盈率
        val pbMrq: TextView = itemView.findViewById(ResourceIds2.tvPbMrq)  // 市净率
        val circMktVal: TextView = itemView.findViewById(ResourceIds2.tvCircMktVal) // 流通市值
        val totMv: TextView = itemView.findViewById(ResourceIds2.tvTotMv) // 总市值

    }

    /**
     * Called with no arguments, before the clicked row's URL is opened.
     */
    interface ItemClickListener {
        fun onItemClick()
    }
}

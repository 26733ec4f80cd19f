/*
 * Binds sector stock rows into a RecyclerView. Each row shows a name, a code and many market
 * figures, with a horizontal scroll view, and the figure cells are set to the constructor's column
 * width. Every row's scroll view joins a shared set with the header scroll view passed in.
 * Scrolling a row copies its offset to all the others and stores it, so rows bound later start at
 * the same offset. The sort field given at construction decides whether an extra sort cell appears
 * and which scrolling column it replaces. Callers fill the list with setItems or replaceItems, and
 * taps open a ranking screen or a web page.
 */
package stock.sector

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ViewIds
import app.util.CommonUtils
import app.util.ThrottleGate
import app.webview.launch.WebViewLauncher
import com.melretra.qeubee.mobile.market.IndustryStockRankActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

/**
 * insertOrderField is a val, so every row shows and hides the same columns for the adapter's whole
 * life. columnWidth is written straight into layoutParams.width, which Android reads as pixels.
 */
class StockBySectorAdapter(private val context: Context, private val insertOrderField: String, private val columnWidth: Int, titleHs: ObservableHorizontalScrollView) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Backing list that onBindViewHolder indexes directly. setItems replaces it whole and
     * replaceItems patches it in place.
     */
    private val items = ArrayList<StockBySectorBean>()
    /**
     * Last horizontal offset reported by any row's scroll listener, starting at 0. addScrollView
     * applies it so newly registered views line up with the rest.
     */
    private var scrollX = 0
    /**
     * Scroll views kept aligned: the header view plus one per row holder that has been bound.
     * Being a set, rebinding a recycled holder does not register its view twice.
     */
    private val scrollViews = HashSet<ObservableHorizontalScrollView>()
    /**
     * Stays null until setClickListener is called. The click handlers use a safe call, so the page
     * still opens when no listener is set.
     */
    private var sectorListener: SectorClickListener? = null

    init {
        scrollViews.clear()
        // The header joins the set before any row is bound, so every later row scroll also moves
        // the header.
        addScrollView(titleHs)
    }

    /**
     * Adds the view, then smooth-scrolls every registered view, not only the new one, to the
     * stored scrollX.
     */
    private fun addScrollView(hs: ObservableHorizontalScrollView) {
        scrollViews.add(hs)
        for (view in scrollViews) {
            view.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * Picks a color from the sign of a change value. For example, 1.2 gives priceRise, -0.5 gives
     * priceFall and 0.0 gives priceFlat. null gives the default text color. NaN fails both
     * comparisons, so it also gives priceFlat.
     */
    private fun colorForChange(value: Double?): Int {
        if (value == null) return ColorIds.textDefault
        if (value > 0.0) return ColorIds.priceRise
        if (value < 0.0) return ColorIds.priceFall
        return ColorIds.priceFlat
    }

    private fun onStockClicked(bean: StockBySectorBean, view: View) {
        // Returns at once when ThrottleGate reports the call is within its interval, so rapid
        // repeat taps start nothing.
        if (ThrottleGate.isWithinInterval()) return
        val intent = Intent(context, IndustryStockRankActivity::class.java)
        // The sector name and subtype id go into the intent under these string keys for the
        // started screen to read.
        intent.putExtra("key_stock_industry_rank_title", bean.subtypeName)
        intent.putExtra("key_single_industry_subtype_id", bean.subtypeId)
        context.startActivity(intent)
    }

    private fun onSecCodeClicked(bean: StockBySectorBean, view: View) {
        if (ThrottleGate.isWithinInterval()) return
        // The listener is notified before the page opens. secCode is passed to openUrl as it is,
        // null or empty included.
        val l = sectorListener
        l?.onSectorClick()
        WebViewLauncher.openUrl(context, bean.secCode)
    }

    /**
     * Same steps as onSecCodeClicked. This one is wired to the row's container rather than the
     * whole item view.
     */
    private fun onRowClicked(bean: StockBySectorBean, view: View) {
        if (ThrottleGate.isWithinInterval()) return
        val l = sectorListener
        l?.onSectorClick()
        WebViewLauncher.openUrl(context, bean.secCode)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only StockRowViewHolder rows are bound. Any exception is printed and the rest of that row's
     * binding is skipped, so its views keep whatever the earlier steps set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is StockRowViewHolder) {
            try {
                val dataBean = items[position]

                val secName = dataBean.secShortNameCn
                // A null or empty name shows "--". The same placeholder stands for every missing
                // value below.
                if (secName == null || secName.isEmpty()) {
                    holder.nameCn.setText("--")
                } else {
                    holder.nameCn.setText(dataBean.secShortNameCn)
                }

                // Comparing with true makes a null isAttention count as not followed.
                val secNameColor = if (dataBean.isAttention == true) {
                    ColorIds.textAttention
                } else {
                    ColorIds.textDefault
                }
                holder.nameCn.setTextColor(context.getColor(secNameColor))

                val secCode = dataBean.secCode
                if (secCode == null || secCode.isEmpty()) {
                    holder.secCode.setText("--")
                } else {
                    holder.secCode.setText(dataBean.secCode)
                }

                // A price goes through formatDecimal2 on its string form. The price, percent
                // change and net change cells are all colored by tradePrcNetChg. For example, a
                // net change of -0.12 colors all three with the fall color, whatever the percent
                // field holds.
                val tradePrcStr = dataBean.tradePrc?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--"
                holder.tradePrice.setText(tradePrcStr)
                holder.tradePrice.setTextColor(context.getColor(colorForChange(dataBean.tradePrcNetChg)))
                holder.tradePrice.layoutParams.width = columnWidth
                // Assigning layoutParams back to the view triggers a new layout. Changing the
                // width on the existing object alone would not be applied.
                holder.tradePrice.layoutParams = holder.tradePrice.layoutParams

                // A null percent becomes an empty string. What the cell then shows is decided by
                // formatChange.
                holder.priceChangePct.setText(CommonUtils.formatChange(dataBean.tradePrcPctChg?.toString() ?: "", addSuffix = true))
                holder.priceChangePct.setTextColor(context.getColor(colorForChange(dataBean.tradePrcNetChg)))
                holder.priceChangePct.layoutParams.width = columnWidth
                holder.priceChangePct.layoutParams = holder.priceChangePct.layoutParams

                holder.netChange.setText(CommonUtils.formatChange(dataBean.tradePrcNetChg?.toString() ?: ""))
                holder.netChange.setTextColor(context.getColor(colorForChange(dataBean.tradePrcNetChg)))
                holder.netChange.layoutParams.width = columnWidth
                holder.netChange.layoutParams = holder.netChange.layoutParams

                // Unlike the price cells, the 2-minute and 5-minute changes are each colored by
                // their own sign.
                holder.prcPctChg2Min.setText(CommonUtils.formatChange(dataBean.prcPctChg2Min?.toString() ?: "", addSuffix = true))
                holder.prcPctChg2Min.setTextColor(context.getColor(colorForChange(dataBean.prcPctChg2Min)))
                holder.prcPctChg2Min.layoutParams.width = columnWidth
                holder.prcPctChg2Min.layoutParams = holder.prcPctChg2Min.layoutParams

                holder.prcPctChg5Min.setText(CommonUtils.formatChange(dataBean.prcPctChg5Min?.toString() ?: "", addSuffix = true))
                holder.prcPctChg5Min.setTextColor(context.getColor(colorForChange(dataBean.prcPctChg5Min)))
                holder.prcPctChg5Min.layoutParams.width = columnWidth
                holder.prcPctChg5Min.layoutParams = holder.prcPctChg5Min.layoutParams

                val subtypeName = dataBean.subtypeName
                if (subtypeName == null || subtypeName.isEmpty()) {
                    holder.subtypeName.setText("--")
                } else {
                    holder.subtypeName.setText(dataBean.subtypeName)
                }

                // Amplitude, turnover rate and theCmte get a "%" after two-decimal formatting.
                // qtyRelativeRatio, peTtm and pbMrq do not.
                holder.amplitude.setText(dataBean.amplitude?.let { CommonUtils.formatDecimal2(it.toString()) + "%" } ?: "--")
                holder.amplitude.layoutParams.width = columnWidth
                holder.amplitude.layoutParams = holder.amplitude.layoutParams

                holder.turnoverRate.setText(dataBean.turnoverRt?.let { CommonUtils.formatDecimal2(it.toString()) + "%" } ?: "--")
                holder.turnoverRate.layoutParams.width = columnWidth
                holder.turnoverRate.layoutParams = holder.turnoverRate.layoutParams

                holder.qtyRelativeRatio.setText(dataBean.qtyRelativeRatio?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--")
                holder.qtyRelativeRatio.layoutParams.width = columnWidth
                holder.qtyRelativeRatio.layoutParams = holder.qtyRelativeRatio.layoutParams

                // Amounts and market values use formatCompactNumber with 1 as its second argument.
                holder.acumAmt.setText(if (dataBean.acumAmt == null) "--" else CommonUtils.formatCompactNumber(dataBean.acumAmt, 1))
                holder.acumAmt.layoutParams.width = columnWidth
                holder.acumAmt.layoutParams = holder.acumAmt.layoutParams

                holder.acumTurnover.setText(if (dataBean.acumTurnover == null) "--" else CommonUtils.formatCompactNumber(dataBean.acumTurnover, 1))
                holder.acumTurnover.layoutParams.width = columnWidth
                holder.acumTurnover.layoutParams = holder.acumTurnover.layoutParams

                holder.theCmte.setText(dataBean.theCmte?.let { CommonUtils.formatDecimal2(it.toString()) + "%" } ?: "--")
                holder.theCmte.layoutParams.width = columnWidth
                holder.theCmte.layoutParams = holder.theCmte.layoutParams

                holder.peTtm.setText(dataBean.peTtm?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--")
                holder.peTtm.layoutParams.width = columnWidth
                holder.peTtm.layoutParams = holder.peTtm.layoutParams

                holder.pbMrq.setText(dataBean.pbMrq?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--")
                holder.pbMrq.layoutParams.width = columnWidth
                holder.pbMrq.layoutParams = holder.pbMrq.layoutParams

                holder.circMktVal.setText(if (dataBean.circMktVal == null) "--" else CommonUtils.formatCompactNumber(dataBean.circMktVal, 1))
                holder.circMktVal.layoutParams.width = columnWidth
                holder.circMktVal.layoutParams = holder.circMktVal.layoutParams

                holder.totMv.setText(if (dataBean.totMv == null) "--" else CommonUtils.formatCompactNumber(dataBean.totMv, 1))
                holder.totMv.layoutParams.width = columnWidth
                holder.totMv.layoutParams = holder.totMv.layoutParams

                // No sort cell appears when no sort field is set, or when the sort field is trade
                // price or percent change, which already have fixed cells. For any other value the
                // cell is widened, shown, filled and colored.
                if (insertOrderField.isEmpty() || insertOrderField == "tradePrc" || insertOrderField == "tradePrcPctChg") {
                    holder.sortFieldCell.visibility = View.GONE
                } else {
                    holder.sortFieldCell.layoutParams.width = columnWidth
                    holder.sortFieldCell.layoutParams = holder.sortFieldCell.layoutParams

                    holder.sortFieldCell.visibility = View.VISIBLE
                    // A field that formatSortField does not list, such as circMktVal, gives ""
                    // here. The cell is then shown blank and hideSortField hides no column.
                    holder.sortFieldCell.setText(formatSortField(dataBean))
                    holder.sortFieldCell.setTextColor(context.getColor(colorForSortField(dataBean)))
                    // Columns hidden here are never made visible again in binding. Because
                    // insertOrderField is fixed, every recycled row hides the same column, so rows
                    // stay consistent.
                    hideSortField(holder.itemView)
                }

                // Tapping the sector name opens the ranking screen without notifying
                // sectorListener.
                holder.subtypeName.setOnClickListener { onStockClicked(dataBean, it) }

                // Registering also snaps this row to the current shared offset, so a recycled row
                // does not show its old position.
                addScrollView(holder.scrollView)
                // Mirror this row's horizontal scroll onto every other registered scroll view
                holder.scrollView.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
                    // scrollTo moves the other views at once, without animation. The header is
                    // among them because it is in the set.
                    override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        for (view in scrollViews) {
                            if (view != scrollView) {
                                view.scrollTo(scrollX, scrollY)
                            }
                        }
                        // Saved so rows registered later are scrolled to this offset.
                        this@StockBySectorAdapter.scrollX = scrollX
                    }

                    override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
                    }
                })

                // Taps inside the container go to the container's own listener. Taps elsewhere on
                // the row reach the item view's listener. Both run the same steps.
                holder.itemView.setOnClickListener { onSecCodeClicked(dataBean, it) }
                holder.container.setOnClickListener { onRowClicked(dataBean, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The row is inflated against the parent but not attached, so the parent's layout params apply
     * and RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemStockBySector, parent, false)
        return StockRowViewHolder(view)
    }

    /**
     * Returns the live set itself, so anything the caller adds or removes changes which views are
     * mirrored.
     */
    fun getScrollViews(): HashSet<ObservableHorizontalScrollView> {
        return scrollViews
    }

    /**
     * Only the 2-minute and 5-minute sort fields are colored by sign. Every other field uses the
     * default text color.
     */
    fun colorForSortField(bean: StockBySectorBean): Int {
        if (insertOrderField == "prcPctChg2Min") return colorForChange(bean.prcPctChg2Min)
        if (insertOrderField == "prcPctChg5Min") return colorForChange(bean.prcPctChg5Min)
        return ColorIds.textDefault
    }

    // Hides the scrolling column that duplicates the value shown in the sort field cell
    fun hideSortField(itemView: View) {
        // Matches the fields formatSortField handles, plus amplitude and acumTurnover. An unlisted
        // field hides nothing.
        when (insertOrderField) {
            "prcPctChg2Min" -> itemView.findViewById<TextView>(ViewIds.tvPrcPctChg2Min).visibility = View.GONE
            "prcPctChg5Min" -> itemView.findViewById<TextView>(ViewIds.tvPrcPctChg5Min).visibility = View.GONE
            "theCmte" -> itemView.findViewById<TextView>(ViewIds.tvTheCmte).visibility = View.GONE
            "qtyRelativeRatio" -> itemView.findViewById<TextView>(ViewIds.tvQtyRelativeRatio).visibility = View.GONE
            "acumAmt" -> itemView.findViewById<TextView>(ViewIds.tvAcumAmt).visibility = View.GONE
            "pbMrq" -> itemView.findViewById<TextView>(ViewIds.tvPbMrq).visibility = View.GONE
            "peTtm" -> itemView.findViewById<TextView>(ViewIds.tvPeTtm).visibility = View.GONE
            "turnoverRt" -> itemView.findViewById<TextView>(ViewIds.tvTurnoverRt).visibility = View.GONE
            "amplitude" -> itemView.findViewById<TextView>(ViewIds.tvAmplitude).visibility = View.GONE
            "acumTurnover" -> itemView.findViewById<TextView>(ViewIds.tvAcumTurnover).visibility = View.GONE
        }
    }

    /**
     * A null or empty list is ignored, so the old rows stay on screen. Otherwise the elements are
     * copied into the backing list and the whole list is redrawn.
     */
    fun setItems(src: List<StockBySectorBean>?) {
        if (!src.isNullOrEmpty()) {
            items.clear()
            items.addAll(src.toList())
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up every cell once when the holder is created, so binding only sets text, color and
     * size.
     */
    class StockRowViewHolder(itemView: View) : ViewHolder(itemView) {
        val nameCn: TextView = itemView.findViewById(ViewIds.tvSecName)
        val secCode: TextView = itemView.findViewById(ViewIds.tvSecCode)
        val tradePrice: TextView = itemView.findViewById(ViewIds.tvTradePrc)
        val priceChangePct: TextView = itemView.findViewById(ViewIds.tvTradePrcPctChg)
        val netChange: TextView = itemView.findViewById(ViewIds.tvTradePrcNetChg)
        val prcPctChg2Min: TextView = itemView.findViewById(ViewIds.tvPrcPctChg2Min)
        val prcPctChg5Min: TextView = itemView.findViewById(ViewIds.tvPrcPctChg5Min)
        val subtypeName: TextView = itemView.findViewById(ViewIds.tvSubtypeName)
        val amplitude: TextView = itemView.findViewById(ViewIds.tvAmplitude)
        val turnoverRate: TextView = itemView.findViewById(ViewIds.tvTurnoverRt)
        val qtyRelativeRatio: TextView = itemView.findViewById(ViewIds.tvQtyRelativeRatio)
        val acumAmt: TextView = itemView.findViewById(ViewIds.tvAcumAmt)
        val theCmte: TextView = itemView.findViewById(ViewIds.tvTheCmte)
        val peTtm: TextView = itemView.findViewById(ViewIds.tvPeTtm)
        val pbMrq: TextView = itemView.findViewById(ViewIds.tvPbMrq)
        val circMktVal: TextView = itemView.findViewById(ViewIds.tvCircMktVal)
        val totMv: TextView = itemView.findViewById(ViewIds.tvTotMv)
        val acumTurnover: TextView = itemView.findViewById(ViewIds.tvAcumTurnover)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ViewIds.hsContent)
        val container: LinearLayout = itemView.findViewById(ViewIds.llContainer)
        val sortFieldCell: TextView = itemView.findViewById(ViewIds.tvSortField)
    }

    /**
     * Formats the sort cell with the same rules the matching column uses in binding. An unknown
     * field gives an empty string.
     */
    fun formatSortField(bean: StockBySectorBean): String {
        when (insertOrderField) {
            "prcPctChg2Min" -> return CommonUtils.formatChange(bean.prcPctChg2Min?.toString() ?: "", addSuffix = true)
            "prcPctChg5Min" -> return CommonUtils.formatChange(bean.prcPctChg5Min?.toString() ?: "", addSuffix = true)
            "theCmte" -> return bean.theCmte?.let { CommonUtils.formatDecimal2(it.toString()) + "%" } ?: "--"
            "qtyRelativeRatio" -> return bean.qtyRelativeRatio?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--"
            "acumAmt" -> return if (bean.acumAmt == null) "--" else CommonUtils.formatCompactNumber(bean.acumAmt, 1)
            "pbMrq" -> return bean.pbMrq?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--"
            "peTtm" -> return bean.peTtm?.let { CommonUtils.formatDecimal2(it.toString()) } ?: "--"
            "turnoverRt" -> return bean.turnoverRt?.let { CommonUtils.formatDecimal2(it.toString()) + "%" } ?: "--"
            "acumTurnover" -> return if (bean.acumTurnover == null) "--" else CommonUtils.formatCompactNumber(bean.acumTurnover, 1)
            "amplitude" -> return bean.amplitude?.let { CommonUtils.formatDecimal2(it.toString()) + "%" } ?: "--"
            else -> return ""
        }
    }

    /**
     * Overwrites rows from startIndex onward and appends rows past the end. For example, with 5
     * rows, startIndex 3 and 4 new rows, indexes 3 and 4 are replaced and 2 rows are appended,
     * giving 7. With 2 rows and startIndex 5, every new row is appended from index 2, since no gap
     * is left. A negative startIndex makes the list assignment throw IndexOutOfBoundsException.
     */
    fun replaceItems(src: List<StockBySectorBean>?, startIndex: Int) {
        if (src.isNullOrEmpty()) return
        val list = src.toList()
        val replaceCount = list.size
        for (j in 0 until replaceCount) {
            val targetIndex = startIndex + j
            if (targetIndex < items.size) {
                items[targetIndex] = list[j]
            } else {
                items.add(list[j])
            }
        }
        // The whole list is redrawn even when only a few rows changed.
        notifyDataSetChanged()
    }

    /**
     * Holds one listener. A new call replaces the previous one.
     */
    fun setClickListener(listener: SectorClickListener) {
        sectorListener = listener
    }

    /**
     * Called on a tap of the row or its container, before the web page opens. It is not called
     * when the sector name is tapped.
     */
    interface SectorClickListener {
        fun onSectorClick()
    }
}

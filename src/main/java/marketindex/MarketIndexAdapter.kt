/*
 * RecyclerView adapter for market index rows. Each row shows the name, code, value and percent
 * change, plus either the point change when mode is 0 or the market time otherwise. The value,
 * change and percent colours follow the sign of tradePrcNetChg. Every row's horizontal scroll view
 * and the title header are kept in scrollViews, so scrolling any one of them moves the others to
 * the same x.
 */
package marketindex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ViewIds
import app.util.CommonUtils
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

class MarketIndexAdapter(
    private val context: Context,
    private val mode: Int,
    private val columnWidth: Int,
    titleHs: ObservableHorizontalScrollView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last x reported by a row scroll, used to place views as they are added.
     */
    private var scrollX = 0
    /**
     * Being a set means a recycled holder's scroll view is stored once however often it is
     * rebound. It also holds the title header.
     */
    val scrollViews = HashSet<ObservableHorizontalScrollView>()

    /**
     * Runs after scrollX and scrollViews are initialised in declaration order, which addScrollView
     * relies on.
     */
    init {
        scrollViews.clear()
        addScrollView(titleHs)
    }

    private val mList = ArrayList<MainIndexBean>()

    /**
     * View lookups happen once per holder rather than on every bind.
     */
    class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(ViewIds.He)
        val codeView: TextView = itemView.findViewById(ViewIds.m2)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ViewIds.L6)
        val valueView: TextView = itemView.findViewById(ViewIds.Pe)
        val pctView: TextView = itemView.findViewById(ViewIds.Lh)
        val changeView: TextView = itemView.findViewById(ViewIds.Kh)
        val timeView: TextView = itemView.findViewById(ViewIds.Qn)
    }

    override fun getItemCount(): Int = mList.size

    /**
     * A null or empty list leaves the current rows unchanged. Otherwise nulls are dropped, so [a,
     * null, b] gives two rows.
     */
    fun setItems(list: List<MainIndexBean?>?) {
        if (!list.isNullOrEmpty()) {
            mList.clear()
            mList.addAll(list.filterNotNull())
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IndexViewHolder) {
            // Any exception while binding is printed and the row may stay partly filled.
            try {
                val item = mList[position]
                holder.nameView.text = if (CommonUtils.isEmptyValue(item.secShortNameCn)) "--" else item.secShortNameCn
                holder.codeView.text = if (CommonUtils.isEmptyValue(item.secCode)) "--" else item.secCode
                holder.valueView.text = CommonUtils.formatDecimal2(item.indxVal)
                // 主要指数
                holder.valueView.setTextColor(context.getColor(trendColor(item.tradePrcNetChg)))
                // Fixed column widths keep every row's columns aligned with the header.
                val vLp = holder.valueView.layoutParams
                vLp.width = columnWidth
                holder.valueView.layoutParams = vLp

                holder.pctView.text = CommonUtils.formatChange(item.tradePrcPctChg, addSuffix = true)
                holder.pctView.setTextColor(context.getColor(trendColor(item.tradePrcNetChg)))
                val pLp = holder.pctView.layoutParams
                pLp.width = columnWidth
                holder.pctView.layoutParams = pLp

                // Mode 0 shows the point change and hides the time. Any other mode does the
                // reverse, and the visible view always gets columnWidth.
                if (mode == 0) {
                    // 点涨跌
                    holder.changeView.text = CommonUtils.formatChange(item.tradePrcNetChg)
                    holder.changeView.setTextColor(context.getColor(trendColor(item.tradePrcNetChg)))
                    holder.changeView.visibility = View.VISIBLE
                    holder.timeView.visibility = View.GONE
                    val cLp = holder.changeView.layoutParams
                    cLp.width = columnWidth
                    holder.changeView.layoutParams = cLp
                } else {
                    // 行情时间
                    holder.timeView.text =
                        if (item.marketDataTm.isNullOrEmpty()) "--"
                        else CommonUtils.extractTimeFromDateTime(item.marketDataTm, true)
                    holder.changeView.visibility = View.GONE
                    holder.timeView.visibility = View.VISIBLE
                    val tLp = holder.timeView.layoutParams
                    tLp.width = columnWidth
                    holder.timeView.layoutParams = tLp
                }
                // Adding the row snaps it, and every other tracked view, to the shared x so
                // recycled rows appear at the current scroll position.
                addScrollView(holder.scrollView)
                // The listener is replaced on every bind. A scroll moves every other tracked view
                // to the same x and y and records x for later rows.
                holder.scrollView.setScrollViewListener(object :
                    ObservableHorizontalScrollView.ScrollListener {
                    override fun onScrollChanged(
                        scrollView: ObservableHorizontalScrollView,
                        x: Int,
                        y: Int,
                        oldx: Int,
                        oldy: Int
                    ) {
                        for (sv in scrollViews) {
                            if (sv != scrollView) {
                                sv.scrollTo(x, y)
                            }
                        }
                        scrollX = x
                    }

                    override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * smoothScrollTo is applied to every tracked view, not only the one just added.
     */
    private fun addScrollView(scrollView: ObservableHorizontalScrollView) {
        scrollViews.add(scrollView)
        val iter: Iterator<ObservableHorizontalScrollView> = scrollViews.iterator()
        while (iter.hasNext()) {
            val sv = iter.next()
            sv.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * A null or empty value returns ColorIds.F. Otherwise the parsed sign selects the colour:
     * positive gives ColorIds.W, negative gives ColorIds.i, and zero gives ColorIds.D.
     */
    private fun trendColor(str: String?): Int {
        if (str.isNullOrEmpty()) return ColorIds.F
        val value = CommonUtils.parseDoubleSafe(str)
        return when {
            value > 0 -> ColorIds.W
            value < 0 -> ColorIds.i
            else -> ColorIds.D
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with the parent for layout params but not attached, as RecyclerView requires.
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.P5, parent, false)
        return IndexViewHolder(view)
    }

}

/*
 * Shows a fixed set of lending-rate rows whose order and count come from fixedNames, filling each
 * slot with LendFundBean data as it arrives. refreshItems replaces all slots by matching names,
 * while updateItem and updateLineData patch one slot and rebind only that row; all three write to
 * the shared items list. onBindViewHolder renders each row's name, rate, bp and bp color, plus a
 * line chart whose points come from buildChartPoints and whose width comes from getChartWidth.
 * Rows holding data open a detail screen on tap. The category string selects the title, the rate
 * field, the bp format and whether the divider shows.
 */
package app.market.list

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import app.resources.ViewIds
import app.util.CommonUtils
import app.util.ThrottleGate
import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.commonpage.view.LendingDetailActivity
import com.melretra.qeubee.mobile.market.ui.capital.bean.LendTimeSharingBean
import com.melretra.qeubee.ui.chart.LineChartOverview
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean
import config.LendChartConfig
import v6.DensityUtils
import format.formatPercentString
import format.formatSigned

class LendFundAdapter(
    private val context: Context,
    private val fixedNames: List<CharSequence>,
    private val category: String
) : RecyclerView.Adapter<LendFundAdapter.LendFundViewHolder>() {

    /**
     * One slot per fixed name, null until data matches it. The list size never changes, so
     * getItemCount always equals fixedNames.size.
     */
    private val items: MutableList<LendFundBean?> = MutableList(fixedNames.size) { null }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): LendFundViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemLendFund, parent, false)
        return LendFundViewHolder(view)
    }

    override fun onBindViewHolder(holder: LendFundViewHolder, position: Int) {
        val item = items[position]

        holder.headerView.visibility = if (position == 0) View.VISIBLE else View.GONE
        if (position == 0) {
            // 第一行显示标题头
            holder.headerView.visibility = View.VISIBLE
            val titleRes = if (category == "dr") StringIds.lendTitleDr else StringIds.lendTitleDefault
            holder.titleView.text = context.getString(titleRes)
        } else {
            holder.headerView.visibility = View.GONE
        }

        // An empty slot still shows its fixed name, so every row is listed before any data
        // arrives.
        val fundName = item?.fundName ?: fixedNames[position]
        holder.nameView.text = fundName

        // shibor 不展示分割线
        if (category == "shibor") {
            // Only the divider depends on shibor; the chart block further down runs for every
            // category, shibor included.
            holder.dividerView?.visibility = View.GONE
        } else {
            holder.dividerView?.visibility = View.VISIBLE
            // 数据为空时隐藏折线图
            if (item == null || item.lineData.isNullOrEmpty()) {
                holder.chartView?.visibility = View.INVISIBLE
            } else {
                holder.chartView?.visibility = View.VISIBLE
                holder.chartView?.updateChart(buildChartPoints(item), getRateSign(item.bp), getChartWidth(item))
            }
        }

        // 更新折线图控件
        if (holder.chartView != null) {
            // 数据为空时隐藏折线图
            if (item == null || item.lineData.isNullOrEmpty()) {
                holder.chartView.visibility = View.INVISIBLE
            } else {
                holder.chartView.updateChart(buildChartPoints(item), getRateSign(item.bp), getChartWidth(item))
                holder.chartView.visibility = View.VISIBLE
            }
        }

        // 设置利率数值
        val rateValue = if (category == "dr") item?.weighted else item?.recentRate
        // The dr category shows the weighted rate and every other category the recent rate; both
        // are null for an empty slot.
        holder.weightedView.text = formatSigned(rateValue, 4)

        // 设置涨跌幅
        holder.rateView.text = if (category == "gc") {
            // gc rows show bp through formatPercentString with "0.00" as the placeholder; other
            // categories use formatSignedDouble and show "--" when it returns null.
            formatPercentString(item?.bp, 2, placeholder = "0.00")
        } else {
            CommonUtils.formatSignedDouble(item?.bp) ?: "--"
        }

        // 设置涨跌幅颜色
        holder.rateView.setTextColor(context.resources.getColor(getRateColor(item?.bp), null))

        // The listener captures the item bound now, and later updates replace it because
        // notifyItemChanged rebinds the row. Taps on empty slots do nothing, and taps within
        // ThrottleGate's interval are dropped before the detail screen opens with the fund code,
        // type and name.
        holder.itemView.setOnClickListener {
            if (item != null) {
                // 防抖动检查
                if (ThrottleGate.isWithinInterval()) {
                    return@setOnClickListener
                }
                //跳转到详情页面
                val intent = Intent(context, LendingDetailActivity::class.java).apply {
                    putExtra("fundCode", item.fundCode)
                    putExtra("fundType", item.fundType)
                    putExtra("fundName", item.fundName)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Each slot takes the first bean whose fundName equals its fixed name. Unmatched slots become
     * null, as do all slots when newItems is null, and beans with unlisted names are ignored. The
     * whole list is then redrawn.
     */
    fun refreshItems(newItems: List<LendFundBean?>?) {
        // 根据固定顺序匹配数据
        for (i in fixedNames.indices) {
            val matched = newItems?.find { it?.fundName == fixedNames[i] }
            items[i] = matched
        }
        notifyDataSetChanged()
    }

    /**
     * 更新单个基金数据
     * 按 fundCode 或 fundName 匹配
     * 图表数据优先用新数据，新数据为空才保留旧数据
     */
    fun updateItem(bean: LendFundBean) {
        for (i in items.indices) {
            val item = items[i]

            // A slot matches when its current bean has the same fundCode or its fixed name equals
            // the new name; only the first matching slot is updated.
            val ok = (item?.fundCode == bean.fundCode) || (fixedNames[i] == bean.fundName)
            if (!ok) continue

            val oldLineData = item?.lineData
            items[i] = bean

            // 如果新数据中的 lineData 为空，保留旧数据
            if (bean.lineData.isNullOrEmpty()) {
                // items[i] is now the passed bean, so this writes the old points into the caller's
                // object. For example, a slot holding 30 points that receives an update with an
                // empty list keeps its 30 points.
                items[i]?.lineData = oldLineData
            }

            notifyItemChanged(i)
            break
        }
    }

    /**
     * 更新折线图数据
     */
    fun updateLineData(bean: LendTimeSharingBean) {
        val fundCode = bean.fundCode

        for (i in items.indices) {
            // Only the first slot whose current bean has this fundCode gets the new points, with
            // null entries dropped; nothing changes if no slot has the code.
            if (fundCode == items[i]?.fundCode) {
                items[i]?.lineData = bean.lineData?.filterNotNull()
                notifyItemChanged(i)
                break
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * 将 LendLineData 列表转换为 Entry 列表
     */
    fun buildChartPoints(item: LendFundBean): List<Entry>? {
        val lineData = item.lineData ?: return null

        val chartPoints = mutableListOf<Entry>()

        for (i in lineData.indices) {
            val d = lineData[i]

            // Points missing a timestamp or a rate are skipped; the timestamp becomes x and the
            // rate becomes y.
            if (d?.ts != null && d.rate != null) {
                chartPoints.add(Entry(CommonUtils.toFloatOrZero(d.ts), CommonUtils.toFloatOrZero(d.rate)))
            }
        }

        // Returns null rather than an empty list when no point is kept.
        return chartPoints.takeIf { it.isNotEmpty() }
    }

    private fun getRateColor(rate: String?): Int {
        // 根据利率正负值确定颜色
        return if (rate.isNullOrEmpty()) {
            ColorIds.neutralText
        } else {
            try {
                val rateValue = rate.toDouble()
                when {
                    rateValue > 0 -> ColorIds.rateUp
                    rateValue < 0 -> ColorIds.rateDown
                    else -> ColorIds.neutralText
                }
            } catch (e: Exception) {
                ColorIds.neutralText
            }
        }
    }

    // 根据 bp 数值判断升/降：>0 返回 1（上升），<0 返回 2（下降），其他返回 3（其他）
    private fun getRateSign(bp: String?): Int {
        if (bp.isNullOrEmpty()) return 3
        return try {
            val v = bp.toDouble()
            when {
                v > 0 -> 1
                v < 0 -> 2
                else -> 3
            }
        } catch (e: Exception) {
            3
        }
    }

    // 按最新数据时间（以 9:00 为基准）与当前分类参考值的比例计算折线图宽度
    fun getChartWidth(bean: LendFundBean): Int {
        val lineData = bean.lineData
        // Zero width is returned when there are no points or the category has no reference value.
        if (lineData.isNullOrEmpty() || !LendChartConfig.referenceValues().containsKey(category)) return 0

        // lastOrNull also yields null when the final entry itself is null, which again gives width
        // 0.
        val latestPoint = lineData.lastOrNull() ?: return 0

        val ts = CommonUtils.toLongOrZero(latestPoint.ts)

        val realRemaining = CommonUtils.getRemainingSeconds(ts, 9, 0, 0)

        val refValue = LendChartConfig.referenceValues()[category]?.toDouble() ?: 0.0
        // 无参考值则不展示
        if (refValue == 0.0) return 0

        val ratio = CommonUtils.divideScaled(realRemaining.toDouble(), refValue, 4)
        // The ratio, computed with 4 as the scale argument, scales a 72 dp maximum. For example, a
        // ratio of 0.5 with 72 dp converting to 216 px gives 108 px, and toInt truncates any
        // fraction.
        return (ratio * DensityUtils.dpToPx(72f)).toInt()
    }

    class LendFundViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val headerView: View = itemView.findViewById(ViewIds.lendHeader)
        val titleView: TextView = itemView.findViewById(ViewIds.lendTitle)
        val nameView: TextView = itemView.findViewById(ViewIds.lendName)
        /**
         * The divider and chart are nullable, so a layout without them still binds. The other
         * views are declared non-null, so a layout lacking one of them fails when the holder is
         * created.
         */
        val dividerView: View? = itemView.findViewById(ViewIds.lendDivider)
        val chartView: LineChartOverview? = itemView.findViewById(ViewIds.lendChart)
        val rateView: TextView = itemView.findViewById(ViewIds.lendBp)
        val weightedView: TextView = itemView.findViewById(ViewIds.lendRate)
    }
}

/*
 * Shows IssueDateItem rows in a RecyclerView, and the columns shown depend on the title given at
 * construction. setItems replaces the rows and rebuilds an index of the positions whose item has a
 * non-empty cate. isCategoryPosition, getCategoryAt and getCategoryPositions answer from that
 * index. onBindViewHolder fills each row through small formatters that fall back to "--" or an
 * empty string when a field is missing.
 */
package bond.issue.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import com.melretra.qeubee.mobile.market.bean.IssueDateItem

class IssueDateAdapter(
    private val context: Context,
    private val title: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<IssueDateItem>()
    private val categoryPositions = mutableListOf<Int>()
    private val categoryByPosition = mutableMapOf<Int, String>()

    /**
     * Null is ignored, and an empty list is ignored unless allowEmpty is true, so an empty result
     * keeps the current rows on screen. Otherwise items is replaced wholesale and the category
     * index is rebuilt.
     */
    fun setItems(newItems: List<IssueDateItem>?, allowEmpty: Boolean = false) {
        if (newItems == null) return
        if (!allowEmpty && newItems.isEmpty()) return
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        rebuildCategoryIndex()
    }

    /**
     * For each item with a non-empty cate, records its position in categoryPositions (ascending)
     * and its cate in categoryByPosition; e.g. cates ["A", null, "", "B"] give positions [0, 3].
     */
    private fun rebuildCategoryIndex() {
        categoryPositions.clear()
        categoryByPosition.clear()
        for (index in items.indices) {
            val cate = items[index].cate
            if (!cate.isNullOrEmpty()) {
                categoryPositions.add(index)
                categoryByPosition[index] = cate
            }
        }
    }

    /**
     * Linear membership check over categoryPositions; it returns false when no item has a cate.
     */
    fun isCategoryPosition(position: Int): Boolean {
        if (categoryPositions.isEmpty()) return false
        return position in categoryPositions
    }

    /**
     * Returns the cate recorded for that exact position, or an empty string when that position is
     * not a category row.
     */
    fun getCategoryAt(position: Int): String {
        if (categoryByPosition.isEmpty()) return ""
        return categoryByPosition[position] ?: ""
    }

    /**
     * Exposes the backing list itself, so its contents change on the next setItems.
     */
    fun getCategoryPositions(): List<Int> = categoryPositions

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            ResourceIdsLayout.itemIssueDate,
            parent,
            false
        )
        return IssueDateHolder(view)
    }

    /**
     * Header text is visible only on rows that have a cate, and the divider only on the last row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IssueDateHolder) {
            val item = items[position]
            holder.cateView.apply {
                visibility = if (item.cate.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = item.cate
            }
            holder.bondNameView.text = item.bondName
            holder.bondCodeView.text = getBondCodeOrRate(item)
            holder.termView.text = formatIssueTerm(item)
            holder.rateInfoView.text = getRateInfo(item)
            holder.totalView.text = formatIssueTotal(item)
            holder.timeView.text = getTimeColumn(item)
            holder.dividerView.visibility = if (position == items.size - 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only for the title "资产支持证券" is a non-null, non-empty rateRange shown. Otherwise auction_info
     * is used, then companyType, then an empty string; e.g. for another title with auction_info
     * null and companyType set, the companyType is shown.
     */
    private fun getRateInfo(item: IssueDateItem): String {
        val rateRange = if (title == "资产支持证券" && item.rateRange != null) {
            item.rateRange
        } else {
            ""
        }
        return if (rateRange.isEmpty()) {
            item.auction_info ?: item.companyType ?: ""
        } else {
            rateRange
        }
    }

    /**
     * Trims a trailing ".0" by cutting at the first dot, then appends the unit character; e.g.
     * "12.0" becomes "12" and "12.5" stays "12.5", while a missing value gives "--" followed by
     * the unit.
     */
    private fun formatIssueTotal(item: IssueDateItem): String {
        return try {
            val raw = item.issueTotal
            val numeric = if (raw.isNullOrEmpty()) {
                "--"
            } else if (raw.endsWith(".0")) {
                raw.substring(0, raw.indexOf("."))
            } else {
                raw
            }
            numeric + "\u4ebf"
        } catch (e: Exception) {
            e.printStackTrace()
            "--亿"
        }
    }

    /**
     * Formats issueTerm through CommonUtils.formatNumber, drops the decimals when the result ends
     * in ".00", and appends issueTermUnit when it is present; e.g. if formatNumber returns "5.00"
     * and the unit is "Y", the result is "5Y". A missing term gives "--" followed by the unit.
     */
    fun formatIssueTerm(bean: IssueDateItem): String {
        val numeric = bean.issueTerm
        val value = if (numeric.isNullOrEmpty()) {
            "--"
        } else {
            CommonUtils.formatNumber(numeric)
        }
        val normalized = if (value.endsWith(".00")) {
            value.substring(0, value.indexOf("."))
        } else {
            value
        }
        val unit = bean.issueTermUnit
        return normalized + if (unit.isNullOrEmpty()) "" else unit
    }

    /**
     * Prefers bondCode; creditRateAndbondRate fills the column only when bondCode is null or
     * empty, and an empty string is shown when both are missing.
     */
    private fun getBondCodeOrRate(item: IssueDateItem): String {
        val bondCode = item.bondCode
        if (!bondCode.isNullOrEmpty()) return bondCode
        val creditRate = item.creditRateAndbondRate
        return if (creditRate != null && creditRate.isNotEmpty()) creditRate else ""
    }

    /**
     * Picks the last column by title; any title not listed here shows "--".
     */
    private fun getTimeColumn(item: IssueDateItem): String {
        return when (title) {
            "国债", "地方债", "政金债" -> {
                val start = item.auction_Time_Start
                val end = item.auction_Time_End
                if (start.isNullOrEmpty() || end.isNullOrEmpty()) {
                    "--"
                } else {
                    // Times come as "Hmm" or "HHmm"; pad to four digits and show as "HH:mm-HH:mm"
                    val normalizedStart = if (start.length == 3) "0$start" else start
                    val normalizedEnd = if (end.length == 3) "0$end" else end
                    // E.g. start "930" and end "1130" become "0930" and "1130", which gives
                    // "09:30-11:30".
                    val hh = normalizedStart.substring(0, 2)
                    val mm = normalizedStart.substring(2, normalizedStart.length)
                    val hh2 = normalizedEnd.substring(0, 2)
                    val mm2 = normalizedEnd.substring(2, normalizedEnd.length)
                    "$hh:$mm-$hh2:$mm2"
                }
            }
            "短融中票", "其他信用债" -> {
                val stopTime = item.stopBidTime
                if (stopTime.isNullOrEmpty()) {
                    "--"
                } else if (stopTime.length == 8) {
                    CommonUtils.reformatDate(stopTime, "yyyyMMdd", "yyyy-MM-dd")
                } else {
                    "--"
                }
            }
            "企业债公司债" -> item.rateRange ?: "--"
            "资产支持证券" -> item.slice ?: "--"
            else -> "--"
        }
    }

    /**
     * Looks up each column view once per inflated row, so binding does not search the view tree
     * again.
     */
    class IssueDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cateView: TextView = itemView.findViewById(ResourceIds2.tvCate)
        val bondNameView: TextView = itemView.findViewById(ResourceIds2.tvBondName)
        val bondCodeView: TextView = itemView.findViewById(ResourceIds2.tvBondCode)
        val termView: TextView = itemView.findViewById(ResourceIds2.tvIssueTerm)
        val rateInfoView: TextView = itemView.findViewById(ResourceIds2.tvRateInfo)
        val totalView: TextView = itemView.findViewById(ResourceIds2.tvIssueTotal)
        val timeView: TextView = itemView.findViewById(ResourceIds2.tvTime)
        val dividerView: TextView = itemView.findViewById(ResourceIds2.tvDivider)
    }
}

/*
 * Binds index rows showing a name, value, net change and percent change. All three numbers take
 * their colour from the sign of the net change. setItems ignores null or empty lists, and six
 * unbound rows are reported until data exists.
 */
package sector.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.R
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import app.util.CommonUtils
import app.util.ThrottleGate

class MainIndexAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<MainIndexBean>()
    private fun onItemClick(view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
    }

    override fun getItemCount(): Int {
        // As in HotIndustryAdapter, an empty list yields six rows, which onBindViewHolder leaves
        // unbound.
        return if (items.size == 0) 6 else items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_main_index_layout, parent, false)
        return MainIndexViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainIndexViewHolder && position < items.size) {
            val bean = items[position]
            // Only a null name falls back to "--". An empty name is shown as empty, unlike the
            // isNullOrEmpty check used in HotIndustryAdapter.
            holder.nameText.text = if (bean.secShortNameCn == null) "--" else bean.secShortNameCn
            holder.valueText.text = CommonUtils.formatValue(bean.indxVal)
            // The value, net change and percent change are all coloured from tradePrcNetChg. With
            // a net change of "-0.5", the percent text shows the fall colour whatever its own sign
            // is.
            holder.valueText.setTextColor(context.getColor(getTrendColor(bean.tradePrcNetChg)))
            holder.netChangeText.text = CommonUtils.formatChange(bean.tradePrcNetChg)
            holder.netChangeText.setTextColor(context.getColor(getTrendColor(bean.tradePrcNetChg)))
            // Only the percent change is formatted with addSuffix = true. The net change uses the
            // default.
            holder.pctChangeText.text = CommonUtils.formatChange(bean.tradePrcPctChg, addSuffix = true)
            holder.pctChangeText.setTextColor(context.getColor(getTrendColor(bean.tradePrcNetChg)))
            holder.itemView.setOnClickListener { view -> this.onItemClick(view) }
        }
    }

    fun setItems(items: List<MainIndexBean>?) {
        // The same rule applies as in HotIndustryAdapter: a null or empty list leaves the current
        // rows unchanged.
        if (items == null || items.isEmpty()) return
        this.items.clear()
        this.items.addAll(items.filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * 根据数值返回对应的颜色资源
     * - 正数返回涨色
     * - 负数返回跌色
     * - 零或空值返回默认色
     */
    private fun getTrendColor(value: String?): Int {
        // The argument is already the raw string from the bean. A null or empty string is flat,
        // and otherwise the sign of the parsed double picks the colour.
        if (value == null || value.isEmpty()) return R.color.text_flat

        val numValue: Double = CommonUtils.parseDoubleSafe(value)

        return when {
            numValue > 0 -> R.color.text_rise  // 上涨
            numValue < 0 -> R.color.text_fall  // 下跌
            else -> R.color.text_flat  // 平盘
        }
    }

    /**
     * 主要指数ViewHolder
     */
    class MainIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_index_name)
        val valueText: TextView = itemView.findViewById(R.id.tv_value)
        val netChangeText: TextView = itemView.findViewById(R.id.tv_net_change)
        val pctChangeText: TextView = itemView.findViewById(R.id.tv_pct_change)
    }
}

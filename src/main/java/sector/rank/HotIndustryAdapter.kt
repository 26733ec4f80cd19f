/*
 * Shows hot industries, each with its own percent change and a stock name with its percent change,
 * coloured by the sign of the value. Tapping a row opens IndustryStockRankActivity with the
 * subtype name and id as extras. Rows come only from setItems. While no data has been set, the
 * adapter reports six rows that stay unbound.
 */
package sector.rank

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.R
import com.melretra.qeubee.mobile.market.IndustryStockRankActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import app.util.CommonUtils
import app.util.ThrottleGate

class HotIndustryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<HotIndustryBean>()
    private fun onItemClick(bean: HotIndustryBean, view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        // The extra keys are string literals here, so the receiving activity must read these same
        // spellings.
        val intent =
            Intent(context, IndustryStockRankActivity::class.java)
        intent.putExtra(
            "key_stock_industry_rank_title",
            bean.subtypeName,
        )
        intent.putExtra(
            "key_single_industry_subtype_id",
            bean.subtypeId,
        )
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_hot_industry, parent, false)
        return HotIndustryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position at or beyond items.size is one of the placeholder rows from getItemCount and
        // is not bound.
        if (holder is HotIndustryViewHolder && position < items.size) {
            val bean = items[position]
            holder.nameText.text =
                if (!bean.subtypeName.isNullOrEmpty()) bean.subtypeName else "--"
            // The nullable number is converted to a string, and a null value stays null. The same
            // string feeds both formatting and getTrendColor, so the text and its colour always
            // reflect the same value.
            holder.indexChangeText.text = CommonUtils.formatChange(bean.industryPrcPctChg?.toString(), addSuffix = true)
            holder.indexChangeText.setTextColor(
                context.getColor(getTrendColor(bean.industryPrcPctChg?.toString()))
            )
            holder.stockNameText.text =
                if (!bean.secShortNameCn
                        .isNullOrEmpty()
                ) bean.secShortNameCn else "--"
            holder.stockChangeText.text = CommonUtils.formatChange(bean.tradePrcPctChg?.toString(), addSuffix = true)
            holder.stockChangeText.setTextColor(
                context.getColor(getTrendColor(bean.tradePrcPctChg?.toString()))
            )
            // The listener is set again on every bind, so a recycled view opens the bean at its
            // current position.
            holder.itemView.setOnClickListener { view -> this.onItemClick(bean, view) }
        }
    }

    override fun getItemCount(): Int {
        // An empty list reports six rows instead of zero. Once data arrives, the count equals the
        // number of non-null beans.
        return if (items.size == 0) 6 else items.size
    }

    fun setItems(items: List<HotIndustryBean>?) {
        // A null or empty list is ignored, so the rows already shown stay and the list cannot be
        // cleared through this method.
        if (items == null || items.isEmpty()) return
        this.items.clear()
        // Null entries are dropped, so positions count only the non-null beans.
        this.items.addAll(items.filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * 根据数值返回对应的颜色资源
     */
    private fun getTrendColor(value: String?): Int {
        // A null or empty value gives the flat colour. Otherwise the parsed sign decides the
        // colour: "1.25" gives rise, "-0.3" gives fall, and "0" gives flat.
        if (value == null || value.isEmpty()) return R.color.text_flat

        val numValue: Double = CommonUtils.parseDoubleSafe(value)

        return when {
            numValue > 0 -> R.color.text_rise
            numValue < 0 -> R.color.text_fall
            else -> R.color.text_flat
        }
    }

    /**
     * The four text views are looked up once per holder, so binds reuse them.
     */
    class HotIndustryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val indexChangeText: TextView = itemView.findViewById(R.id.tv_index_change)
        val stockNameText: TextView = itemView.findViewById(R.id.tv_stock_name)
        val stockChangeText: TextView = itemView.findViewById(R.id.tv_stock_change)

    }

}

/*
 * Binds one group's stocks into rows showing name, code, last price, a sort-dependent value and a
 * subtype label. The sortField passed in decides which bean field formatSortValue shows and
 * whether resolveChangeColor colours it by direction. The price is coloured by the sign of
 * tradePrcNetChg. A row tap opens a web view for the stock code, a subtype tap opens the industry
 * ranking screen, and both go through ThrottleGate first.
 */
package sector.rank

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.base.bean.UserEventBean
import com.melretra.qeubee.mobile.market.IndustryStockRankActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import org.greenrobot.eventbus.EventBus
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import app.util.ThrottleGate
import app.webview.launch.WebViewLauncher

class SectorStockAdapter(
    private val context: Context,
    private val items: List<StockBySectorBean>,
    private val sortField: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Shows placeholder rows while there is no data yet.
    override fun getItemCount(): Int {
        // The five placeholder positions are skipped by onBindViewHolder, so nothing is bound into
        // them.
        if (items.size == 0) {
            return 5
        }
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_sector_stock,parent, false)
        return StockViewHolder(view)
    }

    /**
     * Returns a colour resource id. The listed sort fields get neutral text unless forceChange is
     * set. Otherwise the sign of the chosen change decides: a tradePrcNetChg of -0.3 gives
     * price_fall, and a null counts as 0.0 and gives price_flat.
     */
    private fun resolveChangeColor(bean: StockBySectorBean?, forceChange: Boolean = false): Int {
        if (!forceChange && (sortField == "turnoverRt" || sortField == "qtyRelativeRatio" || sortField == "acumAmt"
                    || sortField == "acumTurnover" || sortField == "peTtm" || sortField == "pbMrq"
                    || sortField == "amplitude" || sortField == "theCmte")) {
            return ColorIds.text_primary
        }
        if (bean == null) return ColorIds.price_flat
        val change = if (forceChange) {
            bean.tradePrcNetChg ?: 0.0
        } else {
            // The tradePrcPctChg sort takes its sign from tradePrcNetChg. Any unlisted sort field
            // uses 0.0 and so gets flat.
            when (sortField) {
                "tradePrcPctChg" -> bean.tradePrcNetChg ?: 0.0
                "prcPctChg2Min" -> bean.prcPctChg2Min ?: 0.0
                "prcPctChg5Min" -> bean.prcPctChg5Min ?: 0.0
                else -> 0.0
            }
        }
        return when {
            change > 0 -> ColorIds.price_rise
            change < 0 -> ColorIds.price_fall
            else -> ColorIds.price_flat
        }
    }

    /**
     * theCmte, turnoverRt and amplitude get two decimals plus a percent sign, and the accumulated
     * fields use the compact format. Each of these shows "--" when null.
     */
    private fun formatSortValue(bean: StockBySectorBean): String {
        return when (sortField) {
            "tradePrcPctChg" -> CommonUtils.formatPercentChange(bean.tradePrcPctChg?.toString())
            "prcPctChg2Min" -> CommonUtils.formatPercentChange(bean.prcPctChg2Min?.toString())
            "prcPctChg5Min" -> CommonUtils.formatPercentChange(bean.prcPctChg5Min?.toString())
            "theCmte" -> bean.theCmte?.let { CommonUtils.formatDecimal2(bean.theCmte.toString()) + "%" } ?: "--"
            "turnoverRt" -> bean.turnoverRt?.let { CommonUtils.formatDecimal2(bean.turnoverRt.toString()) + "%" } ?: "--"
            "amplitude" -> bean.amplitude?.let{ CommonUtils.formatDecimal2(bean.amplitude.toString())+"%" } ?: "--"
            "acumAmt" -> bean.acumAmt?.let { CommonUtils.formatCompactNumber(bean.acumAmt) } ?: "--"
            "acumTurnover" -> bean.acumTurnover?.let { CommonUtils.formatCompactNumber(bean.acumTurnover) } ?: "--"
            "pbMrq" -> CommonUtils.formatDecimal2(bean.pbMrq?.toString())
            "peTtm" -> CommonUtils.formatDecimal2(bean.peTtm?.toString())
            "qtyRelativeRatio" -> CommonUtils.formatDecimal2(bean.qtyRelativeRatio?.toString())
            else -> "--"
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is StockViewHolder) return
        if (position >= items.size) return
        val bean = items[position]

        // Null and empty text both show "--", and the code and subtype follow the same rule.
        holder.nameView.text = bean.secShortNameCn?.ifEmpty { "--" } ?: "--"
        holder.nameView.setTextColor(
            context.getColor(if (bean.isAttention == true) ColorIds.text_attention else ColorIds.text_primary)
        )
        holder.codeView.text = bean.secCode?.ifEmpty { "--" } ?: "--"
        holder.priceView.text =
            CommonUtils.formatDecimal2(bean.tradePrc?.toString() ?: "")
        holder.priceView.setTextColor(
            context.getColor(resolveChangeColor(bean, forceChange = true))
        )

        holder.changeView.text = formatSortValue(bean)
        holder.changeView.setTextColor(
            context.getColor(resolveChangeColor(bean))
        )

        holder.subtypeView.text = bean.subtypeName?.ifEmpty { "--" } ?: "--"
        // Listeners are reset on every bind so they capture this row's bean.
        holder.subtypeView.setOnClickListener {
            // The tap is ignored while the gate reports it is within its interval.
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            val intent = Intent(context, IndustryStockRankActivity::class.java)
            intent.putExtra("key_stock_industry_rank_title", bean.subtypeName)
            intent.putExtra("key_single_industry_subtype_id", bean.subtypeId)
            context.startActivity(intent)
        }

        holder.itemView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            // Posts a UserEventBean with a null argument to the default EventBus before opening
            // this stock's code.
            EventBus.getDefault().post(
                UserEventBean(null)
            )
            WebViewLauncher.openUrl(context, bean.secCode)
        }
    }

    class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(ResourceIds2.tv_stock_name)
        val codeView: TextView = itemView.findViewById(ResourceIds2.tv_stock_code)
        val priceView: TextView = itemView.findViewById(ResourceIds2.tv_stock_price)
        val changeView: TextView = itemView.findViewById(ResourceIds2.tv_sort_value)
        val subtypeView: TextView = itemView.findViewById(ResourceIds2.tv_subtype_name)
    }
}

/*
 * Shows quote rows in a RecyclerView. setItems replaces the backing list and triggers a full
 * rebind. onBindViewHolder then fills each row's cached views from the item at that position.
 * Every row is inflated from one layout into a QuoteViewHolder. Text colors come from
 * getChangeColorRes and the broker badge from resolveBadgeRes, both driven by the item's fields.
 */
package app.market.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import trading.timeline.BondTypes
import com.melretra.qeubee.mobile.market.ui.capital.bean.QuoteInfoItem
import format.NumberFormats
import androidx.appcompat.content.res.AppCompatResources

class QuoteAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<QuoteInfoItem>()

    /**
     * Null or empty input is ignored, so the rows already shown stay on screen; this method cannot
     * clear the list.
     */
    fun setItems(data: List<QuoteInfoItem>?) {
        if (!data.isNullOrEmpty()) {
            items.clear()
            items.addAll(data.toList() as Collection<QuoteInfoItem>)
            // Every visible row is rebound, since no per-item change is reported.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * viewType is not used; every row gets the quote layout and a QuoteViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemQuoteInfo, parent, false)
        return QuoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuoteViewHolder) {
            val item = items[position]
            // An id missing from the broker name map shows "--".
            holder.brokerName.text = BondTypes.getBrokerNames()[item.brokerId] ?: "--"

            // Background per broker id
            holder.brokerName.background = AppCompatResources.getDrawable(context, resolveBadgeRes(item.brokerId))

            // Price & colors
            holder.price.text = NumberFormats.formatNumber(item.price.toString())
            // For example, available null and change -0.5 gives quoteFall.
            holder.price.setTextColor(context.resources.getColor(getChangeColorRes(item), null))

            // Change badge
            if (item.change != null && item.available != false) {
                holder.changeText.text = item.change!!.toString()
                holder.changeContainer.visibility = View.VISIBLE
                // Only a negative change picks the fall colors, so a zero change is drawn with the
                // rise colors here.
                if (item.change!! < 0) {
                    holder.changeText.setTextColor(context.resources.getColor(ColorIds.quoteFall, null))
                    holder.changeContainer.background = AppCompatResources.getDrawable(context, ResourceIdsMain.changeFallBackground)
                } else {
                    holder.changeText.setTextColor(context.resources.getColor(ColorIds.quoteRise, null))
                    holder.changeContainer.background = AppCompatResources.getDrawable(context, ResourceIdsMain.changeRiseBackground)
                }
            } else {
                // Clearing and hiding is needed because holders are recycled, and a badge from an
                // earlier row would otherwise stay visible.
                holder.changeText.text = ""
                holder.changeContainer.visibility = View.GONE
            }

            // Volume, Mark, ReceiveTime
            holder.volume.text = if (item.volume.isNullOrEmpty()) "--" else item.volume
            holder.mark.text = if (item.mark.isNullOrEmpty()) "--" else item.mark
            holder.receiveTime.text = if (item.receiveTime.isNullOrEmpty()) "--" else item.receiveTime
        }
    }

    /**
     * Looks up the seven child views once, so binding does not search the view tree on every
     * scroll.
     */
    class QuoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val brokerName: TextView = itemView.findViewById(ResourceIds2.quoteBroker)
        val price: TextView = itemView.findViewById(ResourceIds2.quotePrice)
        val changeContainer: View = itemView.findViewById(ResourceIds2.quoteChangeContainer)
        val changeText: TextView = itemView.findViewById(ResourceIds2.quoteChange)
        val volume: TextView = itemView.findViewById(ResourceIds2.quoteVolume)
        val mark: TextView = itemView.findViewById(ResourceIds2.quoteMark)
        val receiveTime: TextView = itemView.findViewById(ResourceIds2.quoteReceiveTime)
    }

    /**
     * The availability check comes first. For example, available false with change 3 gives
     * quoteNeutral, change null gives quoteEmpty, and change 0 gives quoteNeutral, unlike the
     * badge.
     */
    fun getChangeColorRes(item: QuoteInfoItem): Int = when {
        item.available == false -> ColorIds.quoteNeutral
        else -> when {
            item.change == null -> ColorIds.quoteEmpty
            item.change!! < 0 -> ColorIds.quoteFall
            item.change!! > 0 -> ColorIds.quoteRise
            else -> ColorIds.quoteNeutral
        }
    }

    /**
     * Ids "1" to "6" each get their own badge, while "99", null and any other value fall back to
     * the default badge.
     */
    private fun resolveBadgeRes(brokerId: String?): Int = when (brokerId) {
        "1" -> ResourceIdsMain.brokerBadge1
        "2" -> ResourceIdsMain.brokerBadge2
        "3" -> ResourceIdsMain.brokerBadge3
        "4" -> ResourceIdsMain.brokerBadge4
        "5" -> ResourceIdsMain.brokerBadge5
        "6" -> ResourceIdsMain.brokerBadge6
        "99" -> ResourceIdsMain.brokerBadgeDefault
        else -> ResourceIdsMain.brokerBadgeDefault
    }
}

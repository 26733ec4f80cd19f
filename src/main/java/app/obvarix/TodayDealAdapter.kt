/*
 * Feeds a RecyclerView with today's deal rows kept in a mutable list, and picks a quote layout or
 * a trade layout for each item from isQuoteUpdate. setItems replaces the list and stores a type
 * string that every later bind reads. That string decides whether broker labels show, whether
 * price-comment popups can open, and what flag the price display helpers receive. addItems
 * appends, upsertItem prepends an item or replaces one matched by tradeId, and each change sends
 * the matching notify call. A long press on any row hands its item to the listener set through
 * setOnDealSelectListener.
 */
package app.obvarix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.velnozo.QuoDealPopup
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.util.CommonUtils
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.TodayDealItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.displayBidPrice
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.displayOfrPrice
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.formatTickPrice
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.formatTickVolume
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.isQuoteUpdate
import androidx.appcompat.content.res.AppCompatResources
import trading.timeline.BondTypes
import java.util.ArrayList
import java.util.Locale

class TodayDealAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        private const val VISIBILITY_GONE = 8 //View.GONE
    }

    /**
     * This is the same list the binds read, so changes made straight to it send no notification
     * and the RecyclerView only sees them after an adapter method or a separate notify call.
     */
    val items: MutableList<TodayDealItem> = ArrayList()
    /**
     * Until setItems runs this is empty, so it matches neither "jjs" nor "jys": broker labels stay
     * hidden and comment popups are allowed.
     */
    private var type: String = ""
    private var listener: OnDealSelectListener? = null

    interface OnDealSelectListener {
        fun onDealSelected(quote: TodayDealItem)
    }


    /**
     * The numbers 0 and 1 must stay in step with the branches of onCreateViewHolder, which inflate
     * the quote layout for 0 and the trade layout for 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isQuoteUpdate) 0 else 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuoteViewHolder) {
            val quote = items[position]
            // The broker name comes from a map keyed by brokerId, and a missing key falls back to
            // "--".
            holder.brokerName.text = BondTypes.getBrokerNames()[quote.brokerId]?:"--"
            val brokerColorRes = getBrokerColorRes(quote.brokerId)
            holder.brokerName.setTextColor(context.getColor(brokerColorRes))
            val brokerBackgroundRes = getBrokerBackgroundRes(quote.brokerId)
            holder.brokerName.background = AppCompatResources.getDrawable(context, brokerBackgroundRes)
            holder.brokerName.visibility = if (type == "jjs") View.VISIBLE else VISIBILITY_GONE

            holder.type.text =
                if (!CommonUtils.isEmptyValue(quote.type)) quote.type else "--"

            holder.type.setTextColor(context.getColor(getTypeColorRes(quote.type)))

            // 买方向数据
            holder.bidVolume.text = quote.bidCount.formatTickVolume()
            // The arrow is INVISIBLE rather than GONE, so it keeps its space in the row and the
            // columns stay aligned whether or not a comment exists.
            val showBidCommentView = type != "jys" && !quote.bidPriceComment.isNullOrEmpty()
            holder.bidArrow.setVisibility(if (showBidCommentView) View.VISIBLE else View.INVISIBLE)
            // Holders are recycled, so this listener is replaced on every bind to capture the
            // current item. It returns early when the throttle gate fires or when the arrow would
            // be hidden.
            holder.bidVolume.setOnClickListener { v: View? ->
                if (ThrottleGate
                        .isWithinInterval() || type == "jys" || quote.bidPriceComment.isNullOrEmpty()
                ) return@setOnClickListener

                val countPriceContent = if (type == "jjs") {
                    quote.bidPriceComment
                } else {
                    "${quote.bidCount?.let { "$it+" } ?: ""}${quote.bidPriceComment}"
                }
                QuoDealPopup(context, countPriceContent).showAt(holder.bidArrow)
            }
            // The price helper gets true only when the stored type is "jys".
            holder.bidPrice.text = quote.displayBidPrice(type == "jys").formatTickPrice()

            // 卖方向数据
            val showOfrCommentView = type != "jys" && !quote.ofrPriceComment.isNullOrEmpty()
            holder.ofrArrow.setVisibility(if (showOfrCommentView) View.VISIBLE else View.INVISIBLE)
            holder.ofrVolume.setOnClickListener { v: View? ->
                if (ThrottleGate
                        .isWithinInterval() || type == "jys" || quote.ofrPriceComment.isNullOrEmpty()
                ) return@setOnClickListener
                val countPriceContent = if (type == "jjs") {
                    quote.ofrPriceComment
                } else {
                    "${quote.ofrCount?.let { "$it+" } ?: ""}${quote.ofrPriceComment}"
                }
                QuoDealPopup(context, countPriceContent).showAt(holder.ofrArrow)
            }
            holder.ofrPrice.text = quote.displayOfrPrice(type == "jys").formatTickPrice()
            holder.ofrVolume.text = quote.ofrCount.formatTickVolume()

            // A null time is formatted as 0 instead of being skipped.
            holder.time.text = CommonUtils.formatTimeOfDay(quote.time?.toLong()?:0)
            // Returning true consumes the long press, so no normal click follows it.
            holder.itemView.setOnLongClickListener { v: View? ->
                listener?.onDealSelected(quote)
                true
            }
            // The return keeps the trade branch below from running for a quote holder.
            return
        }
        if (holder is TradeViewHolder) {
            val quote = items[position]
            holder.brokerName.text = BondTypes.getBrokerNames()[quote.brokerId]?:"--"
            val brokerColorRes = getBrokerColorRes(quote.brokerId)
            holder.brokerName.setTextColor(context.getColor(brokerColorRes))
            val brokerBackgroundRes = getBrokerBackgroundRes(quote.brokerId)
            holder.brokerName.background = AppCompatResources.getDrawable(context, brokerBackgroundRes)
            holder.brokerName.visibility =
                if (type == "jjs") View.VISIBLE else VISIBILITY_GONE
            holder.type.text = if (!CommonUtils.isEmptyValue(quote.type)) quote.type else "--"

            holder.type.setTextColor(context.getColor(getTypeColorRes(quote.type)))


            // A trade row has a single price field, filled from the bid side.
            holder.price.text = quote.displayBidPrice(type == "jys").formatTickPrice()
            holder.time.text = CommonUtils.formatTimeOfDay(quote.time?.toLong()?:0)
            // Only these three stlmtSpeed2 values get a label. For example, "T+1" shows "+1",
            // while any other value, null included, hides the label.
            val settlementText = when (quote.stlmtSpeed2) {
                "T+0" -> "+0"
                "T+1" -> "+1"
                "FWD" -> "延"
                else -> null
            }
            holder.settlementSpeed.text = settlementText ?: ""
            holder.settlementSpeed.visibility =
                if (settlementText == null) View.GONE else View.VISIBLE
            // This match is case-sensitive, unlike getTypeColorRes, so a type of "trd" gets the
            // trade colour but shows no quantity.
            val showQuantity = quote.type == "TRD" && quote.brokerId == "e"
            holder.volume.text =
                if (showQuantity) quote.bidCount.formatTickVolume() else ""
            holder.volume.visibility = if (showQuantity) View.VISIBLE else View.GONE
            // A tap does something only for "FWD" rows that also have a non-null stlmtSpeed3. That
            // value is passed into the tip string, and the popup is anchored to the settlement
            // label.
            holder.itemView.setOnClickListener { v: View? ->
                if (ThrottleGate
                        .isWithinInterval() || quote.stlmtSpeed2 != "FWD"
                ) return@setOnClickListener
                if (quote.stlmtSpeed3 != null) QuoDealPopup(
                    context,
                    context.getString(StringIds.fwd_settlement_tip, quote.stlmtSpeed3)
                ).showAt(holder.settlementSpeed)
            }
            holder.itemView.setOnLongClickListener { v: View? ->
                listener?.onDealSelected(quote)
                true
            }
            return
        }
    }

    /**
     * getItemViewType only returns 0 or 1, so the else branch falls back to the quote layout just
     * in case.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> return QuoteViewHolder(
                LayoutInflater.from(context).inflate(ResourceIdsLayout.item_today_deal_quote, parent, false)
            )

            1 -> return TradeViewHolder(
                LayoutInflater.from(context).inflate(ResourceIdsLayout.item_today_deal_trade, parent, false)
            )

            else -> return QuoteViewHolder(
                LayoutInflater.from(context).inflate(ResourceIdsLayout.item_today_deal_quote, parent, false)
            )
        }
    }

    /**
     * Only ids "1" to "6" have their own backgrounds. Null, empty, "99" and every other id get the
     * default.
     */
    fun getBrokerBackgroundRes(brokerId: String?): Int {
        if (brokerId.isNullOrEmpty()) {
            return ResourceIdsMain.bg_broker_default
        }
        return when (brokerId) {
            "1" -> ResourceIdsMain.bg_broker_1
            "2" -> ResourceIdsMain.bg_broker_2
            "3" -> ResourceIdsMain.bg_broker_3
            "4" -> ResourceIdsMain.bg_broker_4
            "5" -> ResourceIdsMain.bg_broker_5
            "6" -> ResourceIdsMain.bg_broker_6
            "99" -> ResourceIdsMain.bg_broker_default
            else -> ResourceIdsMain.bg_broker_default
        }
    }

    /**
     * Only broker "6" gets the highlight text colour, and every other id, null included, uses the
     * default.
     */
    fun getBrokerColorRes(brokerId: String?): Int {
        if (brokerId.isNullOrEmpty()) {
            return ColorIds.broker_text_default
        }
        return if (brokerId == "6") ColorIds.broker_text_highlight else ColorIds.broker_text_default
    }

    /**
     * Matching ignores case: "trd" and "TRD" both give type_trd. Locale.ROOT keeps the
     * upper-casing independent of the device language.
     */
    fun getTypeColorRes(type: String?): Int {
        if (CommonUtils.isEmptyValue(type)) {
            return ColorIds.type_default
        }
        return when (type?.uppercase(Locale.ROOT)) {
            "CHG" -> ColorIds.type_chg
            "GVN" -> ColorIds.type_gvn
            "TKN" -> ColorIds.type_tkn
            "TRD" -> ColorIds.type_trd
            else -> ColorIds.type_default
        }
    }

    /**
     * A null list changes nothing, not even the stored type. Null entries are dropped.
     * notifyDataSetChanged redraws every row, because a new type can change how all of them bind.
     */
    fun setItems(items: List<TodayDealItem>?, type: String) {
        if (items == null) {
            return
        }
        this.type = type
        this.items.clear()
        this.items.addAll(items.filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * This returns the same list object, not a copy, so it reflects later changes.
     */
    val itemsReadOnly: List<TodayDealItem>
        get() = items

    /**
     * A null or empty argument is ignored. A list holding only nulls still reaches the notify
     * call, with a count of zero.
     */
    fun addItems(items: List<TodayDealItem>?) {
        if (items == null || items.isEmpty()) {
            return
        }
        val size = this.items.size
        // The inserted range starts at the previous size and its count comes from the filterNotNull
        // result rather than items.size, so the notified range covers what is appended.
        val count = items.filterNotNull().size
        this.items.addAll(items.filterNotNull())
        notifyItemRangeInserted(size, count)
    }

    fun setOnDealSelectListener(listener: OnDealSelectListener) {
        this.listener = listener
    }

    /**
     * When isRevoked is true, the first item with the same tradeId is replaced, and nothing
     * happens if none matches. Otherwise the item goes to position 0 without any duplicate check.
     * For example, with three rows the new one becomes position 0 and the old rows shift to 1
     * through 3.
     */
    fun upsertItem(item: TodayDealItem, isRevoked: Boolean = false) {
        if (isRevoked) {
            val position = items.indexOfFirst { it.tradeId == item.tradeId }
            if (position != -1) {
                items[position] = item
                notifyItemChanged(position)
            }
        } else {
            items.add(0, item)
            notifyItemInserted(0)
        }
    }

    /**
     * The holder looks up its views once, when it is created, so later binds set text and
     * listeners without searching the layout again.
     */
    class QuoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val brokerName: TextView
        val type: TextView
        val bidVolume: TextView
        val bidArrow: ImageView
        val bidPrice: TextView
        val ofrPrice: TextView
        val ofrVolume: TextView
        val ofrArrow: ImageView
        val time: TextView

        init {
            brokerName = itemView.findViewById<TextView>(ResourceIds2.tv_broker)
            type = itemView.findViewById<TextView>(ResourceIds2.tv_type)
            bidVolume = itemView.findViewById<TextView>(ResourceIds2.tv_bid_volume)
            bidArrow = itemView.findViewById<ImageView>(ResourceIds2.iv_bid_arrow)
            bidPrice = itemView.findViewById<TextView>(ResourceIds2.tv_bid_price)
            ofrPrice = itemView.findViewById<TextView>(ResourceIds2.tv_ofr_price)
            ofrVolume = itemView.findViewById<TextView>(ResourceIds2.tv_ofr_volume)
            ofrArrow = itemView.findViewById<ImageView>(ResourceIds2.iv_ofr_arrow)
            time = itemView.findViewById<TextView>(ResourceIds2.tv_time)
        }
    }

    /**
     * The trade layout has no arrows and no second price, and adds a volume field and a settlement
     * label.
     */
    class TradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val brokerName: TextView
        val type: TextView
        val price: TextView
        val volume: TextView
        val time: TextView
        val settlementSpeed: TextView

        init {
            brokerName = itemView.findViewById<TextView>(ResourceIds2.tv_broker)
            type = itemView.findViewById<TextView>(ResourceIds2.tv_type)
            // The single price field uses the tv_bid_price id inside the trade layout.
            price = itemView.findViewById<TextView>(ResourceIds2.tv_bid_price)
            settlementSpeed = itemView.findViewById<TextView>(ResourceIds2.tv_settlement_speed)
            volume = itemView.findViewById<TextView>(ResourceIds2.tv_volume)
            time = itemView.findViewById<TextView>(ResourceIds2.tv_time)
        }
    }

}

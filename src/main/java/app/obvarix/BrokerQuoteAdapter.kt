/*
 * Shows one of two row lists in a RecyclerView: broker quotes with bid and offer prices, volumes,
 * comments and institutions, or exchange order-book levels with counts, a bid/offer ratio bar and
 * yield, price and volume. The exchangeMode flag decides the item count, the view type and which
 * layout onCreateViewHolder inflates. onBindViewHolder then branches on the holder class and reads
 * the list for that mode by position. Each update method replaces its own list, sets the mode and
 * redraws every row, and long presses on broker rows go to the one registered listener.
 */
package app.obvarix

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.velnozo.QuoDealPopup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeBboBean
import androidx.appcompat.content.res.AppCompatResources
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * 券商报价列表与交易所档位列表共用的 RecyclerView Adapter，通过 exchangeMode 切换
 */
class BrokerQuoteAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 券商模式数据
    private val brokerBeans = mutableListOf<BondBrokerBean>()

    // 交易所模式数据
    private val exchangeBbos = mutableListOf<ExchangeBboBean>()

    /**
     * Written only by updateBrokers and updateExchangeBbos from their isExchange argument; both
     * lists are kept, so this flag alone decides which one getItemCount and onBindViewHolder read.
     */
    var exchangeMode = false
        private set

    /**
     * Stays null until setListener is called; long presses are still consumed without it.
     */
    private var listener: OnBrokerLongClickListener? = null

    companion object {
        // 券商名称对应的背景资源
        private fun getBrokerColorRes(name: String?): Int {
            // Uppercasing with Locale.ROOT makes the Latin names match in any letter case,
            // independent of the device locale, so "best" and "x-bond" reach their branches; a
            // null or unknown name gets the default background.
            return when (name?.uppercase(Locale.ROOT)) {
                "\u53cc\u8fb9", "X-BOND" -> ResourceIdsMain.bgBrokerBilateral
                "\u4e2d\u8bda" -> ResourceIdsMain.bgBrokerZhongcheng
                "\u56fd\u5229" -> ResourceIdsMain.bgBrokerGuoli
                "\u56fd\u9645" -> ResourceIdsMain.bgBrokerGuoji
                "\u4fe1\u5510" -> ResourceIdsMain.bgBrokerXintang
                "\u5e73\u5b89" -> ResourceIdsMain.bgBrokerPingan
                "\u4e0a\u7530" -> ResourceIdsMain.bgBrokerShangtian
                "\u4ea4\u6613\u6240" -> ResourceIdsMain.bgBrokerExchange
                "BEST" -> ResourceIdsMain.bgBrokerBest
                else -> ResourceIdsMain.bgBrokerDefault
            }
        }
    }

    // ========== ViewHolder ==========

    /** 券商报价ViewHolder */
    class BrokerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up once when the holder is created, so rebinding only changes text,
         * size, gravity and visibility.
         */
        val brokerName: TextView = itemView.findViewById(ResourceIds2.tvBrokerName)
        val bidVolume: TextView = itemView.findViewById(ResourceIds2.tvBidVolume)
        val bidCommentIcon: ImageView = itemView.findViewById(ResourceIds2.ivBidComment)
        val bidPrice: TextView = itemView.findViewById(ResourceIds2.tvBid)
        val bidVolumeExpanded: TextView = itemView.findViewById(ResourceIds2.tvBidVolumeExpanded)
        val bidInstitution: TextView = itemView.findViewById(ResourceIds2.tvBidInstitution)
        val ofrPrice: TextView = itemView.findViewById(ResourceIds2.tvOfr)
        val ofrVolume: TextView = itemView.findViewById(ResourceIds2.tvOfrVolume)
        val ofrCommentIcon: ImageView = itemView.findViewById(ResourceIds2.ivOfrComment)
        val ofrVolumeExpanded: TextView = itemView.findViewById(ResourceIds2.tvOfrVolumeExpanded)
        val ofrInstitution: TextView = itemView.findViewById(ResourceIds2.tvOfrInstitution)
        val updateTime: TextView = itemView.findViewById(ResourceIds2.tvUpdateTime)
    }

    /** 交易所档位ViewHolder */
    class ExchangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The bar container holds the bid and offer bars whose layout weights are set on each
         * bind; it is shown only on the first row.
         */
        val barContainer: LinearLayout = itemView.findViewById(ResourceIds2.llBar)
        val bidCountText: TextView = itemView.findViewById(ResourceIds2.tvBidVolume)
        val ofrCountText: TextView = itemView.findViewById(ResourceIds2.tvOfrVolume)
        val bidBar: View = itemView.findViewById(ResourceIds2.viewBidBar)
        val ofrBar: View = itemView.findViewById(ResourceIds2.viewOfrBar)
        val numberText: TextView = itemView.findViewById(ResourceIds2.tvNumber)
        val ytmText: TextView = itemView.findViewById(ResourceIds2.tvYtm)
        val priceText: TextView = itemView.findViewById(ResourceIds2.tvPrice)
        val volumeText: TextView = itemView.findViewById(ResourceIds2.tvVolume)
    }

    // ========== Adapter 方法 ==========

    override fun getItemCount(): Int {
        // Counts only the list of the current mode; the other list keeps its data but is not
        // shown.
        return if (exchangeMode) exchangeBbos.size else brokerBeans.size
    }

    // The view type follows exchangeMode, so a holder made in one mode is not rebound in the other.
    override fun getItemViewType(position: Int): Int = if (exchangeMode) 1 else 0

    /**
     * viewType is not read here; the layout follows exchangeMode at creation time, so every row in
     * one mode shares a layout and onBindViewHolder dispatches on the holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (exchangeMode) {
            val view = LayoutInflater.from(context)
                .inflate(ResourceIdsLayout.itemExchangeBbo, parent, false)
            ExchangeViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(ResourceIdsLayout.itemBrokerQuote, parent, false)
            BrokerViewHolder(view)
        }
    }

    /**
     * Recycled holders keep text sizes, visibilities and listeners from earlier binds. For that
     * reason both broker branches set the price text size and the visibility of the volume,
     * expanded-volume, institution and update-time views, even when the value does not change.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BrokerViewHolder) {
            val bean = brokerBeans[position]
            holder.brokerName.text = bean.brokerName ?: "--"
            // 券商名称背景色
            holder.brokerName.background = AppCompatResources.getDrawable(context, getBrokerColorRes(bean.brokerName))

            // BEST rows show only the two prices at 15dp; volumes and institutions are GONE, while
            // the update time is INVISIBLE so it still keeps its space.
            if (bean.isBest) {
                // BEST 模式：大字体, bidVolume/ofrVolume/volumeExpanded 隐藏
                holder.bidPrice.text = bean.bid ?: "--"
                holder.bidPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                holder.bidVolume.visibility = View.GONE
                holder.bidVolumeExpanded.visibility = View.GONE

                holder.ofrPrice.text = bean.ofr ?: "--"
                holder.ofrPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                holder.ofrVolume.visibility = View.GONE
                holder.ofrVolumeExpanded.visibility = View.GONE

                // 机构名称隐藏
                holder.bidInstitution.visibility = View.GONE
                holder.ofrInstitution.visibility = View.GONE

                holder.updateTime.visibility = View.INVISIBLE
            } else {
                // 正常券商模式
                holder.bidPrice.text = bean.bid ?: "--"
                holder.bidPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                holder.bidVolume.text = bean.bidVolume ?: "--"
                // With expand set, the compact volume turns INVISIBLE and keeps its width, and the
                // expanded copy becomes VISIBLE; otherwise the expanded copy is GONE and takes no
                // space.
                holder.bidVolume.visibility = if (bean.expand) View.INVISIBLE else View.VISIBLE
                holder.bidVolumeExpanded.text = bean.bidVolume ?: "--"
                holder.bidVolumeExpanded.visibility = if (bean.expand) View.VISIBLE else View.GONE
                // The icon is made INVISIBLE rather than GONE when there is no comment, so the row
                // layout does not shift.
                holder.bidCommentIcon.visibility =
                    if (!bean.bidPriceComment.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE

                // bidVolume 点击查看备注
                holder.bidVolume.setOnClickListener {
                    // The popup opens only when ThrottleGate.instance.isWithinInterval() returns
                    // false.
                    if (!ThrottleGate.instance.isWithinInterval()) {
                        val comment = bean.bidPriceComment
                        if (!comment.isNullOrEmpty()) {
                            // CFETS 数据在备注前拼接量
                            val display = if (bean.cfets == true) {
                                // For CFETS rows the volume and a plus sign go before the comment:
                                // volume "5000" and comment "abc" show "5000+abc", and a null
                                // volume leaves only the comment.
                                val volPrefix = bean.bidVolume?.let { "$it+" } ?: ""
                                "$volPrefix${bean.bidPriceComment}"
                            } else {
                                bean.bidPriceComment
                            }
                            // The popup is anchored to the comment icon, not to the volume view
                            // that was clicked.
                            QuoDealPopup(context, display!!).showAt(holder.bidCommentIcon)
                        }
                    }
                }

                holder.ofrPrice.text = bean.ofr ?: "--"
                holder.ofrPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                holder.ofrVolume.text = bean.ofrVolume ?: "--"
                holder.ofrVolume.visibility = if (bean.expand) View.INVISIBLE else View.VISIBLE
                holder.ofrVolumeExpanded.text = bean.ofrVolume ?: "--"
                holder.ofrVolumeExpanded.visibility = if (bean.expand) View.VISIBLE else View.GONE
                holder.ofrCommentIcon.visibility =
                    if (!bean.ofrPriceComment.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE

                // ofrVolume 点击查看备注
                holder.ofrVolume.setOnClickListener {
                    // Follows the same throttle and CFETS prefix rule as the bid side, using the
                    // offer volume and comment and anchoring to the offer icon.
                    if (!ThrottleGate.instance.isWithinInterval()) {
                        val comment = bean.ofrPriceComment
                        if (!comment.isNullOrEmpty()) {
                            // CFETS 数据在备注前拼接量
                            val display = if (bean.cfets == true) {
                                val volPrefix = bean.ofrVolume?.let { "$it+" } ?: ""
                                "$volPrefix${bean.ofrPriceComment}"
                            } else {
                                bean.ofrPriceComment
                            }
                            QuoDealPopup(context, display!!).showAt(holder.ofrCommentIcon)
                        }
                    }
                }

                // 更新时间
                holder.updateTime.text = bean.updateTime ?: "--"
                // Set back to VISIBLE because a recycled holder may come from a BEST row where it
                // was INVISIBLE.
                holder.updateTime.visibility = View.VISIBLE

                // CFETS 数据显示机构信息，XBOND 显示为匿名
                val isXBond = bean.cfets == true
                // Only rows with cfets true show the institution columns; null or empty names show
                // "--".
                if (isXBond) {
                    holder.bidInstitution.text = if (bean.bidInstitutions.isNullOrEmpty()) "--"
                        else if (bean.bidInstitutions == "XBOND") "匿名" else bean.bidInstitutions
                    holder.bidInstitution.visibility = View.VISIBLE
                    // Gravity flips with expand: bid text aligns END and offer text START when
                    // expanded, and START and END otherwise.
                    holder.bidInstitution.gravity = if (bean.expand) Gravity.END else Gravity.START

                    holder.ofrInstitution.text = if(bean.ofrInstitutions.isNullOrEmpty()) "--"
                        else if (bean.ofrInstitutions == "XBOND") "匿名" else bean.ofrInstitutions
                    holder.ofrInstitution.visibility = View.VISIBLE
                    holder.ofrInstitution.gravity = if (bean.expand) Gravity.START else Gravity.END
                } else {
                    // 普通券商隐藏机构信息列
                    holder.bidInstitution.visibility = View.GONE
                    holder.ofrInstitution.visibility = View.GONE
                }
            }

            // 长按事件
            holder.itemView.setOnLongClickListener {
                // Returns true, so the long press counts as handled even when no listener is set.
                listener?.onBrokerLongClick(bean)
                true
            }

        } else if (holder is ExchangeViewHolder) {
            // Counts and bar weights are set on every row, including rows whose bar container is
            // hidden below.
            val bean = exchangeBbos[position]
            // 仅第一档显示买卖量比例条
            holder.barContainer.visibility = if (position == 0) View.VISIBLE else View.GONE
            // Counts are scaled by 0.1 and rounded half up to one decimal, so a count of 37 shows
            // "3.7". String.format uses the default locale here, so the decimal separator follows
            // the device.
            holder.bidCountText.text = String.format("%.1f", BigDecimal(bean.bidCountVol)
                .multiply(BigDecimal("0.1")).setScale(1, RoundingMode.HALF_UP).toDouble())
            holder.ofrCountText.text = String.format("%.1f", BigDecimal(bean.ofrCountVol)
                .multiply(BigDecimal("0.1")).setScale(1, RoundingMode.HALF_UP).toDouble())

            // 买卖量比例bar
            val bidLp = holder.bidBar.layoutParams as LinearLayout.LayoutParams
            // Each bar's weight is its side's count divided by the combined count, so the two bars
            // share the container in that ratio.
            bidLp.weight = (bean.bidCountVol / (bean.bidCountVol + bean.ofrCountVol)).toFloat()
            holder.bidBar.layoutParams = bidLp
            val ofrLp = holder.ofrBar.layoutParams as LinearLayout.LayoutParams
            ofrLp.weight = (bean.ofrCountVol / (bean.ofrCountVol + bean.bidCountVol)).toFloat()
            holder.ofrBar.layoutParams = ofrLp

            // Rows at positions 0 to 4 get the highlighted number background, and all later rows
            // get the plain one.
            holder.numberText.text = bean.number
            // 背景色：前5档高亮
            holder.numberText.background = AppCompatResources.getDrawable(context,
                if (position < 5) ResourceIdsMain.bgBboNumberTop else ResourceIdsMain.bgBboNumber)

            // A null or empty yield, price or volume string displays as "--".
            holder.ytmText.text = if (bean.ytm.isNullOrEmpty()) "--" else bean.ytm
            holder.priceText.text = if (bean.price.isNullOrEmpty()) "--" else bean.price
            holder.volumeText.text = if (bean.volume.isNullOrEmpty()) "--" else bean.volume
        }
    }

    // ========== 数据更新 ==========

    /** 更新券商报价列表 */
    fun updateBrokers(beans: List<BondBrokerBean>?, isExchange: Boolean = false) {
        // A null or empty list returns early, leaving the old rows, the stored list and
        // exchangeMode unchanged.
        if (beans.isNullOrEmpty()) return
        exchangeMode = isExchange
        brokerBeans.clear()
        brokerBeans.addAll(beans.toList())
        // Redraws every row, since the mode, and with it the view type and layout, may change
        // along with the data.
        notifyDataSetChanged()
    }

    /** 更新交易所档位列表 */
    fun updateExchangeBbos(beans: List<ExchangeBboBean>?, isExchange: Boolean = true) {
        // Follows the same rules as updateBrokers, but isExchange defaults to true, so a call
        // without it switches to exchange rows.
        if (beans.isNullOrEmpty()) return
        exchangeMode = isExchange
        exchangeBbos.clear()
        exchangeBbos.addAll(beans.toList())
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setListener(listener: OnBrokerLongClickListener) {
        this.listener = listener
    }

    // ========== 接口 ==========

    interface OnBrokerLongClickListener {
        /**
         * Receives the bean of the long-pressed broker row as it was bound; exchange rows never
         * call this.
         */
        fun onBrokerLongClick(bean: BondBrokerBean)
    }
}

/*
 * Shows a list of bonds as table rows whose wide columns sit in horizontal scroll views that
 * scroll together with a header scroll view passed in at construction. Each bound row's scroll
 * view joins a shared set and is moved to the last known offset. When any of them scrolls, its
 * listener moves the other members to the same x and records it in scrollX, so rows bound later
 * start aligned. Data arrives whole through replaceItems or per bond through updateTradeData,
 * which patches one item in place and rebinds only its row. Tapping a row's name or scroll area
 * opens the bond detail page through a deep link.
 */
package app.obvarix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.CirculationBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.websocket.consumer.data.resp.CirculationBondBean
import v6.DensityUtils
import java.util.ArrayList
import java.util.HashSet

/**
 * columnWidth is the pixel width given to the default-width cells. titleHs is the header scroll
 * view, registered here so it joins the shared set before any row.
 */
class CirculationAdapter(private val context: Context, titleHs: ObservableHorizontalScrollView, private val columnWidth: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the rows; replaceItems swaps its contents, and updateTradeData changes its
     * elements in place.
     */
    private val items: ArrayList<CirculationBean> = ArrayList()
    /**
     * Every scroll view that follows the shared offset: the header plus each row's view as it is
     * bound. Because it is a set, a recycled holder that is bound again is not added twice, and no
     * entry is ever removed here.
     */
    private lateinit var scrollViews: HashSet<ObservableHorizontalScrollView>
    /**
     * Last horizontal offset reported by any row listener; newly registered views are scrolled to
     * it so they line up with the rest.
     */
    private var scrollX = 0

    /**
     * True while the other views are being moved to match one row, so their own scroll callbacks
     * are not passed on again.
     */
    private var isSyncingScroll = false

    init {
        scrollViews=HashSet<ObservableHorizontalScrollView>()
        scrollViews.clear()
        syncScrollView(titleHs)
    }

    /**
     * Adds the view, then smooth-scrolls every registered view, not just the new one, to scrollX,
     * so each bind also re-aligns all the others to the stored offset.
     */
    private fun syncScrollView(scrollView: ObservableHorizontalScrollView) {
        scrollViews.add(scrollView)
        for (sv in scrollViews) {
            sv.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemCirculationBond, parent, false)
        return BondRowHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates BondRowHolder, so this check only skips holders of
        // other types.
        if (holder !is BondRowHolder) return
        val row = items[position]

        // Each cell shows "--" when CommonUtils.isEmptyValue reports the field empty and shows the
        // value otherwise; only tradePx and otstdAmnt go through a CommonUtils formatter first.
        holder.name.text = if (CommonUtils.isEmptyValue(row.secShrtNm)) "--" else row.secShrtNm
        holder.tradePx.text = if (CommonUtils.isEmptyValue(row.tradePx)) "--" else CommonUtils.formatValue(
            row.tradePx
        )
        // Widths are set again on every bind: most cells take columnWidth, while some get fixed dp
        // widths (100, 110 or 120) converted to pixels by DensityUtils. Assigning the same params
        // object back through the layoutParams setter makes the view request a new layout, which
        // changing the fields alone does not do.
        holder.tradePx.layoutParams.apply {
            width = columnWidth
        }
        holder.tradePx.layoutParams = holder.tradePx.layoutParams
        holder.entrBidPx.text = if (CommonUtils.isEmptyValue(row.entrBidPx)) "--" else row.entrBidPx
        holder.entrBidPx.layoutParams.apply {
            width = columnWidth
        }
        holder.entrBidPx.layoutParams = holder.entrBidPx.layoutParams
        holder.entrOfrPx.text = if (CommonUtils.isEmptyValue(row.entrOfrPx)) "--" else row.entrOfrPx
        holder.entrOfrPx.layoutParams.apply {
            width = columnWidth
        }
        holder.entrOfrPx.layoutParams = holder.entrOfrPx.layoutParams
        holder.residualMaturity.text = if (CommonUtils.isEmptyValue(row.residualMaturity)) "--" else row.residualMaturity
        holder.residualMaturity.layoutParams.apply {
            width = DensityUtils.dpToPx(100f)
        }
        holder.residualMaturity.layoutParams = holder.residualMaturity.layoutParams
        holder.marketDataTm.text = if (CommonUtils.isEmptyValue(row.marketDataTm)) "--" else row.marketDataTm
        holder.marketDataTm.layoutParams.apply {
            width = columnWidth
        }
        holder.marketDataTm.layoutParams = holder.marketDataTm.layoutParams
        holder.valYld3Cdc.text = if (CommonUtils.isEmptyValue(row.valYld3Cdc)) "--" else row.valYld3Cdc
        holder.valYld3Cdc.layoutParams.apply {
            width = DensityUtils.dpToPx(120f)
        }
        holder.valYld3Cdc.layoutParams = holder.valYld3Cdc.layoutParams
        holder.valYld3Csi.text = if (CommonUtils.isEmptyValue(row.valYld3Csi)) "--" else row.valYld3Csi
        holder.valYld3Csi.layoutParams.apply {
            width = DensityUtils.dpToPx(120f)
        }
        holder.valYld3Csi.layoutParams = holder.valYld3Csi.layoutParams
        holder.couponRt.text = if (CommonUtils.isEmptyValue(row.couponRt)) "--" else row.couponRt
        holder.couponRt.layoutParams.apply {
            width = columnWidth
        }
        holder.couponRt.layoutParams = holder.couponRt.layoutParams
        holder.ssSecCode.text = if (CommonUtils.isEmptyValue(row.ssSecCode)) "--" else row.ssSecCode
        holder.ssSecCode.layoutParams.apply {
            width = DensityUtils.dpToPx(110f)
        }
        holder.ssSecCode.layoutParams = holder.ssSecCode.layoutParams
        holder.bondRating.text = if (CommonUtils.isEmptyValue(row.bondRating)) "--" else row.bondRating
        holder.bondRating.layoutParams.apply {
            width = columnWidth
        }
        holder.bondRating.layoutParams = holder.bondRating.layoutParams
        holder.cdcImplRtgCur.text = if (CommonUtils.isEmptyValue(row.cdcImplRtgCur)) "--" else row.cdcImplRtgCur
        holder.cdcImplRtgCur.layoutParams.apply {
            width = columnWidth
        }
        holder.cdcImplRtgCur.layoutParams = holder.cdcImplRtgCur.layoutParams
        holder.csiImplRtgCur.text = if (CommonUtils.isEmptyValue(row.csiImplRtgCur)) "--" else row.csiImplRtgCur
        holder.csiImplRtgCur.layoutParams.apply {
            width = columnWidth
        }
        holder.csiImplRtgCur.layoutParams = holder.csiImplRtgCur.layoutParams
        holder.issStrtDt.text = if (CommonUtils.isEmptyValue(row.issStrtDt)) "--" else row.issStrtDt
        holder.issStrtDt.layoutParams.apply {
            width = DensityUtils.dpToPx(110f)
        }
        holder.issStrtDt.layoutParams = holder.issStrtDt.layoutParams
        holder.nxtStrikeDt.text = if (CommonUtils.isEmptyValue(row.nxtStrikeDt)) "--" else row.nxtStrikeDt
        holder.nxtStrikeDt.layoutParams.apply {
            width = DensityUtils.dpToPx(110f)
        }
        holder.nxtStrikeDt.layoutParams = holder.nxtStrikeDt.layoutParams
        holder.maturityDt.text = if (CommonUtils.isEmptyValue(row.maturityDt)) "--" else row.maturityDt
        holder.maturityDt.layoutParams.apply {
            width = DensityUtils.dpToPx(110f)
        }
        holder.maturityDt.layoutParams = holder.maturityDt.layoutParams
        holder.bondTyp2.text = if (CommonUtils.isEmptyValue(row.bondTyp2)) "--" else row.bondTyp2
        holder.bondTyp2.layoutParams.apply {
            width = columnWidth
        }
        holder.bondTyp2.layoutParams = holder.bondTyp2.layoutParams
        holder.otstdAmnt.text = if (CommonUtils.isEmptyValue(row.otstdAmnt)) "--" else CommonUtils.divideByTenThousand(row.otstdAmnt)
        holder.otstdAmnt.layoutParams.apply {
            width = DensityUtils.dpToPx(100f)
        }
        holder.otstdAmnt.layoutParams = holder.otstdAmnt.layoutParams
        holder.cpnRtSprd.text = if (CommonUtils.isEmptyValue(row.cpnRtSprd)) "--" else row.cpnRtSprd
        holder.cpnRtSprd.layoutParams.apply {
            width = columnWidth
        }
        holder.cpnRtSprd.layoutParams = holder.cpnRtSprd.layoutParams
        holder.listedMktFullNm.text =
            if (CommonUtils.isEmptyValue(row.listedMktFullNm)) "--" else row.listedMktFullNm
        holder.listedMktFullNm.layoutParams.apply {
            width = DensityUtils.dpToPx(120f)
        }
        holder.listedMktFullNm.layoutParams = holder.listedMktFullNm.layoutParams

        // The end-of-list marker is shown only in the last row; with a single item it appears in
        // that row.
        holder.marker.visibility = if (position == items.size - 1) View.VISIBLE else View.GONE

        // Registering here also snaps this row and every other registered view to scrollX, so a
        // new or recycled row matches the current offset.
        syncScrollView(holder.scrollView)
        // Keeps every registered row scrolled to the same offset and toggles the edge shadows.
        holder.scrollView.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView, x: Int, y: Int,
                oldX: Int, oldY: Int
            ) {
                // diff is how far the content can scroll: child width minus viewport width. For
                // example, a 1500 px child in a 1000 px view gives a diff of 500, so x 500 counts
                // as the right edge. When the content fits, diff is zero or negative.
                val view: View = holder.scrollView.getChildAt(0)
                val v: Int = holder.scrollView.getWidth()
                val diff: Int = view.getWidth() - v

                val isAtLeftEdge = x == 0
                val isAtRightEdge = x >= diff

                // The row that produced the event is skipped; only the others are moved to its
                // offset. A row moved here does not pass its offset on again.
                if (!isSyncingScroll) {
                    isSyncingScroll = true
                    try {
                        // scrollTo fires each target's own listener. Because the flag is set, that
                        // listener skips this loop but still records scrollX and updates its own
                        // shadows.
                        for (scrollView2 in scrollViews) {
                                if (scrollView2 != scrollView) {
                                scrollView2.scrollTo(x, y)
                            }
                        }
                    } finally {
                        isSyncingScroll = false
                    }
                }
                // Set on every listener call, including calls caused by syncing, so rows bound
                // next start at the latest offset.
                scrollX = x

                // Only the branch taken changes the shadows. At x 0 the left shadow is turned on
                // and the right is left as it was. At the right edge the right shadow is turned on
                // and the left is left as it was. Between the edges both are turned off. The diff
                // > 0 check stops content that fits from counting as the right edge.
                if (isAtLeftEdge) {
                    holder.scrollView.setLeftShadowVisible(true)
                } else if (isAtRightEdge && diff > 0) {
                    holder.scrollView.setRightShadowVisible(true)
                } else {
                    holder.scrollView.setLeftShadowVisible(false)
                    holder.scrollView.setRightShadowVisible(false)
                }
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
            }
        })
        // A tap opens the bond detail deep link with the code, key, name and listed market of the
        // row object captured at bind time. ThrottleGate drops taps that come within its interval
        // of an earlier one.
        holder.name.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("key_bond_detail_code", row.ssSecCode)
            bundle.putString("key_bond_detail_key", row.bondKey)
            bundle.putString("key_bond_detail_name", row.secShrtNm)
            bundle.putString("key_bond_detail_listed_market", row.listedMarket)
            DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", bundle)
        }
        // Same navigation as a tap on the name, so the scrolling area of the row is clickable too.
        holder.scrollView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("key_bond_detail_code", row.ssSecCode)
            bundle.putString("key_bond_detail_key", row.bondKey)
            bundle.putString("key_bond_detail_name", row.secShrtNm)
            bundle.putString("key_bond_detail_listed_market", row.listedMarket)
            DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", bundle)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the live set rather than a copy, so callers see the registered views and can change
     * them.
     */
    fun getScrollViews(): HashSet<ObservableHorizontalScrollView> = scrollViews
    /**
     * A null or empty list is ignored and the current rows stay. Otherwise the items are replaced
     * by a copy of the list and every row is rebound.
     */
    fun replaceItems(list: List<CirculationBean>?) {
        if (list == null || list.isEmpty()) return
        items.clear()
        items.addAll(list.toList())
        notifyDataSetChanged()
    }

    /**
     * Finds the first item whose ssSecCode equals bondId and whose instCode equals issuerCode,
     * patches it in place and rebinds only that row. Later items that also match are left
     * untouched, and an update with no match changes nothing.
     */
    fun updateTradeData(tradeBond: CirculationBondBean) {
        items.forEachIndexed { index, item ->
            if (tradeBond.bondId == item.ssSecCode && tradeBond.issuerCode == item.instCode) {
                // When delFlag is true the price is cleared to "--". Otherwise a null tradePx
                // keeps the previous price instead of blanking it.
                if (tradeBond.delFlag == true){
                    item.tradePx = "--"
                }else{
                    if (tradeBond.tradePx != null){
                        item.tradePx = tradeBond.tradePx?.toString()
                    }
                }
                // Bid, offer and time are overwritten on every match, even with null values; a
                // null marketDataTm is formatted as 0L.
                item.entrBidPx = tradeBond.entrBidPx
                item.entrOfrPx = tradeBond.entrOfrPx
                item.marketDataTm = CommonUtils.formatTimeOfDay(tradeBond.marketDataTm ?: 0L)
                // Click listeners bound earlier hold this same item object, so they see the
                // patched fields. The return after this stops the search at the first match.
                notifyItemRangeChanged(index, 1)
                return
            }
        }
    }

    /**
     * Looks up every cell once per inflated row, so binds need no findViewById calls.
     */
    class BondRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(ResourceIds2.tvBondName)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ResourceIds2.hsBondRow)
        val residualMaturity: TextView = itemView.findViewById(ResourceIds2.tvResidualMaturity)
        val tradePx: TextView = itemView.findViewById(ResourceIds2.tvTradePx)
        val entrBidPx: TextView = itemView.findViewById(ResourceIds2.tvEntrBidPx)
        val entrOfrPx: TextView = itemView.findViewById(ResourceIds2.tvEntrOfrPx)
        val marketDataTm: TextView = itemView.findViewById(ResourceIds2.tvMarketDataTm)
        val valYld3Cdc: TextView = itemView.findViewById(ResourceIds2.tvValYld3Cdc)
        val valYld3Csi: TextView = itemView.findViewById(ResourceIds2.tvValYld3Csi)
        val couponRt: TextView = itemView.findViewById(ResourceIds2.tvCouponRt)
        val ssSecCode: TextView = itemView.findViewById(ResourceIds2.tvSsSecCode)
        val bondRating: TextView = itemView.findViewById(ResourceIds2.tvBondRating)
        val cdcImplRtgCur: TextView = itemView.findViewById(ResourceIds2.tvCdcImplRtgCur)
        val csiImplRtgCur: TextView = itemView.findViewById(ResourceIds2.tvCsiImplRtgCur)
        val issStrtDt: TextView = itemView.findViewById(ResourceIds2.tvIssStrtDt)
        val nxtStrikeDt: TextView = itemView.findViewById(ResourceIds2.tvNxtStrikeDt)
        val maturityDt: TextView = itemView.findViewById(ResourceIds2.tvMaturityDt)
        val bondTyp2: TextView = itemView.findViewById(ResourceIds2.tvBondTyp2)
        val otstdAmnt: TextView = itemView.findViewById(ResourceIds2.tvOtstdAmnt)
        val cpnRtSprd: TextView = itemView.findViewById(ResourceIds2.tvCpnRtSprd)
        val listedMktFullNm: TextView = itemView.findViewById(ResourceIds2.tvListedMktFullNm)
        val marker: TextView = itemView.findViewById(ResourceIds2.tvListEnd)


    }
}

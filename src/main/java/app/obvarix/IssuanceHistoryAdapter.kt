/*
 * Binds issuance-history rows, each holding a horizontally scrolling block of columns, and keeps
 * these blocks and the header's at one shared horizontal position. Each bind fills the columns and
 * registers the row's scroll view through addScrollView. It also installs a listener that copies
 * that view's scroll to every other registered view and records the offset. Rows registered later
 * are moved to that stored offset, and tapping the name or the block opens the bond detail page.
 */
package app.obvarix

import rc.DateFormatter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import v6.DensityUtils
import app.resources.R
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.HistoryIssueBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView

/**
 * titleHs is the header's scroll view, registered first so it moves with the rows; itemWidth is
 * the pixel width shared by every column not given a fixed dp size.
 */
class IssuanceHistoryAdapter(
    private val context: Context,
    titleHs: ObservableHorizontalScrollView,
    private val itemWidth: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows currently shown; only setItems with a non-empty list replaces them.
     */
    private val items = arrayListOf<HistoryIssueBean>()

    /**
     * Every scroll view to keep aligned: the header and each bound row's. As a HashSet,
     * registering a view already present does not add it again, and nothing in this class removes
     * entries after construction.
     */
    private val scrollViews = HashSet<ObservableHorizontalScrollView>()

    /**
     * Last horizontal x reported by any row's listener, starting at 0; addScrollView moves views
     * to it.
     */
    private var scrollOffset = 0

    /**
     * True while the other rows are being moved to match one row, so their own scroll callbacks
     * are not passed on again.
     */
    private var isSyncingScroll = false

    init {
        // Runs once per adapter, so the header is the first registered view and is moved to offset
        // 0.
        scrollViews.clear()
        addScrollView(titleHs)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the live set, not a copy, so callers see later registrations and changes they make
     * affect syncing.
     */
    fun getScrollViews(): HashSet<ObservableHorizontalScrollView> = scrollViews

    // Registers a row's scroll view and brings every registered one to the current offset.
    private fun addScrollView(scrollView: ObservableHorizontalScrollView) {
        scrollViews.add(scrollView)
        scrollViews.forEach {
            it.smoothScrollTo(scrollOffset,0)
        }
    }

    /**
     * Looks up the row's views once per holder so that each bind reuses them.
     */
    class IssuanceHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shortName: TextView = itemView.findViewById(R.id.item_history_short_name)
        val issueDate: TextView = itemView.findViewById(R.id.item_history_issue_date)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(R.id.item_history_bond_scroll_view)
        val term: TextView = itemView.findViewById(R.id.item_history_term)
        val remarkHistory: TextView = itemView.findViewById(R.id.item_history_remark_history)
        val couponRate: TextView = itemView.findViewById(R.id.item_history_coupon_rate)
        val biddingMultiple: TextView = itemView.findViewById(R.id.item_history_bidding_multiple)
        val yieldRecommendation: TextView = itemView.findViewById(R.id.item_history_yield_recommendation)
        val issueSize: TextView = itemView.findViewById(R.id.item_history_issue_size)
        val outstandingAmount: TextView = itemView.findViewById(R.id.item_history_outstanding_amount)
        val plannedPayDate: TextView = itemView.findViewById(R.id.item_history_planned_pay_date)
        val implRatingCurrency: TextView = itemView.findViewById(R.id.item_history_impl_rating_currency)
        val issuerOutlook: TextView = itemView.findViewById(R.id.item_history_issuer_outlook_currency)
        val bondRatingCurrency: TextView = itemView.findViewById(R.id.item_history_bond_rating_currency)
        val bookrunner: TextView = itemView.findViewById(R.id.item_history_book_runner_currency)
        val lastItemIndicator: TextView = itemView.findViewById(R.id.item_history_indicator)
    }

    /**
     * Fills each column with its bean value or "--" when missing, sets each column's width, then
     * wires scrolling and taps; holders of any other type are ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? IssuanceHistoryViewHolder)?.let { hd ->
            val bean = items[position]

            // Text fields show "--" when null or empty; the numeric fields below show "--" only
            // when null.
            hd.shortName.text = if (bean.secShrtNm.isNullOrEmpty()) "--" else bean.secShrtNm
            hd.issueDate.text = DateFormatter.formatDate(bean.issStrtDt)
            // Assigning layoutParams back, rather than only mutating them, makes the view request
            // a layout with the new width.
            hd.issueDate.layoutParams = hd.issueDate.layoutParams.apply {
                width = DensityUtils.dpToPx(100f)
            }

            // Columns sized by itemWidth share the constructor's width; the others use fixed 100
            // or 110 values from DensityUtils.dpToPx.
            hd.term.text = if (bean.secTrmComb2.isNullOrEmpty()) "--" else bean.secTrmComb2
            hd.term.layoutParams = hd.term.layoutParams.apply {
                width = itemWidth
            }

            hd.remarkHistory.text = if (bean.rmHst.isNullOrEmpty()) "--" else bean.rmHst
            hd.remarkHistory.layoutParams = hd.remarkHistory.layoutParams.apply {
                width = itemWidth
            }

            hd.couponRate.text = bean.couponRt?.toString() ?: "--"
            hd.couponRate.layoutParams = hd.couponRate.layoutParams.apply {
                width = itemWidth
            }

            hd.biddingMultiple.text = if (bean.biddingMult.isNullOrEmpty()) "--" else bean.biddingMult
            hd.biddingMultiple.layoutParams = hd.biddingMultiple.layoutParams.apply {
                width = itemWidth
            }

            hd.yieldRecommendation.text = if (bean.cdcValYldRcmd.isNullOrEmpty()) "--" else bean.cdcValYldRcmd
            hd.yieldRecommendation.layoutParams = hd.yieldRecommendation.layoutParams.apply {
                width = DensityUtils.dpToPx(100f)
            }

            hd.issueSize.text = bean.issSz?.toString() ?: "--"
            hd.issueSize.layoutParams = hd.issueSize.layoutParams.apply {
                width = (DensityUtils.dpToPx(100f))
            }

            hd.outstandingAmount.text = bean.otstdAmnt?.toString() ?: "--"
            hd.outstandingAmount.layoutParams = hd.outstandingAmount.layoutParams.apply {
                width = (DensityUtils.dpToPx(100f))
            }

            hd.plannedPayDate.text = DateFormatter.formatDate(bean.plnPayDt)
            hd.plannedPayDate.layoutParams = hd.plannedPayDate.layoutParams.apply {
                width = (DensityUtils.dpToPx(110f))
            }

            hd.implRatingCurrency.text = if (bean.cdcImplRtgCur.isNullOrEmpty()) "--" else bean.cdcImplRtgCur
            hd.implRatingCurrency.layoutParams = hd.implRatingCurrency.layoutParams.apply {
                width = (DensityUtils.dpToPx(110f))
            }

            hd.issuerOutlook.text = if (bean.issrRtgOtlkCurCbr.isNullOrEmpty()) "--" else bean.issrRtgOtlkCurCbr
            hd.issuerOutlook.layoutParams = hd.issuerOutlook.layoutParams.apply {
                width = (itemWidth)
            }

            hd.bondRatingCurrency.text = if (bean.bondRatingCurCode.isNullOrEmpty()) "--" else bean.bondRatingCurCode
            hd.bondRatingCurrency.layoutParams = hd.bondRatingCurrency.layoutParams.apply {
                width = (itemWidth)
            }

            hd.bookrunner.text = if (bean.bookrunner.isNullOrEmpty()) "--" else bean.bookrunner
            hd.bookrunner.layoutParams = hd.bookrunner.layoutParams.apply {
                width = (DensityUtils.dpToPx(110f))
            }

            // Only the last row shows the indicator; the explicit GONE resets recycled holders
            // that once showed it.
            hd.lastItemIndicator.visibility = if (position == items.size - 1) View.VISIBLE else View.GONE

            // Registering also moves this row to scrollOffset, so a newly bound row lines up with
            // the rest.
            addScrollView(hd.scrollView)
            hd.scrollView.setScrollViewListener(object :
                ObservableHorizontalScrollView.ScrollListener {
                override fun onScrollChanged(
                    scrollView: ObservableHorizontalScrollView,
                    x: Int,
                    y: Int,
                    oldx: Int,
                    oldy: Int,
                ) {
                    // Requires a child at index 0. maxScroll is how far the content can move: a
                    // 900-wide child in a 300-wide view gives 600, so x 0 is the start and x 600
                    // or more is the end.
                    val childWidth = hd.scrollView.getChildAt(0).width
                    val scrollViewWidth = hd.scrollView.width
                    val maxScroll = childWidth - scrollViewWidth
                    val isAtStart = x == 0
                    val isAtEnd = x >= maxScroll

                    // Mirror this row's horizontal position onto every other registered row. A
                    // row moved here does not pass its position on again.
                    if (!isSyncingScroll) {
                        isSyncingScroll = true
                        try {
                            scrollViews.forEach { sv ->
                                if (sv != scrollView) {
                                    sv.scrollTo(x, y)
                                }
                            }
                        } finally {
                            isSyncingScroll = false
                        }
                    }

                    // Recorded after mirroring, so rows bound later start at this row's x.
                    scrollOffset = x
                    // With maxScroll 600, x 0 shows the left shadow, x 600 shows the right one and
                    // x 250 hides both. When the content fits (maxScroll 0 or less), the end
                    // branch never runs.
                    when {
                        isAtStart -> {
                            hd.scrollView.setLeftShadowVisible(true)
                        }
                        isAtEnd && maxScroll > 0 -> {
                            hd.scrollView.setRightShadowVisible(true)
                        }
                        else -> {
                            hd.scrollView.setLeftShadowVisible(false)
                            hd.scrollView.setRightShadowVisible(false)
                        }
                    }
                }

                override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {}
            })

            // Taps within the throttle interval are dropped; otherwise the bean's code, key, name
            // and listed market go to the bond page deep link.
            hd.shortName.setOnClickListener { v ->
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                val params = Bundle()
                params.putString("key_bond_detail_code", bean.secCodePar)
                params.putString("key_bond_detail_key", bean.ssSecId)
                params.putString("key_bond_detail_name", bean.secShrtNm)
                params.putString("key_bond_detail_listed_market", bean.listedMarket)
                DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", params)
            }

            // The scroll block opens the same bond page as the name, so a tap on the row's columns
            // leads there too.
            hd.scrollView.setOnClickListener { v ->
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                val params = Bundle()
                params.putString("key_bond_detail_code", bean.secCodePar)
                params.putString("key_bond_detail_key", bean.ssSecId)
                params.putString("key_bond_detail_name", bean.secShrtNm)
                params.putString("key_bond_detail_listed_market", bean.listedMarket)
                DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", params)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.item_history_issue, parent, false)
        return IssuanceHistoryViewHolder(layout)
    }

    fun setItems(items: List<HistoryIssueBean>?) {
        // A null or empty list returns early and leaves the previous rows on screen instead of
        // clearing them.
        if (items.isNullOrEmpty()) {
            return
        }
        this.items.clear()
        this.items.addAll(items.toList())
        // Rebinds every row, which registers each bound scroll view again and realigns the whole
        // set.
        notifyDataSetChanged()
    }
}

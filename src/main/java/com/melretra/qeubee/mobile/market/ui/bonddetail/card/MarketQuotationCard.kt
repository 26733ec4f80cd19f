/*
 * Builds and shows a bond's quotation card: up to three tab buttons, a collapsible body, and one
 * QuotationListView per tab, of which only the selected one is visible. The host first calls
 * bindTitles to create the cards and wire the tab, toggle and long-press handlers. It then feeds
 * data through bindBestBbo or setBestBean, setBestAuth and bindBrokerList. bindBrokerList reads
 * the shared selectedTab, bestAuth and bestBean state and works out how many rows the selected tab
 * needs; a zero count switches to an empty or no-auth view, and otherwise it merges broker lists,
 * extra sources and the exchange quote into rows for the selected card only. Tab clicks change
 * selectedTab, restyle the tabs and notify tabChangeListener, but they never rebuild rows
 * themselves.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources

import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsMain

import app.util.CommonUtils
import app.util.ThrottleGate

import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketQuotationBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BrokerAuthItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeBboBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeQuoteBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean

import format.NumberFormatter

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Bond detail card with up to three quotation tabs. Each tab has its own QuotationListView
 * and only the selected one is visible. The body can be collapsed with the toggle.
 */
class MarketQuotationCard(
    private val context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    /**
     * Callback for a long press on any row of any tab's list. Each card's own long-press event is
     * relayed to it unchanged, so the receiver gets the same BondBrokerBean the list reported.
     */
    interface MarketQuoLongClickListener {
        fun onItemLongClick(bean: BondBrokerBean)
    }

    /**
     * Holds one QuotationListView per title, in title order, so a card's index matches the tab
     * index held in selectedTab. Every bindTitles call rebuilds this list from scratch.
     */
    private val listCards = mutableListOf<QuotationListView>()
    /**
     * Controls whether the quotation body is shown. It starts true, only the toggle click flips
     * it, and updateToggleView renders it.
     */
    private var expanded = true
    /**
     * Index of the active tab, 0 to 2 as set by the three tab handlers. It survives bindTitles, so
     * rebinding titles keeps the previously selected card visible. bindBrokerList fills only the
     * card at this index.
     */
    private var selectedTab = 0
    /**
     * Set from outside through setBestAuth. On tab 1 it adds one row to the count and puts the
     * BEST row first.
     */
    private var bestAuth: Boolean = false
    /**
     * Source of the BEST row's bid and ofr. It may be null until bindBestBbo or setBestBean runs;
     * in that case the BEST row is built with null bid and ofr.
     */
    private var bestBean: BondBrokerBean? = null
    /**
     * Computed at the start of each bindBrokerList call for the selected tab, and only that call
     * reads it. Its value picks the empty-state branch and also decides which loop slots receive
     * the extra rows.
     */
    private var rowCount: Int = 0
    /**
     * Receives long presses relayed from every card that bindTitles created. While it is null,
     * those presses are dropped.
     */
    private var marketQuoListener: MarketQuoLongClickListener? = null
    /**
     * Called with the new index only after a click actually changes selectedTab and the tab styles
     * are updated. Clicking the tab that is already selected does not call it.
     */
    private var tabChangeListener: ((tab: Int) -> Unit)? = null

    private lateinit var binding: LayoutBondDetailMarketQuotationBinding

    init {
        orientation = VERTICAL
        // Inflated with attachToParent set to true, so the layout's views become direct children
        // of this vertical LinearLayout.
        binding = LayoutBondDetailMarketQuotationBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setOnQuotationTabChangeListener(listener: (tab: Int) -> Unit) {
        tabChangeListener = listener
    }

    /**
     * Rebuilds the card list and tab wiring from the given titles. It must run before
     * bindBrokerList, because that method indexes listCards by selectedTab. Titles past the third
     * still get a card but no tab label, and tab labels beyond the list keep their earlier text.
     * Click listeners are reassigned on every call, replacing those set by a previous call.
     */
    fun bindTitles(titles: List<String>) {
        // Old cards are removed from both the view tree and listCards, so the two stay aligned by
        // index.
        binding.llCards.removeAllViews()
        listCards.clear()
        titles.forEachIndexed { i, title ->
            when (i) {
                0 -> binding.tabFirst.text = title
                1 -> binding.tabSecond.text = title
                2 -> binding.tabThird.text = title
            }
            val qlv = QuotationListView(context, null)
            // Initial card visibility follows the current selectedTab. Tab button styles are not
            // applied here; they wait for updateTabStyles.
            qlv.visibility = if (selectedTab == i) VISIBLE else GONE
            listCards.add(qlv)
            binding.llCards.addView(qlv)
            // marketQuoListener is read inside the callback at press time, not captured here. So
            // setOnMarketQuoLongClick works whether it is called before or after this method.
            qlv.setOnQuotationItemLongClick(object : QuotationListView.OnQuotationItemLongClickListener {
                override fun onQuotationItemLongClick(bondDetailBroker: BondBrokerBean) {
                    marketQuoListener?.onItemLongClick(bondDetailBroker)
                }
            })
        }

        // The three tab handlers differ only in the index they select. A click inside the
        // ThrottleGate interval is ignored, a click on the current tab does nothing, and otherwise
        // the index changes, the tabs are restyled and the listener is told. No rows are rebuilt
        // here, so the newly shown card keeps whatever bindBrokerList last put into it until the
        // host binds again.
        binding.tabFirst.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            if (selectedTab != 0) {
                selectedTab = 0
                updateTabStyles()
                tabChangeListener?.invoke(selectedTab)
            }
        }
        binding.tabSecond.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            if (selectedTab != 1) {
                selectedTab = 1
                updateTabStyles()
                tabChangeListener?.invoke(selectedTab)
            }
        }
        binding.tabThird.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            if (selectedTab != 2) {
                selectedTab = 2
                updateTabStyles()
                tabChangeListener?.invoke(selectedTab)
            }
        }
        // The toggle is throttled through ThrottleGate like the tabs. It then flips expanded and
        // re-renders the body, the icon and the label.
        binding.llToggle.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            expanded = !expanded
            updateToggleView()
        }
    }

    /**
     * Renders the expanded flag: it shows or hides llQuotation, swaps between the collapse and
     * expand icons, and sets one of two literal labels. init does not call it, so the layout's own
     * initial state stands until the first toggle or an explicit call.
     */
    fun updateToggleView() {
        binding.llQuotation.visibility = if (expanded) VISIBLE else GONE
        binding.ivToggle.setImageDrawable(
            androidx.core.content.res.ResourcesCompat.getDrawable(
                resources,
                if (expanded) ImageRes.iconCollapse else ImageRes.iconExpand,
                null
            )
        )
        binding.tvToggle.text = if (expanded) "收起报价" else "展开报价"
    }

    /**
     * Gives the tab at selectedTab the selected color and background and gives the other two the
     * normal ones, then shows only the card at the same index. Any selectedTab other than 0 or 1
     * is styled as the third tab.
     */
    fun updateTabStyles() {
        if (selectedTab == 0) {
            binding.tabFirst.setTextColor(resources.getColor(ColorIds.tabSelectedText, null))
            binding.tabFirst.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabSelectedBg)
            binding.tabSecond.setTextColor(resources.getColor(ColorIds.tabNormalText, null))
            binding.tabSecond.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabNormalBg)
            binding.tabThird.setTextColor(resources.getColor(ColorIds.tabNormalText, null))
            binding.tabThird.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabNormalBg)
        } else if (selectedTab == 1){
            binding.tabFirst.setTextColor(resources.getColor(ColorIds.tabNormalText, null))
            binding.tabFirst.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabNormalBg)
            binding.tabSecond.setTextColor(resources.getColor(ColorIds.tabSelectedText, null))
            binding.tabSecond.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabSelectedBg)
            binding.tabThird.setTextColor(resources.getColor(ColorIds.tabNormalText, null))
            binding.tabThird.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabNormalBg)
        } else {
            binding.tabFirst.setTextColor(resources.getColor(ColorIds.tabNormalText, null))
            binding.tabFirst.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabNormalBg)
            binding.tabSecond.setTextColor(resources.getColor(ColorIds.tabNormalText, null))
            binding.tabSecond.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabNormalBg)
            binding.tabThird.setTextColor(resources.getColor(ColorIds.tabSelectedText, null))
            binding.tabThird.background = AppCompatResources.getDrawable(context, ResourceIdsMain.tabSelectedBg)
        }
        // Cards and tab styles are switched in the same call, so after a click the visible list
        // matches the highlighted tab.
        listCards.forEachIndexed { i, card ->
            card.visibility = if (selectedTab == i) VISIBLE else GONE
        }
    }

    /**
     * Copies a streamed best bid and offer into a BondBrokerBean stored in bestBean, replacing any
     * bean given to setBestBean. The volume and latest-transaction values are turned into text and
     * parsed back with CommonUtils.parseDoubleSafe, and both YTM values are stored as their
     * toString text. Nothing is redrawn; the BEST row picks up the new bid and ofr on the next
     * bindBrokerList call for tab 1.
     */
    fun bindBestBbo(bean: BrokerBboBestBean) {
        this.bestBean = BondBrokerBean(
            brokerId = bean.brokerId,
            bidVolume = bean.bidVolume,
            bid = bean.bid,
            ofr = bean.ofr,
            ofrVolume = bean.ofrVolume,
            bidVolumeValue = CommonUtils.parseDoubleSafe(bean.bidVolumeValue.toString()),
            bidValue = bean.bidValue,
            ofrVolumeValue = CommonUtils.parseDoubleSafe(bean.ofrVolumeValue.toString()),
            ofrValue = bean.ofrValue,
            bidBarginFlag = bean.bidBarginFlag,
            ofrBarginFlag = bean.ofrBarginFlag,
            bidPriceComment = bean.bidPriceComment,
            ofrPriceComment = bean.ofrPriceComment,
            bidYtm = bean.bidYtm.toString(),
            ofrYtm = bean.ofrYtm.toString(),
            updateTime = bean.updateTime,
            updateDateTime = bean.updateDateTime,
            latestTransaction = bean.latestTransaction,
            latestTransactionValue = CommonUtils.parseDoubleSafe(bean.latestTransactionValue.toString()),
            bidInstitutions = bean.bidInstitutions,
            ofrInstitutions = bean.ofrInstitutions,
            ofrCleanPrice = bean.ofrCleanPrice,
            bidCleanPrice = bean.bidCleanPrice,
            bidException = bean.bidException,
            ofrException = bean.ofrException,
        )
    }

    /**
     * Builds rows for the selected tab only and pushes them into that tab's card. The row count is
     * worked out first, and a zero count switches to a placeholder view and returns before any
     * card is touched. Tabs 0 and 1 pair showBroker names with showBrokerBbo quotes by position.
     * Tab 0 then adds X-bond and bilateral rows from the first entries of xb and sb, or else one
     * exchange row, while tab 1 may put BEST first. Tab 2 shows either the two extra rows or a
     * ten-level exchange ladder.
     */
    fun bindBrokerList(
        isCfest: Boolean,
        cfetsAuth: Boolean,
        showBroker: List<BrokerAuthItem>,
        showBrokerBbo: List<BondBrokerBean>,
        sb: List<BondBrokerBean>,
        xb: List<BondBrokerBean>,
        exchangeQuoteBean: ExchangeQuoteBean?,
        brokerAuthInitialized: Boolean
    ) {
        // Worked counts for tab 0 with 3 brokers: isCfest with cfetsAuth gives 5 (3 broker rows,
        // X-bond, bilateral), isCfest without cfetsAuth gives 3, and no isCfest gives 4, with the
        // last slot kept for the exchange row. Tab 1 with bestAuth and 3 brokers gives 4. Tab 2
        // ignores showBroker and gives 2, 0 or 1 by the same two flags.
        rowCount = when (selectedTab) {
            0 -> {
                if (isCfest) {
                    if (cfetsAuth) {
                        showBroker.size + 2
                    } else {
                        showBroker.size
                    }
                } else {
                    showBroker.size + 1
                }
            }

            1 -> {
                // The showBroker.size check keeps BEST from appearing on its own. With no brokers
                // the count stays 0 even when bestAuth is true, and the zero-count branch runs
                // instead.
                if (bestAuth && showBroker.size > 0) {
                    showBroker.size + 1
                } else {
                    showBroker.size
                }
            }

            else -> {
                if (isCfest) {
                    if (cfetsAuth) {
                        2
                    } else {
                        0
                    }
                } else {
                    1
                }

            }
        }

        // With zero rows, tab 2 shows emptyView. Tabs 0 and 1 show noAuthView, but only once
        // brokerAuthInitialized is true; before that all three views keep their current
        // visibility. In every zero-count case the card keeps its previous rows, because neither
        // setData nor setExData is called.
        if (rowCount == 0) {
            if (selectedTab == 2) {
                binding.emptyView.visibility = VISIBLE
                binding.noAuthView.visibility = GONE
                binding.llCards.visibility = GONE
            } else {
                if (brokerAuthInitialized) {
                    binding.emptyView.visibility = GONE
                    binding.noAuthView.visibility = VISIBLE
                    binding.llCards.visibility = GONE
                }
            }
            return
        } else {
            // Any nonzero count shows the list container again and hides both placeholder views,
            // undoing an earlier zero-count state.
            binding.emptyView.visibility = GONE
            binding.noAuthView.visibility = GONE
            binding.llCards.visibility = VISIBLE
        }

        // Collects the rows later passed to setData. Insertion order is display order, except that
        // tab 1 inserts BEST at index 0.
        val allRows = mutableListOf<BondBrokerBean>()

        // An exception while building rows is only printed. The rows built before it are still
        // passed to setData below, so the card can end up with fewer rows than rowCount.
        try {
            when (selectedTab) {
                0 -> {
                    // In the CFETS layout, slots below showBroker.size are broker rows, and with
                    // cfetsAuth the last two slots become X-bond and then bilateral. Example with
                    // 2 brokers and cfetsAuth: rowCount is 4, slots 0 and 1 are brokers, slot 2 is
                    // X-bond and slot 3 is bilateral. With no brokers the count is 2, and only the
                    // two extra rows appear. Because the loop runs over the range itself, i equals
                    // the slot index.
                    if (isCfest) {
                        (0 until rowCount).forEachIndexed { i, _ ->
                            var bidVolume: String? = ""
                            // Fields start as empty strings, so a broker without a matching quote
                            // still gets a row that shows just its name.
                            var bid: String? = ""
                            var ofr: String? = ""
                            var ofrVolume: String? = ""
                            var updateTime: String? = ""
                            var signBidPriceComment: String? = ""
                            var signOfrPriceComment: String? = ""
                            var signBidStlmtSpeed: String? = ""
                            var signOfrStlmtSpeed: String? = ""
                            var brokerName: String?

                            if (i < showBroker.size) {
                                brokerName = showBroker[i].brokerName
                                // Quotes are paired with brokers by position, so showBrokerBbo
                                // must be in the same order as showBroker. If the quote list is
                                // shorter, the trailing brokers keep empty fields.
                                if (showBrokerBbo.isNotEmpty() && i < showBrokerBbo.size) {
                                    val temp = showBrokerBbo[i]
                                    bidVolume = temp.bidVolume
                                    bid = temp.bid
                                    ofr = temp.ofr
                                    ofrVolume = temp.ofrVolume
                                    updateTime = temp.updateTime
                                    signBidPriceComment = temp.bidPriceComment
                                    signOfrPriceComment = temp.ofrPriceComment
                                    signBidStlmtSpeed = temp.bidStlmtSpeed
                                    signOfrStlmtSpeed = temp.ofrStlmtSpeed
                                }
                                allRows.add(
                                    BondBrokerBean(
                                        bidVolume = bidVolume,
                                        bid = bid,
                                        ofr = ofr,
                                        ofrVolume = ofrVolume,
                                        updateTime = updateTime,
                                        bidPriceComment = signBidPriceComment,
                                        ofrPriceComment = signOfrPriceComment,
                                        bidStlmtSpeed = signBidStlmtSpeed,
                                        ofrStlmtSpeed = signOfrStlmtSpeed,
                                        brokerName = brokerName,
                                        isExtra = false
                                    )
                                )
                            }

                            // Without cfetsAuth, rowCount equals showBroker.size. Neither extra
                            // slot exists then, and only broker rows are produced.
                            if (cfetsAuth) {
                                if (i == rowCount - 2) {//X-bond
                                    var xbondBid: String? = ""
                                    var xbondBidVolume: String? = ""
                                    var xbondOfr: String? = ""
                                    var xbondOfrVolume: String? = ""
                                    var xbondupdateTime: String? = ""
                                    var xbondBidInstitutions: String? = ""
                                    var xbondOfrInstitutions: String? = ""
                                    // Only the first xb entry is used. An empty xb still yields an
                                    // X-bond row, with empty fields.
                                    if (xb.isNotEmpty()) {
                                        val temp = xb.first()
                                        xbondBid = temp.bid
                                        xbondBidVolume = temp.bidVolume
                                        xbondOfr = temp.ofr
                                        xbondOfrVolume = temp.ofrVolume
                                        xbondupdateTime = temp.updateTime
                                        xbondBidInstitutions = temp.bidInstitutions
                                        xbondOfrInstitutions = temp.ofrInstitutions
                                    }
                                    // isExtra is true only for the X-bond and bilateral rows;
                                    // broker rows and the exchange row carry false.
                                    allRows.add(
                                        BondBrokerBean(
                                            bidVolume = xbondBidVolume,
                                            bid = xbondBid,
                                            ofr = xbondOfr,
                                            ofrVolume = xbondOfrVolume,
                                            updateTime = xbondupdateTime,
                                            bidInstitutions = xbondBidInstitutions,
                                            ofrInstitutions = xbondOfrInstitutions,
                                            brokerName = "X-bond",
                                            isExtra = true
                                        )
                                    )
                                } else if (i == rowCount - 1) {//双边
                                    var bilatoralBid: String? = ""
                                    var bilatoralBidVolume: String? = ""
                                    var bilatoralOfr: String? = ""
                                    var bilatoralOfrVolume: String? = ""
                                    var bilatoraldupdateTime: String? = ""
                                    var bilatoralBidInstitutions: String? = ""
                                    var bilatoralOfrInstitutions: String? = ""
                                    // Only the first sb entry is used. An empty sb still yields a
                                    // bilateral row, with empty fields.
                                    if (sb.isNotEmpty()) {
                                        val temp = sb.first()
                                        bilatoralBid = temp.bid
                                        bilatoralBidVolume = temp.bidVolume
                                        bilatoralOfr = temp.ofr
                                        bilatoralOfrVolume = temp.ofrVolume
                                        bilatoraldupdateTime = temp.updateTime
                                        bilatoralBidInstitutions = temp.bidInstitutions
                                        bilatoralOfrInstitutions = temp.ofrInstitutions
                                    }
                                    allRows.add(
                                        BondBrokerBean(
                                            bidVolume = bilatoralBidVolume,
                                            bid = bilatoralBid,
                                            ofr = bilatoralOfr,
                                            ofrVolume = bilatoralOfrVolume,
                                            updateTime = bilatoraldupdateTime,
                                            bidInstitutions = bilatoralBidInstitutions,
                                            ofrInstitutions = bilatoralOfrInstitutions,
                                            brokerName = "双边",
                                            isExtra = true
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        //最后一项为交易所
                        (0 until rowCount).forEachIndexed { i, _ ->
                            if (i < showBroker.size) {
                                var brokerName = showBroker[i].brokerName
                                var bidVolume: String? = ""
                                var bid: String? = ""
                                var ofr: String? = ""
                                var ofrVolume: String? = ""
                                var updateTime: String? = ""
                                var signBidPriceComment: String? = ""
                                var signOfrPriceComment: String? = ""
                                var signBidStlmtSpeed: String? = ""
                                var signOfrStlmtSpeed: String? = ""

                                if (showBrokerBbo.isNotEmpty() && i < showBrokerBbo.size) {
                                    val temp = showBrokerBbo[i]
                                    bidVolume = temp.bidVolume
                                    bid = temp.bid
                                    ofr = temp.ofr
                                    ofrVolume = temp.ofrVolume
                                    updateTime = temp.updateTime
                                    signBidPriceComment = temp.bidPriceComment
                                    signOfrPriceComment = temp.ofrPriceComment
                                    signBidStlmtSpeed = temp.bidStlmtSpeed
                                    signOfrStlmtSpeed = temp.ofrStlmtSpeed
                                }
                                allRows.add(
                                    BondBrokerBean(
                                        bidVolume = bidVolume,
                                        bid = bid,
                                        ofr = ofr,
                                        ofrVolume = ofrVolume,
                                        updateTime = updateTime,
                                        bidPriceComment = signBidPriceComment,
                                        ofrPriceComment = signOfrPriceComment,
                                        bidStlmtSpeed = signBidStlmtSpeed,
                                        ofrStlmtSpeed = signOfrStlmtSpeed,
                                        brokerName = brokerName,
                                        isExtra = false
                                    )
                                )
                            }
                            // The last slot equals showBroker.size, so it never collides with a
                            // broker row. Example with 2 brokers: rowCount is 3, slots 0 and 1 are
                            // brokers, and slot 2 becomes the exchange row. If exchangeQuoteBean
                            // is null, that slot adds nothing and the list has one row fewer than
                            // rowCount.
                            if (i == rowCount - 1) {
                                if (exchangeQuoteBean != null) {
                                    val exCharge = "交易所"
                                    val bid = exchangeQuoteBean.bid1
                                    // Only the first bid and offer level is used here. Volumes go
                                    // through formatVolume, but the prices are passed as received,
                                    // without the three-decimal formatting that the tab 2 ladder
                                    // applies.
                                    val bidVolume = formatVolume(exchangeQuoteBean.bid1Volume)
                                    val ofr = exchangeQuoteBean.ofr1
                                    val ofrVolume = formatVolume(exchangeQuoteBean.ofr1Volume)
                                    val updateTime = exchangeQuoteBean.updateTime
                                    allRows.add(
                                        BondBrokerBean(
                                            bidVolume = bidVolume,
                                            bid = bid,
                                            ofr = ofr,
                                            ofrVolume = ofrVolume,
                                            updateTime = updateTime,
                                            brokerName = exCharge,
                                            isExtra = false
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // Tab 1 uses the same position-based pairing of brokers and quotes as tab 0. When
                // bestAuth is set, it adds one BEST row.
                1 -> {
                    (0 until rowCount).forEachIndexed { i, _ ->
                        if (i < showBroker.size) {
                            var brokerName = showBroker[i].brokerName
                            var bidVolume: String? = ""
                            var bid: String? = ""
                            var ofr: String? = ""
                            var ofrVolume: String? = ""
                            var updateTime: String? = ""
                            var signBidPriceComment: String? = ""
                            var signOfrPriceComment: String? = ""
                            var signBidStlmtSpeed: String? = ""
                            var signOfrStlmtSpeed: String? = ""

                            if (showBrokerBbo.isNotEmpty() && i < showBrokerBbo.size) {
                                val temp = showBrokerBbo[i]
                                bidVolume = temp.bidVolume
                                bid = temp.bid
                                ofr = temp.ofr
                                ofrVolume = temp.ofrVolume
                                updateTime = temp.updateTime
                                signBidPriceComment = temp.bidPriceComment
                                signOfrPriceComment = temp.ofrPriceComment
                                signBidStlmtSpeed = temp.bidStlmtSpeed
                                signOfrStlmtSpeed = temp.ofrStlmtSpeed
                            }
                            allRows.add(
                                BondBrokerBean(
                                    bidVolume = bidVolume,
                                    bid = bid,
                                    ofr = ofr,
                                    ofrVolume = ofrVolume,
                                    updateTime = updateTime,
                                    bidPriceComment = signBidPriceComment,
                                    ofrPriceComment = signOfrPriceComment,
                                    bidStlmtSpeed = signBidStlmtSpeed,
                                    ofrStlmtSpeed = signOfrStlmtSpeed,
                                    brokerName = brokerName,
                                    isExtra = false
                                )
                            )
                        }
                        // BEST is added in the last slot, after every broker row exists, and
                        // inserted at index 0 so it is displayed first. Example with bestAuth and
                        // 2 brokers: rowCount is 3, slots 0 and 1 add brokers, and slot 2 inserts
                        // BEST, giving BEST, broker 0, broker 1. The row sets only bid, ofr, the
                        // BEST name and isBest; every other field is left to the constructor
                        // defaults.
                        if (bestAuth) {
                            if (i == rowCount - 1) {
                                val bestBean =
                                    BondBrokerBean(
                                        bid = this.bestBean?.bid,
                                        ofr = this.bestBean?.ofr,
                                        brokerName = "BEST",
                                        isBest = true
                                    )
                                allRows.add(0, bestBean)
                            }
                        }
                    }
                }

                2 -> {//X-bond/双边
                    // Only isCfest with cfetsAuth reaches the two-row branch. isCfest without
                    // cfetsAuth had a zero count and already returned above.
                    if (isCfest) {
                        if (cfetsAuth) {
                            // Unlike the extra rows on tab 0, these two rows also carry price
                            // comments and settlement speeds.
                            var xbondBid: String? = ""
                            var xbondBidVolume: String? = ""
                            var xbondOfr: String? = ""
                            var xbondOfrVolume: String? = ""
                            var xbondUpdateTime: String? = ""
                            var xbondBidPriceComment: String? = ""
                            var xbondOfrPriceComment: String? = ""
                            var xbondBidStlmtSpeed: String? = ""
                            var xbondOfrStlmtSpeed: String? = ""
                            var xbondBidInstitutions: String? = ""
                            var xbondOfrInstitutions: String? = ""
                            var bilatoralBid: String? = ""
                            var bilatoralBidVolume: String? = ""
                            var bilatoralOfr: String? = ""
                            var bilatoralOfrVolume: String? = ""
                            var bilatoraldUpdateTime: String? = ""
                            var bilatoralBidPriceComment: String? = ""
                            var bilatoralOfrPriceComment: String? = ""
                            var bilatoralBidStlmtSpeed: String? = ""
                            var bilatoralOfrStlmtSpeed: String? = ""
                            var bilatoralBidInstitutions: String? = ""
                            var bilatoralOfrInstitutions: String? = ""
                            (0 until 2).forEachIndexed { i, _ ->
                                if (i == 0) {
                                    // Slot 0 is the X-bond row from the first xb entry, and slot 1
                                    // is the bilateral row from the first sb entry. If either list
                                    // is empty, its row is still added, with empty strings.
                                    if (xb.isNotEmpty()) {
                                        val temp = xb.first()
                                        xbondBid = temp.bid
                                        xbondBidVolume = temp.bidVolume
                                        xbondOfr = temp.ofr
                                        xbondOfrVolume = temp.ofrVolume
                                        xbondUpdateTime = temp.updateTime
                                        xbondBidPriceComment = temp.bidPriceComment
                                        xbondOfrPriceComment = temp.ofrPriceComment
                                        xbondBidStlmtSpeed = temp.bidStlmtSpeed
                                        xbondOfrStlmtSpeed = temp.ofrStlmtSpeed
                                        xbondBidInstitutions = temp.bidInstitutions
                                        xbondOfrInstitutions = temp.ofrInstitutions
                                    }

                                    allRows.add(
                                        BondBrokerBean(
                                            bidVolume = xbondBidVolume,
                                            bid = xbondBid,
                                            ofr = xbondOfr,
                                            ofrVolume = xbondOfrVolume,
                                            updateTime = xbondUpdateTime,
                                            bidPriceComment = xbondBidPriceComment,
                                            ofrPriceComment = xbondOfrPriceComment,
                                            bidStlmtSpeed = xbondBidStlmtSpeed,
                                            ofrStlmtSpeed = xbondOfrStlmtSpeed,
                                            bidInstitutions = xbondBidInstitutions,
                                            ofrInstitutions = xbondOfrInstitutions,
                                            brokerName = "X-bond",
                                            isExtra = true
                                        )
                                    )
                                } else {
                                    if (sb.isNotEmpty()) {
                                        val temp = sb.first()
                                        bilatoralBid = temp.bid
                                        bilatoralBidVolume = temp.bidVolume
                                        bilatoralOfr = temp.ofr
                                        bilatoralOfrVolume = temp.ofrVolume
                                        bilatoraldUpdateTime = temp.updateTime
                                        bilatoralBidPriceComment = temp.bidPriceComment
                                        bilatoralOfrPriceComment = temp.ofrPriceComment
                                        bilatoralBidStlmtSpeed = temp.bidStlmtSpeed
                                        bilatoralOfrStlmtSpeed = temp.ofrStlmtSpeed
                                        bilatoralBidInstitutions = temp.bidInstitutions
                                        bilatoralOfrInstitutions = temp.ofrInstitutions
                                    }
                                    allRows.add(
                                        BondBrokerBean(
                                            bidVolume = bilatoralBidVolume,
                                            bid = bilatoralBid,
                                            ofr = bilatoralOfr,
                                            ofrVolume = bilatoralOfrVolume,
                                            updateTime = bilatoraldUpdateTime,
                                            bidPriceComment = bilatoralBidPriceComment,
                                            ofrPriceComment = bilatoralOfrPriceComment,
                                            bidStlmtSpeed = bilatoralBidStlmtSpeed,
                                            ofrStlmtSpeed = bilatoralOfrStlmtSpeed,
                                            bidInstitutions = bilatoralBidInstitutions,
                                            ofrInstitutions = bilatoralOfrInstitutions,
                                            brokerName = "双边",
                                            isExtra = true
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // The exchange ladder lists five offer levels from ofr5 down to ofr1, then
                        // five bid levels from bid1 up to bid5, so the first levels of each side
                        // sit next to each other in the middle. Prices are formatted to 3
                        // decimals, yields to 4, and volumes through formatVolume. The fourth
                        // argument is the level label, and every row carries the same two volume
                        // totals.
                        val extraList = mutableListOf<ExchangeBboBean>()
                        // A null exchangeQuoteBean leaves the ladder empty, and that empty list is
                        // still passed to setExData.
                        if (exchangeQuoteBean != null) {
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr5, 3),
                                    formatVolume(exchangeQuoteBean.ofr5Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr5Ytm, 4),
                                    "5",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr4, 3),
                                    formatVolume(exchangeQuoteBean.ofr4Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr4Ytm, 4),
                                    "4",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr3, 3),
                                    formatVolume(exchangeQuoteBean.ofr3Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr3Ytm, 4),
                                    "3",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr2, 3),
                                    formatVolume(exchangeQuoteBean.ofr2Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr2Ytm, 4),
                                    "2",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr1, 3),
                                    formatVolume(exchangeQuoteBean.ofr1Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.ofr1Ytm, 4),
                                    "1",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )

                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid1, 3),
                                    formatVolume(exchangeQuoteBean.bid1Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid1Ytm, 4),
                                    "1",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid2, 3),
                                    formatVolume(exchangeQuoteBean.bid2Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid2Ytm, 4),
                                    "2",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid3, 3),
                                    formatVolume(exchangeQuoteBean.bid3Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid3Ytm, 4),
                                    "3",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid4, 3),
                                    formatVolume(exchangeQuoteBean.bid4Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid4Ytm, 4),
                                    "4",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                            extraList.add(
                                ExchangeBboBean(
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid5, 3),
                                    formatVolume(exchangeQuoteBean.bid5Volume),
                                    NumberFormatter.formatDecimal(exchangeQuoteBean.bid5Ytm, 4),
                                    "5",
                                    sumOfrVolumes(exchangeQuoteBean),
                                    sumBidVolumes(exchangeQuoteBean)
                                )
                            )
                        }
                        // This branch hands the ladder to setExData and returns. setData is never
                        // called here, so allRows plays no part in the exchange ladder.
                        listCards[selectedTab].setExData(extraList)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every path reaches this line except the zero-count return and the exchange ladder. It
        // expects bindTitles to have created a card at selectedTab.
        listCards[selectedTab].setData(allRows)
    }

    /**
     * Returns "--" when CommonUtils.isEmptyValue accepts the input. Otherwise it multiplies by
     * 0.1, rounds half up to one decimal and prints one decimal: "1234" gives "123.4", and "12.55"
     * gives 1.255, which rounds to "1.3". If BigDecimal cannot parse the text, the stack trace is
     * printed and the input is returned unchanged. String.format uses the default locale, so the
     * decimal separator follows the device setting.
     */
    fun formatVolume(vol: String?): String {
        return if (CommonUtils.isEmptyValue(vol)) {
            "--"
        } else {
            try {
                String.format(
                    "%.1f",
                    BigDecimal(vol).multiply(BigDecimal("0.1"))
                        .setScale(1, RoundingMode.HALF_UP).toDouble()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                vol!!
            }
        }
    }

    /**
     * Adds the five bid volumes after CommonUtils.parseDoubleSafe, without the 0.1 scale that
     * formatVolume applies to displayed volumes. Example: "10", "20", "30", "40" and "50" sum to
     * 150.0. It is called once per ladder row, so all ten rows get the same total.
     */
    fun sumBidVolumes(ex: ExchangeQuoteBean): Double {
        return CommonUtils.parseDoubleSafe(ex.bid1Volume) +
                CommonUtils.parseDoubleSafe(ex.bid2Volume) +
                CommonUtils.parseDoubleSafe(ex.bid3Volume) +
                CommonUtils.parseDoubleSafe(ex.bid4Volume) +
                CommonUtils.parseDoubleSafe(ex.bid5Volume)
    }

    /**
     * Offer-side counterpart of sumBidVolumes, summing ofr1Volume through ofr5Volume in the same
     * way.
     */
    fun sumOfrVolumes(ex: ExchangeQuoteBean): Double {
        return CommonUtils.parseDoubleSafe(ex.ofr1Volume) +
                CommonUtils.parseDoubleSafe(ex.ofr2Volume) +
                CommonUtils.parseDoubleSafe(ex.ofr3Volume) +
                CommonUtils.parseDoubleSafe(ex.ofr4Volume) +
                CommonUtils.parseDoubleSafe(ex.ofr5Volume)
    }

    /**
     * Only stores the flag. The tab 1 row count and the BEST row change on the next bindBrokerList
     * call.
     */
    fun setBestAuth(auth: Boolean) {
        this.bestAuth = auth
    }

    /**
     * Replaces bestBean directly, overriding any value from bindBestBbo. As with the flag, nothing
     * is redrawn until bindBrokerList runs for tab 1.
     */
    fun setBestBean(bean: BondBrokerBean) {
        this.bestBean = bean
    }

    /**
     * Stores the long-press receiver that every card's callback reads, so it can be set before or
     * after bindTitles.
     */
    fun setOnMarketQuoLongClick(listener: MarketQuoLongClickListener) {
        this.marketQuoListener = listener
    }
}

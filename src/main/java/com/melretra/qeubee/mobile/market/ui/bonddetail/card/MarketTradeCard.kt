/*
 * A vertical card for the bond detail screen that switches between a trade view, with one chart
 * per period (分时/3M/1Y), and a quote view, with one chart each for 收益率 and 净价. init inflates the
 * binding and builds all the tabs. It also creates one chart per tab in the same order as the tab
 * titles, so a tab index is also the index of its chart. The fields tradeTabIndex, quoTabIndex and
 * dealTabIndex record the current selections; they decide which chart is visible and whether
 * incoming data is drawn or dropped. setDealData and setBboData store snapshots in latestTrades
 * and bondBrokerList, and updateDealData and updateQuoData then append socket pushes to those
 * lists and redraw, flagging unusual bid/ask values on the way.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain

import app.util.CommonUtils
import app.util.ThrottleGate

import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketTradeBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeTradeChartBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.LatestTradeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ObvaRixTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean

import kotlin.math.abs

import v6.DensityUtils

/*
 * @Desc 实盘（报价、成交）
 */
class MarketTradeCard(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * Assigned once in init; every other member reaches the views through it, so nothing may use
     * it before init has run.
     */
    private var binding: LayoutBondDetailMarketTradeBinding
    private val appContext = context
    private val tradeTabTitles = listOf("成交", "报价")
    /**
     * Shows which half of the card is visible, and gates input: setBboData and updateQuoData run
     * only at 1, and updateDealData returns at 1.
     */
    private var tradeTabIndex = 0 // 0-成交，1-报价
    private var quoTabIndex = 0 // 0-收益率，1-净价
    /**
     * Indexes dealLineCards directly, so it must stay within 0..2 to match chartPeriodTitles.
     */
    private var dealTabIndex = 0 // 0-分时，1-3M，2-1Y
    /**
     * Set by the host and called after every trade-tab switch, once the section visibility has
     * been updated.
     */
    private var tradeTabListener: ((Int) -> Unit)? = null

    // 报价
    private val quoTabTitles = listOf("收益率", "净价")
    private var quoTabListener: ((Int) -> Unit)? = null
    /**
     * Holds one chart per quoTabTitles entry, in tab order; the tab listener and the update
     * methods index it by tab position.
     */
    private val quoLineCards = mutableListOf<TradeQuoChartView>()
    /**
     * Quote history used as the baseline for live pushes and for the anomaly scan in
     * updateQuoData; it is empty until setBboData seeds it.
     */
    private val bondBrokerList = mutableListOf<BondBrokerBean?>()

    // 成交
    private val chartPeriodTitles = listOf("分时", "3M", "1Y")
    private var dealTabListener: ((Int) -> Unit)? = null
    /**
     * Holds one chart per chartPeriodTitles entry, in tab order; selectDealTab and the data
     * methods index it with dealTabIndex.
     */
    private val dealLineCards = mutableListOf<MarketTradeDealLineCard>()
    /**
     * Last known trade list: setDealData replaces it, and updateDealData de-duplicates against it,
     * appends to it and redraws it in full.
     */
    private val latestTrades = mutableListOf<LatestTradeBean>()
    /**
     * Gates the 1Y period: while false, selectDealTab refuses index 2 and the 1Y tab is drawn with
     * the disabled text color.
     */
    private var fullMember: Boolean = false

    /**
     * The setup order matters: each tab group is built first, then its charts are added to the
     * matching container, and only then are listeners attached, so that index-based lookups in the
     * listeners always find a chart.
     */
    init {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        binding = LayoutBondDetailMarketTradeBinding.inflate(inflater, this, true)

        // 1. 成交/报价 tab
        tradeTabTitles.forEachIndexed { index, text ->
            val tab = binding.tradeTabLayout.newTab()
            // Each tab gets a custom view, so text color, weight and size are set here instead of
            // through TabLayout styling; the starting selected color follows tradeTabIndex.
            val tabView =
                LayoutInflater.from(appContext).inflate(ResourceIdsLayout.itemTradeTab, tab.parent, false)
            tabView.findViewById<TextView>(ResourceIds2.tradeTabText).apply {
                setText(text)
                setTypeface(null, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                setTextColor(
                    resources.getColor(
                        if (index == tradeTabIndex) ColorIds.tabTextSelected else ColorIds.tabTextNormal,
                        null
                    )
                )
            }
            tab.customView = tabView
            // The second argument selects the tab at tradeTabIndex (0, 成交) while it is added.
            binding.tradeTabLayout.addTab(tab, index == tradeTabIndex)
        }
        // Posted with a short delay so the margin pass runs after this constructor returns, not
        // during tab creation.
        binding.tradeTabLayout.postDelayed({ applyTradeTabMargins(this) }, 10)

        binding.tradeTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 禁用长按提示
                tab?.view?.isLongClickable = false
                // Every tab view is recolored, not just the old and new ones: the first child of
                // the TabLayout is treated as the strip holding one view per tab, and position i
                // is matched against the selected tab's position.
                for (i in 0 until binding.tradeTabLayout.tabCount) {
                    val viewGroup = binding.tradeTabLayout.getChildAt(0) as ViewGroup
                    val tabView = viewGroup.getChildAt(i)
                    val tabText: TextView? = tabView.findViewById(ResourceIds2.tradeTabText)
                    if (tabText != null) {
                        if (tab != null && i == tab.position) {
                            tabText.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
                        } else {
                            tabText.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                        }
                    }
                }
                tradeTabIndex = tab?.position!!
                // Index 0 shows the period bar and the deal charts and hides the quote tab bar and
                // quote charts; any other index does the reverse.
                if (tradeTabIndex == 0) {
                    binding.quoTabLayout.visibility = View.GONE
                    binding.quoLineContainer.visibility = View.GONE
                    binding.dealTabContainer.visibility = View.VISIBLE
                    binding.dealLineContainer.visibility = View.VISIBLE
                } else {
                    binding.quoTabLayout.visibility = View.VISIBLE
                    binding.quoLineContainer.visibility = View.VISIBLE
                    binding.dealTabContainer.visibility = View.GONE
                    binding.dealLineContainer.visibility = View.GONE
                }
                tradeTabListener?.invoke(tradeTabIndex)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tradeTabText)
                    ?.setTextColor(resources.getColor(ColorIds.tabTextUnselected, null))
                // 禁用长按提示
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // 2. 收益率/净价 tab 及报价图
        quoLineCards.clear()
        // For each quote title this adds a tab and a TradeQuoChartView at the same index, so
        // quoLineCards[i] always belongs to tab i; only the chart at quoTabIndex starts visible.
        quoTabTitles.forEachIndexed { index, text ->
            val tab = binding.quoTabLayout.newTab()
            val tabView =
                LayoutInflater.from(appContext).inflate(ResourceIdsLayout.itemQuoTab, tab.parent, false)
            tabView.findViewById<TextView>(ResourceIds2.quoTabText).apply {
                setText(text)
                setTypeface(null, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                setTextColor(
                    resources.getColor(
                        if (index == quoTabIndex) ColorIds.tabTextSelected else ColorIds.tabTextNormal,
                        null
                    )
                )
                // A 10dp horizontal and 2dp vertical padding is applied to each quote tab's text
                // view.
                setPadding(
                    DensityUtils.dp2px(10F), DensityUtils.dp2px(2F),
                    DensityUtils.dp2px(10F), DensityUtils.dp2px(2F)
                )
            }
            tab.customView = tabView
            binding.quoTabLayout.addTab(tab, index == quoTabIndex)

            val tradeQuoChartView = TradeQuoChartView(appContext, null)
            quoLineCards.add(tradeQuoChartView)
            binding.quoLineContainer.addView(tradeQuoChartView)
            tradeQuoChartView.visibility = if (quoTabIndex == index) VISIBLE else GONE
        }
        // The quote tab margins are set on the same short post as the trade tabs.
        binding.quoTabLayout.postDelayed({ applyQuoTabMargins(this) }, 10)

        binding.quoTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 禁用长按提示
                tab?.view?.isLongClickable = false
                for (i in 0 until binding.quoTabLayout.tabCount) {
                    val viewGroup = binding.quoTabLayout.getChildAt(0) as ViewGroup
                    val tabView = viewGroup.getChildAt(i)
                    val tabText: TextView? = tabView.findViewById(ResourceIds2.quoTabText)
                    if (tabText != null) {
                        if (tab != null && i == tab.position) {
                            tabText.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
                        } else {
                            tabText.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                        }
                    }
                    // Chart visibility is switched in the same loop as the colors, using the tab
                    // index as the chart index; this relies on quoLineCards holding one chart per
                    // tab.
                    quoLineCards[i]
                        .visibility =
                        if (tab != null && tab.position == i) VISIBLE else GONE
                }
                quoTabIndex = tab?.position!!
                // quoTabIndex is updated before the host listener runs, so a listener that pushes
                // data at once reaches the newly visible chart.
                quoTabListener?.invoke(quoTabIndex)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.quoTabText)
                    ?.setTextColor(resources.getColor(ColorIds.tabTextUnselected, null))
                // 禁用长按提示
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // 3. 分时/3M/1Y tab 及成交图
        dealLineCards.clear()
        // The three period tabs are plain views from the binding, not TabLayout tabs, so each is
        // styled in its own when branch; a MarketTradeDealLineCard is added per title, and only
        // the one at dealTabIndex starts visible.
        chartPeriodTitles.forEachIndexed { index, text ->
            when (index) {
                0 -> {
                    // 分时
                    binding.firstTab.text = text
                    binding.firstTab.setTextColor(
                        resources.getColor(
                            if (dealTabIndex == 0) ColorIds.tabTextSelected else ColorIds.tabTextNormal, null
                        )
                    )
                    binding.firstTab.background = AppCompatResources.getDrawable(appContext,
                        if (dealTabIndex == 0) {
                            ResourceIdsMain.dealTabBgSelected
                        } else {
                            ResourceIdsMain.dealTabBgNormal
                        }
                    )
                }

                1 -> {
                    binding.secondTab.text = text
                    binding.secondTab.setTextColor(
                        resources.getColor(
                            if (dealTabIndex == 1) ColorIds.tabTextSelected else ColorIds.tabTextNormal, null
                        )
                    )
                    binding.secondTab.background = AppCompatResources.getDrawable(appContext,
                        if (dealTabIndex == 1) {
                            ResourceIdsMain.dealTabBgSelected
                        } else {
                            ResourceIdsMain.dealTabBgNormal
                        }
                    )
                }

                2 -> {
                    binding.thirdTab.text = text
                    binding.thirdTab.setTextColor(
                        resources.getColor(
                            if (dealTabIndex == 2) ColorIds.tabTextSelected else ColorIds.tabTextNormal, null
                        )
                    )
                    binding.thirdTab.background = AppCompatResources.getDrawable(appContext,
                        if (dealTabIndex == 2) {
                            ResourceIdsMain.dealTabBgSelected
                        } else {
                            ResourceIdsMain.dealTabBgNormal
                        }
                    )
                }
            }

            val tradeDealLineCard = MarketTradeDealLineCard(appContext, null)
            dealLineCards.add(tradeDealLineCard)
            binding.dealLineContainer.addView(tradeDealLineCard)
            tradeDealLineCard.visibility = if (dealTabIndex == index) VISIBLE else GONE
        }
        // The click handlers live in the companion object and receive the card explicitly.
        binding.firstTab.setOnClickListener { view -> onFirstDealTabClick(this, view) }
        binding.secondTab.setOnClickListener { view -> onSecondDealTabClick(this, view) }
        binding.thirdTab.setOnClickListener { view -> onThirdDealTabClick(this, view) }
    }

    companion object {
        /**
         * 调整成交/报价 tab 的左边距
         */
        private fun applyTradeTabMargins(card: MarketTradeCard) {
            try {
                for (i in 0 until card.binding.tradeTabLayout.tabCount) {
                    val tab = card.binding.tradeTabLayout.getTabAt(i)
                    val tabView = card.binding.tradeTabLayout.getChildAt(0) as ViewGroup
                    val child = tabView.getChildAt(i)
                    // 使用 MarginLayoutParams 设置边距
                    val params = child.layoutParams as ViewGroup.MarginLayoutParams

                    // 第一个 Tab 左边距为 10dp，其他为 20dp
                    params.leftMargin = if (i == 0) DensityUtils.dp2px(10F) else DensityUtils.dp2px(20F)

                    child.layoutParams = params
                    child.requestLayout()

                    // 禁用长按提示
                    tab?.view?.isLongClickable = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same approach as applyTradeTabMargins for the quote tabs: no margin on the first tab,
         * 10dp on the others; exceptions are caught and printed.
         */
        private fun applyQuoTabMargins(card: MarketTradeCard) {
            try {
                for (i in 0 until card.binding.quoTabLayout.tabCount) {
                    val tab = card.binding.quoTabLayout.getTabAt(i)
                    val tabView = card.binding.quoTabLayout.getChildAt(0) as ViewGroup
                    val child = tabView.getChildAt(i)
                    // 使用 MarginLayoutParams 设置边距
                    val params = child.layoutParams as ViewGroup.MarginLayoutParams

                    // 第一个 Tab 左边距为 0，其他为 10dp
                    params.leftMargin = if (i == 0) 0 else DensityUtils.dp2px(10F)

                    child.layoutParams = params
                    child.requestLayout()

                    // 禁用长按提示
                    tab?.view?.isLongClickable = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 分时 tab 点击
         */
        private fun onFirstDealTabClick(marketTradeCard: MarketTradeCard, view: View) {
            // The shared ThrottleGate instance filters rapid clicks; a click inside its interval
            // is dropped before any state changes.
            if (ThrottleGate.instance.isWithinInterval()) {
                return
            }
            // Clicking the period that is already selected does nothing, so the listener fires
            // only on a real change.
            if (marketTradeCard.dealTabIndex != 0) {
                marketTradeCard.selectDealTab(0)
            }
        }

        /**
         * 3M tab 点击
         */
        private fun onSecondDealTabClick(marketTradeCard: MarketTradeCard, view: View) {
            if (ThrottleGate.instance.isWithinInterval()) {
                return
            }
            if (marketTradeCard.dealTabIndex != 1) {
                marketTradeCard.selectDealTab(1)
            }
        }

        /**
         * 1Y tab 点击
         */
        private fun onThirdDealTabClick(marketTradeCard: MarketTradeCard, view: View) {
            if (ThrottleGate.instance.isWithinInterval()) {
                return
            }
            if (marketTradeCard.dealTabIndex != 2) {
                marketTradeCard.selectDealTab(2)
            }
        }
    }

    /**
     * 设置页面数据
     */
    fun setDealData(
        latestDatas: List<LatestTradeBean>?,
        historyDatas: List<ObvaRixTradeBean>?,
        exDatas: List<ExchangeTradeChartBean>?,
        quotationTabPosition: Int,
        isCfest: Boolean
    ) {
        // When all three inputs are null or empty the call is ignored, so the current chart keeps
        // what it shows.
        if (latestDatas.isNullOrEmpty() && historyDatas.isNullOrEmpty() && exDatas.isNullOrEmpty()) {
            return
        }
        // Only a non-null latestDatas replaces the stored list; a non-null empty list clears it.
        // historyDatas and exDatas are passed straight to the chart and not kept here.
        if (latestDatas != null) {
            latestTrades.clear()
            latestTrades.addAll(latestDatas)
        }
        // Data arriving while the quote view is shown is not drawn; only latestDatas is remembered
        // for later live appends.
        if (tradeTabIndex == 0) {
            // Only the chart for the current period is updated; the other period charts keep their
            // earlier contents.
            dealLineCards[dealTabIndex]
                .updateChart(
                    latestDatas,
                    historyDatas,
                    exDatas,
                    quotationTabPosition,
                    dealTabIndex,
                    isCfest,
                    binding.llDealTip
                )
        }
    }

    /**
     * 设置页面数据
     */
    fun setBboData(datas: List<BondBrokerBean>?) {
        // Snapshots are dropped unless the quote view is shown and the list is non-empty. When
        // dropped, bondBrokerList keeps its old contents, and updateQuoData keeps ignoring pushes
        // if the list was never seeded.
        if (datas.isNullOrEmpty() || tradeTabIndex != 1) {
            return
        }
        bondBrokerList.clear()
        bondBrokerList.addAll(datas)
        // The chart for the current quote tab is drawn with the raw input list, which was also
        // copied into bondBrokerList.
        quoLineCards[quoTabIndex].updateChart(datas, quoTabIndex, binding.rlQuoBidOfrTip)
    }

    /**
     * 设置会员状态
     */
    fun setFullMember(fm: Boolean) {
        // Only the 1Y tab depends on membership: while 1Y is selected it keeps the selected color;
        // otherwise it gets the normal color for members and the disabled color for others.
        fullMember = fm
        binding.thirdTab.setTextColor(
            resources.getColor(
                if (dealTabIndex == 2) ColorIds.tabTextSelected
                else if (fullMember) ColorIds.tabTextNormal else ColorIds.tabTextDisabled, null
            )
        )
        // The 1Y background keeps the selected style while 1Y is the selected period.
        binding.thirdTab.background = AppCompatResources.getDrawable(appContext,
            if (dealTabIndex == 2) ResourceIdsMain.dealTabBgSelected else ResourceIdsMain.dealTabBgNormal)
    }

    /**
     * 设置成交周期 tab 切换回调
     */
    fun setOnDealTabChangeListener(listener: (Int) -> Unit) {
        this.dealTabListener = listener
    }

    /**
     * 设置 tab 点击事件回调
     */
    fun setOnQuoTabChangeListener(listener: (Int) -> Unit) {
        this.quoTabListener = listener
    }

    /**
     * 设置 tab 点击事件回调
     */
    fun setOnTradeTabChangeListener(listener: (Int) -> Unit) {
        this.tradeTabListener = listener
    }

    /**
     * 手动切换 tab
     */
    fun selectDealTab(pos: Int) {
        // Each branch recolors all three period tabs, sets dealTabIndex, shows only the matching
        // chart and then calls the listener. A direct call repeats all of this even when pos
        // already equals dealTabIndex.
        when (pos) {
            0 -> {
                binding.firstTab.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
                binding.firstTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgSelected)
                binding.secondTab.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                binding.secondTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgNormal)
                // While 分时 or 3M is selected, the 1Y tab shows the disabled color for non-members.
                binding.thirdTab.setTextColor(
                    resources.getColor(
                        if (fullMember) ColorIds.tabTextNormal else ColorIds.tabTextDisabled,
                        null
                    )
                )
                binding.thirdTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgNormal)
                dealTabIndex = 0
                chartPeriodTitles.forEachIndexed { index, _ ->
                    dealLineCards[index].visibility =
                        if (index == dealTabIndex) VISIBLE else GONE
                }
                dealTabListener?.invoke(dealTabIndex)
            }

            1 -> run {
                binding.firstTab.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                binding.firstTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgNormal)
                binding.secondTab.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
                binding.secondTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgSelected)
                binding.thirdTab.setTextColor(
                    resources.getColor(
                        if (fullMember) ColorIds.tabTextNormal else ColorIds.tabTextDisabled,
                        null
                    )
                )
                binding.thirdTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgNormal)
                dealTabIndex = 1
                chartPeriodTitles.forEachIndexed { index, _ ->
                    dealLineCards[index].visibility =
                        if (index == dealTabIndex) VISIBLE else GONE
                }
                dealTabListener?.invoke(dealTabIndex)
            }

            else -> {
                if (!fullMember) {
                    Toast.makeText(
                        appContext,
                        "成为正式会员即可查看",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                binding.firstTab.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                binding.firstTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgNormal)
                binding.secondTab.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                binding.secondTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgNormal)
                binding.thirdTab.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
                binding.thirdTab.background =
                    AppCompatResources.getDrawable(appContext, ResourceIdsMain.dealTabBgSelected)
                dealTabIndex = 2
                chartPeriodTitles.forEachIndexed { index, _ ->
                    dealLineCards[index].visibility =
                        if (index == dealTabIndex) VISIBLE else GONE
                }
                dealTabListener?.invoke(dealTabIndex)
            }
        }
    }

    /**
     * 更新市场成交数据
     */
    fun updateDealData(
        bean: Any?,
        quotationTabPosition: Int,
        isCfest: Boolean
    ) {
        // Live trades are used only in the trade view with the 分时 period selected; in every other
        // state the push is dropped and not stored.
        if (tradeTabIndex == 1) {
            return
        }
        if (dealTabIndex == 1 || dealTabIndex == 2) {
            return
        }
        // Stays null for any bean that is not one of the two socket types, so such input changes
        // nothing.
        var latestTradeBean: LatestTradeBean? = null
        when (bean) {
            is CFETSTradeBean -> {
                val updateDateTime = bean.updateDateTime
                // Pushes without updateDateTime are ignored.
                if (updateDateTime.isNullOrEmpty()) {
                    return
                }
                // Only the last stored trade is compared, so a push whose tradeId matches the
                // newest entry is treated as a repeat and skipped.
                if (!latestTrades.isNullOrEmpty()) {
                    val lastTrade = latestTrades.lastOrNull()
                    if (lastTrade?.tradeId == bean.tradeId) {
                        return
                    }
                }
                // The socket fields are copied into a LatestTradeBean in constructor order; the
                // DealMsgSocketBean branch below builds it the same way.
                latestTradeBean = LatestTradeBean(
                    bean.tradeId,
                    bean.dealType,
                    bean.dealPrice,
                    bean.changeBP,
                    bean.dealPriceValue,
                    bean.updateTime,
                    bean.updateDateTime,
                )
            }

            is DealMsgSocketBean -> {
                val updateDateTime = bean.updateDateTime
                if (updateDateTime.isNullOrEmpty()) {
                    return
                }
                if (!latestTrades.isNullOrEmpty()) {
                    val lastTrade = latestTrades.lastOrNull()
                    if (lastTrade?.tradeId == bean.tradeId) {
                        return
                    }
                }
                latestTradeBean = LatestTradeBean(
                    bean.tradeId,
                    bean.dealType,
                    bean.dealPrice,
                    bean.changeBP,
                    bean.dealPriceValue,
                    bean.updateTime,
                    bean.updateDateTime,
                )
            }
        }
        // The new trade is appended to the full list and the whole list is redrawn; history and
        // exchange data are passed as null, and dealTabIndex is 0 here.
        if (latestTradeBean != null) {
            latestTrades.add(latestTradeBean)
            dealLineCards[dealTabIndex].updateChart(
                latestTrades, null, null,
                quotationTabPosition,
                dealTabIndex,
                isCfest,
                binding.llDealTip,
            )
        }
    }

    /**
     * 更新报价数据
     */
    fun updateQuoData(bean: BondBrokerBean) {
        // Quote pushes are used only while the quote view is shown and after setBboData has seeded
        // the history.
        if (tradeTabIndex != 1) {
            return
        }
        if (bondBrokerList.isEmpty()) {
            return
        }
        val updateTime = bean.updateTime
        if (updateTime.isNullOrEmpty()) {
            return
        }

        // A push equal (by equals) to the newest stored entry is skipped.
        val lastTrade = bondBrokerList.lastOrNull()
        if (lastTrade == bean) {
            return
        }
        // updateTime is compared as a string, so a push is appended only if its time sorts at or
        // after the newest entry's time; earlier pushes are dropped without a redraw.
        if (updateTime >= lastTrade?.updateTime ?: "") {
            bondBrokerList.add(bean)

            // 计算是否异常
            if (bondBrokerList.size >= 11) {
                var nonExceptionCount = 0
                var differentBidCount = 0
                // Walks back from the entry before the new one and skips entries already flagged.
                // The loop stops when the 10th unflagged entry is reached, before that entry is
                // compared, so at most 9 comparisons are made. Example: new bid 2.50 against nine
                // unflagged bids of 2.40 gives a difference of 0.10 each time, which is above
                // 0.05, so differentBidCount reaches 7 and the loop stops.
                var index = bondBrokerList.size - 2
                while (index > -1) {
                    if (bondBrokerList[index]?.bidException != true) {
                        nonExceptionCount++
                        if (nonExceptionCount >= 10) {
                            break
                        }
                        val differentBid = CommonUtils.parseDoubleSafe(bean.bid) -
                                CommonUtils.parseDoubleSafe(bondBrokerList[index]?.bid)
                        if (abs(differentBid) > 0.05) {
                            differentBidCount++
                            if (differentBidCount >= 7) {
                                break
                            }
                        }
                    }
                    index--
                }

                // The ask side repeats the same scan, with ofrException and ofr in place of the
                // bid fields.
                nonExceptionCount = 0
                var differentAskCount = 0
                index = bondBrokerList.size - 2
                while (index > -1) {
                    if (bondBrokerList[index]?.ofrException != true) {
                        nonExceptionCount++
                        if (nonExceptionCount >= 10) {
                            break
                        }
                        val differentAsk = CommonUtils.parseDoubleSafe(bean.ofr) -
                                CommonUtils.parseDoubleSafe(bondBrokerList[index]?.ofr)
                        if (abs(differentAsk) > 0.05) {
                            differentAskCount++
                            if (differentAskCount >= 7) {
                                break
                            }
                        }
                    }
                    index--
                }
                // The last element is the bean just appended, so the flags are written onto it;
                // each is set to true at 7 or more differing entries and to false otherwise.
                bondBrokerList.lastOrNull()?.bidException = differentBidCount >= 7
                bondBrokerList.lastOrNull()?.ofrException = differentAskCount >= 7
            }

            // The whole history is redrawn on the current quote chart, including the case where
            // the list was too short for the anomaly scan.
            quoLineCards[quoTabIndex].updateChart(bondBrokerList, quoTabIndex, binding.rlQuoBidOfrTip)
        }
    }
}

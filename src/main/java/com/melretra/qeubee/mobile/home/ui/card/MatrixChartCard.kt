/*
 * Builds a home-screen card that shows one matrix per bond category behind a five-tab TabLayout,
 * with a second row of sub-tabs used only while the third (credit) tab is shown. setupTabs
 * inflates the layout, creates one content view per tab and wires the tab, share and settings
 * listeners. Every other public method relies on the lateinit views it assigns, so setupTabs must
 * run first. Full snapshots arrive through setMatrix, updateBillBean and resetData, and
 * incremental pushes through onSocketData and updateCreditItems; each routes by curTabPos to the
 * matching view. curTabPos and curSubTabPos change only inside the tab selection callbacks, and
 * the two suppress flags let programmatic selection skip the external listeners.
 */
package com.melretra.qeubee.mobile.home.ui.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import trading.timeline.BondTypes
import trading.timeline.BondTypes.BondType
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.GridEventBean
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.home.bean.ElementsBean
import com.melretra.qeubee.mobile.home.bean.FimDealStatDailyBean
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.bean.resolveDisplayBp
import com.melretra.qeubee.mobile.home.ui.HomeMatrixDetailActivity
import com.melretra.qeubee.mobile.market.bean.AskBid
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.mobile.market.bean.Month
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean
import app.credit.matrix.CreditCellMeta
import app.credit.matrix.CreditMatrixView
import v6.DensityUtils
import org.greenrobot.eventbus.EventBus
import futures.FutureBean
import app.live.util.ToastHelper
import home.matrix.MatrixView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.share.ChartDialogStyle
import app.share.ShareDialog
import app.util.ThrottleGate

/** 市场矩阵图表卡片：Tab(利率债/地方债/信用债/NCD/票据) + 分享/设置图标 + 各 Tab 对应矩阵视图 */
class MatrixChartCard(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {
    /**
     * Top-level category tabs. It is lateinit and assigned in setupTabs, so touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tabLayout: TabLayout
    /**
     * Passed to the share dialog for tabs 1 and 2, instead of that tab's own content view.
     */
    private lateinit var llContainer: LinearLayout
    /**
     * Second tab row for the credit sub-categories, made visible only while curTabPos is 2.
     */
    private lateinit var creditSubTabLayout: TabLayout
    /** 信用债 Tab 的矩阵视图 */
    private var creditView: CreditMatrixView? = null
    /**
     * Content view per tab position, in tab order, including the credit view at index 2. Tab
     * selection toggles their visibility by index.
     */
    private var tabViews: MutableList<View> = ArrayList()
    /**
     * Parallel to tabViews but holding only MatrixView instances. Index 2 is always null because
     * the credit tab uses creditView, so anything aimed at the credit tab must go through
     * creditView.
     */
    private var dataViews: MutableList<MatrixView?> = ArrayList()
    /**
     * Frame that stacks every tab's content view; the selection code keeps only the current tab's
     * view VISIBLE.
     */
    private lateinit var flContainer: FrameLayout
    /**
     * Settings icon, hidden at setup and shown only on the credit tab.
     */
    private lateinit var ivSetting: ImageView
    /**
     * Each listener slot holds a single listener; the setters at the end replace any earlier one.
     */
    private var matrixTabListener: MatrixTabSelectedListener? = null
    private var creditSubTabListener: CreditSubTabSelectedListener? = null
    private var settingClickListener: SettingClickListener? = null

    /**
     * Receives the new top-level position after a user selection, or after a programmatic one made
     * with notifyListener true.
     */
    interface MatrixTabSelectedListener {
        fun onSelected(position: Int)
    }

    /**
     * Receives the new credit sub-tab position under the same notify rules as the top-level
     * listener.
     */
    interface CreditSubTabSelectedListener {
        fun onSelected(position: Int)
    }

    /**
     * Fired by the settings icon, but only while the credit tab is current.
     */
    interface SettingClickListener {
        fun onClick()
    }

    /**
     * Position of the selected top-level tab, written only by the tab selection callback. Position
     * 2 is the credit tab and 4 the bill tab, and most routing below branches on it.
     */
    var curTabPos = 0
        private set
    /**
     * Selected credit sub-tab position, written only by the sub-tab selection callback; nothing in
     * this class reads it to choose data.
     */
    var curSubTabPos = 0
        private set

    /** 标志位：控制是否触发监听器回调（true 时不回调，false 时回调） */
    private var suppressMatrixCallback = false
    /**
     * Same role as suppressMatrixCallback, for the credit sub-tab listener.
     */
    private var suppressCreditCallback = false

    /**
     * Default tab titles. The index-based branches in this class (2 for credit, 4 for bills, 0 to
     * 3 for deal matrices) assume this order and count.
     */
    private val matrixTabTitles = arrayListOf("利率债", "地方债", "信用债", "NCD", "票据")
    /**
     * Titles for the credit sub-tabs, added in this order so position i maps to the i-th title.
     */
    private val creditSubTabTitles = arrayListOf(
        "全部",
        "城投",
        "产业",
        "银行二级",
        "银行永续",
        "商业银行",
        "证券普通",
        "证券次级"
    )

    /**
     * Maps curTabPos to the BondType used when formatting bp for socket updates. Any position
     * outside 0 to 3, including 4, yields BILL.
     */
    private fun getCurrentBondType(): BondType {
        return when (curTabPos) {
            0 -> BondType.RATE_BOND
            1 -> BondType.LLB
            2 -> BondType.CREDIT_BOND
            3 -> BondType.NCD
            else -> BondType.BILL
        }
    }

    /**
     * 选择信用债子Tab
     * @param position 子Tab位置
     * @param notifyListener 是否主动触发回调事件（true时触发，false时不触发）
     */
    fun selectCreditSubTab(position: Int, notifyListener: Boolean = false) {
        // With no sub-tabs, coerceIn below would get the empty range 0..-1 and throw, so it
        // returns first.
        if (creditSubTabLayout.tabCount == 0) return
        // Clamps out-of-range input: with eight sub-tabs, position 12 becomes 7 and -1 becomes 0.
        val p = position.coerceIn(0, creditSubTabLayout.tabCount - 1)
        // Selecting the already-current sub-tab is skipped, so no selection callback fires for it.
        if (curSubTabPos != p) {
            // Tab.select() runs onTabSelected synchronously, so the flag is read during that call.
            // It is cleared right after, so later user taps notify normally.
            suppressCreditCallback = !notifyListener
            creditSubTabLayout.getTabAt(p)?.select()
            suppressCreditCallback = false
        }
    }

    /**
     * 选择矩阵Tab
     * @param position Tab位置
     * @param notifyListener 是否主动触发回调事件（true时触发，false时不触发）
     */
    fun selectMatrixTab(position: Int, notifyListener: Boolean = false) {
        // The same empty-tab guard as selectCreditSubTab, for the top-level tabs.
        if (tabLayout.tabCount == 0) return
        // With five tabs, position 7 clamps to 4, the bill tab.
        val p = position.coerceIn(0, tabLayout.tabCount - 1)
        if (curTabPos != p) {
            // Suppresses the external listener only when notifyListener is false; the internal
            // visibility and curTabPos updates in onTabSelected run either way.
            suppressMatrixCallback = !notifyListener
            tabLayout.getTabAt(p)?.select()
            suppressMatrixCallback = false
        }
    }

    /**
     * Merges one bill quote push into the BillBean held by the bill tab's MatrixView and redraws
     * it. acpBankType "1" to "4" selects bill.one to bill.four, securityTerm "0M" selects ts and
     * "1M" to "6M" select m1 to m6, and orientation "ask" or "bid" picks the side. For example
     * acpBankType "2", term "3M", orientation "bid" stores the item in bill.two.m3.bid. Values
     * outside these sets change nothing, but the rows are still rebound.
     */
    private fun updateBillData(data: AskBidItem) {
        try {
            // Returns early when the bill view has no bound data yet, so pushes arriving before
            // the first snapshot are dropped.
            val v = dataViews[4]
            v?.dataBean ?: return
            val orientation = data.orientation
            val term = data.securityTerm
            val acp = data.acpBankType
            // All three routing keys are required; a null or empty one drops the push.
            if (orientation.isNullOrEmpty() || term.isNullOrEmpty() || acp.isNullOrEmpty()) return
            // If dataBean holds another type, the cast throws and the catch below absorbs it, so
            // the push is lost without a redraw.
            val bill = dataViews[4]?.dataBean as BillBean
            when (data.acpBankType) {
                "1" -> {
                    // Month and AskBid levels are created empty on demand, so a partly filled
                    // snapshot can still receive quotes for cells it lacked.
                    if (bill.one == null) bill.one = Month(null, null, null, null, null, null, null)
                    when (term) {
                        "0M" -> {
                            if (bill.one!!.ts == null) bill.one!!.ts = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.ts?.ask = data
                                "bid" -> bill.one!!.ts?.bid = data
                            }
                        }
                        "1M" -> {
                            if (bill.one!!.m1 == null) bill.one!!.m1 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.m1?.ask = data
                                "bid" -> bill.one!!.m1?.bid = data
                            }
                        }
                        "2M" -> {
                            if (bill.one!!.m2 == null) bill.one!!.m2 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.m2?.ask = data
                                "bid" -> bill.one!!.m2?.bid = data
                            }
                        }
                        "3M" -> {
                            if (bill.one!!.m3 == null) bill.one!!.m3 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.m3?.ask = data
                                "bid" -> bill.one!!.m3?.bid = data
                            }
                        }
                        "4M" -> {
                            if (bill.one!!.m4 == null) bill.one!!.m4 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.m4?.ask = data
                                "bid" -> bill.one!!.m4?.bid = data
                            }
                        }
                        "5M" -> {
                            if (bill.one!!.m5 == null) bill.one!!.m5 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.m5?.ask = data
                                "bid" -> bill.one!!.m5?.bid = data
                            }
                        }
                        "6M" -> {
                            if (bill.one!!.m6 == null) bill.one!!.m6 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.one!!.m6?.ask = data
                                "bid" -> bill.one!!.m6?.bid = data
                            }
                        }
                    }
                }
                "2" -> {
                    if (bill.two == null) bill.two = Month(null, null, null, null, null, null, null)
                    when (term) {
                        "0M" -> {
                            if (bill.two!!.ts == null) bill.two!!.ts = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.ts?.ask = data
                                "bid" -> bill.two!!.ts?.bid = data
                            }
                        }
                        "1M" -> {
                            if (bill.two!!.m1 == null) bill.two!!.m1 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.m1?.ask = data
                                "bid" -> bill.two!!.m1?.bid = data
                            }
                        }
                        "2M" -> {
                            if (bill.two!!.m2 == null) bill.two!!.m2 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.m2?.ask = data
                                "bid" -> bill.two!!.m2?.bid = data
                            }
                        }
                        "3M" -> {
                            if (bill.two!!.m3 == null) bill.two!!.m3 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.m3?.ask = data
                                "bid" -> bill.two!!.m3?.bid = data
                            }
                        }
                        "4M" -> {
                            if (bill.two!!.m4 == null) bill.two!!.m4 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.m4?.ask = data
                                "bid" -> bill.two!!.m4?.bid = data
                            }
                        }
                        "5M" -> {
                            if (bill.two!!.m5 == null) bill.two!!.m5 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.m5?.ask = data
                                "bid" -> bill.two!!.m5?.bid = data
                            }
                        }
                        "6M" -> {
                            if (bill.two!!.m6 == null) bill.two!!.m6 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.two!!.m6?.ask = data
                                "bid" -> bill.two!!.m6?.bid = data
                            }
                        }
                    }
                }
                "3" -> {
                    if (bill.three == null) bill.three = Month(null, null, null, null, null, null, null)
                    when (term) {
                        "0M" -> {
                            if (bill.three!!.ts == null) bill.three!!.ts = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.ts?.ask = data
                                "bid" -> bill.three!!.ts?.bid = data
                            }
                        }
                        "1M" -> {
                            if (bill.three!!.m1 == null) bill.three!!.m1 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.m1?.ask = data
                                "bid" -> bill.three!!.m1?.bid = data
                            }
                        }
                        "2M" -> {
                            if (bill.three!!.m2 == null) bill.three!!.m2 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.m2?.ask = data
                                "bid" -> bill.three!!.m2?.bid = data
                            }
                        }
                        "3M" -> {
                            if (bill.three!!.m3 == null) bill.three!!.m3 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.m3?.ask = data
                                "bid" -> bill.three!!.m3?.bid = data
                            }
                        }
                        "4M" -> {
                            if (bill.three!!.m4 == null) bill.three!!.m4 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.m4?.ask = data
                                "bid" -> bill.three!!.m4?.bid = data
                            }
                        }
                        "5M" -> {
                            if (bill.three!!.m5 == null) bill.three!!.m5 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.m5?.ask = data
                                "bid" -> bill.three!!.m5?.bid = data
                            }
                        }
                        "6M" -> {
                            if (bill.three!!.m6 == null) bill.three!!.m6 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.three!!.m6?.ask = data
                                "bid" -> bill.three!!.m6?.bid = data
                            }
                        }
                    }
                }
                "4" -> {
                    if (bill.four == null) bill.four = Month(null, null, null, null, null, null, null)
                    when (term) {
                        "0M" -> {
                            if (bill.four!!.ts == null) bill.four!!.ts = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.ts?.ask = data
                                "bid" -> bill.four!!.ts?.bid = data
                            }
                        }
                        "1M" -> {
                            if (bill.four!!.m1 == null) bill.four!!.m1 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.m1?.ask = data
                                "bid" -> bill.four!!.m1?.bid = data
                            }
                        }
                        "2M" -> {
                            if (bill.four!!.m2 == null) bill.four!!.m2 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.m2?.ask = data
                                "bid" -> bill.four!!.m2?.bid = data
                            }
                        }
                        "3M" -> {
                            if (bill.four!!.m3 == null) bill.four!!.m3 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.m3?.ask = data
                                "bid" -> bill.four!!.m3?.bid = data
                            }
                        }
                        "4M" -> {
                            if (bill.four!!.m4 == null) bill.four!!.m4 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.m4?.ask = data
                                "bid" -> bill.four!!.m4?.bid = data
                            }
                        }
                        "5M" -> {
                            if (bill.four!!.m5 == null) bill.four!!.m5 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.m5?.ask = data
                                "bid" -> bill.four!!.m5?.bid = data
                            }
                        }
                        "6M" -> {
                            if (bill.four!!.m6 == null) bill.four!!.m6 = AskBid(null, null)
                            when (orientation) {
                                "ask" -> bill.four!!.m6?.ask = data
                                "bid" -> bill.four!!.m6?.bid = data
                            }
                        }
                    }
                }
            }
            // Rebinds the whole bill grid from the mutated bean, because the bean is updated in
            // place rather than replaced.
            dataViews[4]?.bindBillRows(bill)
        } catch (e: Exception) {
            // Any failure while routing is only printed, and the card keeps its previous display.
            e.printStackTrace()
        }
    }

    /**
     * Forwards a batch only while the credit tab is current. An empty batch returns early, and
     * elements that are not NBHomeMatrixSocketBean are dropped by the filter.
     */
    fun updateCreditItems(items: List<Any?>) {
        if (curTabPos != 2 || items.isEmpty()) return
        creditView?.applySocketUpdates(items.filterIsInstance<NBHomeMatrixSocketBean>())
    }

    /** 票据推送数据：按 BillBean 刷新当前票据矩阵 */
    fun updateBillBean(data: Any?) {
        try {
            if (curTabPos == 4) {
                // The snapshot is ignored unless the bill tab is current. A payload that is not a
                // BillBean makes the cast throw, which is printed and skipped.
                dataViews[curTabPos]?.bindBillRows(data as BillBean)
                requestLayout()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a futures tick to the FutureBean bound to the bill-position MatrixView. Groups are
     * searched in the order tf, tl, t, ts, and only a main contract (isMain "Y") whose futuresKey
     * equals the push is updated. Its inin, out, udValue, udbp and realTimePrice are copied over.
     * The first match rebinds the futures rows and returns; with no match nothing changes.
     */
    private fun updateFutureItem(data: FutureItem) {
        try {
            val v = dataViews[4]
            v?.dataBean ?: return
            val futuresKey = data.futuresKey
            // The cast fails when the same view holds a BillBean; the exception is caught below
            // and the tick is dropped.
            val future = dataViews[4]?.dataBean as FutureBean
            val listGroups = listOf(future.tfFutures, future.tlFutures, future.tFutures, future.tsFutures)
            for (items in listGroups) {
                // Null or empty groups are skipped rather than ending the search.
                if (items.isNullOrEmpty()) continue
                for (i in items.indices) {
                    val item = items[i]
                    if (item?.isMain == "Y" && item.futuresKey == futuresKey) {
                        item.inin = data.inin
                        item.out = data.out
                        item.udValue = data.udValue
                        item.udbp = data.udbp
                        item.realTimePrice = data.realTimePrice
                        dataViews[4]?.bindFutures(future)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies one matrix cell push to the current tab, matching ckey against column keys and rkey
     * against row keys. If an existing element matches, its eight daily fields are overwritten and
     * that one cell is redrawn. Otherwise, a new element is appended and drawn when exactly one
     * column and one row carry those keys.
     */
    private fun updateMatrixSocket(socketBean: NBHomeMatrixSocketBean) {
        try {
            // The bill tab, position 4, never takes matrix pushes.
            if (!isMatrixTab()) return
            // The credit tab has no MatrixView in dataViews, so its pushes go straight to
            // creditView.
            if (curTabPos == 2) {
                creditView?.updateFromSocket(socketBean)
                return
            }
            // With no snapshot bound there is nothing to patch.
            if (dataViews[curTabPos]?.dataBean == null) return
            val homeMatrixBean = dataViews[curTabPos]?.dataBean as HomeDealMatrixBean
            for (element in homeMatrixBean.elements.orEmpty()) {
                if (element?.ckey == socketBean.ckey && element?.rkey == socketBean.rkey) {
                    val elementDaily = element?.fimDealStatDaily
                    val socketYield = socketBean.content?.fimDealStatDaily
                    // A push identical in all eight fields skips the redraw. When the element has
                    // no daily bean and the push has no content, every comparison is null == null,
                    // so that case also returns here.
                    if (elementDaily?.yield == socketYield?.yield &&
                            elementDaily?.bp == socketYield?.bp &&
                            elementDaily?.cdcValuation == socketYield?.cdcValuation &&
                            elementDaily?.preClose == socketYield?.preClose &&
                            elementDaily?.secCodePar == socketYield?.secCodePar &&
                            elementDaily?.shortName == socketYield?.shortName &&
                            elementDaily?.bondKey == socketYield?.bondKey &&
                            elementDaily?.listedMarket == socketYield?.listedMarket) {
                        // 与推送数据一致时无需更新，直接返回
                        return
                    }
                    // A push without daily content never clears an existing cell.
                    if (socketYield == null) return
                    // The fields are written onto the existing bean in place, so the bound
                    // HomeDealMatrixBean stays current for the comparison on the next push.
                    elementDaily.apply {
                        this?.yield = socketYield?.yield
                        this?.bp = socketYield?.bp
                        this?.cdcValuation = socketYield?.cdcValuation
                        this?.preClose = socketYield?.preClose
                        this?.secCodePar = socketYield?.secCodePar
                        this?.shortName = socketYield?.shortName
                        this?.bondKey = socketYield?.bondKey
                        this?.listedMarket = socketYield?.listedMarket
                    }
                    // The cell key is ckey followed directly by rkey; for example, ckey "5Y" and
                    // rkey "AAA" give "5YAAA", and a null ckey gives a null key. The bp shown is
                    // derived by resolveDisplayBp for the tab's BondType.
                    dataViews[curTabPos]?.updateHomeRow(
                            socketBean.ckey?.let { ck -> ck + socketBean.rkey },
                            socketYield?.yield,
                            socketYield?.resolveDisplayBp(getCurrentBondType()))
                    return
                }
            }
            // Reached when no element matched.
            val columns = homeMatrixBean.columns?.filter { it?.key == socketBean.ckey }
            val rows = homeMatrixBean.rows?.filter { it?.key == socketBean.rkey }
            // Zero matches or duplicate matches on either axis drop the push.
            if (columns?.size != 1 || rows?.size != 1) return
            // Copies the daily fields from the push; absent content gives a bean with all these
            // fields null.
            val dailyBean = FimDealStatDailyBean(
                socketBean.content?.fimDealStatDaily?.secCodePar,
                socketBean.content?.fimDealStatDaily?.shortName,
                socketBean.content?.fimDealStatDaily?.cdcValuation,
                preClose = socketBean.content?.fimDealStatDaily?.preClose,
                `yield` = socketBean.content?.fimDealStatDaily?.yield,
                bondKey = socketBean.content?.fimDealStatDaily?.bondKey,
                listedMarket = socketBean.content?.fimDealStatDaily?.listedMarket,
                bp = socketBean.content?.fimDealStatDaily?.bp)
            // Appending lets the next push for this cell take the matched path above. When
            // elements is null, the cell is still drawn but nothing is stored.
            val elementsBean = ElementsBean(socketBean.ckey, socketBean.rkey, dailyBean)
            (homeMatrixBean.elements as? MutableList<ElementsBean?>)?.add(elementsBean)
            dataViews[curTabPos]?.updateHomeRow(
                    socketBean.ckey?.let { ck -> ck + socketBean.rkey },
                    dailyBean.yield,
                    dailyBean.resolveDisplayBp(getCurrentBondType()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single entry point for socket payloads, dispatched by runtime type; null and any other type
     * are ignored. Futures and bill-quote pushes are applied whatever tab is current, while matrix
     * pushes check curTabPos themselves.
     */
    fun onSocketData(data: Any?) {
        if (data == null) return
        when (data) {
            is NBHomeMatrixSocketBean -> updateMatrixSocket(data)
            is FutureItem -> updateFutureItem(data)
            is AskBidItem -> updateBillData(data)
        }
    }

    /**
     * Clears the current tab. The bill tab gets an empty BillBean; any other tab gets an empty
     * HomeDealMatrixBean through setMatrix. That leaves only the empty header cell on tabs 0, 1
     * and 3, and hands the empty bean to creditView on tab 2.
     */
    fun resetData() {
        if (curTabPos == 4) {
            dataViews[curTabPos]?.bindBillRows(BillBean(null, null, null, null))
        } else {
            setMatrix(HomeDealMatrixBean(arrayListOf(), arrayListOf(), arrayListOf()))
        }
        requestLayout()
    }

    /**
     * Opens HomeMatrixDetailActivity for a tapped bond cell, packing the row and column keys, the
     * bond type and the daily bean's fields into a Bundle.
     */
    private fun onCellClick(
            rowSysKey: String,
            columnSysKey: String,
            bondType: BondType,
            bondTypeName: String,
            bondBP: String,
            dailyBean: FimDealStatDailyBean?
    ) {
        // Cells without a daily bean do not navigate.
        dailyBean ?: return
        LogUtils.i("alice onCellClick===${dailyBean.listedMarket}")
        // A comma in listedMarket stops navigation; a null listedMarket counts as empty and
        // passes.
        if ((dailyBean.listedMarket ?: "").contains(",")) return
        val bundle = Bundle().apply {
            putSerializable("type", bondType)
            putString("typeName", bondTypeName)
            putString("rowSysKey", rowSysKey)
            putString("columnSysKey", columnSysKey)
            putString("bondKey", dailyBean.bondKey)
            putString("listedMarket", dailyBean.listedMarket)
            putString("bondName", dailyBean.shortName)
            putString("bondCode", dailyBean.secCodePar)
            putString("bondTenor", dailyBean.remainingTermStr)
            // When yield is null, toString() sends the text "null".
            putString("bondTradePrice", dailyBean.yield.toString())
            putString("bondBP", bondBP)
        }
        HomeMatrixDetailActivity.start(context, bundle)
    }

    /**
     * Adapts a credit cell tap to onCellClick. The meta's columnTitle fills the columnSysKey slot
     * and rowName fills the bondTypeName slot.
     */
    private fun handleCellMeta(meta: CreditCellMeta) {
        onCellClick(meta.rowKey, meta.columnTitle, meta.bondType, meta.rowName, meta.bpText, meta.dailyBean)
    }

    /**
     * Shows an image-only share dialog titled with the current tab's title plus 矩阵. The activity
     * is used only to build the dialog, and the clicked view is not read.
     */
    private fun onMatrixIconClick(activity: Activity, view: View) {
        val shareDialog = ShareDialog(activity, ChartDialogStyle.IMAGE_ONLY)
        // For tabs 1 and 2, llContainer is passed to showAt; every other tab passes its own
        // content view from tabViews.
        when (curTabPos) {
            1, 2 -> {
                shareDialog.showAt(llContainer, "${matrixTabTitles[curTabPos]}矩阵")
            }
            else -> {
                shareDialog.showAt(tabViews[curTabPos], "${matrixTabTitles[curTabPos]}矩阵")
            }
        }
    }

    /**
     * Only the credit tab forwards the click, which matches the icon being visible only there.
     */
    private fun onSettingIconClick(view: View) {
        if (curTabPos == 2) {
            settingClickListener?.onClick()
        }
    }

    /**
     * Spaces the top-level tab strip: tab 0 gets no left margin and each later tab gets 10dp.
     * TabLayout keeps its tab views inside its first child, so the i-th child of getChildAt(0) is
     * tab i's view. Long press is turned off on each tab. Any cast or lookup failure is printed,
     * and the margins stay as inflated.
     */
    private fun adjustTabMargins() {
        try {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                val layoutParams = tabView.layoutParams as MarginLayoutParams
                layoutParams.leftMargin = if (i == 0) 0 else DensityUtils.dp2px(10f)
                tabView.layoutParams = layoutParams
                tabView.requestLayout()
                tab?.view?.isLongClickable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same margin and long-press treatment as adjustTabMargins, applied to the credit sub-tab
     * strip.
     */
    private fun adjustCreditTabMargins() {
        try {
            for (i in 0 until creditSubTabLayout.tabCount) {
                val tab = creditSubTabLayout.getTabAt(i)
                val tabView = (creditSubTabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                val layoutParams = tabView.layoutParams as MarginLayoutParams
                layoutParams.leftMargin = if (i == 0) 0 else DensityUtils.dp2px(10f)
                tabView.layoutParams = layoutParams
                tabView.requestLayout()
                tab?.view?.isLongClickable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True for tabs 0 to 3, which hold deal matrices; false for the bill tab at 4.
     */
    private fun isMatrixTab(): Boolean = curTabPos in 0 until 4

    /**
     * Builds the whole card and must run before any other public method. It inflates the card
     * layout without attaching it, looks up the child views, creates one tab and one content view
     * per title, and registers both tab listeners. The inflated layout is attached last.
     */
    fun setupTabs(activity: Activity, titles: ArrayList<String> = matrixTabTitles) {
        // Both index lists are rebuilt from scratch, so position i in tabViews, dataViews and the
        // TabLayout refers to the same tab.
        tabViews.clear()
        dataViews.clear()

        val parentView = LayoutInflater.from(context).inflate(ResourceIdsLayout.cardMatrixChart, this, false)
        parentView.findViewById<ImageView>(ResourceIds2.ivShare).setOnClickListener { onMatrixIconClick(activity, it) }
        ivSetting = parentView.findViewById(ResourceIds2.ivSetting)
        // Starts hidden because tab 0, not the credit tab, is selected first.
        ivSetting.visibility = GONE
        ivSetting.setOnClickListener { onSettingIconClick(it) }
        tabLayout = parentView.findViewById(ResourceIds2.tabLayout)
        llContainer = parentView.findViewById(ResourceIds2.llContainer)
        creditSubTabLayout = parentView.findViewById(ResourceIds2.creditSubTabLayout)
        flContainer = parentView.findViewById(ResourceIds2.flContainer)
        flContainer.removeAllViews()

        // For each title, the tab is added and given its custom view, and then its content view is
        // created and registered.
        titles.forEachIndexed { i, name ->
            val tab = tabLayout.newTab()
            // The first addTab on an empty TabLayout selects that tab before any listener is
            // attached. That is why tab 0's selected colour and visibility are set by hand below
            // rather than by onTabSelected.
            tabLayout.addTab(tab)
            val v = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemMatrixTab, tab.parent, false)
            val tvTab = v.findViewById<TextView>(ResourceIds2.tvTab)
            tvTab.text = name
            tvTab.setTextColor(resources.getColor(if (i == 0) ColorIds.tabSelected else ColorIds.tabUnselected, null))
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tvTab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
            tab.setCustomView(v)

            lateinit var contentView: View
            var matrixViewForTab: MatrixView? = null
            // Index 2 is the credit tab: it gets a CreditMatrixView whose cell taps go to
            // handleCellMeta, and a null entry in dataViews.
            if (i == 2) {
                val cv = CreditMatrixView(context)
                creditView = cv
                cv.setOnCellClickListener { meta -> handleCellMeta(meta) }
                contentView = cv
            } else {
                val mv = MatrixView(context, null)
                matrixViewForTab = mv
                contentView = mv
            }
            // An entry is added for every index, null at 2, to keep dataViews aligned with tab
            // positions.
            dataViews.add(matrixViewForTab)
            flContainer.addView(contentView)
            // Only tab 0 starts visible, matching the auto-selected first tab.
            contentView.visibility = if (i == 0) View.VISIBLE else View.GONE
            tabViews.add(contentView)

            // The bill tab's matrix is pre-bound with the two bill-type row sets before any data
            // arrives.
            if (i == 4) {
                if (matrixViewForTab != null) {
                    val billType1 = BondTypes.BillTypes.billType1()
                    val billType2 = BondTypes.BillTypes.billType2()
                    matrixViewForTab.bindRateRows(billType1, billType2)
                }
            }
            // The credit tab has no MatrixView, so this listener is attached only to tabs 0, 1, 3
            // and 4.
            matrixViewForTab?.setOnHomeMatrixCellClickListener(object : MatrixView.HomeCellClickListener {
                override fun onCellClick(bondType: BondType, source: Any) {
                    // Grid taps act only when ThrottleGate.isWithinInterval() returns false. Of
                    // these, only a BILL tap posts anything: a GridEventBean("bill") on the
                    // default EventBus.
                    if (!ThrottleGate.isWithinInterval()) {
                        when (bondType) {
                            BondType.BILL -> {
                                // 发送票据网格事件
                                EventBus.getDefault().post(GridEventBean("bill"))
                            }
                            else -> {
                            }
                        }
                    }
                }

                // Detail taps are routed by BondType. Futures open BrinoToActivity with the
                // contract code and key, the four bond categories go to onCellClick, and a BILL
                // tap only casts its source to AskBid.
                override fun onCellDetailClick(
                        rowSysKey: String,
                        columnSysKey: String,
                        bondType: BondType,
                        bondTypeName: String,
                        bondBP: String,
                        source: Any
                ) {
                        when (bondType) {

                            BondType.TREASURY_FUTURES -> {
                                // 期货详情
                                val futureItem = source as FutureItem
                                // The source must be a FutureItem here; any other type throws
                                // ClassCastException at the cast above, and this listener has no
                                // catch.
                                val intent = Intent(context, BrinoToActivity::class.java)
                                intent.putExtra("futureCode", futureItem.futuresCode)
                                intent.putExtra("futureKey", futureItem.futuresKey)
                                context.startActivity(intent)
                            }
                            BondType.BILL -> {
                                val askBid = source as AskBid
                            }
                            // A source that is not a FimDealStatDailyBean becomes null through
                            // as?, and onCellClick then returns without navigating.
                            BondType.RATE_BOND, BondType.LLB, BondType.CREDIT_BOND, BondType.NCD -> {
                                // 债券报价详情
                                this@MatrixChartCard.onCellClick(rowSysKey, columnSysKey, bondType, bondTypeName, bondBP, source as? FimDealStatDailyBean)
                            }
                        }
                }
            })
        }

        // Posted with a 100 ms delay rather than run inline; failures inside are caught by
        // adjustTabMargins.
        tabLayout.postDelayed({ adjustTabMargins() }, 100)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...")
                tab?.customView?.findViewById<TextView>(ResourceIds2.tvTab)?.setTextColor(resources.getColor(ColorIds.tabSelected, null))
                tab?.view?.isLongClickable = false
                // Shows only the content view whose index equals the new position and hides the
                // rest.
                tabViews.forEachIndexed { index, view -> view.visibility = if (tab != null && index == tab.position) View.VISIBLE else GONE }
                // curTabPos is set before the credit controls and the listener run, so code
                // reached from the listener sees the new position.
                curTabPos = tab!!.position

                // 根据Tab显示/隐藏信用债子Tab
                creditSubTabLayout.visibility = if (curTabPos == 2) View.VISIBLE else View.GONE
                // 根据Tab显示/隐藏设置图标
                ivSetting.visibility = if (curTabPos == 2) View.VISIBLE else View.GONE

                // Skipped when selectMatrixTab asked for a silent selection.
                if (!suppressMatrixCallback) {
                    matrixTabListener?.onSelected(tab.position)
                }
            }

            // Only recolours the outgoing tab; visibility is handled entirely in onTabSelected for
            // the incoming tab.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tvTab)?.setTextColor(resources.getColor(ColorIds.tabUnselected, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })

        // 初始化信用债子Tab
        creditSubTabTitles.forEachIndexed { i, name ->
            val tab = creditSubTabLayout.newTab()
            // As with the top-level tabs, the first sub-tab is selected on add before this row's
            // listener exists, so curSubTabPos keeps 0 without a callback.
            creditSubTabLayout.addTab(tab)
            val v = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemCreditSubTab, tab.parent, false)
            val tvTab = v.findViewById<TextView>(ResourceIds2.tvSubTab)
            tvTab.text = name
            tvTab.setTextColor(resources.getColor(if (i == 0) ColorIds.tabSelected else ColorIds.tabUnselected, null))
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tvTab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
            tab.setCustomView(v)
        }

        // Delayed by 100 ms like the top-level margins.
        creditSubTabLayout.postDelayed({ adjustCreditTabMargins() }, 100)

        creditSubTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...")
                tab?.customView?.findViewById<TextView>(ResourceIds2.tvSubTab)?.setTextColor(resources.getColor(ColorIds.tabSelected, null))
                tab?.view?.isLongClickable = false
                // Only curSubTabPos changes; this callback does not touch creditView or any matrix
                // data.
                curSubTabPos = tab!!.position

                // Skipped when selectCreditSubTab asked for a silent selection.
                if (!suppressCreditCallback) {
                    creditSubTabListener?.onSelected(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tvSubTab)?.setTextColor(resources.getColor(ColorIds.tabUnselected, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })

        // The inflated layout is added to this LinearLayout only after its tabs and listeners are
        // in place.
        this.addView(parentView)
    }

    /** 设置信用债矩阵可见列数 */
    fun setCreditVisibleColumnCount(count: Int) {
        // Has no effect until setupTabs has created creditView.
        creditView?.setVisibleColumnCount(count)
    }

    /** 按当前 Tab 刷新矩阵数据，票据 Tab 不处理 */
    fun setMatrix(total: HomeDealMatrixBean?) {
        // Bill data never comes through here, and a null snapshot keeps the current display.
        if (curTabPos == 4 || total == null) return

        var bondType = BondType.RATE_BOND
        // Column headers start with an empty string for the corner cell; for example, columns 1Y
        // and 3Y give ["", "1Y", "3Y"]. Null names become empty strings.
        val columnNames: MutableList<String> = arrayListOf("")
        columnNames += total.columns?.map { it?.name ?: "" }.orEmpty()


        val rowNames = mutableListOf<String>()
        // Rows get no leading entry, so rowNames has exactly one name per row.
        rowNames += total.rows?.map { it?.name ?: "" }.orEmpty()

        // Tabs 0, 1 and 3 drop their old cells before rebuilding, while the credit tab hands the
        // whole bean to creditView.
        when (curTabPos) {
            0 -> { bondType = BondType.RATE_BOND; dataViews[curTabPos]?.removeAllViews() }
            1 -> { bondType = BondType.LLB; dataViews[curTabPos]?.removeAllViews() }
            2 -> {
                bondType = BondType.CREDIT_BOND
                creditView?.setMatrix(total)
            }
            3 -> { bondType = BondType.NCD; dataViews[curTabPos]?.removeAllViews() }
        }

        // Visibility is derived again from curTabPos, so the rebuilt tab's view is the one shown.
        tabViews.forEachIndexed { i, view -> view.visibility = if (i == curTabPos) View.VISIBLE else GONE }
        // buildHomeMatrix receives the BondType picked above, which stays RATE_BOND for tab 0.
        if (curTabPos != 2) {
            dataViews[curTabPos]?.buildHomeMatrix(columnNames.toTypedArray(), rowNames.toTypedArray(), total, bondType)
        }
        requestLayout()
    }

    /**
     * Replaces any earlier sub-tab listener; there is no way to remove one.
     */
    fun setOnCreditSubTabSelectedListener(listener: CreditSubTabSelectedListener) {
        this.creditSubTabListener = listener
    }

    /**
     * Replaces any earlier top-level tab listener.
     */
    fun setOnMatrixTabSelectedListener(listener: MatrixTabSelectedListener) {
        this.matrixTabListener = listener
    }

    /**
     * Replaces any earlier settings listener; it is called only from the credit tab.
     */
    fun setOnSettingClickListener(listener: SettingClickListener) {
        this.settingClickListener = listener
    }
}

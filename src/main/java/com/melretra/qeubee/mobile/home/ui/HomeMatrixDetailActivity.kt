/*
 * Shows the detail page for one bond picked from a home matrix cell. The Intent's "params" bundle
 * is parsed into fields that set the header, the tab set and the two child fragments (trade list,
 * plus statistics for every effective type except NCD). Live broker quotes and deals arrive
 * through EventBus, and ViewModel LiveData feeds the quotation view. Pull-to-refresh is gated by
 * the app bar offset and the current tab's scroll state. The offset listener is attached in
 * onStart and detached in onStop. The global feature toggle set from the type name is cleared
 * again when the binding is destroyed.
 */
package com.melretra.qeubee.mobile.home.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.melretra.qeubee.mobile.databinding.ActivityHomeMatrixDetailBinding
import com.melretra.qeubee.mobile.home.viewmodel.HomeMatrixDetailViewModel
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.LatestTradeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ObvaRixTradeBean
import com.melretra.qeubee.mobile.mine.bean.UserMemberLevelBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import app.date.DateFormatter
import app.util.PreferenceStore
import app.util.ThrottleGate
import trading.timeline.BondTypes.BondType
import rc.DateFormatter2
import format.NumberFormats
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.contract.BondDetailNavigation
import app.contract.RefreshableTab
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.StringIds
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import feature.FeatureToggle

/**
 * 矩阵详情页
 */
@StabilityInferred(parameters = 0)
class HomeMatrixDetailActivity :
    BaseVMVBActivity<ActivityHomeMatrixDetailBinding, HomeMatrixDetailViewModel>() {

    /**
     * Helper for the tab strip; setupTabs releases the old one before replacing it, and
     * onBindingDestroy releases it and sets it to null.
     */
    private var mTabLayoutHelper: TabLayoutHelper? = null
    /**
     * Index of the selected tab: 0 is the trade list and any other value is statistics. setupTabs
     * clamps it to the tabs that exist, and showTradeListOnly resets it to 0.
     */
    private var currentTab = 0

    //参数
    private var mType: BondType = BondType.RATE_BOND
    /**
     * These fields stay at their defaults until onAfterCreate reads the bundle. initView and the
     * lazy fragment factories read them, so the bundle has to be parsed before either runs.
     */
    private var mTypeName: String = ""
    private var mRowSysKey: String = ""
    private var mColumnSysKey: String = ""
    private var mBondKey: String = ""
    private var mListedMarket: String = ""
    private var mBondName: String = ""
    private var mBondCode: String = ""
    private var mBondTenor: String = ""
    private var mBondTradePrice: String = ""
    private var mBondBP: String = ""

    /**
     * These tags let setupFragments and getTabFragment find fragments that are already in the
     * FragmentManager, for example after the activity is recreated, instead of adding second
     * copies.
     */
    private val tradeListTag = "home_matrix_trade_list"
    private val statisticsTag = "home_matrix_statistics"

    /**
     * Last app bar offset seen by the listener, so a tab switch can recheck refresh eligibility
     * without waiting for a new scroll event.
     */
    private var verticalOffset = 0
    /**
     * Guards against adding the same listener twice, or removing it when it was never added, since
     * onStart/onStop and onBindingDestroy can all reach the attach and detach calls.
     */
    private var offsetListenerAttached = false

    /**
     * Offset events that arrive while the activity is below STARTED are ignored, so refresh state
     * is changed only while the page is visible.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _, i ->
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@OnOffsetChangedListener
        verticalOffset = i
        updateRefreshEnabled(i)
    }

    /**
     * Built on first access with the effective bond type, so the fields must already hold the
     * bundle values. NONE thread safety assumes access from the main thread only.
     */
    private val tradeListFragmentLazy = lazy(LazyThreadSafetyMode.NONE) {
        HomeMatrixDetailTradeListFragment.newInstance(
            bondType = getEffectiveBondType(),
            rowSysKey = mRowSysKey,
            columnSysKey = mColumnSysKey,
            bondKey = mBondKey,
            listedMarket = mListedMarket
        ).apply {
            // The row callback puts the count it reports into the trade count label, and the
            // refresh callback stops the shared spinner.
            setOnRowSelectedCallback { setTradeCountText(it) }
            setOnRefreshCallback { stopTradeListRefresh() }
        }
    }
    val tradeListFragment by tradeListFragmentLazy

    /**
     * Created only when a tabbed type needs it, or when getTabFragment(1) is called without a
     * tagged fragment present.
     */
    private val statisticsFragmentLazy = lazy(LazyThreadSafetyMode.NONE) {
        HomeMatrixDetailStatisticsFragment.newInstance(
            bondType = getEffectiveBondType(),
            rowSysKey = mRowSysKey,
            columnSysKey = mColumnSysKey
        ).apply {
            setOnRefreshCallback { stopStatisticsRefresh() }
        }
    }
    val statisticsFragment by statisticsFragmentLazy

    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(HomeMatrixDetailViewModel::class.java)
    }

    companion object {
        /**
         * The bundle goes under the "params" key, which is the only key onAfterCreate reads.
         */
        fun start(context: Context, bundle: Bundle) {
            context.startActivity(
                Intent(context, HomeMatrixDetailActivity::class.java)
                    .putExtra("params", bundle)
            )
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityHomeMatrixDetailBinding {
        return ActivityHomeMatrixDetailBinding.inflate(inflater)
    }

    override val viewModel: HomeMatrixDetailViewModel get() = viewModelLazy.value

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerBboBeanPost(broker: BrokerBboBean) {
        // Events for other bonds or markets are dropped, because every open detail page receives
        // all broadcast BBO events.
        if (broker.bondKey != mBondKey || broker.listedMarket != mListedMarket) return
        val showBroker = viewModel.showBrokerId
        // Nothing is shown until the ViewModel has a broker list to display.
        if (showBroker.isEmpty()) return
        val bondBrokerBean = BondBrokerBean(
            brokerId = broker.brokerId,
            bid = broker.bid,
            ofr = broker.ofr,
            ofrVolume = broker.ofrVolume,
            bidVolume = broker.bidVolume,
            bidException = broker.bidException,
            ofrException = broker.ofrException,
            bidYtm = broker.bidYtm?.toString(),
            ofrYtm = broker.ofrYtm?.toString(),
            updateTime = broker.updateTime,
            // 带毫秒的时间去掉毫秒部分
            updateDateTime = if (broker.updateDateTime?.contains(".") == true) {
                // A timestamp that contains a "." is taken to carry milliseconds in the yyyy-MM-dd
                // HH:mm:ss.SSS form and is reformatted without them. Any other value is passed
                // through unchanged.
                DateFormatter.convertDateFormat(
                    broker.updateDateTime,
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    "yyyy-MM-dd HH:mm:ss"
                )
            } else {
                broker.updateDateTime
            },
            ofrCleanPrice = broker.ofrCleanPrice,
            bidCleanPrice = broker.bidCleanPrice,
            bidPriceComment = broker.bidPriceComment,
            ofrPriceComment = broker.ofrPriceComment,
            bidStlmtSpeed = broker.bidStlmtSpeed,
            ofrStlmtSpeed = broker.ofrStlmtSpeed
        )
        // The bean is built for every matching event, but the view is updated only when this
        // broker's id is in the shown list.
        if (showBroker.contains(broker.brokerId)) {
            requireBinding().symqQuotationView.updateQuoData(bondBrokerBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeBeanPost(dealBean: DealMsgSocketBean) {
        // Only newly inserted deals for this exact bond and market reach the quotation view. Other
        // trans types are ignored.
        if (dealBean.bondkey == mBondKey &&
            dealBean.listedMarket == mListedMarket &&
            dealBean.transType == "insert"
        ) {
            requireBinding().symqQuotationView.updateDealData(dealBean, 0, false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        requireBinding().titleBar.setTitle("矩阵详情")
        // Sets a process-wide toggle that is on only when the type name equals "国债".
        // onBindingDestroy turns it off again.
        FeatureToggle.setEnabled(mTypeName == "国债")
        // Rate bonds show their code and all other effective types show their name. A local
        // government bond counts as LLB here, so it shows its name.
        requireBinding().tvBondName.text =
            if (getEffectiveBondType() == BondType.RATE_BOND) mBondCode else mBondName
        requireBinding().tvDgCurve.text = mBondTenor
        requireBinding().tvBondRate.text = mBondTradePrice
        // The rate and the BP change share one colour, taken from the sign of mBondBP.
        requireBinding().tvBondRate.setTextColor(
            ContextCompat.getColor(this, getBpColorRes(mBondBP))
        )
        requireBinding().tvBpChange.text = formatBpChange(mBondBP)
        requireBinding().tvBpChange.setTextColor(
            ContextCompat.getColor(this, getBpColorRes(mBondBP))
        )
        // The label uses the effective type, so a local government bond reads as LLB even though
        // mType is RATE_BOND.
        requireBinding().tvMatrixName.text =
            "$mTypeName $mColumnSysKey 活跃${getEffectiveBondType().label}"
        requireBinding().tvDateUpdate.text =
            "更新日期：${DateFormatter2.formatNow("yyyy/MM/dd")}"

        requireBinding().tvBondName.setOnClickListener {
            // Repeated taps within the throttle interval are swallowed, so several detail pages
            // are not opened at once.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            BondDetailNavigation.open(
                this,
                mBondCode,
                mBondKey,
                mBondName,
                "CIB"
            )
        }

        // Tabs come before fragments, so currentTab is already clamped when setupFragments shows a
        // tab.
        setupTabs()

        setupFragments()

        requireBinding().symqQuotationView.setOnQuoTabChangeListener { position ->
            onPriceTabChanged(position)
        }
        requireBinding().symqQuotationView.setOnTradeTabChangeListener { position ->
            onLeftTabChanged(position)
        }
        requireBinding().symqQuotationView.setOnDealTabChangeListener { position ->
            refreshRightTradeTab(position)
        }

        requireBinding().swipeRefresh.apply {
            setColorSchemeResources(ColorIds.refreshScheme)
            setProgressBackgroundColorSchemeResource(ColorIds.refreshBackground)
            setOnRefreshListener {
                // The ViewModel refresh always runs. The tab refresh is separate.
                viewModel.onRefresh()
                // With a tab that is no RefreshableTab, the spinner is stopped at once; otherwise
                // stopping is left to the fragment's refresh callback set in the lazy initializers.
                getCurrentRefreshable()?.refresh() ?: run {
                    requireBinding().swipeRefresh.isRefreshing = false
                }
            }
        }
        // Starts disabled. The offset listener and tab switches turn it on through
        // updateRefreshEnabled once the app bar is fully expanded.
        requireBinding().swipeRefresh.isEnabled = false
    }

    override fun onAfterCreate() {
        // Without the bundle, every field keeps its default: a RATE_BOND type and empty strings.
        val bundle = intent.getBundleExtra("params")
        if (bundle != null) {
            // Any missing display string becomes "--", while the keys and the price/BP strings
            // become empty. getBpColorRes and formatBpChange treat both of those as "no value".
            mType = bundle.getSerializable("type") as BondType
            mTypeName = bundle.getString("typeName") ?: ""
            mRowSysKey = bundle.getString("rowSysKey") ?: ""
            mColumnSysKey = bundle.getString("columnSysKey") ?: ""
            mBondKey = bundle.getString("bondKey") ?: ""
            mListedMarket = bundle.getString("listedMarket") ?: ""
            mBondName = bundle.getString("bondName") ?: "--"
            mBondCode = bundle.getString("bondCode") ?: "--"
            mBondTenor = bundle.getString("bondTenor") ?: "--"
            mBondTradePrice = bundle.getString("bondTradePrice") ?: ""
            mBondBP = bundle.getString("bondBP") ?: ""
        }
        LogUtils.v(
            "mType:$mType, mTypeName:$mTypeName, mRowSysKey:$mRowSysKey, " +
                    "mColumnSysKey:$mColumnSysKey, mListedMarket:$mListedMarket, " +
                    "mBondName:$mBondName, mBondCode:$mBondCode, mBondTenor:$mBondTenor, " +
                    "mBondTradePrice:$mBondTradePrice, mBondBP:$mBondBP"
        )
    }

    /**
     * Attach pairs with the detach in onStop, so the listener is active only between start and
     * stop.
     */
    override fun onStart() {
        super.onStart()
        attachOffsetListenerIfNeeded()
    }

    override fun onStop() {
        // Leaving the foreground also ends the ViewModel's subscription.
        detachOffsetListenerIfNeeded()
        viewModel.unSubscribe()
        super.onStop()
    }

    override fun onBindingDestroy(binding: ActivityHomeMatrixDetailBinding) {
        detachOffsetListenerIfNeeded()
        // Also detaches here, in case the binding goes away while the listener is still attached.
        mTabLayoutHelper?.release()
        mTabLayoutHelper = null
        FeatureToggle.setEnabled(false)
    }

    override fun shouldRegisterEventBus(): Boolean = true

    override fun initData(isFirstRequest: Boolean) {
        // The request is keyed by bond key and market, so those must have been parsed by
        // onAfterCreate.
        viewModel.requestFirstRequest(mBondKey, mListedMarket)
    }

    override fun initObservable() {
        viewModel.chartBboBean.observe(this) {
            updateBboData(it)
        }
        viewModel.chartBboTradeBean.observe(this) {
            updateTradeList(it)
        }
        viewModel.chartHistoryTradeBean.observe(this) {
            updateHistoryTrade(it)
        }
        viewModel.userMemberLevelBean.observe(this) {
            updateMemberLevel(it)
        }
    }

    private fun setupTabs() {
        // Releases a previous helper so that calling this again does not leave two helpers bound
        // to the same tab layout.
        mTabLayoutHelper?.release()

        val tabs = mutableListOf(getString(StringIds.tabTradeList))

        if (isTabbedType()) {
            tabs.add(getString(StringIds.tabStatistics))
        }

        // Example: currentTab was 1, but the type is now NCD, so only one tab exists. 1 is outside
        // 0 until 1, so it becomes 0.
        if (currentTab !in 0 until tabs.size) {
            currentTab = 0
        }

        val tabLayoutHelper = TabBuilderFactory.create(this)
            .setTitles(tabs)
            .setSelectedStyle(getColor(ColorIds.textHighlight), 16f, isBold = true)
            .setUnselectedStyle(getColor(ColorIds.textNormal), 16f)
            .setOnTabSelectedListener { position ->
                onTabSelected(position)
            }
        tabLayoutHelper.setupWithTitles(requireBinding().taTabLayout, currentTab)
        mTabLayoutHelper = tabLayoutHelper
    }

    private fun onTabSelected(position: Int) {
        // The refresh state is rechecked with the stored offset, because the new tab may be
        // scrolled differently.
        currentTab = position
        showTabFragment(position)
        updateRefreshEnabled(verticalOffset)
    }

    /**
     * Fragments that already exist under their tags are used as they are, and their callbacks are
     * set again. The lazy instances are used only when no tagged fragment exists.
     */
    fun setupFragments() {
        val existingTrade = supportFragmentManager.findFragmentByTag(tradeListTag)
        val existingStats = supportFragmentManager.findFragmentByTag(statisticsTag)
        (existingTrade as? HomeMatrixDetailTradeListFragment)?.apply {
            setOnRowSelectedCallback { setTradeCountText(it) }
            setOnRefreshCallback { stopTradeListRefresh() }
        }
        (existingStats as? HomeMatrixDetailStatisticsFragment)?.setOnRefreshCallback { stopStatisticsRefresh() }

        // 如果 Fragment 已经存在，直接显示
        if (existingTrade != null && (!isTabbedType() || existingStats != null)) {
            showTabFragment(currentTab)
            return
        }

        // 添加 Fragment（只添加一次）
        val transaction = supportFragmentManager.beginTransaction()

        if (existingTrade == null) {
            transaction.add(ResourceIds2.fragmentContainer, tradeListFragment, tradeListTag)
        }
        if (isTabbedType() && existingStats == null) {
            transaction.add(ResourceIds2.fragmentContainer, statisticsFragment, statisticsTag)
            // A newly added statistics fragment starts hidden, so the trade list is what appears.
            transaction.hide(statisticsFragment)
        }
        transaction.commit()
    }

    /**
     * Any position other than 0 maps to statistics.
     */
    fun getTabFragment(position: Int): Fragment {
        return if (position == 0) {
            supportFragmentManager.findFragmentByTag(tradeListTag) ?: tradeListFragment
        } else {
            supportFragmentManager.findFragmentByTag(statisticsTag) ?: statisticsFragment
        }
    }

    fun showTabFragment(position: Int) {
        // NCD 不加载统计 Fragment，强制显示交易列表
        if (!isTabbedType()) {
            showTradeListOnly()
            return
        }

        val showFragment = getTabFragment(position)
        val hideFragment = getTabFragment(if (position == 0) 1 else 0)

        // 确保 Fragment 已添加到 FragmentManager
        if (showFragment.isAdded && hideFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(showFragment)
            transaction.hide(hideFragment)
            transaction.commit()
        }
    }

    fun showTradeListOnly() {
        val fragment = supportFragmentManager.findFragmentByTag(tradeListTag) ?: tradeListFragment
        // Returns without action if the trade list has not been added yet.
        if (!fragment.isAdded) return

        currentTab = 0
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(fragment)
        val statsFragment = supportFragmentManager.findFragmentByTag(statisticsTag)
        if (statsFragment != null && statsFragment.isAdded) {
            transaction.hide(statsFragment)
        }
        transaction.commit()
    }

    @SuppressLint("SetTextI18n")
    private fun setTradeCountText(type: Int) {
        // The parameter is shown as a count followed by "笔".
        requireBinding().tvTradeDataCount.text = "" + type.toString() + "笔"
    }

    /**
     * Both stop methods clear the same spinner. Each fragment calls its own one when its refresh
     * finishes.
     */
    private fun stopTradeListRefresh() {
        requireBinding().swipeRefresh.isRefreshing = false
    }

    private fun stopStatisticsRefresh() {
        requireBinding().swipeRefresh.isRefreshing = false
    }

    /**
     * Returns null when the current tab's fragment does not implement RefreshableTab.
     */
    fun getCurrentRefreshable(): RefreshableTab? {
        return getTabFragment(currentTab) as? RefreshableTab
    }

    fun updateRefreshEnabled(verticalOffset: Int) {
        // Pull-to-refresh works only when the app bar is fully expanded (offset 0) and the current
        // tab does not report canScrollUp() true; a tab that isn't a RefreshableTab counts as at its
        // top.
        val canRefresh = verticalOffset == 0 && getCurrentRefreshable()?.canScrollUp() != true
        // Example: an offset of -20 (app bar partly collapsed) disables refresh even if the tab is
        // at its top.
        withBinding { swipeRefresh.isEnabled = canRefresh }
    }

    private fun attachOffsetListener(binding: ActivityHomeMatrixDetailBinding) {
        binding.appbar.addOnOffsetChangedListener(offsetListener)
        offsetListenerAttached = true
    }

    private fun detachOffsetListener(binding: ActivityHomeMatrixDetailBinding) {
        binding.appbar.removeOnOffsetChangedListener(offsetListener)
        offsetListenerAttached = false
    }

    fun attachOffsetListenerIfNeeded() {
        if (offsetListenerAttached) return
        // The flag is set only inside the binding block, so if no binding is available it stays
        // false and a later call can try again.
        withBinding { attachOffsetListener(this) }
    }

    fun detachOffsetListenerIfNeeded() {
        if (!offsetListenerAttached) return
        withBinding { detachOffsetListener(this) }
    }

    private fun updateBboData(response: BaseResp<*>?) {
        // A null response or null content leaves the view unchanged. Items that are not
        // BondBrokerBean are dropped, and the order is reversed before display.
        val list = response?.content as List<*>? ?: return
        requireBinding().symqQuotationView.setBboData(list.filterIsInstance<BondBrokerBean>().reversed())
    }

    private fun updateTradeList(response: BaseResp<*>?) {
        val list = response?.content as List<*>? ?: return
        // Only the first deal list is filled here. The history list is passed as null, and tab
        // index 0 is used.
        requireBinding().symqQuotationView.setDealData(
            list.filterIsInstance<LatestTradeBean>().reversed(),
            null,
            null,
            0,
            false
        )
    }

    private fun updateHistoryTrade(response: BaseResp<*>?) {
        val list = response?.content as List<*>? ?: return
        // The history list goes in the second slot, with the ViewModel's current right trade tab
        // index.
        requireBinding().symqQuotationView.setDealData(
            null,
            list.filterIsInstance<ObvaRixTradeBean>().reversed(),
            null,
            viewModel.chartRightTradeTabIndex.value,
            false
        )
    }

    private fun updateMemberLevel(resp: BaseResp<*>?) {
        val userMemberLevelBean = resp?.content as UserMemberLevelBean? ?: return
        // The JSON is saved before fullMember is recalculated, so the stored value keeps the
        // server's fullMember.
        PreferenceStore.getInstance().putString("user_member_level", Gson().toJson(userMemberLevelBean))
        userMemberLevelBean.run {
            // Full membership is false only when memberDesc contains "试用". A null memberDesc
            // counts as full.
            fullMember = !(memberDesc?.contains("试用") == true)
        }
        requireBinding().symqQuotationView.setFullMember(userMemberLevelBean.fullMember)
    }

    private fun onPriceTabChanged(position: Int) {
        viewModel.refreshChartRightPriceTab(position)
        // Displays the ViewModel's chartBbo right after the tab refresh call, with null entries
        // removed.
        requireBinding().symqQuotationView.setBboData(viewModel.chartBbo.filterNotNull())
    }

    private fun onLeftTabChanged(position: Int) {
        viewModel.refreshChartLeftTab(position)
    }

    private fun refreshRightTradeTab(position: Int) {
        viewModel.refreshChartRightTradeTab(position)
    }

    fun isLocalGovBond(): Boolean {
        // Example: mType RATE_BOND with mTypeName "地方" counts as local, and getEffectiveBondType
        // then returns LLB. Any other mType is never local.
        return mType == BondType.RATE_BOND &&
                (mTypeName == "地方" || mRowSysKey == "地方")
    }

    fun getEffectiveBondType(): BondType {
        return if (isLocalGovBond()) BondType.LLB else mType
    }

    fun isTabbedType(): Boolean {
        // Every effective type except NCD gets the statistics tab.
        return getEffectiveBondType() != BondType.NCD
    }

    private fun getBpColorRes(bp: String): Int {
        // Empty, "null" and "--" get the neutral colour. Example: "1.5" is positive and gets the
        // rise colour, "-0.3" gets the fall colour, and "0" stays neutral.
        if (bp.isEmpty() || bp == "null" || bp == "--") return ColorIds.textNormal
        val value = bp.toDouble()
        return when {
            value > 0 -> ColorIds.textRise
            value < 0 -> ColorIds.textFall
            else -> ColorIds.textNormal
        }
    }

    fun formatBpChange(bp: String): String {
        if (bp.isEmpty() || bp == "null" || bp == "--") return "--"
        val value = bp.toDouble()
        return when {
            // Only positive values get an explicit "+" prefix. Negative values are shown as
            // NumberFormats formats them, and exactly zero becomes "0bp".
            value > 0 -> "+${NumberFormats.formatDecimal(value, 2)}bp"
            value < 0 -> "${NumberFormats.formatDecimal(value, 2)}bp"
            else -> "0bp"
        }
    }
}

/*
 * Builds a stock market page from four cards (main index, rise/fall distribution, hot industries
 * and a sector ranking card) and fills them from StockViewModel LiveData. Requests go out through
 * the view model, and replies come back through observers registered in onBindData; each handler
 * drops the reply unless the PageActivator reports the page as activated. The activator turns
 * resume, pause, hide and host visibility changes into show and hide callbacks, which start and
 * stop a three-second PeriodicLoop that reloads data. Ranking lists are requested only after the
 * sector list has produced at least one non-null entry, as tracked by hasSectorData.
 */
package com.melretra.qeubee.mobile.market.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melretra.base.bean.UserEventBean
import com.melretra.qeubee.mobile.databinding.FragmentStockBinding
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.PriceDistributionBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockSectorBean
import com.melretra.qeubee.mobile.market.ui.stock.ui.StockRankCard
import com.melretra.qeubee.mobile.market.viewmodel.StockViewModel
import com.melretra.qeubee.network.response.BaseResp
import app.activation.ActivationReason
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PageActivator
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.loop.SyncReasons
import app.resources.ColorIds
import app.selection.VisibilityReceiver
import app.tracking.EventTracker
import com.scwang.smart.refresh.header.ClassicsHeader
import feature.FeatureToggle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockFragment : MarketBaseFragment<FragmentStockBinding, StockViewModel>(), VisibilityReceiver {
    /**
     * Blocks overlapping pull-to-refresh loads. It is cleared when a main index reply arrives,
     * when the page hides, when the view is destroyed, or when loadData finds it is outside
     * trading time.
     */
    private var isRefreshing = false

    /**
     * Gates every by-sector ranking request. It is reset in initView and onBindingDestroy so that
     * a freshly inflated rank card receives its sectors again.
     */
    private var hasSectorData = false

    private val batchSize: Long = 4L

    /**
     * Supplies the key the polling loop is built with and the key passed when it is stopped on
     * view destruction.
     */
    private val lifecycleHelper: LoopKeys = LoopKeys.create(this)

    //页面显示控制器
    private val visibilityController =
        PageActivator(
            ::onVisibilityShown,
            ::onVisibilityHidden,
        )

    //轮询计时器
    private val pollingTimer =
        PeriodicLoop(
            lifecycleHelper.loopKey(), 3000L, 3000L,
            logger = { },
            task = ::refreshData,
        )

    /**
     * NONE skips locking, so the first access must come from a single thread; the lifecycle
     * callbacks here all run on the main thread.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentStockBinding.inflate(inflater, container, false)

    override val viewModel: StockViewModel
        get() = viewModelLazy.value

    override fun shouldRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Sets up the refresh header and listener, asks for any dataset the view model lacks, then
     * wires the rank card's filter callbacks.
     */
    override fun initView() {
        // A recreated view starts with an empty rank card, so sectors must be pushed in again by
        // applyCachedData or onStockSectorResponse.
        hasSectorData = false
        requireBinding().refreshLayout.setRefreshHeader(
            ClassicsHeader(requireContext())
                .setPrimaryColor(resources.getColor(ColorIds.refresh_primary, null))
                .setAccentColor(resources.getColor(ColorIds.refresh_accent, null)),
        )
        requireBinding().refreshLayout.setOnRefreshListener(::onRefresh)

        // Only datasets with no cached content are fetched, so a view rebuilt while the view model
        // survives reuses earlier replies.
        requestMissingData()

        // A sector change invalidates both ranking lists, so both are reloaded with the card's
        // current order and sort for each part.
        requireBinding().stockRankCard.setOnSectorChangeListener(
            object : StockRankCard.SectorChangeListener {
                override fun onSectorChanged() {
                    // No ranking request is made from the card's filter until sectors have loaded
                    // into it.
                    if (!hasSectorData) return
                    viewModel.getStockBySectorPartOne(
                        requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                        requireBinding().stockRankCard.getPartOneFilterOrder(),
                        requireBinding().stockRankCard.getPartOneFilterSort(),
                    )
                    viewModel.getStockBySectorPartTwo(
                        requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                        requireBinding().stockRankCard.getPartTwoFilterOrder(),
                        requireBinding().stockRankCard.getPartTwoFilterSort(),
                    )
                }
            },
        )
        // A tab change in part one reloads only part one. The position argument is unused because
        // the card's current order and sort are read instead.
        requireBinding().stockRankCard.setOnPartOneTabPageSelected(
            object : StockRankCard.PartOneTabListener {
                override fun onPositionSelected(position: Int) {
                    if (!hasSectorData) return
                    viewModel.getStockBySectorPartOne(
                        requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                        requireBinding().stockRankCard.getPartOneFilterOrder(),
                        requireBinding().stockRankCard.getPartOneFilterSort(),
                    )
                }
            },
        )
        requireBinding().stockRankCard.setOnPartTwoTabPageSelected(
            object : StockRankCard.PartTwoTabListener {
                override fun onPositionSelected(position: Int) {
                    if (!hasSectorData) return
                    viewModel.getStockBySectorPartTwo(
                        requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                        requireBinding().stockRankCard.getPartTwoFilterOrder(),
                        requireBinding().stockRankCard.getPartTwoFilterSort(),
                    )
                }
            },
        )
        // Deferred so the scroll view re-measures after the cards have been configured.
        postWithBinding(::requestLayoutOnBinding)
    }

    private fun requestLayoutOnBinding(binding: FragmentStockBinding) {
        binding.scrollView.requestLayout()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are dropped with the view and added again
     * for a new one. LiveData then delivers its latest value to each new observer.
     */
    override fun onBindData() {
        viewModel.mainIndexBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<MainIndexBean>>>(::onMainIndexResponse),
        )
        viewModel.priceDistributionBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<PriceDistributionBean>>(::onPriceDistributionResponse),
        )
        viewModel.hotIndustryBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<HotIndustryBean>>>(::onHotIndustryResponse),
        )
        viewModel.stockSectorBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<StockSectorBean>>>(::onStockSectorResponse),
        )
        viewModel.stockBySectorPartOneBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<StockBySectorBean>>>(::onPartOneResponse),
        )
        viewModel.stockBySectorPartTwoBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<StockBySectorBean>>>(::onPartTwoResponse),
        )
    }

    /**
     * Host-driven visibility enters the same controller as lifecycle events, tagged with the
     * host's source.
     */
    override fun setVisible(visible: Boolean, source: String) {
        visibilityController.onVisibilityChanged(visible, PageActivationSignal(ActivationReason.HOST_VISIBILITY, source))
    }

    override fun shouldNotifyVisibility(): Boolean = false

    /**
     * Marks the view model visible and paints cached data first. On the first activation for a
     * view it fetches only missing data; later activations reload everything with the
     * trading-hours check off, so a returning page is refreshed even outside trading time.
     */
    private fun onVisibilityShown(context: PageActivationContext) {
        viewModel.onVisibleWorkChanged(true)
        applyCachedData()
        if (context.firstActivationForView) {
            requestMissingData()
        } else {
            loadData(false)
        }
        // Polling starts last, after the immediate load has been issued.
        pollingTimer.start(SyncReasons.syncVisibleReason(context.signal.reason))
    }

    private fun onVisibilityHidden(context: PageActivationContext) {
        // Polling stops first so no tick runs while hidden. The spinner is ended here because
        // later replies are dropped by the isActivated checks.
        pollingTimer.stop(SyncReasons.syncInvisibleReason(context.signal.reason))
        isRefreshing = false
        requireBinding().refreshLayout.finishRefresh()
        viewModel.onVisibleWorkChanged(false)
    }

    /**
     * Fragment hide and show events are fed into the same controller as host visibility.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visibilityController.onVisibilityChanged(!hidden, PageActivationSignal(ActivationReason.HOST_VISIBILITY))
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull while a refresh is in flight is ignored; the flag is cleared by the main index
        // reply.
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        loadData()
    }

    /**
     * Loop task. It keeps the default trading-hours check, so ticks outside trading time load
     * nothing.
     */
    private fun refreshData() {
        loadData()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The page starts as not visible; it becomes visible only through the controller's show
        // callback.
        viewModel.onVisibleWorkChanged(false)
        visibilityController.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        visibilityController.onResumed()
    }

    /**
     * Repaints cards from the last LiveData values without any network call. Unlike the reply
     * handler, the rise/fall card here also receives an empty distribution list.
     */
    fun applyCachedData() {
        viewModel.mainIndexBean.value?.content?.let {
            requireBinding().mainIndexCard.setData(it)
        }
        viewModel.priceDistributionBean.value?.content?.priceDistribution?.let {
            requireBinding().riseFallCard.setData(it)
        }
        viewModel.hotIndustryBean.value?.content?.let {
            requireBinding().hotIndustryCard.setData(it)
        }
        // Sectors are pushed only when the card has none, which keeps the user's selected filter.
        if (!hasSectorData) {
            viewModel.stockSectorBean.value?.content?.let {
                requireBinding().stockRankCard.updateSectors(it)
                // For example, a list [null, null] gives an empty filterNotNull result, so
                // hasSectorData stays false, no ranking lists are requested, and the next call
                // tries again.
                hasSectorData = it.filterNotNull().isNotEmpty()
                if (hasSectorData) {
                    viewModel.getStockBySectorPartOne(
                        requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                        requireBinding().stockRankCard.getPartOneFilterOrder(),
                        requireBinding().stockRankCard.getPartOneFilterSort(),
                    )
                    viewModel.getStockBySectorPartTwo(
                        requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                        requireBinding().stockRankCard.getPartTwoFilterOrder(),
                        requireBinding().stockRankCard.getPartTwoFilterSort(),
                    )
                }
            }
        }
        viewModel.stockBySectorPartOneBean.value?.content?.let {
            requireBinding().stockRankCard.setPartOneData(it)
        }
        viewModel.stockBySectorPartTwoBean.value?.content?.let {
            requireBinding().stockRankCard.setPartTwoData(it)
        }
    }

    /**
     * A dataset is fetched when either its LiveData value or that value's content is null.
     */
    private fun requestMissingData() {
        if (viewModel.mainIndexBean.value?.content == null) {
            viewModel.getStockIndexMarket("CORE")
        }
        if (viewModel.priceDistributionBean.value?.content == null) {
            viewModel.getPriceDistribution()
        }
        if (viewModel.hotIndustryBean.value?.content == null) {
            viewModel.getHotIndustry()
        }
        if (viewModel.stockSectorBean.value?.content == null) {
            viewModel.getStockSector()
        }
    }

    /**
     * Reloads every card while the page is activated. When checkTradingHours is true and trading
     * is closed, it only ends a pending pull-to-refresh.
     */
    private fun loadData(checkTradingHours: Boolean = true) {
        if (!visibilityController.isActivated()) {
            return
        }
        // 非交易时段只结束下拉刷新状态
        if (checkTradingHours && !FeatureToggle.isTradingTime()) {
            if (isRefreshing) {
                isRefreshing = false
                requireBinding().refreshLayout.finishRefresh()
            }
            return
        }
        // The three summary datasets are always refetched. The sector list is not fetched again
        // once loaded; only the two ranking lists are refetched, using the card's current filter.
        viewModel.getStockIndexMarket("CORE")
        viewModel.getPriceDistribution()
        viewModel.getHotIndustry()
        if (hasSectorData) {
            viewModel.getStockBySectorPartOne(
                requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                requireBinding().stockRankCard.getPartOneFilterOrder(),
                requireBinding().stockRankCard.getPartOneFilterSort(),
            )
            viewModel.getStockBySectorPartTwo(
                requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                requireBinding().stockRankCard.getPartTwoFilterOrder(),
                requireBinding().stockRankCard.getPartTwoFilterSort(),
            )
        } else {
            // Retries the sector list until it yields a non-null entry.
            viewModel.getStockSector()
        }
    }

    override fun onPause() {
        // The controller is notified before super, matching onResume, where it is notified after
        // super.
        visibilityController.onPaused()
        super.onPause()
    }

    override fun onBindingDestroy(binding: FragmentStockBinding) {
        // The controller and loop are shut down before super tears down the binding, and the
        // binding argument is used directly.
        visibilityController.onViewDestroyed()
        pollingTimer.stop(lifecycleHelper.onDestroyKey())
        isRefreshing = false
        binding.refreshLayout.finishRefresh()
        hasSectorData = false
        super.onBindingDestroy(binding)
    }

    /**
     * Doubles as the end of a refresh: the spinner stops even when content is null, so a reply
     * without content still releases isRefreshing.
     */
    private fun onMainIndexResponse(resp: BaseResp<List<MainIndexBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        isRefreshing = false
        requireBinding().refreshLayout.finishRefresh()
        if (resp?.content == null) {
            return
        }
        requireBinding().mainIndexCard.setData(resp.content as List<MainIndexBean>)
    }

    /**
     * The rise/fall card changes only for a non-empty list, so an empty reply keeps the values
     * already shown.
     */
    private fun onPriceDistributionResponse(resp: BaseResp<PriceDistributionBean>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content != null) {
            val priceDistribution: PriceDistributionBean = resp.content
            if (priceDistribution.priceDistribution?.isNotEmpty() == true) {
                requireBinding().riseFallCard.setData(priceDistribution.priceDistribution)
            }
        }
    }

    private fun onHotIndustryResponse(resp: BaseResp<List<HotIndustryBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        requireBinding().hotIndustryCard.setData(resp.content)
    }

    /**
     * Ignored once sectors are loaded, so a repeated sector reply cannot reset the card's filter.
     * The first useful reply starts both ranking requests.
     */
    private fun onStockSectorResponse(resp: BaseResp<List<StockSectorBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        if (hasSectorData) {
            return
        }
        requireBinding().stockRankCard.updateSectors(resp.content)
        hasSectorData = (resp.content as List<StockSectorBean>).filterNotNull().isNotEmpty()
        if (hasSectorData) {
            viewModel.getStockBySectorPartOne(
                requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                requireBinding().stockRankCard.getPartOneFilterOrder(),
                requireBinding().stockRankCard.getPartOneFilterSort(),
            )
            viewModel.getStockBySectorPartTwo(
                requireBinding().stockRankCard.getFilterSectorId(), 0, 5,
                requireBinding().stockRankCard.getPartTwoFilterOrder(),
                requireBinding().stockRankCard.getPartTwoFilterSort(),
            )
        }
    }

    /**
     * Part one and part two replies each fill only their own half of the rank card.
     */
    private fun onPartOneResponse(resp: BaseResp<List<StockBySectorBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        requireBinding().stockRankCard.setPartOneData(resp.content)
    }

    private fun onPartTwoResponse(resp: BaseResp<List<StockBySectorBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        requireBinding().stockRankCard.setPartTwoData(resp.content)
    }

    /**
     * Handled on the main thread; each posted user event records one fixed tracking id inside the
     * view's scope.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEventBeanPost(bean: UserEventBean) {
        launchInViewScope {
            EventTracker.track("950400000001")
        }
    }

    private fun createViewModel(): StockViewModel {
        return ViewModelProvider(this, StockViewModelFactory()).get(StockViewModel::class.java)
    }

    /**
     * Adapts the reply handlers' function references to LiveData's Observer interface.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }

    /**
     * Ignores modelClass and builds a StockViewModel every time. This holds up only because
     * createViewModel requests StockViewModel::class.java.
     */
    private class StockViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StockViewModel() as T
        }
    }

    companion object
}

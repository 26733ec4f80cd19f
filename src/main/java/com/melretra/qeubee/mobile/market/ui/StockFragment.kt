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
import app.selection.SelectionHost
import app.tracking.EventTracker
import app.trading.FeatureToggle
import hb.a_2
import jb.f_2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockFragment : MarketBaseFragment<FragmentStockBinding, StockViewModel>(), SelectionHost {
    private var isRefreshing = false

    private var hasSectorData = false

    private val batchSize: Long = 4L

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
            onEvent = { },
            tick = ::refreshData,
        )

    /**
     * The ViewModel is created lazily without locking. ViewModelProvider scopes it to this
     * fragment, so cached values outlive the view.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentStockBinding.inflate(inflater, container, false)

    override fun getViewModel(): StockViewModel {
        return viewModelLazy.value
    }

    override fun shouldRegisterEventBus(): Boolean {
        return true
    }

    override fun initView() {
        hasSectorData = false
        binding.refreshLayout.Q(
            a_2(context)
                .k(resources.getColor(ColorIds.refresh_primary, null))
                .l(resources.getColor(ColorIds.refresh_accent, null)),
        )
        binding.refreshLayout.N(::onRefresh)

        requestMissingData()

        this.binding.stockRankCard.setOnSectorChangeListener(
            object : StockRankCard.SectorChangeListener {
                override fun onSectorChanged() {
                    // Per-sector rankings need a sector id, so tab and sector changes are ignored
                    // until a non-empty sector list has been applied.
                    if (!hasSectorData) return
                    getViewModel().getStockBySectorPartOne(
                        binding.stockRankCard.getFilterSectorId(), 0, 5,
                        binding.stockRankCard.getPartOneFilterOrder(),
                        binding.stockRankCard.getPartOneFilterSort(),
                    )
                    getViewModel().getStockBySectorPartTwo(
                        binding.stockRankCard.getFilterSectorId(), 0, 5,
                        binding.stockRankCard.getPartTwoFilterOrder(),
                        binding.stockRankCard.getPartTwoFilterSort(),
                    )
                }
            },
        )
        this.binding.stockRankCard.setOnPartOneTabPageSelected(
            object : StockRankCard.PartOneTabListener {
                override fun onPositionSelected(position: Int) {
                    if (!hasSectorData) return
                    getViewModel().getStockBySectorPartOne(
                        binding.stockRankCard.getFilterSectorId(), 0, 5,
                        binding.stockRankCard.getPartOneFilterOrder(),
                        binding.stockRankCard.getPartOneFilterSort(),
                    )
                }
            },
        )
        this.binding.stockRankCard.setOnPartTwoTabPageSelected(
            object : StockRankCard.PartTwoTabListener {
                override fun onPositionSelected(position: Int) {
                    if (!hasSectorData) return
                    getViewModel().getStockBySectorPartTwo(
                        binding.stockRankCard.getFilterSectorId(), 0, 5,
                        binding.stockRankCard.getPartTwoFilterOrder(),
                        binding.stockRankCard.getPartTwoFilterSort(),
                    )
                }
            },
        )
        postWithBinding(::requestLayoutOnBinding)
    }

    private fun requestLayoutOnBinding(binding: FragmentStockBinding) {
        binding.scrollView.requestLayout()
    }

    override fun onBindData() {
        getViewModel().mainIndexBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<MainIndexBean>>>(::onMainIndexResponse),
        )
        getViewModel().priceDistributionBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<PriceDistributionBean>>(::onPriceDistributionResponse),
        )
        getViewModel().hotIndustryBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<HotIndustryBean>>>(::onHotIndustryResponse),
        )
        getViewModel().stockSectorBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<StockSectorBean>>>(::onStockSectorResponse),
        )
        getViewModel().stockBySectorPartOneBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<StockBySectorBean>>>(::onPartOneResponse),
        )
        getViewModel().stockBySectorPartTwoBean.observe(
            viewLifecycleOwner,
            FunctionObserver<BaseResp<List<StockBySectorBean>>>(::onPartTwoResponse),
        )
    }

    override fun setVisible(visible: Boolean, source: String) {
        // Host visibility is routed through the same controller as the lifecycle, so show and hide
        // run once however the change arrives.
        visibilityController.onHostVisibilityChanged(visible, PageActivationSignal(ActivationReason.HOST_VISIBILITY, source = source))
    }

    override fun shouldNotifyVisibility(): Boolean = false

    private fun onVisibilityShown(context: PageActivationContext) {
        getViewModel().onVisibleWorkChanged(true)
        applyCachedData()
        // The first activation of a view fetches only what the ViewModel lacks. Later activations
        // reload everything with the trading-hours check skipped, so returning to the page always
        // refreshes once even when the market is closed.
        if (context.isFirstActivationForView()) {
            requestMissingData()
        } else {
            loadData(false)
        }
        pollingTimer.start(SyncReasons.syncVisibleReason(context.signal.reason))
    }

    /**
     * Polling stops first, so no tick can start a load after the page is hidden. The refresh state
     * is then cleared, because responses that arrive while inactive are dropped and would never
     * close it.
     */
    private fun onVisibilityHidden(context: PageActivationContext) {
        pollingTimer.stop(SyncReasons.syncInvisibleReason(context.signal.reason))
        isRefreshing = false
        binding.refreshLayout.r()
        getViewModel().onVisibleWorkChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged reports hidden, and the controller expects visible, hence the negation.
        visibilityController.onVisibilityChanged(!hidden)
    }

    private fun onRefresh(refreshLayout: f_2) {
        // Repeated pulls are dropped until a main index response, a closed market, hiding or view
        // destruction clears the flag.
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        loadData()
    }

    private fun refreshData() {
        loadData()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Visible work starts off; it is switched on only when the controller reports the page
        // shown.
        getViewModel().onVisibleWorkChanged(false)
        visibilityController.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        visibilityController.onResumed()
    }

    fun applyCachedData() {
        getViewModel().mainIndexBean.value?.content?.let {
            binding.mainIndexCard.setData(it)
        }
        getViewModel().priceDistributionBean.value?.content?.priceDistribution?.let {
            binding.riseFallCard.setData(it)
        }
        getViewModel().hotIndustryBean.value?.content?.let {
            binding.hotIndustryCard.setData(it)
        }
        if (!hasSectorData) {
            // The sector list and first rankings are applied from cache only once per view. Later
            // shows rely on the ranking values below and on loadData.
            getViewModel().stockSectorBean.value?.content?.let {
                binding.stockRankCard.updateSectors(it)
                // Per-sector requests go out only when this is non-empty; an empty list leaves
                // hasSectorData false, so the next loadData asks for sectors again.
                hasSectorData = it.filterNotNull().isNotEmpty()
                if (hasSectorData) {
                    getViewModel().getStockBySectorPartOne(
                        binding.stockRankCard.getFilterSectorId(), 0, 5,
                        binding.stockRankCard.getPartOneFilterOrder(),
                        binding.stockRankCard.getPartOneFilterSort(),
                    )
                    getViewModel().getStockBySectorPartTwo(
                        binding.stockRankCard.getFilterSectorId(), 0, 5,
                        binding.stockRankCard.getPartTwoFilterOrder(),
                        binding.stockRankCard.getPartTwoFilterSort(),
                    )
                }
            }
        }
        getViewModel().stockBySectorPartOneBean.value?.content?.let {
            binding.stockRankCard.setPartOneData(it)
        }
        getViewModel().stockBySectorPartTwoBean.value?.content?.let {
            binding.stockRankCard.setPartTwoData(it)
        }
    }

    /**
     * Only LiveData with null content is fetched, so values the ViewModel already holds are not
     * requested again.
     */
    private fun requestMissingData() {
        if (getViewModel().mainIndexBean.value?.content == null) {
            getViewModel().getStockIndexMarket("CORE")
        }
        if (getViewModel().priceDistributionBean.value?.content == null) {
            getViewModel().getPriceDistribution()
        }
        if (getViewModel().hotIndustryBean.value?.content == null) {
            getViewModel().getHotIndustry()
        }
        if (getViewModel().stockSectorBean.value?.content == null) {
            getViewModel().getStockSector()
        }
    }

    /**
     * Every call path, including polling, pull-to-refresh and re-activation, goes through here, so
     * the page never fetches while it is not activated.
     */
    private fun loadData(checkTradingHours: Boolean = true) {
        if (!visibilityController.isActivated()) {
            return
        }
        // 非交易时段只结束下拉刷新状态
        if (checkTradingHours && !FeatureToggle.isTradingTime()) {
            if (isRefreshing) {
                isRefreshing = false
                binding.refreshLayout.r()
            }
            return
        }
        getViewModel().getStockIndexMarket("CORE")
        getViewModel().getPriceDistribution()
        getViewModel().getHotIndustry()
        if (hasSectorData) {
            getViewModel().getStockBySectorPartOne(
                binding.stockRankCard.getFilterSectorId(), 0, 5,
                binding.stockRankCard.getPartOneFilterOrder(),
                binding.stockRankCard.getPartOneFilterSort(),
            )
            getViewModel().getStockBySectorPartTwo(
                binding.stockRankCard.getFilterSectorId(), 0, 5,
                binding.stockRankCard.getPartTwoFilterOrder(),
                binding.stockRankCard.getPartTwoFilterSort(),
            )
        } else {
            getViewModel().getStockSector()
        }
    }

    override fun onPause() {
        // The controller is paused before the base class pauses the fragment.
        visibilityController.onPaused()
        super.onPause()
    }

    override fun onBindingDestroy(binding: FragmentStockBinding) {
        // The controller is told before the base class tears down the binding, and polling stops
        // before the binding goes away.
        visibilityController.onViewDestroyed()
        pollingTimer.stop(lifecycleHelper.onDestroyKey())
        isRefreshing = false
        binding.refreshLayout.r()
        // The next view starts without sectors, so it requests them again before any per-sector
        // request.
        hasSectorData = false
        super.onBindingDestroy(binding)
    }

    /**
     * Responses that arrive while the page is not activated are dropped. applyCachedData shows the
     * latest values on the next show.
     */
    private fun onMainIndexResponse(resp: BaseResp<List<MainIndexBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        // Only the main index response ends pull-to-refresh, including when its content is null.
        // The other responses never touch the refresh state.
        isRefreshing = false
        binding.refreshLayout.r()
        if (resp?.content == null) {
            return
        }
        binding.mainIndexCard.setData(resp.content as List<MainIndexBean>)
    }

    private fun onPriceDistributionResponse(resp: BaseResp<PriceDistributionBean>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content != null) {
            val priceDistribution: PriceDistributionBean = resp.content
            // A null or empty distribution leaves the card showing its previous data.
            if (priceDistribution.priceDistribution?.isNotEmpty() == true) {
                binding.riseFallCard.setData(priceDistribution.priceDistribution)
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
        binding.hotIndustryCard.setData(resp.content)
    }

    private fun onStockSectorResponse(resp: BaseResp<List<StockSectorBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        // Once a non-empty sector list has been applied, later sector responses are ignored, so
        // the sector list in the card is set once per view.
        if (hasSectorData) {
            return
        }
        binding.stockRankCard.updateSectors(resp.content)
        hasSectorData = (resp.content as List<StockSectorBean>).filterNotNull().isNotEmpty()
        if (hasSectorData) {
            getViewModel().getStockBySectorPartOne(
                binding.stockRankCard.getFilterSectorId(), 0, 5,
                binding.stockRankCard.getPartOneFilterOrder(),
                binding.stockRankCard.getPartOneFilterSort(),
            )
            getViewModel().getStockBySectorPartTwo(
                binding.stockRankCard.getFilterSectorId(), 0, 5,
                binding.stockRankCard.getPartTwoFilterOrder(),
                binding.stockRankCard.getPartTwoFilterSort(),
            )
        }
    }

    private fun onPartOneResponse(resp: BaseResp<List<StockBySectorBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        binding.stockRankCard.setPartOneData(resp.content)
    }

    private fun onPartTwoResponse(resp: BaseResp<List<StockBySectorBean>>?) {
        if (!visibilityController.isActivated()) {
            return
        }
        if (resp?.content == null) {
            return
        }
        binding.stockRankCard.setPartTwoData(resp.content)
    }

    /**
     * This is delivered on the main thread because shouldRegisterEventBus returns true, and
     * tracking runs in the view's scope.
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
     * This adapts a function reference to an Observer, so each LiveData can be bound to a named
     * handler method.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }

    private class StockViewModelFactory : ViewModelProvider.Factory {
        /**
         * modelClass is not checked; every request returns a new StockViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StockViewModel() as T
        }
    }

    companion object
}

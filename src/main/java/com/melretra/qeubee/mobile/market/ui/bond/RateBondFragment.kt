/*
 * Builds the rate-bond page from four sections: overview, sentiment, active deals and rankings.
 * Each section has its own state stream in RateBondViewModel and its own PageStateController, and
 * a fifth controller, tied to the footer and the refresh layout, stands for the whole page. Every
 * section observer renders its section, fills its card and then recomputes the page state from all
 * four. loadAll runs on the first data request, on page activation, on section retries and on pull
 * to refresh. The ranking tab position is kept in the view model, and the controllers are released
 * and dropped when the binding is destroyed.
 */
package com.melretra.qeubee.mobile.market.ui.bond

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.activation.PageActivationContext
import app.paging.RefreshState
import app.paging.SmartRefreshHelper
import app.tracking.EventTracker
import com.melretra.qeubee.mobile.databinding.FragmentRateBondBinding
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.bean.PowerBean
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateDealCard
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateRankingCard
import com.melretra.qeubee.mobile.market.viewmodel.RateBondViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState

/**
 * 利率债页面：国债期货概览、市场情绪、活跃券、涨跌幅榜
 */
class RateBondFragment : BaseLazyVBFragment<FragmentRateBondBinding, RateBondViewModel>() {

    /**
     * The factory ignores modelClass and always builds RateBondViewModel.
     */
    override val viewModel: RateBondViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(RateBondViewModel::class.java)
    }

    private var pageController: PageStateController? = null
    private var overviewController: PageStateController? = null
    private var sentimentController: PageStateController? = null
    private var dealController: PageStateController? = null
    private var rankingController: PageStateController? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRateBondBinding {
        return FragmentRateBondBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        val binding = requireBinding()
        SmartRefreshHelper.setup(binding.refreshLayout, requireContext())
        // Only the page controller is given the refresh layout; each section controller gets just
        // its own state view.
        pageController = PageStateController(binding.footerState, binding.refreshLayout)
        overviewController = PageStateController(binding.overviewState)
        sentimentController = PageStateController(binding.sentimentState)
        dealController = PageStateController(binding.dealState)
        rankingController = PageStateController(binding.rankingState)
        binding.refreshLayout.setOnRefreshListener { refreshPage() }

        binding.overviewCard.initViews()
        binding.sentimentCard.initView()
        binding.dealCard.initView()
        binding.rankingCard.initView()
        // The view model outlives the view, so the selected list is restored from it.
        binding.rankingCard.selectTab(viewModel.selectedRankingPosition)

        binding.dealCard.setOnRateDealMoreClickListener(object : RateDealCard.OnMoreClickListener {
            override fun onClick() {
                launchInViewScope { EventTracker.track("920200000002") }
            }
        })
        binding.rankingCard.setOnTabItemSelectedListener(object : RateRankingCard.OnTabItemSelectedListener {
            override fun onPositionSelected(position: Int) {
                viewModel.selectRanking(position)
            }
        })
    }

    /**
     * Each of the four section observers skips a null state, renders its section with the default
     * policy, fills its card and then calls updatePageState, so the page-level view follows every
     * section change.
     */
    override fun onBindData() {
        viewModel.exchangeState.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // The overview is never treated as empty, so a loaded overview always shows its body.
            // Its retry reloads only the overview, with isListening false.
            overviewController?.renderBody(state.resolveState(PageStatePolicy.defaultPolicy()) { false }) {
                viewModel.loadOverview(isListening = false)
            }
            overviewCard.setData(state.value)
            updatePageState()
        }
        // Per-type trade updates come in the pair's second element and go to the overview card one
        // at a time; a null result or a null list changes nothing.
        viewModel.overview.result.observeStateWithBinding { result ->
            result?.second?.forEach { (type, trades) -> overviewCard.updateCard(type, trades) }
        }
        viewModel.sentiment.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            sentimentController?.renderBody(state.resolveState(PageStatePolicy.defaultPolicy()) { false }) {
                viewModel.loadAll()
            }
            sentimentCard.setData(state.value as? PowerBean)
            updatePageState()
        }
        viewModel.active.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // An empty active list counts as empty for the section state; the card then gets only
            // the ActiveBean entries of the list.
            dealController?.renderBody(state.resolveState(PageStatePolicy.defaultPolicy()) { (it as List<*>).isEmpty() }) {
                viewModel.loadAll()
            }
            (state.value as? List<*>)?.let { dealCard.setData(it.filterIsInstance<ActiveBean>()) }
            updatePageState()
        }
        viewModel.ranking.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            rankingController?.renderBody(state.resolveState(PageStatePolicy.defaultPolicy()) { (it as List<*>).isEmpty() }) {
                // Retry reloads only the ranking of the tab chosen last, not the whole page.
                viewModel.selectRanking(viewModel.selectedRankingPosition)
            }
            (state.value as? List<*>)?.let { rankingCard.bindData(it.filterNotNull()) }
            updatePageState()
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.loadAll()
    }

    /**
     * Reactivating the page reloads every section, just as the first data request does.
     */
    override fun onPageActivated(context: PageActivationContext) {
        viewModel.loadAll()
    }

    /**
     * On pull to refresh the footer switches to refreshing, and handle() is called in order on
     * each item that loadAll returns. The state goes back to idle only after the last call, inside
     * the view-scoped coroutine.
     */
    private fun refreshPage() {
        pageController?.dispatch(RefreshState.REFRESHING)
        launchInViewScope {
            viewModel.loadAll().forEach { it.handle() }
            pageController?.dispatch(RefreshState.IDLE)
        }
    }

    /**
     * The page shows its content once any section has data; when every section has failed it
     * shows the error with a retry of all of them.
     */
    private fun updatePageState() {
        val states = listOf(viewModel.exchangeState.value, viewModel.sentiment.value, viewModel.active.value, viewModel.ranking.value)
        // For example: overview loaded and the other three failed gives content; all four failed
        // gives the error; two failed and two still without a value gives loading.
        val state = when {
            states.any { it.value != null } -> PageState2.ContentState(Unit)
            states.all { it is PageState.ErrorState } -> PageState2.ErrorState
            else -> PageState2.LoadingState
        }
        pageController?.renderBody(state) { viewModel.loadAll() }
    }

    /**
     * The listener is cleared and the controllers are released before super, so nothing keeps the
     * old views; initView builds new controllers for the next binding.
     */
    override fun onBindingDestroy(binding: FragmentRateBondBinding) {
        binding.refreshLayout.setOnRefreshListener(null)
        listOf(pageController, overviewController, sentimentController, dealController, rankingController).forEach { it?.release() }
        pageController = null
        overviewController = null
        sentimentController = null
        dealController = null
        rankingController = null
        super.onBindingDestroy(binding)
    }

    private class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RateBondViewModel() as T
    }
}

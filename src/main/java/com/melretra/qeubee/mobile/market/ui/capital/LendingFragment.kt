/*
 * Shows lending funds in three cards (dr, gc, shibor) on a pull-to-refresh page, driven by
 * LendingViewModel's fund and refreshState flows. Each fund state goes to updatePageState for the
 * page body and to applyFundContent, which hands the display list to LendingDiffer. The differ
 * compares it with its stored snapshot and, per card, picks a full redraw, a price rebind or a
 * curve rebind. Time-sharing requests are tracked in fundKeys, and a PeriodicLoop re-requests
 * every curve while visible work is allowed. Work-state callbacks subscribe or release price
 * pushes, and deactivation or view destruction stops the loop and clears the tracked keys.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.activation.ActivationReason
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import mn.ResubscribeEvent
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.loop.SyncReasons
import app.market.list.LendFundAdapter
import app.paging.RefreshState
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.FragmentCapitalLendingBinding
import com.melretra.qeubee.mobile.market.ui.capital.bean.LendTimeSharingBean
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.LendingViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean
import eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class LendingFragment :
    BaseLazyVBFragment<FragmentCapitalLendingBinding, LendingViewModel>() {

    /**
     * Built on first access without locking, so it must be read on the main thread;
     * createViewModel scopes it to this fragment.
     */
    override val viewModel: LendingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel()
    }

    // 已请求过分时数据的 (fundCode, fundType)
    private val fundKeys = mutableSetOf<Pair<String, String>>()
    /**
     * Keeps the last applied content between updates; clearing it makes the next content count as
     * a first snapshot, so every card is fully redrawn.
     */
    private val differ = LendingDiffer()
    private val ticker = LoopKeys.create(owner = this)
    /**
     * Its task runs only through scheduleRefresh. At each tick, refreshIfVisible checks the
     * visibility gate again, so a tick that fires after the page is hidden does nothing.
     */
    private val refreshDebouncer =
        PeriodicLoop(ticker.loopKey(), 5000L, 5000L, logger = { onRefreshReason(it) }, task = { refreshIfVisible() })
    /**
     * Null before initView and after onBindingDestroy; every use is a null-safe call, so calls in
     * those windows do nothing.
     */
    private var pageLayout: PageStateController? = null

    private fun onRefreshReason(reason: String) {
        LogUtils.iTag("LendingFragment", reason)
    }

    /**
     * onlyMissing = false requests the curve of every fund with a code and type, not only those
     * never requested before.
     */
    private fun refreshIfVisible() {
        if (currentState().visibleWorkAllowed) {
            loadTimeSharing(onlyMissing = false)
        }
    }

    override fun shouldRegisterEventBus(): Boolean = true

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCapitalLendingBinding {
        return FragmentCapitalLendingBinding.inflate(inflater, container, false)
    }

    /**
     * The loop is stopped first so no tick runs during teardown. fundKeys and the differ are
     * cleared so that, in a recreated view, every curve is requested again and the first content
     * redraws all cards.
     */
    override fun onBindingDestroy(binding: FragmentCapitalLendingBinding) {
        refreshDebouncer.stop("lending_destroy_view")
        fundKeys.clear()
        differ.clear()
        binding.refresh.setOnRefreshListener(null)
        pageLayout?.release()
        pageLayout = null
        viewModel.releaseFundPrice()
        super.onBindingDestroy(binding)
    }

    override fun initView() {
        val binding = requireBinding()
        pageLayout = binding.refresh.bind(
            loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE,
        )
        // Pull-to-refresh re-subscribes the funds shown in the dr and gc cards.
        binding.refresh.setOnRefreshListener {
            subscribeAllFunds()
        }
        binding.dr.initView(
            LendFundAdapter(
                requireContext(),
                binding.dr.drs,
                "dr",
            )
        )

        binding.gc.initView(
            LendFundAdapter(
                requireContext(),
                binding.gc.gcs,
                "gc",
            )
        )

        binding.shibor.initView(
            LendFundAdapter(requireContext(), binding.shibor.getShibors(), "shibor")
        )
        // Renders the ViewModel's current state at once, so a recreated view shows existing data
        // before any observer emits.
        updatePageState(viewModel.fund.value)
        pageLayout?.dispatch(viewModel.refreshState.value)
        postWithBinding {
            requestBindingLayout(this)
        }
    }

    /**
     * Resubscription only happens while this page is the selected navigation target; events at
     * other times are dropped.
     */
    private fun onPriceEvent(it: ResubscribeEvent) {
        if (currentState().navigationSelected) {
            viewModel.resubscribeFundPrice()
        }
    }

    private fun onFundStateChanged(state: PageState<List<LendFundBean>?>) {
            // Updates that arrive while visible work is not allowed are dropped; applyCurrentFund
            // replays the latest value when work resumes.
            if (!currentState().visibleWorkAllowed) return
            updatePageState(state)
            state.value?.let {
                applyFundContent(it)
                // fundKeys.add returns true only for new keys. For example, with (A,x) already
                // tracked and content holding (A,x) and (B,y), only B's curve is requested.
                if (state is PageState.RefreshingState) loadTimeSharing(onlyMissing = true)
            }

            // The periodic loop starts only once there is usable content, and scheduleRefresh
            // ignores the call if the loop is already running.
            if (state is PageState.RefreshingState && viewModel.hasUsableContent()) {
                scheduleRefresh(reason = "fund_ready")
            }
    }

    private fun onRefreshStateChanged(state: RefreshState) {
        if (!currentState().visibleWorkAllowed) return
        pageLayout?.dispatch(state)
    }

    /**
     * Only dr and gc data are read; shibor funds are never subscribed here. Entries with a blank
     * or null code or type are skipped.
     */
    private fun subscribeAllFunds() {
        val current = bindingOrNull ?: return
        if (!currentState().visibleWorkAllowed) return
        val funds = current.dr.drData + current.gc.gcData
        for (data in funds) {
            val fundCode = data.fundCode?.takeIf { it.isNotBlank() } ?: continue
            val fundType = data.fundType?.takeIf { it.isNotBlank() } ?: continue
            // Marks the keys as requested, so a later loadTimeSharing(onlyMissing = true) skips
            // these funds.
            fundKeys.add(fundCode to fundType)
        }
        viewModel.refresh(funds)
        // Dispatches the refresh state right after starting the refresh, so the indicator updates
        // without waiting for the flow to emit.
        pageLayout?.dispatch(viewModel.refreshState.value)
    }

    private fun requestBindingLayout(binding: FragmentCapitalLendingBinding) {
        binding.scrollView.requestLayout()
    }

    override fun initData(isFirstRequest: Boolean) {
        // isFirstRequest is ignored; every call asks the ViewModel for its initial load.
        viewModel.loadInitial()
    }

    override fun onBindData() {
        EventBus.observe(ResubscribeEvent::class.java).collectFlowAction {
            onPriceEvent(it)
        }
        // Null states from the flow are ignored; only concrete states reach the handlers.
        viewModel.fund.observeStateWithBinding { state ->
            state?.let(::onFundStateChanged)
        }
        viewModel.refreshState.observeStateWithBinding { state ->
            state?.let(::onRefreshStateChanged)
        }
    }

    private fun createViewModel(): LendingViewModel {
        // The factory always builds a LendingViewModel with no arguments. ViewModelProvider calls
        // it only when this fragment has no stored instance yet.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LendingViewModel() as T
            }
        }
        return ViewModelProvider(this, factory).get(LendingViewModel::class.java)
    }

    private fun updatePageState(state: PageState<List<LendFundBean>?>) {
        pageLayout?.renderBody(
            state = PageStateMapper.resolveState(state, PageStatePolicy.default(), ::isListEmpty),
            onRetry = ::retryPage,
        )
    }

    private fun isListEmpty(list: List<LendFundBean>?): Boolean = list.isNullOrEmpty()

    private fun retryPage() {
        // A retry during an active refresh is ignored, so a second subscribe does not overlap the
        // first.
        if (viewModel.refreshState.value == RefreshState.REFRESHING) return

        pageLayout?.renderBody(PageState2.LoadingState)
        subscribeAllFunds()
    }

    fun loadTimeSharing(onlyMissing: Boolean = false) {
        if (!currentState().visibleWorkAllowed) return
        val current = bindingOrNull ?: return
        val funds = (current.dr.drData + current.gc.gcData)
        for (data in funds) {
            val fundCode = data.fundCode?.takeIf { it.isNotBlank() } ?: continue
            val fundType = data.fundType?.takeIf { it.isNotBlank() } ?: continue
            val key = fundCode to fundType
            // The key is recorded even when onlyMissing is false, so a full refresh also marks
            // every fund as already requested.
            val firstRequest = fundKeys.add(key)
            if (onlyMissing && !firstRequest) continue
            viewModel.getTimeSharing(fundCode, fundType)
        }
    }

    fun applyFundContent(content: List<LendFundBean>) {
        val binding = bindingOrNull ?: return
        // The differ skips the call when the display list equals its last snapshot, so repeated
        // identical emissions cause no rebinding.
        val displayContent = viewModel.fundForDisplay(content)
        // The lambda gets the previous snapshot, which is null on the first content after a clear
        // and forces a snapshot redraw.
        differ.replaceContent(displayContent) {
            applyLendingContent(
                content = displayContent.filterNotNull(),
                binding = binding,
                oldContent = it
            )
        }
    }

    /**
     * Replays the latest stored state and refresh indicator when visible work becomes allowed
     * again.
     */
    fun applyCurrentFund() {
        if (!currentState().visibleWorkAllowed) return
        val currentState = viewModel.fund.value
        updatePageState(currentState)
        currentState.value?.let(::applyFundContent)
        pageLayout?.dispatch(viewModel.refreshState.value)
    }

    private fun applyLendingContent(
        content: List<LendFundBean>,
        binding: FragmentCapitalLendingBinding,
        oldContent: List<LendFundBean?>?
    ) {
        // Every card gets the same full old and new lists; diffAndDispatch keeps only the beans
        // whose fundName is in that card's name list.
        differ.diffAndDispatch(
            oldContent,
            content,
            binding.dr.drs,
            onSnapshot = { binding.dr.setData(content) },
            onPrice = binding.dr::bindFund,
            onCurve = binding.dr::bindTimeSharing,
        )

        differ.diffAndDispatch(
            oldContent,
            content,
            binding.gc.gcs,
            onSnapshot = { binding.gc.setData(content) },
            onPrice = binding.gc::bindFund,
            onCurve = binding.gc::bindTimeSharing,
        )

        differ.diffAndDispatch(
            oldContent,
            content,
            binding.shibor.getShibors(),
            onSnapshot = { binding.shibor.setData(content) },
            onPrice = binding.shibor::bindFund,
            onCurve = { _ -> },
        )

    }

    /**
     * Price pushes arrive on the main thread and apply only while this page is selected and has a
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLendingBeanPost(bean: LendFundBean) {
        if (!currentState().navigationSelected) return
        if (bindingOrNull == null) return
        viewModel.applyFundPrice(bean)
    }

    override fun onPageActivated(context: PageActivationContext) {
        viewModel.resumePage()
        scheduleRefresh(reason = "lending_active")
    }

    override fun onPageDeactivated(context: PageActivationContext) {
        refreshDebouncer.stop("lending_inactive")
        // Clearing the keys makes the next activation's onlyMissing load request every curve
        // again.
        fundKeys.clear()
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        // Once the view is gone, only teardown runs: the loop stops, prices are released, and no
        // state is applied.
        if (signal.source == ActivationReason.VIEW_DESTROYED || bindingOrNull == null) {
            refreshDebouncer.stop("lending_destroy_view")
            viewModel.releaseFundPrice()
            return
        }
        if (state.navigationSelected) {
            viewModel.subscribeFundPrice()
        } else {
            viewModel.releaseFundPrice()
        }
        if (state.visibleWorkAllowed) {
            applyCurrentFund()
            loadTimeSharing(onlyMissing = true)
            scheduleRefresh(reason = "work_state:${signal.reason}")
        } else {
            // The stop reason is derived from the signal that hid the page, for logging.
            refreshDebouncer.stop(SyncReasons.hostChangedReason(signal.reason))
        }
    }

    private fun scheduleRefresh(reason: String) {
        // Both the fragment's own visibility check and the page work state must allow visible
        // work; the isActive check stops a restart from resetting a loop that is already running.
        if (isVisibleWorkAllowed() && currentState().visibleWorkAllowed &&
            viewModel.hasUsableContent() && !refreshDebouncer.isActive) {
            refreshDebouncer.start(reason)
        }
    }

    companion object

    /**
     * 筛选出本卡片的标的，与上次的 snapshot 比较，对每条变化做最小更新：
     *   snapshot 变（首次 / 数量变化 / 名称、代码或类型不一致 / 旧曲线有数据而新曲线为空）→ 走 [onSnapshot] 整卡重绘；
     *   除曲线外有变动 → 走 [onPrice]；
     *   仅曲线变动且新曲线非空 → 走 [onCurve]，否则走 [onPrice]；
     *   完全一致 → 跳过。
     * 标的顺序变化视作 snapshot 变（全量刷）。
     */
    internal class LendingDiffer {
        private var lastContent: List<LendFundBean?>? = null

        fun clear() {
            lastContent = null
        }

        fun replaceContent(
            content: List<LendFundBean?>,
            onChanged: (List<LendFundBean?>?) -> Unit,
        ) {
            if (lastContent == content) return
            val oldContent = lastContent
            lastContent = content
                .map { bean -> bean?.copy(lineData = bean.lineData?.toMutableList()) }
            onChanged(oldContent)
        }

        fun diffAndDispatch(
            old: List<LendFundBean?>?,
            newList: List<LendFundBean?>,
            names: List<String>,
            onSnapshot: () -> Unit,
            onPrice: (LendFundBean) -> Unit,
            onCurve: (LendTimeSharingBean) -> Unit,
        ) {
            // Null beans never match a name, so both filtered lists hold only this card's non-null
            // funds, in their original order.
            val oldF = old?.filter { it?.fundName in names }
            val newF = newList.filter { it?.fundName in names }
            if (oldF == newF) return

            // Reordering counts as a snapshot change. For example, old [A,B] against new [B,A]
            // differs in name at index 0, so the whole card is redrawn.
            val snapshotChanged = oldF == null ||
                    oldF.size != newF.size ||
                    oldF.indices.any { idx ->
                        val o = oldF[idx]
                        val n = newF[idx]
                        if (o?.fundName != n?.fundName ||
                            o?.fundCode != n?.fundCode ||
                            o?.fundType != n?.fundType
                        ) {
                            return@any true
                        }
                        val oldCurve = o?.lineData
                        val newCurve = n?.lineData
                        // A curve that had points and is now null or empty forces a redraw. A
                        // curve that goes from empty or null to filled is left to the per-item
                        // pass.
                        when {
                            oldCurve == null -> false
                            oldCurve.isEmpty() -> false
                            newCurve.isNullOrEmpty() -> true
                            else -> false
                        }
                    }
            if (oldF == null || snapshotChanged) {
                onSnapshot()
                return
            }

            // Lists have equal size here, so indexes line up. When both price fields and curve
            // changed, the first branch wins and the price binder gets the whole bean.
            newF.forEachIndexed { idx, n ->
                val o = oldF[idx]
                if (n == null) return@forEachIndexed
                if (o == n) return@forEachIndexed
                val oNoCurve = o?.copy(lineData = null)
                val nNoCurve = n.copy(lineData = null)
                when {
                    oNoCurve != nNoCurve -> onPrice(n)
                    // An empty new curve reaches this point only when the old curve was also empty
                    // or null, so the price binder handles it.
                    n.lineData.isNullOrEmpty() -> onPrice(n)
                    else -> onCurve(
                        LendTimeSharingBean(
                            fundCode = n.fundCode,
                            fundType = n.fundType,
                            lineData = n.lineData,
                        )
                    )
                }
            }
        }
    }
}

/*
 * Runs a bill quote screen with four modes, showing one of four child views stacked in
 * contentFrame and keeping their data, polling loops and socket subscriptions in step with the
 * page's work state. All selected mode, tab, sort, filter and collection state lives in the view
 * model; the fragment reads it back on every use and draws only while
 * currentState().visibleWorkAllowed holds and a binding exists. Observers registered in onBindData
 * redraw the matching mode, push the refresh state to stateController and call scheduleLoopsFor.
 * scheduleLoopsFor compares the view model's polling eligibility with the last one it acted on and
 * starts at most one loop. A successful publish result waits in PendingRefreshTracker until the
 * own-demands tab is visible, and is then reloaded through refreshPublishIfNeeded.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialog.FilterDialog
import app.dialog.OptionPickerDialog
import app.quote.BillMarketPanel
import app.quote.DirectPasteView
import trading.timeline.BondTypes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melretra.qeubee.mobile.databinding.FragmentCapitalBillBinding
import com.melretra.qeubee.mobile.market.BillPublishActivity
import com.melretra.qeubee.mobile.market.BillRediscountSearchActivity
import com.melretra.qeubee.mobile.market.bean.BillDiscountBean
import com.melretra.qeubee.mobile.market.bean.detachedCopy
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.detachedCopy
import com.melretra.qeubee.mobile.market.ui.capital.billcard.BillDetailCardView
import app.quote.QuoteListView
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.BillViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.view.SwitchButtonView
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean
import eventbus.EventBus
import app.log.Logger
import app.activation.ActivationReason
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import app.paging.RefreshState
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.loop.SyncReasons
import com.scwang.smart.refresh.header.ClassicsHeader
import resources.R
import mn.ResubscribeEvent
import app.util.ThrottleGate
import app.live.util.ToastHelper
import app.tracking.EventTracker
import media.bitmap.BillCallTransformation

/**
 * The lifecycle hooks overridden here come from BaseLazyVBFragment. In the shown code, initView
 * builds the four child views, the listeners and stateController; onBindData registers the
 * observers; onBindingDestroy takes down what initView set up.
 */
class BillFragment : BaseLazyVBFragment<FragmentCapitalBillBinding, BillViewModel>() {
    /**
     * Created in initView. onBindingDestroy checks isInitialized before dismissing, so teardown
     * does not throw if initView never ran.
     */
    private lateinit var filterDialog: FilterDialog
    private lateinit var sortDialog: OptionPickerDialog
    /**
     * True when any demand-manage entry has permValue "1". It decides whether itemText, the
     * own-demands tab, is shown.
     */
    private var hasDemandPermission = false
    /**
     * Mirrors rightPanel's visibility, so the scroll listener changes visibility only when scrollY
     * crosses the 500 threshold, not on every scroll event.
     */
    private var scrollTopVisible = false
    /**
     * The eligibility scheduleLoopsFor last acted on. null makes the next scheduleLoopsFor call
     * cancel and restart the loops. It is cleared by initView, by a manual refresh, while
     * REFRESHING, and when polling is disabled.
     */
    private var lastPollingEligibility: BillViewModel.PollingEligibility? = null
    /**
     * Holds a successful publish result until consumePublishRefresh sees the own-demands tab with
     * a live binding.
     */
    private val refreshTracker = PendingRefreshTracker()
    private val loopFactory = LoopKeys.create(this)
    /**
     * Waits 30000 ms before the first run and then repeats every 30000 ms. Each tick calls
     * requestFullIfEligible, so eligibility is checked again with the current state on every run.
     * scheduleLoopsFor starts this loop only in mode 0 when fullEnabled is set.
     */
    private val fullLoop = PeriodicLoop(
        loopName = loopFactory.loopKeyFor("fullLoop"),
        delayMs = 30000L,
        intervalMs = 30000L,
        logger = { },
        task = { requestFullIfEligible() }
    )
    /**
     * scheduleLoopsFor starts this loop in mode 1. It uses the same 30000 ms delay and interval as
     * fullLoop.
     */
    private val reDiscountLoop = PeriodicLoop(
        loopName = loopFactory.loopKeyFor("reDiscountLoop"),
        delayMs = 30000L,
        intervalMs = 30000L,
        logger = { },
        task = {
            if (currentState().visibleWorkAllowed) {
                viewModel.getReDiscountQuoteSentiment(false)
            }
        }
    )
    /**
     * scheduleLoopsFor starts this loop in mode 2. The first run comes after 60000 ms and later
     * runs come every 60000 ms, each guarded by the same visibility check.
     */
    private val directBillLoop = PeriodicLoop(
        loopName = loopFactory.loopKeyFor("directBillLoop"),
        delayMs = 60000L,
        intervalMs = 60000L,
        logger = { },
        task = {
            if (currentState().visibleWorkAllowed) {
                viewModel.refreshDirectBill(false)
            }
        }
    )
    /**
     * Set in initView by refresh.bind and released and nulled in onBindingDestroy. Every use goes
     * through ?., so dispatches between teardown and the next initView do nothing.
     */
    private var stateController: PageStateController? = null
    /**
     * Maps a section name to the content last drawn for it, for renderSection. It is cleared in
     * onBindingDestroy so a new view hierarchy gets a full first draw of every section.
     */
    private val sectionCache = LinkedHashMap<String, Any>()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCapitalBillBinding = FragmentCapitalBillBinding.inflate(inflater, container, false)

    /**
     * Built on first access with this fragment as the ViewModelProvider owner, so the view model
     * outlives view recreation. LazyThreadSafetyMode.NONE adds no locking, so the first access has
     * to stay on one thread.
     */
    override val viewModel: BillViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            BillViewModelFactory()
        ).get(BillViewModel::class.java)
    }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created.
     */
    private val publishLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            refreshTracker.onResult(result.resultCode)
            // When the own-demands tab is already showing, the reload happens at once. Otherwise
            // the pending flag set just above waits for a later call.
            refreshPublishIfNeeded()
        }

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        // Once the view is gone, only subscriptions and loops are released. Rendering is skipped
        // because it reads the requireBinding().
        if (signal.source == ActivationReason.VIEW_DESTROYED || bindingOrNull == null) {
            viewModel.releaseSubscriptions()
            cancelAllLoops("bill_destroy_view")
            return
        }
        // Subscriptions follow navigationSelected, not visibleWorkAllowed, so a selected page that
        // may not draw still keeps its socket subscriptions.
        if (state.navigationSelected) {
            resyncSubscriptions()
        } else {
            viewModel.releaseSubscriptions()
        }
        // Runs before drawing, so a pending publish reload is requested before the demand list is
        // drawn.
        refreshPublishIfNeeded()
        if (state.visibleWorkAllowed) {
            renderCurrentMode()
            renderInitialContent()
        }
        // Runs even when drawing was skipped. When the page loses visibility, the new eligibility
        // differs from the last one and the running loops get cancelled.
        scheduleLoopsFor("work_state:${signal.reason}")
    }

    /**
     * Safe to call at any time: it returns without a binding. applyRefreshState runs first, so the
     * controller holds the current refresh state before the body state for the current mode and
     * tab is mapped and drawn.
     */
    fun renderInitialContent() {
        if (bindingOrNull == null) return
        applyRefreshState()
        val state = PageStateMapper.resolveState(
            viewModel.initialContent(currentMode(), currentRediscountTab()), PageStatePolicy.default()
        ) { !it }
        // A retry from the body's error state goes through retryPage.
        stateController?.renderBody(state, onRetry = ::retryPage)
    }

    /**
     * Shows the loading body at once and then asks the view model to reload the current mode. The
     * data observers replace the body when results arrive.
     */
    private fun retryPage() {
        stateController?.renderBody(PageState2.LoadingState)
        viewModel.refreshSelectedMode()
    }

    /**
     * In edit mode it sends the edit flag and the quote id, which may be null. In create mode it
     * sends no extras. The result returns through publishLauncher.
     */
    fun openPublishActivity(isEdit: Boolean = false, quoteId: String? = null) {
        val intent = Intent(requireActivity(), BillPublishActivity::class.java).apply {
            if (isEdit) {
                putExtra("key_bill_publish_edit", true)
                putExtra("key_bill_publish_edit_quote_id", quoteId)
            }
        }
        publishLauncher.launch(intent)
    }

    /**
     * Needs the four children that initView adds to contentFrame, in mode order; with fewer,
     * getChildAt returns null. Exactly the child whose index equals the mode is shown. Load more
     * and leftPanel are enabled only in mode 3.
     */
    fun updateTabVisibility() {
        requireBinding().refresh.setEnableLoadMore(currentMode() == 3)
        requireBinding().leftPanel.visibility =
            if (currentMode() == 3) View.VISIBLE else View.GONE
        requireBinding().contentFrame.getChildAt(0).visibility =
            if (currentMode() == 0) View.VISIBLE else View.GONE
        requireBinding().contentFrame.getChildAt(1).visibility =
            if (currentMode() == 1) View.VISIBLE else View.GONE
        requireBinding().contentFrame.getChildAt(2).visibility =
            if (currentMode() == 2) View.VISIBLE else View.GONE
        requireBinding().contentFrame.getChildAt(3).visibility =
            if (currentMode() == 3) View.VISIBLE else View.GONE
        updateModeTabStyle()
    }

    /**
     * Teardown order: dismiss the dialogs, end any user refresh and push its state, stop the
     * loops, release subscriptions, detach the refresh listeners, release the controller, clear
     * the section cache. super runs last, so the binding is still usable during these steps.
     */
    override fun onBindingDestroy(binding: FragmentCapitalBillBinding) {
        if (::filterDialog.isInitialized) {
            filterDialog.dismiss()
        }
        if (::sortDialog.isInitialized) {
            sortDialog.dismiss()
        }
        viewModel.cancelUserRefresh()
        applyRefreshState()
        cancelAllLoops("bill_destroy_view")
        viewModel.releaseSubscriptions()
        binding.refresh.setOnRefreshListener(null)
        binding.refresh.setOnLoadMoreListener(null)
        stateController?.release()
        stateController = null
        sectionCache.clear()
        super.onBindingDestroy(binding)
    }

    /**
     * The view model builds this from the current work state. scheduleLoopsFor compares it with
     * lastPollingEligibility.
     */
    fun currentPollingEligibility(): BillViewModel.PollingEligibility =
        viewModel.pollingEligibility(currentState())

    override fun onBindData() {
        // A null state is skipped. When a refresh settles to IDLE while the page is visible, loops
        // are scheduled again; a manual refresh cancelled them and cleared lastPollingEligibility,
        // so they restart.
        viewModel.refreshState.observeStateWithBinding { state ->
            stateController?.dispatch(state ?: return@observeStateWithBinding)
            if (state == RefreshState.IDLE && currentState().visibleWorkAllowed) {
                scheduleLoopsFor("user_refresh_settled")
            }
        }
        // The view model decides from the current state whether to resubscribe.
        EventBus.observe(ResubscribeEvent::class.java).collectFlowAction {
            viewModel.resubscribeIfVisible(currentState())
        }
        // Each socket event type goes to a handler that drops it unless the mode and tab it
        // belongs to are showing.
        EventBus.observe(BillLineSocketBean::class.java).collectFlowAction(::onBillFilterPost)
        EventBus.observe(AskBidItem::class.java).collectFlowAction(::onBillDetailFilterPost)
        EventBus.observe(QuotationVoBean::class.java).collectFlowAction(::onBillDiscountPost)
        // The observers below share one pattern: redraw the body if visible, stop when not
        // visible, push the refresh state, redraw the mode the data belongs to, and reschedule
        // loops.
        viewModel.authBean.observeStateWithBinding { state ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 0) {
                renderCurrentMode()
            }
            // While auth is refreshing and mode 0 has no usable content yet, the full data is
            // requested at once instead of waiting 30000 ms for fullLoop.
            if (state is PageState.RefreshingState && !viewModel.hasUsableContent(0)) {
                requestFullIfEligible()
            }
            scheduleLoopsFor("auth_update")
        }
        viewModel.fullBean.observeStateWithBinding { state ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 0) {
                renderCurrentMode()
            }
            // Loops are rescheduled only for states other than LoadedState; a loaded full result
            // leaves the running loop as it is.
            if (state !is PageState.LoadedState) {
                scheduleLoopsFor("full_settled")
            }
        }
        viewModel.holidayBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
        }
        // billMatrixBean, reDiscountQuoteInfoBean and reDiscountQuoteSentimentBean all feed mode
        // 1, so each redraws only when mode 1 is selected.
        viewModel.billMatrixBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 1) {
                renderCurrentMode()
            }
            scheduleLoopsFor("matrix_ready")
        }
        viewModel.reDiscountQuoteInfoBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 1) {
                renderCurrentMode()
            }
            scheduleLoopsFor("bill_market_ready")
        }
        viewModel.reDiscountQuoteSentimentBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            if (currentMode() == 1) {
                renderCurrentMode()
            }
            applyRefreshState()
            scheduleLoopsFor("sentiment_settled")
        }
        viewModel.billRedisCountBean.observeStateWithBinding { state ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            // Any state other than LoadedState ends the load-more spinner, so a failed or empty
            // page does not leave it spinning.
            if (state !is PageState.LoadedState) {
                requireBinding().refresh.finishLoadMore()
            }
            // Tab 2 draws from billPublishBean instead, so rediscount results are not drawn over
            // the own-demands list.
            if (currentMode() == 3 && currentRediscountTab() != 2) {
                renderRediscount()
            }
            scheduleLoopsFor("rediscount_ready")
        }
        viewModel.billDemandManageBean.observeStateWithBinding { state ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            // A null or empty list returns here and leaves the earlier hasDemandPermission and
            // itemText visibility unchanged. renderCurrentMode treats an empty list differently
            // and hides the tab.
            val list = state?.value?.content?.takeIf { it.isNotEmpty() } ?: return@observeStateWithBinding
            hasDemandPermission = list.any { it?.permValue == "1" }
            requireBinding().itemText.visibility = if (hasDemandPermission) View.VISIBLE else View.GONE
        }
        // Publish data is drawn only on the own-demands tab of mode 3. On other tabs only the
        // refresh state is updated.
        viewModel.billPublishBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 3) {
                if (currentRediscountTab() == 2) {
                    renderRediscount()
                }
            }
        }
        // Revoke results that arrive while the page is not visible are dropped without a toast.
        // Otherwise one of two toast texts is chosen by event.revoked.
        viewModel.publishDemandEvent.collectFlowAction { event ->
            if (!currentState().visibleWorkAllowed) return@collectFlowAction
            ToastHelper.showToast(if (event.revoked) "已撤销" else "撤销失败")
        }
        // directPasteMarketTrendBean and directPasteMarketBean both feed mode 2.
        viewModel.directPasteMarketTrendBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 2) {
                renderCurrentMode()
            }
            scheduleLoopsFor("direct_trend_ready")
        }
        viewModel.directPasteMarketBean.observeStateWithBinding { _ ->
            renderIfVisible()
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            applyRefreshState()
            if (currentMode() == 2) {
                renderCurrentMode()
            }
            scheduleLoopsFor("direct_market_ready")
        }
    }

    override fun initView() {
        // Cleared so the first scheduleLoopsFor call on a new view always cancels and starts
        // loops, even if the eligibility matches the old view's.
        lastPollingEligibility = null
        // The controller must exist before renderInitialContent and every dispatch below, or they
        // do nothing.
        stateController = requireBinding().refresh.bind(loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE)
        renderInitialContent()
        requireBinding().refresh.setRefreshHeader(ClassicsHeader(requireContext()))
        // Pulls made while already REFRESHING are ignored. REFRESHING is sent first so the header
        // shows at once. All loops stop and lastPollingEligibility is cleared, so the IDLE branch
        // of the refreshState observer can restart them once the refresh settles.
        requireBinding().refresh.setOnRefreshListener {
            val value = viewModel.refreshState.value
            if (value == RefreshState.REFRESHING) return@setOnRefreshListener
            stateController?.dispatch(RefreshState.REFRESHING)
            cancelAllLoops(SyncReasons.syncReason("manual_refresh"))
            lastPollingEligibility = null
            viewModel.refreshByUser()
            applyRefreshState()
        }
        // Load more stays off until updateTabVisibility enables it for mode 3.
        requireBinding().refresh.setEnableLoadMore(false)
        // Loads another page only on the bid or ask tab of mode 3 and only while that mode and tab
        // are not loading. Every other case ends the load-more spinner at once, so the gesture
        // does not hang.
        requireBinding().refresh.setOnLoadMoreListener {
            if (currentMode() == 3 && currentRediscountTab() != 2 &&
                !viewModel.isModeLoading(
                    currentMode(),
                    currentRediscountTab()
                )
            ) {
                Logger.logInfo("onLoadMore...")
                viewModel.loadMoreRediscount()
                return@setOnLoadMoreListener
            }
            requireBinding().refresh.finishLoadMore()
        }
        // Each tab tap stores the tab in the view model first, because the style and render calls
        // read it back from there.
        requireBinding().valueText.setOnClickListener {
            viewModel.selectRediscountTab(0)
            updateRediscountTabStyle()
            renderInitialContent()
        }
        requireBinding().labelText.setOnClickListener {
            viewModel.selectRediscountTab(1)
            updateRediscountTabStyle()
            renderInitialContent()
        }
        // Only the own-demands tap checks for a pending publish reload; consumePending clears its
        // flag only for tab 2.
        requireBinding().itemText.setOnClickListener {
            viewModel.selectRediscountTab(2)
            refreshPublishIfNeeded()
            updateRediscountTabStyle()
            renderInitialContent()
        }
        requireBinding().footerNote.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    BillRediscountSearchActivity::class.java
                )
            )
        }

        filterDialog = FilterDialog(requireActivity())
        // The three filter lists, each possibly null, go straight to the view model. The dialog
        // keeps no state of its own between openings.
        filterDialog.setListener(object : FilterDialog.FilterListener {
            override fun onFilterApplied(
                cdFilters: List<String>?,
                txFilters: List<String>?,
                termFilters: List<String>?
            ) {
                viewModel.updateRediscountFilters(cdFilters, txFilters, termFilters)
            }
        })
        requireBinding().footerText.setOnClickListener {
            // Repeated taps within the throttle interval are dropped. The dialog opens with the
            // filters already stored in rediscountQueryState.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            val state = viewModel.rediscountQueryState.value
            filterDialog.showWithSelection(state.cdFilters, state.txFilters, state.termFilters)
        }

        sortDialog = OptionPickerDialog(requireActivity())
        sortDialog.setListener(object : OptionPickerDialog.OnOptionSelectedListener {
            override fun onOptionSelected(position: Int) {
                // position must index both sortLabels and sortParams; any other position is
                // ignored, leaving the label and sort unchanged.
                if (position < 0 || position >= BondTypes.sortLabels.size) return
                if (position >= BondTypes.sortParams.size) return
                requireBinding().tvSort.text = BondTypes.sortLabels[position]
                // Sends the first key and first value of the map at position as one-element lists.
                // A null or empty map sends [""] and [""]; for example, a map {k=v} sends ["k"]
                // and ["v"].
                viewModel.updateRediscountSort(
                    position,
                    listOf(BondTypes.sortParams[position]?.keys?.firstOrNull() ?: ""),
                    listOf(BondTypes.sortParams[position]?.values?.firstOrNull() ?: "")
                )
            }
        })
        // Restores the label after view recreation from the sort index kept in the view model. An
        // index with no label leaves the layout's default text.
        val currentSortText = BondTypes.sortLabels.getOrNull(currentSortIndex())
        if (currentSortText != null) {
            requireBinding().tvSort.text = currentSortText
        }
        requireBinding().tvSort.setOnClickListener {
            sortDialog.selectAndShow(currentSortIndex())
        }
        Glide.with(requireActivity())
            .load(R.mipmap.vbk_icon_middle).apply(
                RequestOptions.bitmapTransform(
                    BillCallTransformation(
                        requireActivity().getColor(
                            R.color.vbk_color_middle_sort_text
                        )
                    )
                )
            )
            .into(requireBinding().iconCenter)
        requireBinding().iconCenter.setOnClickListener {
            sortDialog.selectAndShow(currentSortIndex())
        }
        // The switch and tvCollect color start from the collection flag in the view model: theme
        // color when on, backup text color when off. The listener below applies the same color
        // rule.
        requireBinding().switchView.setSwitchOn(isCollectionOn())
        context?.let { ctx ->
            val color = when {
                isCollectionOn() -> ctx.getColor(R.color.vbk_color_theme)
                else -> ctx.getColor(R.color.vbk_color_backup_text)
            }
            requireBinding().tvCollect.setTextColor(color)
        }
        requireBinding().switchView.setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
            override fun onSwitchChanged(isSelected: Boolean) {
                // Any user refresh is ended and its state pushed before the collection filter
                // changes.
                viewModel.cancelUserRefresh()
                applyRefreshState()
                viewModel.updateRediscountCollection(isSelected)
                context?.let { ctx ->
                    val color = when {
                        isSelected -> ctx.getColor(R.color.vbk_color_theme)
                        else -> ctx.getColor(R.color.vbk_color_backup_text)
                    }
                    requireBinding().tvCollect.setTextColor(color)
                }
            }
        })
        // The four children are added in mode order, so index equals mode. updateTabVisibility,
        // renderCurrentMode and renderRediscount all read the children through getChildAt(mode).
        requireBinding().contentFrame.removeAllViews()
        requireBinding().contentFrame.addView(BillDetailCardView(requireActivity()))
        requireBinding().contentFrame.addView(BillMarketPanel(requireActivity()))
        requireBinding().contentFrame.addView(DirectPasteView(requireActivity()).also { directPasteView ->
            directPasteView.setActivity(requireActivity())
            // The term selected in the view model is restored before the change listener is
            // attached.
            directPasteView.selectTerm(viewModel.selectedDirectBillTerm.value)
            directPasteView.setOnTermChangeListener { term ->
                viewModel.selectDirectBillTerm(term)
            }
        })
        requireBinding().contentFrame.addView(
            QuoteListView(requireActivity()).apply {
                setOnCollectClick(object : QuoteListView.OnCollectListener {
                    override fun onCollect(quoteBean: QuotationVoBean) {
                        // A null collection flag counts as not collected, so a tap asks to
                        // collect. A null quoteId is sent as "".
                        val collection = quoteBean.collection == true
                        viewModel.collection(
                            BillCollectReqBean(
                                !collection,
                                quoteBean.quoteId ?: ""
                            )
                        )
                    }
                })
                onPublishDemand = {
                    openPublishActivity()
                }
                onEditDemand = { quoteId ->
                    openPublishActivity(true, quoteId)
                }
                // Revoking acts only while the own-demands tab is visible with a live requireBinding().
                // Clicks at other times are dropped.
                onRevokeDemand = { quoteId ->
                    if (currentState().visibleWorkAllowed && currentMode() == 3 &&
                        currentRediscountTab() == 2 && bindingOrNull != null
                    ) {
                        // A revoke result comes back through publishDemandEvent.
                        viewModel.publishDemand(quoteId)
                    }
                }
            }
        )
        // The mode comes from the view model and can survive view recreation, so visibility is set
        // from it instead of assuming mode 0.
        updateTabVisibility()
        if (currentMode() == 3) {
            updateRediscountTabStyle()
        }
        // Every mode tap follows the same order: selectMode comes first because every later call
        // reads currentMode from the view model. Then subscriptions are resynced, data is
        // reloaded, the view is switched and drawn, the tap is tracked and loops are rescheduled.
        // Modes 0, 1 and 2 each call their own refresh method here.
        requireBinding().tpshText.setOnClickListener {
            viewModel.selectMode(0)
            resyncSubscriptions()
            viewModel.refreshSelectedMode()
            updateTabVisibility()
            renderCurrentMode()
            // The tracking call runs in launchInViewScope, with a fixed event code for each mode
            // tab.
            launchInViewScope {
                EventTracker.track("920307010002")
            }
            scheduleLoopsFor("tab_click_tpsh")
            renderInitialContent()
        }
        requireBinding().amountText.setOnClickListener {
            viewModel.selectMode(1)
            resyncSubscriptions()
            updateTabVisibility()
            renderCurrentMode()
            launchInViewScope {
                EventTracker.track("920307010001")
            }
            viewModel.refreshMarket()
            scheduleLoopsFor("tab_click_bill")
            renderInitialContent()
        }
        requireBinding().dateText.setOnClickListener {
            viewModel.selectMode(2)
            resyncSubscriptions()
            updateTabVisibility()
            renderCurrentMode()
            viewModel.refreshDirectBill()
            launchInViewScope {
                EventTracker.track("920307030001")
            }
            scheduleLoopsFor("tab_click_direct_bill")
            renderInitialContent()
        }
        // Mode 3 calls ensureRediscountLoaded instead of a refresh method and checks for a pending
        // publish reload before drawing.
        requireBinding().noteText.setOnClickListener {
            viewModel.selectMode(3)
            resyncSubscriptions()
            updateTabVisibility()
            refreshPublishIfNeeded()
            viewModel.ensureRediscountLoaded()
            launchInViewScope {
                EventTracker.track("920307020001")
            }
            scheduleLoopsFor("tab_click_rediscount")
            renderRediscount()
            renderInitialContent()
        }
        requireBinding().rightPanel.setOnClickListener {
            // Scrolls back to the top with a duration argument of 200.
            requireBinding().scrollView.smoothScrollTo(0, 0, 200)
        }
        requireBinding().scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // The scroll-to-top button is only used outside the first three modes.
            if (currentMode() != 0 && currentMode() != 1 && currentMode() != 2) {
                // Past 500 the button is shown, and at 500 or below it is hidden. The visibility
                // flag keeps these calls to the moments the threshold is crossed.
                if (scrollY > 500) {
                    if (!scrollTopVisible) {
                        requireBinding().rightPanel.visibility = View.VISIBLE
                        scrollTopVisible = true
                    }
                } else {
                    if (scrollTopVisible) {
                        requireBinding().rightPanel.visibility = View.GONE
                        scrollTopVisible = false
                    }
                }
            }
        })
    }

    /**
     * The pending publish check runs before loadInitial, and the body is drawn last so it reflects
     * the requests just made.
     */
    override fun initData(isFirstRequest: Boolean) {
        refreshPublishIfNeeded()
        viewModel.loadInitial()
        requestFullIfEligible()
        renderInitialContent()
    }

    /**
     * Reloads data for the active page and resubscribes, then reschedules loops with the
     * activation reason in the source.
     */
    override fun onPageActivated(context: PageActivationContext) {
        refreshPublishIfNeeded()
        viewModel.refreshOnPageActive()
        requestFullIfEligible()
        viewModel.resubscribeIfVisible(currentState())
        scheduleLoopsFor("page_active:${context.signal.reason}")
    }

    /**
     * After deactivation, scheduleLoopsFor sees a changed eligibility and stops the loops that
     * were running.
     */
    override fun onPageDeactivated(context: PageActivationContext) {
        viewModel.deferMarketRefresh()
        viewModel.cancelUserRefresh()
        applyRefreshState()
        scheduleLoopsFor("page_inactive:${context.signal.reason}")
    }

    /**
     * The view model decides from the current state whether to request. This is called by
     * fullLoop, the auth observer, initData and onPageActivated.
     */
    fun requestFullIfEligible() {
        viewModel.requestFullIfEligible(currentState())
    }

    private fun resyncSubscriptions() {
        viewModel.syncSubscriptions(currentState().navigationSelected)
    }

    /**
     * Returns true at most once for each successful publish result, and only on the visible
     * own-demands tab with a binding.
     */
    fun consumePublishRefresh(): Boolean = refreshTracker.consumePending(
        state = currentState(),
        mode = currentMode(),
        tab = currentRediscountTab(),
        hasBinding = bindingOrNull != null
    )

    fun refreshPublishIfNeeded() {
        if (consumePublishRefresh()) {
            viewModel.getPublish()
        }
    }

    /**
     * Market quotes are merged only in mode 1. For example, an AskBidItem that arrives while mode
     * 3 is selected is dropped.
     */
    fun onBillDetailFilterPost(item: AskBidItem) {
        if (!currentState().visibleWorkAllowed || currentMode() != 1 || bindingOrNull == null) return
        viewModel.mergeMarketQuote(item)
    }

    fun onBillFilterPost(bean: BillLineSocketBean) {
        if (!currentState().visibleWorkAllowed || currentMode() != 1 || bindingOrNull == null) return
        viewModel.mergeMarketLine(bean)
    }

    /**
     * Discount quotes apply only to the bid and ask tabs of mode 3.
     */
    fun onBillDiscountPost(bean: QuotationVoBean) {
        if (!currentState().visibleWorkAllowed || currentMode() != 3 || currentRediscountTab() == 2 || bindingOrNull == null) return
        applyDiscountQuote(bean)
    }

    // Modes: 0 TPSH, 1 bill market, 2 direct bill, 3 rediscount.
    fun currentMode(): Int = viewModel.selectedMode.value
    fun currentSortIndex(): Int = viewModel.rediscountQueryState.value.sortIndex
    fun isCollectionOn(): Boolean = viewModel.rediscountQueryState.value.collectionOn

    // Rediscount tabs: 0 bid, 1 ask, 2 own demands.
    fun currentRediscountTab(): Int = viewModel.rediscountQueryState.value.tab

    /**
     * The selected mode tab gets the theme color and the check background, and the other three get
     * the text color and the nocheck background. Any mode value other than 0, 1 or 2 styles
     * noteText as selected.
     */
    fun updateModeTabStyle() {
        when (currentMode()) {
            0 -> {
                requireBinding().tpshText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().tpshText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
                requireBinding().amountText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().amountText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().dateText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().dateText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().noteText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().noteText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
            }

            1 -> {
                requireBinding().tpshText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().tpshText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().amountText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().amountText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
                requireBinding().dateText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().dateText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().noteText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().noteText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
            }

            2 -> {
                requireBinding().tpshText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().tpshText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().amountText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().amountText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().dateText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().dateText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
                requireBinding().noteText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().noteText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
            }

            else -> {
                requireBinding().tpshText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().tpshText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().amountText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().amountText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().dateText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().dateText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().noteText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().noteText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
            }
        }
    }

    fun renderIfVisible() {
        if (!currentState().visibleWorkAllowed) return
        renderInitialContent()
    }

    // Renders a section only when its content differs from what was last rendered for it.
    fun <T : Any> renderSection(section: String, content: T?, render: (T) -> Unit) {
        // null content draws nothing and leaves the cache as it is.
        if (content == null) return
        // The check uses the cached value's equals. Pair keys compare part by part, so a change in
        // either part causes a redraw.
        if (sectionCache[section] == content) return
        render(content)
        // The cache is written only after render returns, so a render that throws is tried again
        // next time.
        sectionCache[section] = content
    }

    fun renderCurrentMode() {
        if (!currentState().visibleWorkAllowed || bindingOrNull == null) return
        when (currentMode()) {
            0 -> {
                val billDetailView = requireBinding().contentFrame.getChildAt(0) as? BillDetailCardView
                val data = viewModel.fullBean.value.value?.content
                val authBean = viewModel.authBean.value.value?.content
                if (authBean != null || data != null) {
                    // The key pairs the permission flag with the data, so a permission change
                    // alone redraws: (false, d) followed by (true, d) differ, and setData runs
                    // again.
                    renderSection("full", viewModel.hasFullPermission() to data) { (hasFullPermission, data) ->
                        billDetailView?.setData(hasFullPermission, data)
                    }
                }
            }

            1 -> {
                val marketPanel = requireBinding().contentFrame.getChildAt(1) as? BillMarketPanel
                renderSection("matrix", viewModel.billMatrixBean.value.value?.content) {
                    // The panel receives a detachedCopy, while the cache keeps the original value
                    // for the next comparison.
                    marketPanel?.setMatrixData(it.detachedCopy())
                }
                // The key here is the whole value of reDiscountQuoteInfoBean, not its content.
                renderSection("quoteInfo", viewModel.reDiscountQuoteInfoBean.value.value) {
                    marketPanel?.setRediscountQuoteData(it.detachedCopy())
                }
                renderSection("sentiment", viewModel.reDiscountQuoteSentimentBean.value.value?.content?.lines) {
                    marketPanel?.setRediscountQuoteSentimentData(it)
                }
            }

            2 -> {
                val directBillView = requireBinding().contentFrame.getChildAt(2) as? DirectPasteView
                // The selected term is applied on every draw, before the sections, even when
                // neither section has changed.
                directBillView?.selectTerm(viewModel.selectedDirectBillTerm.value)
                renderSection("directTrend", viewModel.directPasteMarketTrendBean.value.value?.content) {
                    directBillView?.setDirectBillData(it)
                }
                renderSection("directMarket", viewModel.directPasteMarketBean.value.value) {
                    directBillView?.setDirectPasteMarketData(it.content)
                }
            }

            3 -> renderRediscount()
        }
        val demandList = viewModel.billDemandManageBean.value.value?.content
        // Unlike the billDemandManageBean observer, an empty list is not skipped here: any over it
        // is false, so the tab is hidden.
        if (demandList != null) {
            hasDemandPermission = demandList.any { it?.permValue == "1" }
            requireBinding().itemText.visibility = if (hasDemandPermission) View.VISIBLE else View.GONE
        }
        applyRefreshState()
        // Any rediscount state other than LoadedState ends the load-more spinner on every mode
        // draw.
        if (viewModel.billRedisCountBean.value !is PageState.LoadedState) {
            requireBinding().refresh.finishLoadMore()
        }
    }

    fun renderRediscount() {
        if (!currentState().visibleWorkAllowed || bindingOrNull == null) return
        if (currentMode() != 3) return
        // Both branches share the "rediscount" key with the tab as its first part. Switching tabs
        // over equal content still redraws: (0, B) then (1, B) differ.
        if (currentRediscountTab() == 2) {
            viewModel.billPublishBean.value.value?.content?.let { content ->
                renderSection("rediscount", currentRediscountTab() to content) {
                    val quoteListView = requireBinding().contentFrame.getChildAt(3) as? QuoteListView
                    quoteListView?.updateData(content, currentRediscountTab())
                }
            }
            return
        }
        viewModel.currentRediscountContent()?.let { bean ->
            renderSection("rediscount", currentRediscountTab() to bean) {
                updateRediscountCounts(bean)
            }
        }
    }

    fun applyDiscountQuote(bean: QuotationVoBean) {
        // Needs loaded rediscount content with at least one quote; otherwise the incoming quote is
        // dropped.
        val current = viewModel.currentRediscountContent() ?: return
        val first = current.quotationVoList?.firstOrNull() ?: return
        val incomingValidUntil = bean.mdValidUntilTime?.substring(0, 5) ?: ""
        val firstValidUntil = first.mdValidUntilTime?.substring(0, 5) ?: ""
        // Compares the first five characters of each mdValidUntilTime as strings, so ordering is
        // lexicographic. For example, "12345" beats "12340", which triggers a full reload. A null
        // time becomes "", which is never greater than anything, so an incoming null always
        // merges.
        if (incomingValidUntil > firstValidUntil) {
            viewModel.refreshRediscount()
        } else {
            viewModel.applyRediscountQuote(bean)
        }
    }

    /**
     * Tab 2 hides the filter, collect label and switch and turns load more off. A tab value
     * outside 0 to 2 leaves the styles as they are but still sets load more and redraws.
     */
    fun updateRediscountTabStyle() {
        when (currentRediscountTab()) {
            0 -> {
                requireBinding().footerText.visibility = View.VISIBLE
                requireBinding().tvCollect.visibility = View.VISIBLE
                requireBinding().switchView.visibility = View.VISIBLE
                requireBinding().valueText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().valueText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
                requireBinding().labelText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().labelText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().itemText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().itemText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
            }

            1 -> {
                requireBinding().footerText.visibility = View.VISIBLE
                requireBinding().tvCollect.visibility = View.VISIBLE
                requireBinding().switchView.visibility = View.VISIBLE
                requireBinding().valueText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().valueText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().labelText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().labelText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
                requireBinding().itemText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().itemText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
            }

            2 -> {
                requireBinding().footerText.visibility = View.GONE
                requireBinding().tvCollect.visibility = View.GONE
                requireBinding().switchView.visibility = View.GONE
                requireBinding().valueText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().valueText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().labelText.setTextColor(requireActivity().getColor(R.color.vbk_color_text))
                requireBinding().labelText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_nocheck)
                requireBinding().itemText.setTextColor(requireActivity().getColor(R.color.vbk_color_theme))
                requireBinding().itemText.background =
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.vbk_bill_radio_check)
            }
        }
        requireBinding().refresh.setEnableLoadMore(currentRediscountTab() != 2)
        renderRediscount()
    }

    /**
     * Each count shows "--" when its value is null. When count itself is null, the tab labels keep
     * their earlier text.
     */
    fun updateRediscountCounts(content: BillDiscountBean?) {
        if (content == null) return
        val counts = content.count
        if (counts != null) {
            requireBinding().valueText.text = "收(${counts.bid ?: "--"})"
            requireBinding().labelText.text = "出(${counts.ask ?: "--"})"
        }
        // The type check keeps this from casting a wrong child. Null items are removed from the
        // list before it reaches the view.
        if (requireBinding().contentFrame.childCount > 3 && requireBinding().contentFrame.getChildAt(3) is QuoteListView) {
            (requireBinding().contentFrame.getChildAt(3) as QuoteListView).updateData(
                content.quotationVoList?.filterNotNull(),
                currentRediscountTab()
            )
        }
    }

    /**
     * Each start and stop passes a scope:source key built by buildLoopKey.
     */
    fun triggerDirectBillLoop(source: String) {
        directBillLoop.start(buildLoopKey("direct_bill", source))
    }

    fun triggerReDiscountLoop(source: String) {
        reDiscountLoop.start(buildLoopKey("rediscount", source))
    }

    private fun startFullLoop(source: String) {
        fullLoop.start(buildLoopKey("bill_full", source))
    }

    fun cancelDirectBillLoop(reason: String) {
        directBillLoop.stop(buildLoopKey("direct_bill", reason))
    }

    /**
     * Stops all three loops, whatever mode is selected, using the same reason for each key.
     */
    fun cancelAllLoops(reason: String) {
        cancelFullLoop(reason)
        cancelDirectBillLoop(reason)
        cancelReDiscountLoop(reason)
    }

    fun buildLoopKey(scope: String, source: String): String {
        // For example, scope "bill_full" and source "x" give "bill_full:x".
        return "$scope:$source"
    }

    // Restarts the polling loop matching the current mode whenever the polling eligibility changes.
    private fun scheduleLoopsFor(source: String) {
        // During a user refresh no loop may run. Clearing the memory makes the call after the
        // refresh settles start loops again.
        if (viewModel.refreshState.value == RefreshState.REFRESHING) {
            cancelAllLoops(SyncReasons.syncReason(source))
            lastPollingEligibility = null
            return
        }
        val eligibility = currentPollingEligibility()
        // Compared with ==. Repeated calls with the same eligibility from several observers return
        // here, leaving the running loop and its timing alone.
        if (lastPollingEligibility == eligibility) return
        cancelAllLoops(SyncReasons.syncReason(source))
        // The eligibility is stored even though no loop starts, so later invisible calls return
        // early at the equality check.
        if (!eligibility.workState.visibleWorkAllowed) {
            lastPollingEligibility = eligibility
            return
        }
        // Cleared, not stored, so the next call after polling is enabled again always starts a
        // loop.
        if (!eligibility.pollingEnabled) {
            lastPollingEligibility = null
            return
        }
        lastPollingEligibility = eligibility
        // Trace: mode 1 is visible, polling is enabled and the last eligibility is null, so all
        // loops are cancelled and reDiscountLoop starts. Mode 3 starts no loop, and mode 0 starts
        // one only when fullEnabled is set.
        when (eligibility.mode) {
            0 -> if (eligibility.fullEnabled) {
                startFullLoop(SyncReasons.syncReason(source))
            }
            1 -> triggerReDiscountLoop(SyncReasons.syncReason(source))
            2 -> triggerDirectBillLoop(SyncReasons.syncReason(source))
        }
    }

    private fun cancelFullLoop(reason: String) {
        fullLoop.stop(buildLoopKey("bill_full", reason))
    }

    fun cancelReDiscountLoop(reason: String) {
        reDiscountLoop.stop(buildLoopKey("rediscount", reason))
    }

    /**
     * Pushes the view model's current refresh state. This does nothing while stateController is
     * null.
     */
    fun applyRefreshState() {
        stateController?.dispatch(viewModel.refreshState.value)
    }

    companion object

    class BillViewModelFactory : ViewModelProvider.Factory {
        /**
         * Always builds a new BillViewModel, whatever modelClass is passed. It is only requested
         * with BillViewModel::class.java.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BillViewModel() as T
        }
    }

    // Remembers a successful publish result until the demand tab is visible to reload it.
    class PendingRefreshTracker {
        private var pending = false

        fun onResult(resultCode: Int) {
            // Only RESULT_OK sets the flag. A cancelled result leaves an earlier pending flag in
            // place.
            if (resultCode == Activity.RESULT_OK) {
                pending = true
            }
        }

        fun consumePending(
            state: PageWorkState,
            mode: Int,
            tab: Int,
            hasBinding: Boolean
        ): Boolean {
            // The flag is cleared only when the demand tab (mode 3, tab 2) is visible with a
            // requireBinding(). Otherwise it is kept for a later call.
            if (!pending || !state.visibleWorkAllowed) return false
            if (mode != 3 || tab != 2 || !hasBinding) return false
            // Clearing the flag before returning true makes the reload a single request for each
            // publish result.
            pending = false
            return true
        }
    }
}

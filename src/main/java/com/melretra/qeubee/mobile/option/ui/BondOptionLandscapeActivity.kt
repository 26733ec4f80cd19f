/*
 * Shows a bond favourites group in landscape as two lists: a fixed left column and a horizontally
 * scrollable right table, both drawn from BondOptionLandscapeViewModel state. createIntent passes
 * the group and sort as extras. onAfterCreate hands them to viewModel.initialize, initData starts
 * loading, and initObservable sends every state emission through renderState. Live trade and
 * best-bid/offer updates arrive from EventBus on the main thread and go straight to the view
 * model, while lifecycle callbacks switch its interactive flag. On finish the current portrait
 * sort is returned as result extras, which the launching screen reads back with parseSortResult.
 */
package com.melretra.qeubee.mobile.option.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import eventbus.EventBus
import mn.ResubscribeEvent
import app.grouplist.BondOptionLandscapeLeftAdapter
import app.grouplist.BondOptionLandscapeRightAdapter
import app.grouplist.OptionGroupSelectItem
import app.live.util.ToastHelper
import app.option.ui.BondGroupSelectPopup
import app.option.ui.EdgeToEdgeHelper
import app.resources.R
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityBondOptionLandscapeBinding
import app.bond.option.BondLandscapeSortState
import app.bond.option.FavoriteGroup
import app.bond.option.BondOptionLandscapeState
import app.bond.option.BondSortResult
import app.bond.option.SortField
import com.melretra.qeubee.mobile.option.viewmodel.BondOptionLandscapeViewModel
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.websocket.consumer.data.resp.BondOptionUpdateBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BondOptionLandscapeActivity : BaseVMVBActivity<ActivityBondOptionLandscapeBinding, BondOptionLandscapeViewModel>() {

    companion object {
        /**
         * The extra keys written here must match the ones onAfterCreate reads, or the screen falls
         * back to its defaults.
         */
        fun createIntent(
            context: Context,
            groupKey: String,
            groupName: String,
            sortField: String,
            sortType: String
        ): Intent {
            return Intent(context, BondOptionLandscapeActivity::class.java).apply {
                putExtra("groupKey", groupKey)
                putExtra("groupName", groupName)
                putExtra("sortField", sortField)
                putExtra("sortType", sortType)
            }
        }

        /**
         * Returns null when the intent is null or any of the three extras is missing or blank;
         * otherwise it returns all three together. The keys match those written in setSortResult.
         */
        fun parseSortResult(intent: Intent?): BondSortResult? {
            // A null intent hits the elvis return here, so the next two lines can use intent
            // without a safe call.
            val groupKey = intent?.getStringExtra("bondSortResultGroupKey")?.takeIf { it.isNotBlank() } ?: return null
            val field = intent.getStringExtra("bondSortResultField")?.takeIf { it.isNotBlank() } ?: return null
            val type = intent.getStringExtra("bondSortResultType")?.takeIf { it.isNotBlank() } ?: return null
            return BondSortResult(groupKey, field, type)
        }
    }

    /**
     * Both adapters are created in setupRecyclerViews; onBindingDestroy checks isInitialized
     * before touching the right adapter's tooltip.
     */
    private lateinit var bondLeftAdapter: BondOptionLandscapeLeftAdapter
    private lateinit var bondRightAdapter: BondOptionLandscapeRightAdapter
    /**
     * Created in initView and cleared in onBindingDestroy; renderGroupTabs does nothing while this
     * is null.
     */
    private var groupSelector: BondGroupSelectPopup? = null
    /**
     * Re-entrancy guard for the horizontal mirroring between headerScrollView and
     * filterScrollView.
     */
    private var isHorizontalSyncing = false
    /**
     * Re-entrancy guard for the vertical mirroring between the two RecyclerViews.
     */
    private var isScrollSyncing = false
    /**
     * Last contentRevision submitted to the adapters; starting at -1 means any first revision
     * other than -1 gets submitted.
     */
    private var lastStateId: Long = -1
    /**
     * Last groupsRevision shown in the popup; starting at 0 means a revision of 0 or below never
     * opens it.
     */
    private var lastVersion: Long = 0

    /**
     * Created without synchronization on first access.
     */
    override val viewModel: BondOptionLandscapeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(BondOptionLandscapeViewModel::class.java)
    }

    // Keeps the left and right lists scrolled together vertically.
    private val leftScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            // dy of zero, from horizontal-only or layout-only events, is ignored. When the flag is
            // set, the event is the echo of a scroll this pair started. Example: the left list
            // moves 30px, the right list gets scrollBy(0, 30), and its listener sees the flag and
            // stops there.
            if (isScrollSyncing || dy == 0) return
            isScrollSyncing = true
            requireBinding().secondOptionListView.scrollBy(0, dy)
            isScrollSyncing = false
        }
    }

    private val rightScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            if (isScrollSyncing || dy == 0) return
            isScrollSyncing = true
            requireBinding().optionListView.scrollBy(0, dy)
            isScrollSyncing = false
        }
    }

    // Keeps the header and content rows scrolled together horizontally.
    private val headerScrollListener = View.OnScrollChangeListener { _, sx, _, _, _ ->
        if (isHorizontalSyncing) return@OnScrollChangeListener
        isHorizontalSyncing = true
        requireBinding().filterScrollView.scrollTo(sx, 0)
        isHorizontalSyncing = false
    }

    /**
     * Attached to filterScrollView; it copies that view's x offset back onto headerScrollView, and
     * the shared flag stops the two from bouncing.
     */
    private val contentScrollListener = View.OnScrollChangeListener { _, sx, _, _, _ ->
        if (isHorizontalSyncing) return@OnScrollChangeListener
        isHorizontalSyncing = true
        requireBinding().headerScrollView.scrollTo(sx, 0)
        isHorizontalSyncing = false
    }

    override fun initData(isFirstRequest: Boolean) {
        // isFirstRequest is ignored, so every call reloads from the start.
        viewModel.loadInitial()
    }

    override fun onAfterCreate() {
        // A missing group key becomes an empty string, a missing sort becomes field "deal" with
        // type "NONE", and a missing name gets a fixed default label.
        viewModel.initialize(
            groupKey = intent.getStringExtra("groupKey") ?: "",
            groupName = intent.getStringExtra("groupName") ?: "债券自选",
            sortField = intent.getStringExtra("sortField") ?: "deal",
            sortType = intent.getStringExtra("sortType") ?: "NONE"
        )
    }

    private fun setLandscapeOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        EdgeToEdgeHelper.hideSystemBars(this)
        window.setBackgroundDrawableResource(R.color.dividerColor)
    }

    override fun finish() {
        // The result has to be set before super.finish so the caller receives it. This covers the
        // back icon and any other path that calls finish.
        setSortResult()
        super.finish()
    }

    /**
     * Draws a 1px line under each visible child in onDrawOver, so the line sits on top of item
     * content. Each list gets its own instance, so the row separators line up across both sides.
     */
    private fun createDividerDecoration(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply {
            color = getColor(R.color.inputColor)
            strokeWidth = 1f
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val right = parent.width.toFloat()
            for (childIndex in 0 until parent.childCount) {
                val child = parent.getChildAt(childIndex)
                c.drawLine(0f, child.bottom.toFloat(), right, child.bottom.toFloat(), paint)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityBondOptionLandscapeBinding.inflate(inflater)

    override fun initObservable() {
        viewModel.state.observeState { renderState(it) }
        observeEvent(viewModel.toastEvent) { message -> ToastHelper.showToast(message) }
        // A resubscribe broadcast makes the view model resubscribe its data.
        observeEvent(EventBus.observe(ResubscribeEvent::class.java)) { viewModel.onResubscribe() }
    }

    override fun initView() {
        EdgeToEdgeHelper.setUpEdgeToEdge(this, requireBinding().root)
        setLandscapeOrientation()
        // The popup's callback hides the system bars again, since they can reappear while the
        // popup is open.
        groupSelector = BondGroupSelectPopup(this) { EdgeToEdgeHelper.hideSystemBars(this) }
        // Shows the current group name right away, before the first state emission renders it.
        requireBinding().titleText.text = viewModel.state.value.selectedGroupName
        requireBinding().optionIcon1.setOnClickListener {
            // Taps inside the throttle interval are ignored.
            if (!ThrottleGate.instance.isWithinInterval()) finish()
        }
        requireBinding().optionRow12.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            // No new request while the popup is open. The fetched groups are shown later through
            // renderGroupsIfChanged.
            if (groupSelector?.isShowing() == true) return@setOnClickListener
            viewModel.requestGroups()
        }
        // updateBondLists uses the lateinit adapters, so this must have run before the first state
        // is rendered.
        setupRecyclerViews()
        bindSortClicks()
        renderSortIndicator(viewModel.state.value.sortState)
    }

    private fun cycleSort(field: SortField) = viewModel.cycleSort(field)

    /**
     * Delivered on the main thread, and received because shouldRegisterEventBus opts in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondOptionUpdate(updateBean: BondOptionUpdateBean) {
        viewModel.collectTradePayload(updateBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerBboBestBeanPost(bean: BrokerBboBestBean) {
        viewModel.collectBboPayload(bean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cutout mode is set before super.onCreate.
        EdgeToEdgeHelper.setUpCutoutMode(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Interactivity is turned off in onPause, onStop and onDestroy, and turned on only in
        // onResume.
        viewModel.setInteractive(false)
        super.onDestroy()
    }

    override fun onPause() {
        viewModel.setInteractive(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        EdgeToEdgeHelper.hideSystemBars(this)
        viewModel.setInteractive(true)
    }

    override fun onStop() {
        viewModel.setInteractive(false)
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the bars again whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) EdgeToEdgeHelper.hideSystemBars(this)
    }

    override fun shouldRegisterEventBus() = true

    override fun onBindingDestroy(binding: ActivityBondOptionLandscapeBinding) {
        // Dismisses popups and detaches listeners and adapters before the binding goes away, so no
        // callback reaches a destroyed view.
        groupSelector?.dismiss()
        groupSelector = null
        if (::bondRightAdapter.isInitialized) {
            bondRightAdapter.tooltip?.dismiss()
            bondRightAdapter.tooltip = null
        }
        binding.optionListView.removeOnScrollListener(leftScrollListener)
        binding.secondOptionListView.removeOnScrollListener(rightScrollListener)
        binding.headerScrollView.setOnScrollChangeListener(null)
        binding.filterScrollView.setOnScrollChangeListener(null)
        binding.optionListView.adapter = null
        binding.secondOptionListView.adapter = null
        super.onBindingDestroy(binding)
    }

    private fun renderState(state: BondOptionLandscapeState) {
        requireBinding().titleText.text = state.selectedGroupName
        renderSortIndicator(state.sortState)
        updateBondLists(state)
        renderGroupsIfChanged(state)
    }

    private fun updateBondLists(state: BondOptionLandscapeState) {
        // Re-renders only on a new contentRevision. Example: two emissions that both carry
        // revision 5, differing only in sort or title, submit the lists once.
        if (lastStateId == state.contentRevision) return
        lastStateId = state.contentRevision
        val visibleGroups = state.visibleGroups
        bondLeftAdapter.submitList(visibleGroups)
        bondRightAdapter.submitBondList(visibleGroups, state.isLastPage)
        // The side container is shown only when the content is empty.
        requireBinding().sideContainer.visibility = if (state.isContentEmpty) View.VISIBLE else View.GONE
    }

    private fun renderGroupsIfChanged(state: BondOptionLandscapeState) {
        // Only a strictly newer groupsRevision counts. The revision is recorded before the empty
        // check, so an empty group list is consumed and never shown.
        if (state.groupsRevision <= lastVersion) return
        lastVersion = state.groupsRevision
        if (state.groups.isEmpty()) return
        renderGroupTabs(state.groups, state.selectedGroupKey)
    }

    private fun renderGroupTabs(groups: List<FavoriteGroup>, selectedGroupKey: String) {
        val selector = groupSelector ?: return
        val anchorView = requireBinding().optionRow12
        // Marks the group whose key equals the selected key.
        val selectItems = groups.map { group -> OptionGroupSelectItem(group.key, group.name, group.key == selectedGroupKey) }
        // The chosen key is mapped back to its FavoriteGroup; a key not in the list is ignored.
        selector.showGroups(anchorView, selectItems) { key -> groups.firstOrNull { it.key == key }?.let(viewModel::selectGroup) }
    }

    fun setupRecyclerViews() {
        bondLeftAdapter = BondOptionLandscapeLeftAdapter()
        bondRightAdapter = BondOptionLandscapeRightAdapter()

        requireBinding().optionListView.apply {
            layoutManager = LinearLayoutManager(this@BondOptionLandscapeActivity)
            adapter = bondLeftAdapter
            // Fixed size is set only on the left list.
            setHasFixedSize(true)
            addItemDecoration(createDividerDecoration())
            addOnScrollListener(leftScrollListener)
        }

        requireBinding().secondOptionListView.apply {
            layoutManager = LinearLayoutManager(this@BondOptionLandscapeActivity)
            adapter = bondRightAdapter
            addItemDecoration(createDividerDecoration())
            addOnScrollListener(rightScrollListener)
        }

        requireBinding().headerScrollView.setOnScrollChangeListener(headerScrollListener)
        requireBinding().filterScrollView.setOnScrollChangeListener(contentScrollListener)
    }

    private fun setSortResult() {
        // When the view model has no portrait sort, no result is set.
        val state = viewModel.currentPortraitSort() ?: return
        val result = Intent()
        result.putExtra("bondSortResultGroupKey", state.groupKey)
        result.putExtra("bondSortResultField", state.sortField)
        result.putExtra("bondSortResultType", state.sortType)
        setResult(Activity.RESULT_OK, result)
    }

    private fun renderSortIndicator(sortState: BondLandscapeSortState) {
        // Every sort icon must be in this list so that an icon left over from the previous sort
        // gets hidden.
        val allIcons = listOf(
            requireBinding().optionIcon10, requireBinding().optionIcon7, requireBinding().optionIcon6,
            requireBinding().optionIcon5, requireBinding().optionIcon3, requireBinding().optionIcon2,
            requireBinding().optionIcon8, requireBinding().optionIcon9, requireBinding().optionIcon11,
            requireBinding().optionIcon4, requireBinding().optionIcon12
        )
        allIcons.forEach { view -> view.visibility = View.GONE }
        val indicatorRes = when (sortState.direction) {
            TabSortOrder.DESC -> R.drawable.ic_sort_desc
            TabSortOrder.ASC -> R.drawable.ic_sort_asc
            // NONE leaves every icon hidden.
            TabSortOrder.NONE -> return
        }
        // Exhaustive over SortField, so adding a constant needs a new branch here and in
        // bindSortClicks.
        val activeView = when (sortState.field) {
            SortField.REMAIN -> requireBinding().optionIcon10
            SortField.DIRECTION -> requireBinding().optionIcon7
            SortField.DEAL -> requireBinding().optionIcon6
            SortField.DEAL_CHANGE -> requireBinding().optionIcon5
            SortField.BID_VOLUME -> requireBinding().optionIcon3
            SortField.BID -> requireBinding().optionIcon2
            SortField.OFR -> requireBinding().optionIcon8
            SortField.OFR_VOLUME -> requireBinding().optionIcon9
            SortField.UPDATE_TIME -> requireBinding().optionIcon11
            SortField.COUPON -> requireBinding().optionIcon4
            SortField.YESTERDAY_VALUE -> requireBinding().optionIcon12
        }
        activeView.setImageResource(indicatorRes)
        activeView.visibility = View.VISIBLE
    }

    private fun bindSortClicks() {
        // Row and icon numbers differ: optionRow9 sorts by REMAIN, and that field's indicator is
        // optionIcon10.
        requireBinding().optionRow9.setOnClickListener { cycleSort(SortField.REMAIN) }
        requireBinding().optionRow6.setOnClickListener { cycleSort(SortField.DIRECTION) }
        requireBinding().optionRow4.setOnClickListener { cycleSort(SortField.DEAL) }
        requireBinding().optionRow5.setOnClickListener { cycleSort(SortField.DEAL_CHANGE) }
        requireBinding().optionRow2.setOnClickListener { cycleSort(SortField.BID_VOLUME) }
        requireBinding().optionRow1.setOnClickListener { cycleSort(SortField.BID) }
        requireBinding().optionRow7.setOnClickListener { cycleSort(SortField.OFR) }
        requireBinding().optionRow8.setOnClickListener { cycleSort(SortField.OFR_VOLUME) }
        requireBinding().optionRow10.setOnClickListener { cycleSort(SortField.UPDATE_TIME) }
        requireBinding().optionRow3.setOnClickListener { cycleSort(SortField.COUPON) }
        requireBinding().optionRow11.setOnClickListener { cycleSort(SortField.YESTERDAY_VALUE) }
    }
}

/*
 * Shows a bond's issuance history as a table with a fixed header row and columns that scroll
 * sideways. The bond's code, key and name start from the fragment arguments and are later replaced
 * by values from the activity-scoped allBean. loadData asks the fragment's own view model for the
 * rows, and its historyIssueBean result either fills the adapter or shows a "no data" title. A
 * refresh sets isRefreshing, and finishRefresh reports the end to the host. The header's scroll
 * position is copied to every row, and a rightward swipe in a row's touch zone posts an event that
 * freezes outer input.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obvarix.IssuanceHistoryAdapter
import com.melretra.base.bean.BondDetailFreezeUserInputBean
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailHistoryIssueBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.AllBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BusinessInfoBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.HistoryIssueBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.network.response.BaseResp
import org.greenrobot.eventbus.EventBus
import app.refresh.IRefreshable
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import v6.DensityUtils
import v6.ScreenUtil
import kotlin.math.abs

@StabilityInferred(parameters = 0)
class DetailHistoryIssueFragment : DetailBaseFragment<FragmentBondDetailHistoryIssueBinding, MarketViewModel>(), IRefreshable {

    companion object {
        /**
         * The three values may be null; onCreate reads them back under the same keys and turns
         * nulls into empty strings.
         */
        fun newInstance(code: String?, key: String?, name: String?): DetailHistoryIssueFragment {
            val fragment = DetailHistoryIssueFragment()
            val b = Bundle()
            b.putString("key_bond_detail_frag_code", code)
            b.putString("key_bond_detail_frag_key", key)
            b.putString("key_bond_detail_frag_name", name)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * Takes only the first mapList entry, and any missing field becomes "". It reloads only when
     * loadData has already run for this view and the code or key has changed. For example, with
     * arguments "A"/"K", a second "A"/"K" does nothing, but "B"/"K" reloads. A null response
     * leaves all state as it was.
     */
    private fun updateBondInfo(allResp: BaseResp<AllBean?>?) {
        val content = allResp?.content ?: return
        val businessInfo: BusinessInfoBean? = content.mapList?.firstOrNull()
        val code = businessInfo?.ssSecCode ?: ""
        val key = businessInfo?.secId ?: ""
        val same = code == bondCode && key == bondKey
        bondCode = code
        bondKey = key
        bondName = businessInfo?.secShortName ?: ""
        if (loadRequested && !same) {
            loadData()
        }
    }

    /**
     * finishRefresh runs first, so a refresh ends even when the response is null. A null response
     * or null content leaves the views untouched. An empty list shows the placeholder, and null
     * items are dropped before setItems. mAdapter is lateinit and must already be assigned in
     * bindObservers.
     */
    private fun showHistoryIssues(listIssues: BaseResp<List<HistoryIssueBean?>?>?) {
        finishRefresh()
        if (listIssues == null || listIssues.content == null) {
            return
        }
        try {
            if (listIssues.content.isNullOrEmpty()) {
                binding.titleView.text = "暂无数据"
                binding.titleView.visibility = View.VISIBLE
                binding.llContent.visibility = View.GONE
            } else {
                binding.titleView.text = ""
                binding.titleView.visibility = View.GONE
                binding.llContent.visibility = View.VISIBLE
                mAdapter.setItems(listIssues.content.filterNotNull())
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private var bondCode = ""
    private var bondKey = ""
    private var bondName = ""
    /**
     * Blocks overlapping refreshes and makes sure the end of a refresh is reported only once.
     */
    private var isRefreshing = false
    /**
     * Set by loadData and cleared in onDestroyView, so allBean changes before the first load, or
     * after the view is gone, trigger no load.
     */
    private var loadRequested = false
    /**
     * Stays 0 until bindObservers reads the system value.
     */
    private var touchSlop = 0
    /**
     * Scoped to the activity, so allBean is shared with it; this is separate from the base class's
     * viewModel, which loads the rows.
     */
    private val viewModelLazy = activityViewModels<MarketViewModel>()
    private val activityViewModel: MarketViewModel
        get() = viewModelLazy.value
    private lateinit var mAdapter : IssuanceHistoryAdapter

    /**
     * There are 13 titles, and their index positions decide column widths in bindObservers.
     */
    private
        val columnTitles = listOf(
        "发行日期",
        "发行期限",
        "剩余期限",
        "票面利率",
        "全场倍数",
        "中债估值(%)",
        "发行规模(亿)",
        "剩余规模(亿)",
        "到期日",
        "中债隐含评级",
        "评级展望",
        "债项评级",
        "主承销商"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            bondCode = this.getString("key_bond_detail_frag_code") ?: ""
            bondKey = this.getString("key_bond_detail_frag_key") ?: ""
            bondName = this.getString("key_bond_detail_frag_name") ?: ""
        }
    }

    /**
     * onRefreshFinished fires only when the flag goes from true to false, so repeated calls give
     * at most one callback per refresh.
     */
    private fun finishRefresh() {
        if (isRefreshing) {
            isRefreshing = false
            callback?.onRefreshFinished()
        }
    }

    /**
     * Ends any open refresh so the host's indicator is not left running after the view is gone.
     */
    override fun onDestroyView() {
        loadRequested = false
        finishRefresh()
        super.onDestroyView()
    }

    /**
     * A second refresh while one is still open is ignored.
     */
    override fun onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return ResourceIdsLayout.fragment_bond_detail_history_issue
    }

    /**
     * Uses IRefreshable's default implementation explicitly.
     */
    public override fun canLoadMore(): Boolean {
        return super<IRefreshable>.canLoadMore()
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    override fun initViews() {
        activityViewModel.allBean.observe(viewLifecycleOwner) {
            updateBondInfo(it)
        }
        viewModel?.historyIssueBean?.observe(viewLifecycleOwner) { listIssues ->
            showHistoryIssues(listIssues)
        }
    }

    override fun bindObservers() {
        touchSlop = ViewConfiguration.get(requireActivity()).scaledTouchSlop
        // Uses integer division. For example, a 1080px screen at density 3 gives (1080 − 393) / 3
        // = 229px for each flexible column.
        val columnWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(131f)) / 3
        binding.contentLayout.run {
            // Clearing first stops the header from being duplicated when this method runs again.
            removeAllViews()
            for ((i, title) in columnTitles.withIndex()) {
                val subText = TextView(context)
                subText.text = title
                subText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                subText.setTextColor(this@DetailHistoryIssueFragment.resources.getColor(ColorIds.headerTextColor, null))
                addView(subText)
                val layoutParams = subText.layoutParams
                // Indices 8, 9 and 12 get 110dp, indices 0, 5, 6 and 7 get 100dp, and indices 1–4,
                // 10 and 11 share columnWidth. The same columnWidth is passed to the adapter.
                layoutParams.width = when (i) {
                    8, 9, columnTitles.size - 1 -> DensityUtils.dp2px(110f)
                    0, 5, 6, 7 -> DensityUtils.dp2px(100f)
                    else -> columnWidth
                }
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                subText.layoutParams = layoutParams
                if (i == columnTitles.size - 1) {
                    subText.setPadding(0, 0, DensityUtils.dp2px(5f), 0)
                }
            }
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            // The adapter receives the header scroll view and the column width; getScrollViews
            // later returns the row scroll views it holds.
            mAdapter = IssuanceHistoryAdapter(binding.recyclerView.context, binding.hs, columnWidth)
            this.adapter = mAdapter
            itemAnimator = null
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                private var startX = 0f
                private var startY = 0f
                // Only rows that contain touchZoneText take part. The hit rect is in the row's
                // coordinates, so the event point is shifted by the row's left and top.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    val childView = rv.findChildViewUnder(e.x, e.y) ?: return false
                    val expand = childView.findViewById<TextView>(ResourceIds2.touchZoneText)
                            ?: return false

                    val hitRect = Rect()
                    expand.getHitRect(hitRect)
                    val isInTouchZone = hitRect.contains((e.x - childView.left).toInt(), (e.y - childView.top).toInt())
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = e.x
                            startY = e.y
                        }
                        // Only a rightward drag counts. For example, starting at (100,200) and
                        // moving to (120,205) with a slop of 16 gives offsetX 20 > 16 and 20 > 5,
                        // so it is intercepted. Returning true routes the rest of the gesture to
                        // the empty onTouchEvent, which consumes it.
                        MotionEvent.ACTION_MOVE -> {
                            val offsetX = e.x - startX
                            val offsetY = e.y - startY
                            // A horizontal swipe inside the row's touch zone freezes the outer pager
                            if (isInTouchZone && offsetX > touchSlop && offsetX > abs(offsetY)) {
                                EventBus.getDefault().post(BondDetailFreezeUserInputBean(false, -1))
                                return true
                            }
                            return false
                        }
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
        }

        binding.hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {

            // The maximum scroll is the content width minus the viewport width. For example, 1500
            // − 1000 = 500, so x = 500 shows the right shadow. At x = 0 the left branch wins even
            // when the content is too narrow to scroll. At either end the opposite shadow is left
            // as it was, and both are hidden only in between.
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                val scrollX = x
                val scrollY = y
                val scrollViewMaxScrollAmount = binding.hs.getChildAt(0).getWidth() - binding.hs.getWidth()
                val terminateLeft = scrollX == 0
                val terminateRight = scrollX >= scrollViewMaxScrollAmount

                // Keep every row's horizontal scroll in step with the header
                for (view in mAdapter.getScrollViews()) {
                    // Skips the view that caused the event, to avoid scrolling it back onto
                    // itself.
                    if (view != scrollView) {
                        view.scrollTo(scrollX, scrollY)
                    }
                }
                if (terminateLeft) {
                    binding.hs.setLeftShadowVisible(true)
                } else if (terminateRight && scrollViewMaxScrollAmount > 0) {
                    binding.hs.setRightShadowVisible(true)
                } else {
                    binding.hs.setLeftShadowVisible(false)
                    binding.hs.setRightShadowVisible(false)
                }
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
            }
        })
    }

    /**
     * The share text uses the code as the description, the name as the title, and the table
     * container as the view.
     */
    override fun getShareDescription(): String {
        return bondCode
    }

    override fun getShareTitle(): String {
        return bondName
    }

    override fun getShareView(): View {
        binding.run {
            return llContent
        }
    }

    /**
     * Marks the load as requested even when the identifiers are blank, so a later allBean update
     * with real values triggers the load. currentBinding is nullable, so without a view only the
     * refresh is ended. Otherwise the result arrives through the historyIssueBean observer, which
     * ends the refresh.
     */
    override fun loadData() {
        loadRequested = true
        if (bondCode.isBlank() || bondKey.isBlank()) {
            currentBinding?.apply {
                titleView.text = "暂无数据"
                titleView.visibility = View.VISIBLE
                llContent.visibility = View.GONE
            }
            finishRefresh()
        } else {
            viewModel?.getExistingBonds(bondCode, bondKey)
        }
    }

}

/*
 * Shows a two-tab header over two child list fragments for one bond and keeps exactly one child
 * visible at a time. onCreate reads the arguments, builds the tab titles, chooses the default tab
 * and creates the children. bindObservers then builds the tabs, attaches every child hidden and
 * shows the selected one. After that, tab clicks switch the visible child and notify the host
 * activity. Refresh, load-more and share calls are forwarded to whichever child is current, and a
 * bond-info event renames the first tab.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.util.TypedValue
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailHistoryDealBinding
import com.melretra.qeubee.mobile.market.BondDetailActivity
import app.refresh.ILoadMoreable
import app.refresh.IRefreshable
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import v6.DensityUtils

class DetailHistoryDealFragment : DetailBaseFragment<FragmentBondDetailHistoryDealBinding, MarketViewModel>(), IRefreshable, ILoadMoreable {

    /**
     * These fields are filled from the arguments in onCreate and passed unchanged to both
     * children; only bondName is replaced later, by onBondInfoUpdate.
     */
    private var bondCode: String? = null
    private var bondKey: String? = null
    private var bondName: String? = null
    private var issuerCode: String? = null
    private var isIssuer: Boolean = false

    private val TAG = DetailHistoryDealFragment::class.java.simpleName

    /**
     * This is null until the first showFragment call, so until then canRefresh and hasMoreData
     * return false and the other forwarded calls do nothing.
     */
    private var currentFragment: Fragment? = null

    /**
     * Each index matches an index in fragments: index 0 is titled with the bond name and index 1
     * has a fixed title.
     */
    private var tabTitles: MutableList<String> = mutableListOf()

    // 当前选中的 tab 位置（0=成交，1=存续）
    private var selectedPosition: Int = 0

    /**
     * A tab's position is used directly as the index into this list; bindObservers may swap
     * entries for instances restored by childFragmentManager.
     */
    private val fragments = mutableListOf<Fragment>()

    companion object {
        // The values go under the same keys onCreate reads back; a missing key later reads as
        // null, or as false for isIssuer.
        fun newInstance(
            bondCode: String?,
            bondKey: String?,
            bondName: String?,
            issuerCode: String,
            isIssuer: Boolean
        ): DetailHistoryDealFragment {
            val fragment = DetailHistoryDealFragment()
            val args = Bundle()
            args.putString("key_bond_detail_frag_code", bondCode)
            args.putString("key_bond_detail_frag_key", bondKey)
            args.putString("key_bond_detail_frag_name", bondName)
            args.putString("key_bond_detail_issuer_code", issuerCode)
            args.putBoolean("key_bond_detail_is_issuer", isIssuer)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is left empty; the tabs and children are set up in bindObservers.
     */
    override fun initViews() {
    }

    /**
     * Clearing first stops repeated calls from stacking up children; the add order fixes index 0
     * as the deal list and index 1 as the circulation list.
     */
    fun createFragments() {
        fragments.clear()

        // 第一个 fragment：历史成交债券
        fragments.add(HistoricalBondDealFragment.newInstance(bondCode, bondKey, bondName, issuerCode))

        // 第二个 fragment：存续债券
        fragments.add(HistoricalCirculationBondFragment.newInstance(bondCode, bondKey, bondName, issuerCode))
    }

    private fun setupTabs() {

        // The tabs are added before the selection listener is attached, so the initial selection
        // here does not call showFragment; bindObservers calls it directly.
        tabTitles.forEachIndexed { index, title ->
            val tab = binding.tabLayout.newTab()
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.custom_tab, tab.parent, false)
            tabView.findViewById<TextView>(R.id.tab_text).apply {
                text = title
                setTypeface(null, Typeface.BOLD)
                // The size is 15dp rather than 15sp, so it ignores the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setTextColor(
                    this@DetailHistoryDealFragment.resources.getColor(
                        if (index == selectedPosition)
                            R.color.tab_text_selected else R.color.tab_text_normal,
                        null
                    )
                )
            }
            tab.setCustomView(tabView)
            // Only the tab at selectedPosition is added as selected; for example, isIssuer = true
            // gives selectedPosition 1, so the second tab starts selected and highlighted.
            binding.tabLayout.addTab(tab, index == selectedPosition)
        }

        // tab 创建完成后 post 设置 margin
        binding.tabLayout.post { applyTabMargins() }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Every tab is recoloured before the visible child is switched.
                    updateTabColors(it.position)
                    showFragment(it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Only the tab losing selection is reset here; the newly selected tab is coloured
                // by updateTabColors.
                tab?.customView?.findViewById<TextView>(R.id.tab_text)
                    ?.setTextColor(resources.getColor(R.color.tab_text_normal, null))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }


    private fun showFragment(position: Int) {
        val ft = childFragmentManager.beginTransaction()
        // Hiding every child and then showing one leaves exactly one visible; a position outside
        // 0..1 throws on the list index.
        fragments.forEach { ft.hide(it) }
        ft.show(fragments[position])
        ft.commit()
        // Both fields are updated before the activity is notified, so any forwarded call made from
        // there acts on the new child.
        currentFragment = fragments[position]
        selectedPosition = position
        // 切换 tab 时通知 Activity 更新刷新/加载状态
        (activity as? BondDetailActivity)?.updateRefreshLoadState(this)
    }

    fun updateTabColors(selectedPosition: Int) {
        for (i in 0 until binding.tabLayout.tabCount) {
            // The first child of the TabLayout is treated as the container of tab views, with
            // child i as tab i; a missing text view is skipped.
            val tabView = binding.tabLayout.getChildAt(0) as ViewGroup
            val textView = tabView.getChildAt(i).findViewById<TextView>(R.id.tab_text)
            textView?.setTextColor(
                resources.getColor(
                    if (i == selectedPosition)
                        R.color.tab_text_selected else R.color.tab_text_normal,
                    null
                )
            )
        }
    }

    override fun bindObservers() {
        setupTabs()
        // add 所有 fragment 并先全部 hide，再 show 选中的
        fragments.forEachIndexed { index, fragment ->
            val tag = "history_deal_tab_$index"
            // If childFragmentManager already holds a child under this tag, as after recreation,
            // the list entry is replaced by it. This keeps the list and the container in step and
            // avoids adding the child twice.
            val existing = childFragmentManager.findFragmentByTag(tag)
            if (existing != null) {
                // 已由 childFragmentManager 保留的 fragment 直接复用
                fragments[index] = existing
            } else {
                // New children are attached hidden. These commits run in order before the show
                // transaction queued at the end of this method.
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, tag)
                    .hide(fragment)
                    .commit()
            }
        }
        // The children are not shown until this call.
        showFragment(selectedPosition)
    }

    override fun loadData() {
        // fragments 自己控制数据加载
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription lasts from onCreate to onDestroy, so events can arrive even while no
        // view exists.
        EventBus.getDefault().register(this)
        val bundle = arguments
        if (bundle != null) {
            bondCode = bundle.getString("key_bond_detail_frag_code")
            bondKey = bundle.getString("key_bond_detail_frag_key")
            bondName = bundle.getString("key_bond_detail_frag_name")
            issuerCode = bundle.getString("key_bond_detail_issuer_code")
            // Without arguments, all values stay null and isIssuer stays false, so the first tab
            // is selected.
            isIssuer = bundle.getBoolean("key_bond_detail_is_issuer", false)
        }

        // tab标题：第一个为债券名称，第二个固定为"存续债券"
        tabTitles = mutableListOf(
            bondName ?: "",
            "存续债券"
        )

        // 根据 isIssuer 设置默认选中 tab：
        // isIssuer = true → 选中存续债券（下标1）
        // isIssuer = false → 选中成交（下标0）
        selectedPosition = if (isIssuer) 1 else 0
        // This must run after the arguments are read, because each child is created with those
        // values.
        createFragments()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 接收债券名称更新事件，更新第一个 tab 的显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdate(event: BondInfoUpdateEvent) {
        // Events are ignored unless their activityId equals this fragment's instanceKey.
        if (event.activityId != this.instanceKey) return
        this.bondName = event.bondName
        // A null name leaves the first tab with an empty title.
        tabTitles[0] = bondName ?: ""
        // 保留当前选中 tab 状态，重建 tab 后仍选中原位置
        val currentTabPosition = binding.tabLayout.selectedTabPosition
        binding.tabLayout.removeAllTabs()
        tabTitles.forEachIndexed { index, title ->
            val tab = binding.tabLayout.newTab()
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.custom_tab, tab.parent, false)
            tabView.findViewById<TextView>(R.id.tab_text).apply {
                text = title
                setTypeface(null, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setTextColor(
                    this@DetailHistoryDealFragment.resources.getColor(
                        if (index == currentTabPosition)
                            R.color.tab_text_selected else R.color.tab_text_normal,
                        null
                    )
                )
            }
            tab.setCustomView(tabView)
            // Adding a tab as selected goes through TabLayout selection, which calls the listener
            // from setupTabs, so showFragment runs again for that position.
            binding.tabLayout.addTab(tab, index == currentTabPosition)
        }
        // post 后重新设置 tab 间距
        binding.tabLayout.post { resetTabMargins() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_bond_detail_history_deal

    /**
     * This returns false when no child is current or when the current child does not implement
     * IRefreshable; hasMoreData works the same way with ILoadMoreable.
     */
    override fun canRefresh(): Boolean {
        return (currentFragment as? IRefreshable)?.canRefresh() ?: false
    }

    override fun refresh() {
        (currentFragment as? IRefreshable)?.refresh()
    }

    override fun loadMore() {
        (currentFragment as? ILoadMoreable)?.loadMore()
    }

    override fun hasMoreData(): Boolean {
        return (currentFragment as? ILoadMoreable)?.hasMoreData() ?: false
    }

    /**
     * The call is dispatched on the concrete child type, and any other type is ignored.
     */
    override fun shareImage() {
        when (currentFragment) {
            is HistoricalBondDealFragment -> (currentFragment as HistoricalBondDealFragment).shareImage()
            is HistoricalCirculationBondFragment -> (currentFragment as HistoricalCirculationBondFragment).shareImage()
            else -> {}
        }
    }

    /**
     * 设置 TabLayout 中每个 Tab 的间距
     * 通过设置 Tab 布局参数的 leftMargin 来控制间距大小
     */
    private fun resetTabMargins() {
        // A failed cast on the tab container or on the layout params is caught here; the trace is
        // printed and the remaining tabs are left unchanged.
        try {
            val tabLayout = binding.tabLayout
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                val parent = tabLayout.getChildAt(0) as ViewGroup
                val tabView = parent.getChildAt(i)
                // Only the left margin is set, so the first tab also gets the gap before it.
                val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = DensityUtils.dp2px(20f)  // 设置间距为 20dp
                tabView.layoutParams = layoutParams
                // requestLayout makes the new margin take effect on the next layout pass.
                tabView.requestLayout()
                // Long click is turned off on each tab's own view.
                tab?.let {
                    // 禁用 TabLayout 长按弹出的提示窗口
                    it.view.setLongClickable(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This does the same work as resetTabMargins and is posted once after setupTabs.
     */
    private fun applyTabMargins() {
        try {
            val tabLayout = binding.tabLayout
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                val parent = tabLayout.getChildAt(0) as ViewGroup
                val tabView = parent.getChildAt(i)
                val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = DensityUtils.dp2px(20f)  // 设置间距为 20dp
                tabView.layoutParams = layoutParams
                tabView.requestLayout()
                tab?.let {
                    // 禁用 TabLayout 长按弹出的提示窗口
                    it.view.setLongClickable(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Shows a bond detail page with two tabs, each switching one of two child fragments into the same
 * container. onCreate reads the four bond identifiers from the arguments, fills blank ones from
 * the first entry of the activity-scoped MarketViewModel's allBean, and reuses children that the
 * child fragment manager restored or creates new ones. bindObservers builds the custom tab views,
 * records each tab's child in fragments in tab order, installs the selection listener and commits
 * the children. Selecting a tab hides every child and shows the one at selectedTabIndex, and
 * refresh forwards to that same child. The children set in onCreate must exist before
 * bindObservers runs.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailCirculationBondBinding
import app.refresh.IRefreshable
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel

import app.live.util.ToastHelper

import v6.DensityUtils

class DetailCirculationBondFragment : DetailBaseFragment<FragmentBondDetailCirculationBondBinding, MarketViewModel>(), IRefreshable {
    private lateinit var cbFragment: DetailCirculationFragment
    private lateinit var hiFragment: DetailHistoryIssueFragment

    /**
     * Position of the current tab, used as an index into both tabTitles and fragments; a fresh
     * instance always starts on the first tab.
     */
    private var selectedTabIndex = 0
    private val marketViewModel: MarketViewModel by activityViewModels()
    /**
     * onCreate appends instanceKey to this, so each instance gets its own tag.
     */
    private var logTag: String = DetailCirculationBondFragment::class.java.simpleName
    private val tabTitles = listOf("二级行情", "发行情况")
    /**
     * Filled by bindObservers so that a child's index equals its tab position; it is cleared
     * first, so calling bindObservers again does not add duplicates.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    var issuerCode: String = ""
    var bondCode: String = ""
    var bondKey: String = ""
    var bondName: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_bond_detail_circulation_bond


    companion object {

        private const val TAB_SPACING_DP = 8

        /**
         * The four values travel in the arguments Bundle under the same keys that onCreate reads
         * back, so they are still there when the system recreates the fragment.
         */
        fun newInstance(
            issuerCode: String,
            bondCode: String,
            bondKey: String,
            bondName: String
        ): DetailCirculationBondFragment {
            return DetailCirculationBondFragment().apply {
                arguments = Bundle().apply {
                    putString("key_bond_detail_frag_issuer_code", issuerCode)
                    putString("key_bond_detail_frag_code", bondCode)
                    putString("key_bond_detail_frag_key", bondKey)
                    putString("key_bond_detail_frag_name", bondName)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            issuerCode = bundle.getString("key_bond_detail_frag_issuer_code").orEmpty()
            bondCode = bundle.getString("key_bond_detail_frag_code").orEmpty()
            bondKey = bundle.getString("key_bond_detail_frag_key").orEmpty()
            bondName = bundle.getString("key_bond_detail_frag_name").orEmpty()

        }

        // 参数为空时，用 ViewModel 中第一个 BusinessInfoBean 的值补全
        val allBeanResp = marketViewModel.allBean.value
        // Only blank values are replaced, and null bean fields become empty strings. For example,
        // an empty bondCode with a first bean whose ssSecCode is set takes that ssSecCode, while a
        // non-blank bondKey is kept. issuerCode is never filled this way. With no value or an
        // empty mapList, nothing changes.
        allBeanResp?.content?.mapList?.firstOrNull()?.let { businessInfo ->
            if (bondCode.isBlank()) {
                bondCode = businessInfo.ssSecCode ?: ""
            }
            if (bondKey.isBlank()) {
                bondKey = businessInfo.secId ?: ""
            }
            if (bondName.isBlank()) {
                bondName = businessInfo.secShortName ?: ""
            }
        }
        logTag += instanceKey

        // Children are taken from restored state or created here so that bindObservers and commitFragments can use them.
        cbFragment = childFragmentManager.fragments.filterIsInstance<DetailCirculationFragment>().firstOrNull()
            ?: DetailCirculationFragment.newInstance(issuerCode, bondCode, bondKey, bondName)
        hiFragment = childFragmentManager.fragments.filterIsInstance<DetailHistoryIssueFragment>().firstOrNull()
            ?: DetailHistoryIssueFragment.newInstance(bondCode, bondKey, bondName)
    }

    /**
     * Hides every child the manager holds, not only the two tab children, then shows the selected
     * one. commitAllowingStateLoss lets this run from a tab callback after state is saved, but
     * that visibility change may then be lost on restore.
     */
    private fun showSelectedFragment() {
        val attachedFragments = childFragmentManager.fragments
        childFragmentManager.beginTransaction().apply {
            attachedFragments.forEach(::hide)
            show(fragments[selectedTabIndex])
        }.commitAllowingStateLoss()
    }

    override fun initViews() {

    }

    override fun bindObservers() {
        fragments.clear()
        // 动态填充 Tab 标题和内容
        tabTitles.forEachIndexed { index, title ->
            // 创建并添加 Tab
            val tab = binding.tabLayout.newTab()
            // The tab at selectedTabIndex is selected while it is added, before the listener below
            // exists, so its colour has to be set directly here instead of by onTabSelected.
            binding.tabLayout.addTab(tab, index == selectedTabIndex)
            // 加载自定义 Tab 视图
            val tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_layout, tab.parent, false)
            val tabTextView = tabView.findViewById<TextView>(R.id.tv_tab_title)
            tabTextView.text = title
            // 设置水平 padding 为 10dp，垂直 padding 为 3dp
            tabTextView.setPadding(
                DensityUtils.dpToPx(10f), // 左侧 padding
                DensityUtils.dpToPx(3f),  // 顶部 padding
                DensityUtils.dpToPx(10f), // 右侧 padding
                DensityUtils.dpToPx(3f)   // 底部 padding
            )

            tabTextView.setTextColor(
                resources.getColor(
                    if (index == selectedTabIndex) R.color.colorPrimary else R.color.textColorSecondary,
                    null
                )
            )
            tabTextView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            // 设置 Tab 的自定义视图
            tab.setCustomView(tabView)
            // 记录 Tab 对应的 Fragment
            when (index) {
                0 -> fragments.add(cbFragment)
                1 -> fragments.add(hiFragment)
            }
        }

        // 初始化Tab间距 - 延迟执行确保视图已创建
        binding.tabLayout.postDelayed({
            adjustTabMargins()
        }, 100) // 延迟100ms执行


        // 设置 Tab 选择监听
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 切换选中的标签
                ToastHelper.logInfo("onTabSelected...")
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                tab?.view?.isLongClickable = false
                // A null tab falls back to the first position.
                selectedTabIndex = tab?.position ?: 0
                // 切换显示对应的内容区域
                showSelectedFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                    ?.setTextColor(resources.getColor(R.color.textColorSecondary, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 再次点击 Tab 时可以做的处理
            }
        })
        // This runs after the listener is attached, so showSelectedFragment can later index into
        // the filled fragments list.
        commitFragments()

    }

    override fun loadData() {

    }

    override fun refresh() {
        // This requires bindObservers to have filled fragments, and the selected child to
        // implement IRefreshable, or the cast fails.
        val currentFragment = fragments[selectedTabIndex]
        (currentFragment as IRefreshable).refresh()
    }

    override fun shouldRefresh(): Boolean {
        return super.shouldRefresh()
    }

    // 调整各 Tab 的左侧间距：第一个为 0，其余为 TAB_SPACING_DP
    private fun adjustTabMargins() {
        try {
            val tabStrip = binding.tabLayout as TabLayout
            for (position in 0 until tabStrip.tabCount) {
                val tab = tabStrip.getTabAt(position)
                // Child 0 of the TabLayout is the strip holding one view per tab, indexed by
                // position. With two tabs, position 0 gets margin 0 and position 1 gets 8dp
                // converted to pixels.
                val tabView = tabStrip.getChildAt(0) as ViewGroup
                val childTabView = tabView.getChildAt(position)
                val params = childTabView.layoutParams as ViewGroup.MarginLayoutParams
                
                // 设置左侧间距
                params.leftMargin = if (position == 0) 0 else DensityUtils.dpToPx(TAB_SPACING_DP.toFloat())
                childTabView.layoutParams = params
                childTabView.requestLayout()
                tab?.view?.isLongClickable = false
            }
        } catch (PossibleException: Exception) {
            PossibleException.printStackTrace()
        }
    }

    private fun commitFragments() {
        // If both children are already added, only visibility is updated. Otherwise both are added
        // to fl_circulation with the first tab's child visible, matching the initial
        // selectedTabIndex of 0.
        if (cbFragment.isAdded && hiFragment.isAdded) {
            showSelectedFragment()
            return
        }
        childFragmentManager.beginTransaction()
            .add(R.id.fl_circulation, cbFragment)
            .add(R.id.fl_circulation, hiFragment)
            .hide(hiFragment)
            .show(cbFragment)
            .commit()
    }
}

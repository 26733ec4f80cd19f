/*
 * Hosts two calculator pages in a ViewPager2 under a TabLayout header and keeps the tab strip, the
 * pager and the child pages in step. `create` packs the arguments, `onInitViews` reads them back,
 * and `initView` builds the page list, pager, tabs and header buttons in that order, since
 * `setupTabs` ends in `selectTab`, which needs the filled list and the adapter.
 * `tabSelectionState` holds the selected position and host visibility, and each child's selection,
 * visibility and prefetch signals are derived from it. `tabsReady` blocks all dispatch until the
 * tabs exist and is cleared again on teardown. The precision and share buttons act on whichever
 * page is current, through `CalculatorCallbacks`.
 */
package com.melretra.qeubee.mobile.calculator.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

import app.activation.ActivationReason
import app.activation.PagePrefetchContext
import app.activation.PageActivationSignal
import lifecycle.PagePrefetchListener
import lifecycle.PageVisibilityListener
import app.ui.adapter.TabPagerAdapter
import app.base.BaseFragment
import app.calculator.CalculatorCallbacks
import app.calculator.PageSelectionListener
import app.calculator.PageActivationState
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.FragmentMainCalculatorBinding
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.keyboard.ResourceUtils

import kotlin.math.abs

class CalculatorMainFragment : BaseFragment<FragmentMainCalculatorBinding>(), PageVisibilityListener {

    companion object {
        /**
         * The keys written here must match those read in `onInitViews`, where a `tabIndex` outside
         * the tab range falls back to 0.
         */
        fun create(
            tabIndex: Int,
            bondKey: String?,
            bondCode: String?,
            listedMarket: String?,
            showBackButton: Boolean,
            offshoreIsin: String?,
        ): CalculatorMainFragment =
            CalculatorMainFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt("tab_index", tabIndex)
                        putString("bond_key", bondKey)
                        putString("bond_code", bondCode)
                        putString("listed_market", listedMarket)
                        putBoolean("show_back_button", showBackButton)
                        putString("offshore_isin", offshoreIsin)
                    }
            }
    }

    /**
     * Order and count must match `setupFragments`: index 0 is the bond page and index 1 the
     * offshore page. Tab and page positions are used interchangeably throughout.
     */
    private val tabs: List<String> =
        listOf(
            "债券计算器",
            "离岸债计算器",
        )

    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Replaced through `copy` rather than changed in place. `toActivationState(position)` turns it
     * into the flags for one page.
     */
    private var tabSelectionState = PageActivationState()
    /**
     * Stays false until `setupTabs` has finished, so pager callbacks fired while the adapter and
     * tabs are being built never reach `selectTab` or the children.
     */
    private var tabsReady: Boolean = false
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var listener: OnBackClickListener? = null
    private lateinit var viewPagerAdapter: TabPagerAdapter
    /**
     * Mirrors `tabSelectionState.selectedPosition`. Both are set together in `selectTab` and
     * `onInitViews`.
     */
    private var selectedTab: Int = 0

    private var bondKey: String? = null
    private var bondCode: String? = null
    private var listedMarket: String? = null
    private var offshoreIsin: String? = null
    private var showBackButton: Boolean = false

    private val childFragmentCallback =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?,
            ) {
                // A freshly created child view is told its current selection and visibility at
                // once. Fragments not found in `fragments` are skipped inside `dispatchSignal`.
                dispatchSignal(f, PageActivationSignal(ActivationReason.PARENT_TAB, "calculator_child_view_created"))
                notifyAdjacent(f)
            }
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMainCalculatorBinding =
        FragmentMainCalculatorBinding.inflate(inflater, container, false)

    private fun setupFragments() {
        // Clearing first keeps the list at exactly two pages when `initView` runs again for a new
        // view.
        fragments.clear()
        fragments.add(BondCalculatorFragment.newInstance(bondKey, bondCode, listedMarket))

        val offshoreFragment = createOffshoreFragment(offshoreIsin)
        fragments.add(offshoreFragment)
    }

    private fun setupTabs() {
        val b = requireBinding()
        // Same reason as the clear in `setupFragments`: rebuilding the view must not duplicate
        // tabs.
        b.tabLayout.removeAllTabs()
        tabs.forEachIndexed { index, tabName ->
            val tab = b.tabLayout.newTab()
            val customView =
                LayoutInflater.from(context).inflate(ResourceIdsLayout.tabItem, b.tabLayout, false)

            val titleTextView = customView.findViewById<TextView>(ResourceIds2.tabTitle)
            titleTextView.text = tabName
            titleTextView.setTypeface(null, Typeface.BOLD)
            // Every tab but the last gets spacing at its end
            if (index != tabs.lastIndex) {
                customView.setPaddingRelative(
                    customView.paddingStart,
                    customView.paddingTop,
                    ResourceUtils.getDimensionSize(b.tabLayout.context, DrawableIds.tabSpacing),
                    customView.paddingBottom,
                )
            }

            // Styling assumes tab 0 starts selected, which matches TabLayout auto-selecting the
            // first added tab. If another tab is chosen later, the selection listener restyles
            // both tabs.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (index == 0) 20f else 16f)
            titleTextView.setTextColor(
                resources.getColor(
                    if (index == 0) ColorIds.tabSelected else ColorIds.tabUnselected,
                    null
                )
            )

            tab.customView = customView
            b.tabLayout.addTab(tab)
        }

        b.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val textView = it.customView?.findViewById<TextView>(ResourceIds2.tabTitle)
                    textView?.setTextColor(resources.getColor(ColorIds.tabSelected, null))
                    textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)

                    // The position check breaks the loop pager → `selectTab` →
                    // `tabLayout.selectTab` → here → pager. The jump is not animated.
                    withBinding { if (viewPager.currentItem != it.position) viewPager.setCurrentItem(it.position, false) }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView?.findViewById<TextView>(ResourceIds2.tabTitle)
                textView?.setTextColor(resources.getColor(ColorIds.tabUnselected, null))
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // `tabsReady` is still false here, so `onPageSelected` triggered by this call is ignored.
        // `selectTab` is then called explicitly once the flag is set.
        b.viewPager.setCurrentItem(selectedTab, false)
        tabsReady = true
        selectTab(b.viewPager.currentItem)
    }

    fun createOffshoreFragment(isinCode: String?): Fragment =
        OffshoreCalculatorFragment.newInstance(isinCode)

    override fun onBindData() {
    }

    fun syncVisibleFragments() {
        // Children are walked directly, and `notifyAdjacent` filters out every page that is not
        // next to the selection.
        if (!tabsReady || !tabSelectionState.isHostVisible) {
            return
        }
        childFragmentManager.fragments.forEach { notifyAdjacent(it) }
    }

    private fun dispatchSignal(fragment: Fragment, signal: PageActivationSignal) {
        if (!tabsReady) {
            return
        }
        // `indexOf` relies on `Fragment.equals`, which is identity, so only the exact instances
        // built in `setupFragments` are matched.
        val position = fragments.indexOf(fragment)
        if (position < 0) {
            return
        }
        // Each page receives both its selection flag and its visibility flag, carrying the same
        // signal.
        val activationState = tabSelectionState.toActivationState(position)
        (fragment as? PageSelectionListener)?.onSelectionChanged(activationState.isPageSelected, signal)
        (fragment as? PageVisibilityListener)?.onVisibilityChanged(activationState.isActive, signal)
    }

    // Lets a page next to the selected one prefetch while the host is visible
    private fun notifyAdjacent(fragment: Fragment) {
        if (!tabsReady || !tabSelectionState.isHostVisible) {
            return
        }
        val position = fragments.indexOf(fragment)
        if (position < 0) {
            return
        }
        // With two pages the gap is 0 or 1. For example, when `selectedTab` is 0, only page 1
        // prefetches, and the selected page itself never does.
        if (abs(position - selectedTab) != 1) {
            return
        }
        (fragment as? PagePrefetchListener)?.prefetch(
            PagePrefetchContext("MainCalculatorFragment", "adjacent_to:$selectedTab"),
        )
    }

    fun dispatchSignalToAll(signal: PageActivationSignal) {
        if (!tabsReady) {
            return
        }
        childFragmentManager.fragments.forEach { dispatchSignal(it, signal) }
    }

    /**
     * Returns null before `setupPager` runs, which turns `showDetail`, `togglePrecision` and
     * `updatePrecisionIcon` into no-ops.
     */
    fun currentFragment(): Fragment? =
        if (::viewPagerAdapter.isInitialized) viewPagerAdapter.getFragment(selectedTab) else null

    private fun selectTab(position: Int) {
        // Out-of-range positions leave all state untouched.
        if (position !in fragments.indices) {
            return
        }
        selectedTab = position
        tabSelectionState = tabSelectionState.copy(selectedPosition = position)
        val b = requireBinding()
        // The guard avoids firing the tab listener again when the change came from the tab strip
        // itself.
        if (b.tabLayout.selectedTabPosition != position) {
            b.tabLayout.selectTab(b.tabLayout.getTabAt(position))
        }
        // The icon is read from the newly selected page before its children are signalled.
        updatePrecisionIcon()
        dispatchSignalToAll(PageActivationSignal(ActivationReason.PARENT_TAB, "calculator_tab:$position"))
        syncVisibleFragments()
    }

    override fun onBindingDestroy(binding: FragmentMainCalculatorBinding) {
        // Callbacks are removed before the adapter is cleared, and `tabsReady` is reset so nothing
        // is dispatched to pages of a dead view.
        pageCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        childFragmentManager.unregisterFragmentLifecycleCallbacks(childFragmentCallback)
        binding.viewPager.adapter = null
        pageCallback = null
        tabsReady = false
        super.onBindingDestroy(binding)
    }

    fun setListener(listener: OnBackClickListener?) {
        this.listener = listener
    }

    fun setupViews() {
        val b = requireBinding()
        b.firstIcon.visibility = if (showBackButton) View.VISIBLE else View.GONE
        val tabLayout = b.tabLayout
        val params = (tabLayout.layoutParams as ViewGroup.MarginLayoutParams)
        // Without the back icon, the tabs are pushed in by a fixed start margin. With it, the icon
        // provides the offset.
        params.marginStart = if (showBackButton) 0 else ResourceUtils.getDimensionSize(b.tabLayout.context, DrawableIds.tabMarginStart)
        tabLayout.layoutParams = params
        // `listener` is read at click time, so `setListener` may be called after setup. A null
        // listener makes the click do nothing.
        b.firstIcon.setOnClickListener { listener?.onBackClicked() }
        b.secondIcon.setOnClickListener { togglePrecision() }
        b.thirdIcon.setOnClickListener { showDetail() }
    }

    fun setupPager() {
        val b = requireBinding()
        viewPagerAdapter = TabPagerAdapter(childFragmentManager, lifecycle)
        b.viewPager.adapter = viewPagerAdapter
        // With only two pages, a limit of 1 keeps both pages created at all times.
        b.viewPager.offscreenPageLimit = 1
        pageCallback =
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (tabsReady) {
                        selectTab(position)
                    }
                }
            }.also { b.viewPager.registerOnPageChangeCallback(it) }
        // The callback is registered before the pages are handed over, but it ignores events until
        // `tabsReady`.
        viewPagerAdapter.setFragments(fragments)
    }

    fun showDetail() {
        (currentFragment() as? CalculatorCallbacks)?.shareAsImage()
    }

    override fun onVisibilityChanged(visible: Boolean, signal: PageActivationSignal) {
        // State is updated first, so the dispatch below computes `isActive` from the new
        // visibility. Prefetching only follows when the host becomes visible.
        tabSelectionState = tabSelectionState.copy(isHostVisible = visible)
        dispatchSignalToAll(signal)
        if (visible) {
            syncVisibleFragments()
        }
    }

    fun updatePrecisionIcon() {
        val currentFragment = currentFragment()
        if (currentFragment is CalculatorCallbacks) {
            setPrecisionIcon(currentFragment.isPrecision4())
        }
    }

    fun togglePrecision() {
        // Does nothing if the current page is not a `CalculatorCallbacks`. The icon uses the
        // computed value rather than reading it back from the page.
        val currentFragment = currentFragment() as? CalculatorCallbacks ?: return
        val next = !currentFragment.isPrecision4()
        currentFragment.onPrecisionChanged(next)
        setPrecisionIcon(next)
    }

    fun setPrecisionIcon(is4Precision: Boolean) {
        val icon = if (is4Precision) ResourceIdsMain.precision4Icon else ResourceIdsMain.precisionDefaultIcon
        withBinding { secondIcon.setImageResource(icon) }
    }

    override fun onInitViews() {
        // A missing or out-of-range index becomes 0, for example `tab_index` 5 → 0. With no
        // arguments at all, every field stays null or false.
        selectedTab = arguments?.getInt("tab_index", 0)?.takeIf { it in tabs.indices } ?: 0
        bondKey = arguments?.getString("bond_key")
        bondCode = arguments?.getString("bond_code")
        listedMarket = arguments?.getString("listed_market")
        offshoreIsin = arguments?.getString("offshore_isin")
        showBackButton = arguments?.getBoolean("show_back_button", false) ?: false
        tabSelectionState = tabSelectionState.copy(selectedPosition = selectedTab)
    }

    override fun initView() {
        // `false` limits the callback to direct children of this fragment. It is unregistered in
        // `onBindingDestroy`.
        childFragmentManager.registerFragmentLifecycleCallbacks(childFragmentCallback, false)
        setupFragments()
        setupPager()
        setupTabs()
        setupViews()
    }

    interface OnBackClickListener {
        fun onBackClicked()
    }

}

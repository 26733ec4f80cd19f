/*
 * Shows one of two pages, G50 and B20, under a TabLayout whose selection decides which page is
 * visible. Both fragments are added to a single container at the same time, each tagged with its
 * tab title, and then shown or hidden rather than replaced. initView builds the tabs and their
 * listener first, attaches the fragments, shows page 0 and finally selects the tab index from the
 * intent. Because the listener is already registered, that selection routes through showFragment.
 */
package com.melretra.qeubee.mobile.market

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseBindingActivity
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.ActivityElroLioDataBinding
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.B20ElroLioFragment
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.G50ElroLioFragment
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import res.ViewIds

/**
 * Description : 市场驱动数据
 */

class ElroLioDataActivity : BaseBindingActivity<ActivityElroLioDataBinding>() {

    /**
     * The titles are both the tab labels and the fragment tags, so changing one changes how
     * restored fragments are found.
     */
    private val tabTitles = listOf("G50", "B20")
    /**
     * The order matches tabTitles, so position i shows fragments[i]. A recreated activity takes
     * the pages that the fragment manager restored, found by their tab title.
     */
    private val fragments by lazy {
        listOf(
            supportFragmentManager.findFragmentByTag(tabTitles[0]) ?: G50ElroLioFragment(),
            supportFragmentManager.findFragmentByTag(tabTitles[1]) ?: B20ElroLioFragment()
        )
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("市场驱动数据")
        setupTabs()
        attachFragments()
        // Page 0 is shown directly because the first added tab is already selected, so selecting
        // it again only reaches the empty onTabReselected.
        showFragment(0)
        // The credit market card's G50/B20 value opens this page at that index's tab.
        requireBinding().tabLayout.getTabAt(intent.getIntExtra("key_elro_lio_tab", 0))?.select()
    }

    private fun setupTabs() {
        tabTitles.forEachIndexed { i, title ->
            val t = requireBinding().tabLayout.newTab()
            requireBinding().tabLayout.addTab(t)
            // The custom view is inflated with the tab's parent for layout params but is not
            // attached to it; the first tab gets the selected colour to match the initial
            // selection.
            t.setCustomView(LayoutInflater.from(this).inflate(ResourceIdsLayout.include_maket_fragment_tab, t.parent as ViewGroup, false).apply {
                val tv = findViewById<TextView>(ViewIds.title)
                tv.text = title
                tv.setTextColor(tv.resources.getColor(if(i==0) ColorIds.tabSelected else ColorIds.tabUnselected, null))
                tv.measure(
                    View.MeasureSpec.EXACTLY,
                    View.MeasureSpec.EXACTLY
                )
            })
        }

        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.title)?.setTextColor(resources.getColor(ColorIds.tabSelected, null))
                // A null tab falls back to page 0.
                showFragment(tab?.position ?: 0)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.title)?.setTextColor(resources.getColor(ColorIds.tabUnselected, null))
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun attachFragments() {
        supportFragmentManager.beginTransaction().apply {
            // Fragments that are already added, such as those restored after recreation, are
            // skipped so they are not added a second time; each new fragment is tagged with its
            // title so the lazy list can find it later.
            fragments.forEachIndexed { i, it -> if (!it.isAdded) add(ViewIds.fragmentContainer, it, tabTitles[i]) }
        }.commit()
    }

    private fun showFragment(position: Int) {
        // Within one transaction every page except the chosen one is hidden, so exactly one page
        // is visible for any position from 0 to 1.
        supportFragmentManager.beginTransaction().apply {
            fragments.forEachIndexed { index, fragment ->
                if (index == position) {
                    show(fragment)
                } else {
                    hide(fragment)
                }
            }
        }.commit()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityElroLioDataBinding {
        return ActivityElroLioDataBinding.inflate(inflater)
    }
}

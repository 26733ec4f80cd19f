/*
 * Hosts a two-tab pager of CyviVanFragment pages for one enterprise, built from the "shortName",
 * "bondKey", "bondCodePar" and "bondType" intent extras. initView creates one fragment per title
 * and hands them to a FragmentTabAdapter on the ViewPager, while TabLayoutMediator gives each tab
 * an inflated title view. The first tab starts in the selected colour. A delayed pass adjusts tab
 * margins once the strip has views, and a selection listener recolours every title to follow the
 * current tab. mTitles is shared by the fragment loop, the mediator callback and the listener, so
 * it must be set before the mediator is attached.
 */
package com.melretra.qeubee.mobile.market

import app.market.adapter.FragmentTabAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melretra.qeubee.mobile.databinding.ActivityCyviVanBinding
import com.melretra.qeubee.mobile.market.ui.cyvivan.CyviVanFragment
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import res.ViewIds
import v6.DensityUtils

/**
 * Description : 信用边际播报
 *
 */

class CyviVanActivity : BaseActivity<ActivityCyviVanBinding, BaseViewModel>() {

    /**
     * Pages in tab order, filled in initView and passed to the adapter with replaceFragments.
     */
    private val mFrags: MutableList<Fragment> = arrayListOf()
    /**
     * Tab texts: the enterprise short name (empty when the extra is absent) and "全部"; the mediator
     * reads them by position.
     */
    private lateinit var mTitles: List<String>

    override fun initView() {
        val shortName = intent.getStringExtra("shortName") ?: ""
        val enterpriseName = shortName
        val bondKey = intent.getStringExtra("bondKey")
        val bondCode = intent.getStringExtra("bondCodePar")
        val bondType = intent.getStringExtra("bondType")
        // The list size sets how many tabs and fragments the loop below creates.
        mTitles = listOf(enterpriseName, "全部")
        binding.titleBar.setTitle("信用债边际播报")
        mFrags.clear()
        val adapter = FragmentTabAdapter(supportFragmentManager, lifecycle)
        // Both the list and the adapter are emptied first, so the pages are built only from this
        // call's loop.
        adapter.clearFragments()
        mTitles.forEachIndexed { index, _ ->
            val tab = binding.tabLayout.newTab()
            binding.tabLayout.addTab(tab)
            // the second tab ("全部") shows all entries
            val frag = CyviVanFragment.newInstance(enterpriseName, bondKey, bondCode, bondType, isAllData = index == 1)
            mFrags.add(frag)
        }
        binding.viewPager.setAdapter(adapter)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val titleView: View =
                LayoutInflater.from(this@CyviVanActivity)
                    .inflate(ResourceIdsLayout.item_marginal_broadcast_tab, tab.parent, false)
            val tabTitle: TextView = titleView.findViewById(ViewIds.tabTitle)
            tabTitle.setText(mTitles[position])
            // The size passed is a pixel count from dp2px, and it is applied through TextView's
            // default unit.
            tabTitle.textSize = DensityUtils.dp2px(7f).toFloat()
            tabTitle.setTextColor(
                resources.getColor(
                    if (position == 0) {
                        ColorIds.tabSelected
                    } else {
                        ColorIds.tabUnselected
                    }, null
                )
            )
            tab.setCustomView(titleView)
        }.attach()
        adapter.replaceFragments(mFrags)
        // The 100 ms delay lets the tab strip create its child views first; if a cast or lookup
        // fails, the exception is printed and the margins stay as they were.
        binding.tabLayout.postDelayed( {
            try {
                // remove the left margin of the first tab, space the others apart
                for (i in 0 until binding.tabLayout.tabCount) {
                    val tab = binding.tabLayout.getTabAt(i)
                    // The TabLayout's first child is the strip that holds one view per tab, so
                    // child i is the view for tab i.
                    val tabView = binding.tabLayout.getChildAt(0) as ViewGroup
                    val tabChild = tabView.getChildAt(i)
                    val lp: ViewGroup.MarginLayoutParams =
                        tabChild.layoutParams as ViewGroup.MarginLayoutParams
                    // For example, with two tabs the first keeps a 0 left margin and the second is
                    // pushed 20dp to the right of it.
                    lp.leftMargin = if(i==0) 0 else DensityUtils.dp2px(20f)
                    tabChild.layoutParams = lp
                    tabChild.requestLayout()
                    tab?.view?.isLongClickable = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...:" + tab?.position)
                tab?.view?.isLongClickable = false
                for (i in 0 until binding.tabLayout.tabCount) {
                    val tabView = binding.tabLayout.getChildAt(0) as ViewGroup
                    val tabChild = tabView.getChildAt(i)
                    // Tab views without the custom title view are skipped rather than failing.
                    val tabTitle: TextView? = tabChild.findViewById(ViewIds.tabTitle)
                    tabTitle ?: continue
                    // Every title is recoloured on each selection, so exactly one tab shows the
                    // selected colour; a null tab leaves all of them unselected.
                    if (tab != null && i == tab.position) {
                        tabTitle.setTextColor(resources.getColor(ColorIds.tabSelected, null))
                    } else {
                        tabTitle.setTextColor(resources.getColor(ColorIds.tabUnselected, null))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

    private fun initData() {

    }

    override fun initObservable() {

    }

    override fun setContentId(): Int {
        return ResourceIdsLayout.activity_marginal_broadcast
    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(this, BaseViewModel::class.java)
    }
}

/*
 * Shows a titled screen whose tab strip is bound to a ViewPager2, with one non-preview
 * RealtimeRankingFragment page for each entry of MarketHelper.sectionTabs. onAfterCreate reads the
 * starting tab from the intent, and setupTabs clamps it into range, so that value only takes
 * effect if onAfterCreate runs before initView. initData asks the screen's view model to ensure
 * its realtime subscription. The tab helper built in setupTabs is kept in tabMediator so it can be
 * released when the binding is destroyed.
 */
package com.melretra.qeubee.mobile.market.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.ActivityRealtimeRankingBinding
import com.melretra.qeubee.mobile.market.helper.MarketHelper
import com.melretra.qeubee.mobile.market.viewmodel.RealtimeRankingViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import rank.RankMetric
import app.resources.StringIds
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import theme.ColorRes

class RealtimeRankingActivity : BaseVMVBActivity<ActivityRealtimeRankingBinding, RealtimeRankingViewModel>() {

    companion object {}

    private var tabMediator: TabLayoutHelper? = null
    /**
     * Requested starting tab, which may be out of range here; setupTabs clamps it before use.
     */
    private var defaultTabPosition: Int = 0
    private val realtimeRankingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(RealtimeRankingViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityRealtimeRankingBinding.inflate(inflater)

    override fun initView() {
        requireBinding().titleBar.setTitle(getString(StringIds.realtimeRankingTitle))
            .setTitleTypeface(Typeface.BOLD)
        setupTabs(requireBinding().tabLayout, requireBinding().viewPager)
    }

    override fun initObservable() {}

    override fun initData(isFirstRequest: Boolean) {
        viewModel.ensurePelmevexRealtimeSubscription()
    }

    /**
     * A null intent or a missing extra both fall back to the first tab.
     */
    override fun onAfterCreate() {
        // 读取 Intent 传入的默认 tab 位置
        defaultTabPosition = intent?.getIntExtra(
            "extra_default_tab_position",
            0
        ) ?: 0
    }

    override val viewModel: RealtimeRankingViewModel get() = realtimeRankingViewModel

    override fun onBindingDestroy(binding: ActivityRealtimeRankingBinding) {
        // Releases the helper and drops the reference so nothing tied to the old binding stays
        // alive.
        tabMediator?.release()
        tabMediator = null
    }

    private fun setupTabs(tableLayout: TabLayout, viewPager2: ViewPager2) {
        val titles = MarketHelper.sectionTabs
        // With 3 titles, a requested 7 becomes 2 and -1 becomes 0; with an empty list, lastIndex
        // -1 is raised to 0, so the range is 0..0.
        val safeDefaultTabPosition = defaultTabPosition.coerceIn(
            0,
            titles.lastIndex.coerceAtLeast(0)
        )
        // Page pos gets RankMetric.fromIndex(pos), so a tab's title matches its table only while
        // sectionTabs is in the same order as the metric indices.
        val helper = TabBuilderFactory.create(this)
            .setTitles(titles)
            .setSelectedStyle(
                textSize = 15f,
            )
            .setUnselectedStyle(
                getColor(ColorRes.tabTextColor),
                textSize = 15f,
            )
            .setFragmentCreator { pos, _ ->
                RealtimeRankingFragment.newInstance(RankMetric.fromIndex(pos), false)
            }
            .setOnTabSelectedListener { pos ->
                LogUtils.v("setOnTabSelectedListener $pos")
            }
        helper.setupWithFragments(
            tableLayout,
            viewPager2,
            true,
            safeDefaultTabPosition,
        )
        tabMediator = helper
    }
}

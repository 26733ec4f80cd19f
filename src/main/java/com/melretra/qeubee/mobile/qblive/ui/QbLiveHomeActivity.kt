/*
 * Shows a live-streaming home screen: a banner of hot items above a row of category tabs that
 * drive a ViewPager2 of QbLiveHomeFragment pages, with pull-to-refresh for the current tab.
 * initView requests the hot list and the live query. Outside a refresh, the live query result
 * fills liveInfos and requests categories, and the category result rebuilds tabs and pages through
 * initTab. initTab selects the tab for the category passed in the intent, then either hands
 * liveInfos to the live/preview tab or requests replay data, whose result replaces liveInfos and
 * goes to the current page. curTabPos, isRefreshing and liveInfos are shared by all observers and
 * listeners, so each response is read against the tab and refresh state at the moment it arrives.
 */
package com.melretra.qeubee.mobile.qblive.ui

import app.market.adapter.FragmentTabAdapter
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.ActivityQbliveHomeBinding
import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import app.live.util.ToastHelper
import playback.PlaybackNavigator
import app.paging.SmartRefreshHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.ThrottleGate
import v6.DensityUtils

class QbLiveHomeActivity : BaseActivity<ActivityQbliveHomeBinding, LiveViewModel>() {

    /**
     * Index of the selected tab, kept in step by the tab listener and the pager callback, and used
     * to route refreshed data to the matching page.
     */
    private var curTabPos = 0
    /**
     * True from a pull-to-refresh request until its response arrives; it blocks a second refresh
     * and tells the query observer to stop the spinner instead of requesting categories.
     */
    private var isRefreshing = false
    /**
     * Category requested through the intent, or empty; initTab uses it to pick the starting tab.
     */
    private var categoryId = ""

    /**
     * mFrags, mTitles and categoryIds are rebuilt together in initTab and indexed by tab position.
     */
    private val mFrags: MutableList<Fragment> = mutableListOf()
    private val mTitles: MutableList<String> = mutableListOf()
    private val categoryIds: MutableList<String> = mutableListOf()
    private val cateDatas = mutableListOf<LiveCategoryBean>()
    /**
     * Items from the latest live query or replay response; each response clears and replaces it,
     * and the category observer checks it to decide whether to add the live/preview tab.
     */
    private val liveInfos = mutableListOf<LiveHotBean>()

    override fun setContentId() = ResourceIdsLayout.Q

    override fun initViewModel() =
        createViewModel(this, LiveViewModel::class.java)

    override fun getIntentData() {
        intent?.let {
            // Only a non-empty extra replaces the default, so an empty string behaves like no
            // extra.
            val categoryIdStr = it.getStringExtra("key_live_category_id")
            categoryIdStr?.let {
                if (it.isNotEmpty()) {
                    categoryId = it
                }
            }
        }
    }

    override fun initObservable() {
        viewModel?.liveHotBean?.observe(this) { resp ->
            resp?.let {
                // The content is cast without checking its element types; a null content skips the
                // banner setup.
                val bannerDataList = it.content as MutableList<LiveHotBean>?
                bannerDataList?.let { bannerList ->
                    binding.banner.setAdapter(HotBannerAdapter(bannerList))
                        .setOnBannerListener { data: Any, _: Int ->
                            if (ThrottleGate.instance.isWithinInterval()) return@setOnBannerListener
                            // Clicks on data that is not a LiveHotBean are ignored, and a null id
                            // is passed as an empty string.
                            if (data is LiveHotBean) {
                                val id = data.id ?: ""
                                PlaybackNavigator.open(this, id, false)
                            }
                        }
                        .addBannerLifecycleObserver(this)
                }

            }
        }

        viewModel?.liveQueryBean?.observe(this) { resp ->
            liveInfos.clear()
            // During a refresh only the spinner is stopped; otherwise this is the query started in
            // initView, and categories are requested so the tabs can be built.
            if (isRefreshing) {
                binding.refresh.finishRefresh()
            } else {
                viewModel?.getCategory()
            }

            resp?.let {
                val liveQueryBeanList = it.content as MutableList<LiveQueryBean>?
                if (liveQueryBeanList.isNullOrEmpty()) return@let
                // Only the first query entry is read; if its liveInfos is null, the list stays
                // empty.
                liveQueryBeanList[0]?.let { item ->
                    item.liveInfos?.let { its ->
                        liveInfos.addAll(its.filterNotNull())
                    }
                    // On refresh the new list goes straight to the current page; on first load
                    // initTab delivers it after the categories arrive.
                    if (isRefreshing) {
                        refreshCategoryData(curTabPos)
                    }
                }
            }

            // Cleared in every case, including a null or empty response, so a refresh that returns
            // nothing does not block the next one.
            isRefreshing = false
        }

        viewModel?.liveCategoryBean?.observe(this) { resp ->
            cateDatas.clear()
            if (liveInfos.isNotEmpty()) {
                // The pseudo id -1 marks the live/preview tab and is placed first, only when
                // liveInfos holds items; for example, live items plus categories A and B give tabs
                // -1, A, B.
                cateDatas.add(0, LiveCategoryBean("-1", "直播/预告"))
            }
            resp?.let {
                val liveCategoryBeanList = it.content as MutableList<LiveCategoryBean>?
                liveCategoryBeanList?.let { list ->
                    cateDatas.addAll(list)
                }
            }

            // Tabs and pages are rebuilt from scratch on every category response.
            initTab()
        }

        viewModel?.liveReplayBean?.observe(this) { resp ->
            liveInfos.clear()
            // Unlike the query observer, this one clears the refresh flag only when a refresh was
            // running.
            if (isRefreshing) {
                binding.refresh.finishRefresh()
                isRefreshing = false
            }
            resp?.let {
                val liveQueryBeanList = it.content as MutableList<LiveQueryBean>?
                if (liveQueryBeanList.isNullOrEmpty()) return@let
                liveQueryBeanList[0]?.let { item ->
                    item.liveInfos?.let { its ->
                        liveInfos.addAll(its.filterNotNull())
                    }
                    // Replay results always go to the page of the currently selected tab.
                    refreshCategoryData(curTabPos)
                }
            }
        }
    }

    private fun refreshCategoryData(pos: Int) {
        // Nothing is delivered while the activity is finishing or destroyed, and an index without
        // a QbLiveHomeFragment page is ignored.
        if (!isFinishing && !isDestroyed) {
            (mFrags.getOrNull(pos) as? QbLiveHomeFragment)?.setLiveList(liveInfos)
        }
    }

    override fun initView() {
        /**
         * 关闭
         */
        binding.firstImageView.setOnClickListener {
            // A click that ThrottleGate reports as within its interval returns before acting; the
            // other buttons do the same.
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            finish()
        }
        /**
         * 搜索
         */
        binding.secondImageView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            startActivity(Intent(this, SearchActivity::class.java))
        }
        /**
         * 个人中心
         */
        binding.thirdImageView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            startActivity(Intent(this, QbLivePersonalCenterActivity::class.java))
        }

        SmartRefreshHelper.setup(binding.refresh, this)
        // Only pull-to-refresh is used; load-more is turned off.
        binding.refresh.setEnableLoadMore(false)

        binding.refresh.setOnRefreshListener { _ ->
            if (isRefreshing) {
                return@setOnRefreshListener
            }
            // This local shadows the intent's categoryId field. If the current tab has no
            // category, for example before categories have loaded, the refresh ends at once.
            val categoryId = categoryIds.getOrNull(curTabPos)
            if (categoryId != null) {
                isRefreshing = true
                // The live/preview tab refreshes by rerunning the live query; any other tab
                // reloads its replay list.
                if (curTabPos == 0 && categoryId == "-1") {
                    viewModel?.liveQuery("0")
                } else {
                    viewModel?.liveReplay(categoryId)
                }
            } else {
                binding.refresh.finishRefresh()
            }
        }

        // Starts loading the banner's hot items and the live query that leads to the category
        // request.
        viewModel?.getLiveHot()
        viewModel?.liveQuery("0")
    }

    private fun initTab() {
        // All tab state is cleared first, so a repeated category response does not duplicate tabs
        // or pages.
        mFrags.clear()
        mTitles.clear()
        categoryIds.clear()
        binding.tabLayout.removeAllTabs()

        // Null names or ids are skipped, so mTitles and categoryIds can differ in length.
        for (cate in cateDatas) {
            cate?.name?.let {
                mTitles.add(it)
            }
            cate?.id?.let {
                categoryIds.add(it)
            }
        }

        // Starts on the intent's category if it is present; for example, id 12 in [-1, 7, 12]
        // gives position 2. Otherwise the start is position 0.
        curTabPos = if (categoryId != "" && categoryIds.contains(categoryId)) {
            categoryIds.indexOf(categoryId)
        } else {
            0
        }


        var index = 0
        for (it in mTitles) {
            val tab = binding.tabLayout.newTab()
            val tabView = LayoutInflater.from(this)
                .inflate(ResourceIdsLayout.P6, tab.parent, false)
            val tabTitleView =
                tabView.findViewById<TextView>(ResourceIds2.Rs)
            tabTitleView.text = it
            tabTitleView.setPadding(
                DensityUtils.dpToPx(10f),
                DensityUtils.dpToPx(2f),
                DensityUtils.dpToPx(10f),
                DensityUtils.dpToPx(2f)
            )
            // The first tab starts in colour R and the rest in F; the selection listener
            // registered below switches colours later.
            tabTitleView.setTextColor(
                resources.getColor(
                    if (index == 0) ColorIds.R
                    else ColorIds.F, null
                )
            )
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tabTitleView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
            )
            //修改margin
            tab.setCustomView(tabView)
            // The selected flag selects the starting tab; the selection listener is not registered
            // yet, so it does not run for this selection.
            binding.tabLayout.addTab(tab, curTabPos == index)
            val data = tab.view.layoutParams
            when (data) {
                is ViewGroup.MarginLayoutParams -> {
                    // Each tab view gets a 10 dp left margin when its layout params support
                    // margins.
                    data.leftMargin = DensityUtils.dpToPx(10f)
                    tab.view.layoutParams = data
                }

                else -> {}
            }
            tab.view.isLongClickable = false
            // Falls back to an empty id when categoryIds is shorter than mTitles.
            val realCategoryId = if (index in 0 until categoryIds.size) {
                categoryIds[index]
            } else {
                ""
            }
            // The third argument is true only for the page whose id matches the intent category.
            mFrags.add(
                QbLiveHomeFragment.newInstance(
                    index,
                    realCategoryId,
                    categoryId == realCategoryId,
                )
            )
            index++
        }


        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...")
                val tabTitleView = tab?.customView
                tabTitleView?.findViewById<TextView>(ResourceIds2.Rs)
                    ?.setTextColor(resources.getColor(ColorIds.R, null))
                tab?.view?.isLongClickable = false
                // Records the new position and moves the pager without animation; the currentItem
                // check keeps this listener and the pager callback from retriggering each other.
                if (tab?.position != curTabPos) {
                    curTabPos = tab?.position ?: 0
                }
                if (curTabPos != binding.viewPager.currentItem) {
                    binding.viewPager.setCurrentItem(curTabPos, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.Rs)
                    ?.setTextColor(resources.getColor(ColorIds.F, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        val adapter =
            FragmentTabAdapter(
                supportFragmentManager,
                lifecycle,
            )

        adapter.clearFragments()
        binding.viewPager.adapter = adapter
        // Keeps every page alive; for example, four tabs give a limit of three. With zero or one
        // page, the default is used.
        binding.viewPager.offscreenPageLimit =
            if (mFrags.size > 1) mFrags.size - 1 else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        adapter.replaceFragments(mFrags)
        // Shows the starting page. Swiping is disabled, so pages change only through tab
        // selection.
        binding.viewPager.setCurrentItem(curTabPos, false)
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                curTabPos = position
                // Keeps the tab strip in step with the pager.
                binding.tabLayout.getTabAt(position)?.select()
            }
        })

        if (categoryIds.isNotEmpty()) {
            //首个分类为直播/预告时直接刷新已有的直播数据；当前分类不是直播/预告时查询它的回看数据
            if (categoryIds.first() == "-1") {
                refreshCategoryData(0)
            }
            // The replay request targets the starting tab, which may be the intent's category
            // rather than the first tab.
            categoryIds.getOrNull(curTabPos)?.takeIf { it != "-1" }?.let {
                viewModel?.liveReplay(it)
            }
        }

    }

    /**
     * Binds each hot item's cover image into the banner.
     */
    class HotBannerAdapter(list: MutableList<LiveHotBean>) :
        BannerImageAdapter<LiveHotBean>(list) {
        override fun onBindView(
            holder: BannerImageHolder,
            data: LiveHotBean?,
            position: Int,
            size: Int
        ) {
            loadCover(holder, data, position, size)
        }

        fun loadCover(
            holder: BannerImageHolder,
            data: LiveHotBean?,
            position: Int,
            size: Int
        ) {
            // A null item loads nothing and leaves the holder's image as it was; covers get
            // 10-pixel rounded corners, and the transformed image is cached on disk.
            data?.let {
                Glide.with(holder.itemView)
                    .load(it.coverUrl)
                    .apply(
                        RequestOptions.bitmapTransform(RoundedCorners(10))
                    )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.imageView)
            }
        }
    }

}

/*
 * Shows the user's favourite live streams as a row of category tabs over a ViewPager2, with one
 * QbLiveMyFavouriteCateFragment page per tab. bindObservers asks the view model for the
 * collection. Its observer fills collectionList, may add a 直播/预告 category and then asks for
 * categories, whose observer builds the tabs and pages in populateTabs. mTabPosition is the shared
 * index that the tab listener, the page callback and every getCurrentCate method read, so they all
 * act on the same page. Edit mode and the selection listener are held here and pushed to each page
 * as it becomes current.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.push.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.FragmentQbliveMyFavouriteBinding
import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveViewModel
import app.market.adapter.FragmentTabAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import res.ViewIds
import v6.DensityUtils

class QbLiveMyFavouriteFragment : BaseFragment<FragmentQbliveMyFavouriteBinding, LiveViewModel>() {
    /**
     * Index of the current tab and page; written by both the tab listener and the page callback,
     * and read by getCurrentCateFragment.
     */
    private var mTabPosition: Int = 0
    private var isEditMode: Boolean = false
    /**
     * Receives (total, selected) counts from the current page; kept here so it can be reattached
     * each time another page becomes current.
     */
    private var selectionListener: ((total: Int, selected: Int) -> Unit)? = null
    
    private val tabTitles: MutableList<String> = mutableListOf()
    private val pageFragments: MutableList<Fragment> = mutableListOf()

    private val collectionList: MutableList<LiveHotBean?> = mutableListOf()
    /**
     * Tab categories in order; cleared by the collection observer and appended to by the category
     * observer, so the collection response must arrive first.
     */
    private val liveCategoryBeanCs: MutableList<LiveCategoryBean?> = mutableListOf()
    /**
     * Filled in populateTabs alongside tabTitles, with "" for 全部 at index 0 and "-1" for 直播/预告
     * when that category was added.
     */
    private val liveCateIdList: MutableList<String> = mutableListOf()

    override fun getLayoutId() = ResourceIdsLayout.fragment_qblive_my_favourite

    override fun initViews() {
        viewModel?.liveCollectionWaitPlayBean?.observe(viewLifecycleOwner, Observer { response ->
            collectionList.clear()
            liveCategoryBeanCs.clear()

            response?.content?.let { list ->
                if (list.isNotEmpty()) {
                    // Only the liveInfoVo of each entry is kept; a null entry adds null.
                    for (b in list) collectionList.add(b?.liveInfoVo)
                }
            }
            if (collectionList.isNotEmpty()) {
                // The "-1" id marks the live/preview tab; populateTabs looks it up later to hand
                // that page collectionList.
                liveCategoryBeanCs.add(0, LiveCategoryBean("-1", "直播/预告"))
            }

            // Categories are requested only after the collection is in, so the "-1" entry sits
            // before the categories from the server.
            viewModel?.getCategory()
        })

        viewModel?.liveCategoryBean?.observe(viewLifecycleOwner, Observer { response ->
            response?.content?.let { list -> liveCategoryBeanCs.addAll(list) }
            populateTabs()
        })
    }

    override fun bindObservers() {
        // Starts the chain: collection first, then categories, then populateTabs.
        viewModel?.liveCollectionWaitPlay()
    }

    private fun populateTabs() {
        tabTitles.clear()
        pageFragments.clear()
        liveCateIdList.clear()

        for (cate in liveCategoryBeanCs) {
            // A category with a null name or a null id is skipped in that one list only.
            cate?.name?.let { tabTitles.add(it) }
            cate?.id?.let { liveCateIdList.add(it) }
        }
        
        // Add "全部" tab at the beginning
        tabTitles.add(0, "全部")
        liveCateIdList.add(0, "")

        tabTitles.forEachIndexed { index, text ->
            val tab = binding.tabs.newTab()
            val tabView = LayoutInflater.from(requireContext()).inflate(ResourceIdsLayout.item_tab_text, tab.parent, false)
            val tabTextView = tabView.findViewById<TextView>(ViewIds.tv_tab_title)
            tabTextView.text = text
            tabTextView.setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(2f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(2f))
            // Index 0 starts coloured as selected; the tab listener recolours tabs on later
            // changes.
            tabTextView.setTextColor(resources.getColor(if (index == 0) ColorIds.tab_text_selected else ColorIds.tab_text_normal, null))
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tabTextView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            tab.customView = tabView
            // Selects the tab that matches mTabPosition, which is 0 on the first build.
            binding.tabs.addTab(tab, mTabPosition == index)

            // The guard gives "" (the 全部 id) to any title without a matching id.
            val cateId = if (index in liveCateIdList.indices) liveCateIdList[index] else ""
            pageFragments.add(QbLiveMyFavouriteCateFragment.newInstance(cateId))
        }

        // Fix tab margins
        binding.tabs.postDelayed({ fixTabMargins() }, 100)

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.tv_tab_title)?.let {
                    it.setTextColor(resources.getColor(ColorIds.tab_text_selected, null))
                }
                // Disable long press on tab
                tab?.view?.isLongClickable = false
                if (mTabPosition != tab?.position) {
                    // A null tab falls back to position 0.
                    mTabPosition = tab?.position ?: 0
                }
                // Skips the pager call when the pager already shows this page, as when the
                // selection came from onPageSelected.
                if (mTabPosition != binding.viewPager.currentItem) {
                    binding.viewPager.setCurrentItem(mTabPosition, false)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.tv_tab_title)?.let {
                    it.setTextColor(resources.getColor(ColorIds.tab_text_normal, null))
                }
                tab?.view?.isLongClickable = false
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        val adapter = FragmentTabAdapter(childFragmentManager, lifecycle)
        adapter.clearFragments()
        binding.viewPager.adapter = adapter
        // Keeps every page alive. With 5 tabs the limit is 4. This lets setEditMode and
        // getCurrentCateFragment reach pages that are not on screen. The pager takes no limit
        // below 1, so 全部 alone gets 1.
        binding.viewPager.offscreenPageLimit = (tabTitles.size - 1).coerceAtLeast(1)
        adapter.replaceFragments(pageFragments)
        binding.viewPager.setCurrentItem(mTabPosition, false)
        // Swiping is off, so pages change only through tab selection or setCurrentItem.
        binding.viewPager.isUserInputEnabled = false

        // Keep the tab selection and the edit state in sync with the selected page
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mTabPosition = position
                val tab = binding.tabs.getTabAt(position)
                tab?.select()
                
                // If edit mode is active, ensure the new fragment is in edit mode
                if (isEditMode) {
                    val fragment = getCurrentCateFragment()
                    fragment?.setEditMode(true)
                    // Counts are passed as (getItemCount, getLiveCount), in the listener's (total,
                    // selected) order.
                    selectionListener?.let { listener ->
                        fragment?.setSelectionListener(listener)
                        // Update counts for the new fragment
                        listener.invoke(
                            fragment!!.getItemCount(),
                            fragment.getLiveCount()
                        )
                    }
                }
            }
        })
        // 添加延时刷新逻辑
        val zbIndex = liveCateIdList.indexOf("-1")
        // Example: with a non-empty collection and categories A and B, the ids are ["", "-1", A,
        // B], so zbIndex is 1 and that page gets collectionList after 1.2 s. With an empty
        // collection, indexOf gives -1 and nothing is posted.
        if (zbIndex >= 0) {
            binding.tabs.postDelayed({
                refreshCateFragmentAt(zbIndex)
            }, 1200L)
        }
    }

    /**
     * 修复 TabLayout 标签边距
     */
    private fun fixTabMargins() {
        try {
            for (i in 0 until binding.tabs.tabCount) {
                val tab = binding.tabs.getTabAt(i)
                // Child 0 of the TabLayout is taken as the strip holding one view per tab, in tab
                // order; a failed cast or lookup lands in the catch below.
                val tabViewHolder = (binding.tabs.getChildAt(0) as ViewGroup)
                val tabView = tabViewHolder.getChildAt(i)
                
                // 调整标签边距
                val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = DensityUtils.dpToPx(10f)
                tabView.layoutParams = layoutParams
                tabView.requestLayout()

                // 禁止长按标签
                tab?.view?.isLongClickable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshCateFragmentAt(index: Int) {
        // The index comes from liveCateIdList, whose order matches pageFragments.
        val f = pageFragments[index] as QbLiveMyFavouriteCateFragment
        f.setLiveList(collectionList)
    }

    fun onLiveRemoved(liveId: String) {
        if (liveId.isBlank()) return
        // Removes the id from the shared list first, then every page drops it from its own items.
        collectionList.removeAll { it?.id == liveId }

        val cateFragments = pageFragments.filterIsInstance<QbLiveMyFavouriteCateFragment>()
        cateFragments.forEach { it.removeLocally(liveId) }
    }

    fun getCurrentCateList(): List<LiveHotBean?> {
        val f = getCurrentCateFragment()
        // Gives an empty list when no page is current.
        return f?.getItems() ?: emptyList()
    }

    fun getCurrentCateCount(): Int {
        return getCurrentCateFragment()?.getItemCount() ?: 0
    }

    fun getCurrentCateSelectedCount(): Int {
        return getCurrentCateFragment()?.getLiveCount() ?: 0
    }

    fun setEditMode(editMode: Boolean) {
        this.isEditMode = editMode
        // Every page gets the flag, including pages off screen, so a later page change shows the
        // right state.
        pageFragments.forEach { (it as? QbLiveMyFavouriteCateFragment)?.setEditMode(editMode) }
        
        // If enabling edit mode, set up selection listener for current fragment
        if (editMode) {
            // Only the current page is given the listener here; onPageSelected hands it to other
            // pages when they become current.
            selectionListener?.let { listener ->
                getCurrentCateFragment()?.setSelectionListener(listener)
            }
        }
    }

    fun setSelectionListener(listener: (total: Int, selected: Int) -> Unit) {
        selectionListener = listener
        // Set listener on current fragment immediately
        getCurrentCateFragment()?.setSelectionListener(listener)
    }

    fun resetCurrentCate() { getCurrentCateFragment()?.selectAll() }
    /**
     * Each selected id goes through onLiveRemoved, so it leaves collectionList and every page.
     */
    fun reloadCurrentCate() { getCurrentCateFragment()?.getSelectedIds()?.forEach { onLiveRemoved(it) } }

    fun refreshCurrentCate() {
        getCurrentCateFragment()?.clearSelection()
    }

    fun getCurrentCateFragment(): QbLiveMyFavouriteCateFragment? {
        // mTabPosition comes only from tab or page positions, so it is never negative; before
        // populateTabs the list is empty and this returns null.
        if (mTabPosition < pageFragments.size) {
            return pageFragments[mTabPosition] as? QbLiveMyFavouriteCateFragment
        }
        return null
    }
}

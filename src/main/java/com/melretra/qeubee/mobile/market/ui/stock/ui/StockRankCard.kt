/*
 * A vertical card that ranks the stocks of one chosen sector in two independent blocks, each a
 * TabLayout paired with a ViewPager2 whose pages follow the tab titles. In each block, a tab tap
 * moves the pager and a page change reselects the tab, records the position and notifies the
 * block's listener. The caller passes sectors in through updateSectors, which builds the picker
 * once; a pick updates the label and fires SectorChangeListener. The caller then reads the getters
 * to build its query and returns rows through setPartOneData or setPartTwoData. The "more" labels
 * open SectorStockRankActivity with the same sector, field and sort.
 */
package com.melretra.qeubee.mobile.market.ui.stock.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.ThrottleGate
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.market.SectorStockRankActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockSectorBean
import com.melretra.qeubee.ui.gesture.ViewPager2Container
import sector.rank.SectorGroupAdapter

// sector(板块)排名卡片
class StockRankCard(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Page index of the first block, changed only in that pager's onPageSelected; it indexes
     * partOneFields and partOneSorts and picks which page setPartOneData refreshes.
     */
    private var partOnePosition = 0
    private var partTwoPosition = 0
    /**
     * Index shared by sectorNames and sectorIds; reset to 0 when a new sector list is shorter than
     * it.
     */
    private var selectedSectorIndex = 0
    private var partOneTabListener: PartOneTabListener? = null
    private var partTwoTabListener: PartTwoTabListener? = null
    private lateinit var rankFilter: TextView
    private lateinit var tabLayoutPartOne: TabLayout
    private lateinit var vp2ContainerOne: ViewPager2Container
    private lateinit var stockRankVpPartOne: ViewPager2
    private lateinit var vpAdapterPartOne: SectorGroupAdapter
    private lateinit var partOneMore: TextView
    private lateinit var tabLayoutPartTwo: TabLayout
    private lateinit var vp2ContainerTwo: ViewPager2Container
    private lateinit var stockRankVpPartTwo: ViewPager2
    private lateinit var vpAdapterPartTwo: SectorGroupAdapter
    private lateinit var partTwoMore: TextView
    /**
     * The sector picker, created on the first non-empty updateSectors call and kept after that;
     * while it is null, the label text and click handler are not set yet.
     */
    private var sectorFilterAdapter: OptionPickerDialog? = null
    private var sectorChangeListener: SectorChangeListener? = null
    /**
     * Titles, fields and sorts of a block are parallel lists of five; index i gives tab i's label,
     * its query field and its order. For example, tab 1 "跌幅" maps to tradePrcPctChg with asc, the
     * reverse of tab 0's desc.
     */
    private val partOneTitles = listOf("涨幅", "跌幅", "2分钟涨幅", "5分钟涨幅", "振幅")
    private val partOneFields =
        listOf("tradePrcPctChg", "tradePrcPctChg", "prcPctChg2Min", "prcPctChg5Min", "amplitude")
    private val partOneSorts = listOf("desc", "asc", "desc", "desc", "desc")
    private val partTwoTitles = listOf("换手率", "量比", "成交量", "成交额", "委比")
    private val partTwoFields =
        listOf("turnoverRt", "qtyRelativeRatio", "acumAmt", "acumTurnover", "theCmte")
    private val partTwoSorts = listOf("desc", "desc", "desc", "desc", "desc")
    /**
     * Filled only by updateSectors; names and ids are filtered separately, so they share indices
     * only while every non-null bean has both a non-empty name and a non-empty id.
     */
    private val sectorNames = mutableListOf<String>()
    private val sectorIds = mutableListOf<String>()

    init {
        // Only one child is added, the inflated layout, so the vertical orientation just stacks
        // it.
        orientation = VERTICAL;
        initView()
    }

    /**
     * 获取当前选中角标在 [sectorIds] 中对应的板块id值
     */
    fun getFilterSectorId(): String {
        return sectorIds[selectedSectorIndex];
    }

    //获取当前第一排名选中tab的排名方式
    fun getPartOneFilterOrder(): String {
        // Reads the stored page position, so it reflects the last onPageSelected and not a tab tap
        // that is still being processed.
        return partOneFields[partOnePosition]
    }

    //获取当前第一排名选中tab的排名升降序

    fun getPartOneFilterSort(): String {
        return partOneSorts[partOnePosition]
    }

    //获取当前第二排名选中tab的排名方式
    fun getPartTwoFilterOrder(): String {
        return partTwoFields[partTwoPosition]
    }

    //获取当前第二排名选中tab的排名升降序

    fun getPartTwoFilterSort(): String {
        return partTwoSorts[partTwoPosition]
    }

    fun updateSectors(datas: List<StockSectorBean?>?) {
        // A null list, an empty list, or one holding only nulls is ignored, and the earlier
        // sectors and selection stay as they were.
        if (datas.isNullOrEmpty() || datas.filterNotNull().isEmpty()) {
            return
        }

        // Both lists are rebuilt in place, so the picker, created with sectorNames, keeps the same
        // list instance on later updates.
        sectorNames.clear()
        sectorIds.clear()
        for (sectorBean in datas) {
            if (!sectorBean?.sectorName.isNullOrEmpty()) {
                sectorNames.add(sectorBean?.sectorName!!)
            }
            if (!sectorBean?.sectorId.isNullOrEmpty()) {
                sectorIds.add(sectorBean?.sectorId!!)
            }
        }
        // Keeps the old selection when it still fits the new lists. For example, index 4 with
        // three new sectors falls back to 0, and the label is rewritten here only when the picker
        // exists; on first creation the code below sets it.
        if (selectedSectorIndex >= minOf(sectorNames.size, sectorIds.size)) {
            selectedSectorIndex = 0
            if (sectorFilterAdapter != null && sectorNames.isNotEmpty()) {
                rankFilter.text = "所选板块: ${sectorNames[selectedSectorIndex]}"
            }
        }

        // Runs once: creating the picker also sets the first label and attaches the click handler,
        // so later updates do not stack extra listeners.
        if (sectorFilterAdapter == null) {
            sectorFilterAdapter = OptionPickerDialog(context, sectorNames)
                .apply {
                    setOnSelectListener(object : OptionPickerDialog.OnSelectListener {
                        override fun onSelect(position: Int) {
                            // The picked position indexes both sectorNames and sectorIds. Only a
                            // pick fires onSectorChanged; the index reset in updateSectors does
                            // not.
                            selectedSectorIndex = position
                            "所选板块: ${sectorNames[selectedSectorIndex]}".apply {
                                rankFilter.text = this@apply
                            }
                            sectorChangeListener?.onSectorChanged()
                        }
                    })
                }
            "所选板块: ${sectorNames[selectedSectorIndex]}".apply {
                rankFilter.text = this@apply
            }
            rankFilter.setOnClickListener { v -> onFilterClick(v) }
        }
    }

    fun setOnPartOneTabPageSelected(listener: PartOneTabListener) {
        partOneTabListener = listener
    }

    fun setOnPartTwoTabPageSelected(listener: PartTwoTabListener) {
        partTwoTabListener = listener
    }

    fun setOnSectorChangeListener(listener: SectorChangeListener) {
        sectorChangeListener = listener
    }

    /**
     * Rows go to the page stored in partOnePosition at call time, so data that arrives after a
     * swipe is applied to the new page.
     */
    fun setPartOneData(datas: List<StockBySectorBean>?) {
        vpAdapterPartOne.refreshGroup(partOnePosition, datas)
    }

    fun setPartTwoData(datas: List<StockBySectorBean>?) {
        vpAdapterPartTwo.refreshGroup(partTwoPosition, datas)
    }

    private fun onFilterClick(v: View?) {
        // Skipped when ThrottleGate.instance.isWithinInterval() returns true, and a dialog that
        // does not exist yet is skipped through the safe call. The current index is passed so the
        // picker opens on the selected sector.
        if (ThrottleGate.instance.isWithinInterval()) return

        sectorFilterAdapter?.showAt(selectedSectorIndex);
    }

    private fun onPartOneMoreClick(v: View?) {
        if (ThrottleGate.instance.isWithinInterval()) return
        // The sector lookups below need at least one name and one id.
        if (sectorNames.isEmpty() || sectorIds.isEmpty()) return

        Intent(context, SectorStockRankActivity::class.java).apply {
            putExtra("key_stock_sector_rank_title", sectorNames[selectedSectorIndex])
            // Field and sort come from the pager's currentItem, indexing the same parallel lists
            // as the getters.
            putExtra("key_stock_sector_rank_field", partOneFields[stockRankVpPartOne.currentItem])
            putExtra("key_stock_sector_rank_sort", partOneSorts[stockRankVpPartOne.currentItem])
            putExtra("key_stock_sector_rank_sector_id", sectorIds[selectedSectorIndex])
            context.startActivity(this)
        }
    }

    private fun onPartTwoMoreClick(v: View?) {
        if (ThrottleGate.instance.isWithinInterval()) return
        if (sectorNames.isEmpty() || sectorIds.isEmpty()) return

        Intent(context, SectorStockRankActivity::class.java).apply {
            putExtra("key_stock_sector_rank_title", sectorNames[selectedSectorIndex])
            putExtra("key_stock_sector_rank_field", partTwoFields[stockRankVpPartTwo.currentItem])
            putExtra("key_stock_sector_rank_sort", partTwoSorts[stockRankVpPartTwo.currentItem])
            putExtra("key_stock_sector_rank_sector_id", sectorIds[selectedSectorIndex])
            context.startActivity(this)
        }
    }

    // 将剩余宽度均分为tab之间的左边距
    private fun layoutTabsPartOne() {
        try {
            var tabCount = tabLayoutPartOne.tabCount
            var total = 0
            for (i in 0 until tabCount) {
                val tab = tabLayoutPartOne.getTabAt(i)
                var width = tab?.customView?.width ?: 62;
                total += width;
            }

            val margin = (tabLayoutPartOne.width - total) / 4
            tabCount = tabLayoutPartOne.tabCount
            for (i in 0 until tabCount) {
                val tab = tabLayoutPartOne.getTabAt(i)
                // The TabLayout's first child is the strip that holds the tab views, so child i is
                // tab i's view.
                val rl = (tabLayoutPartOne.getChildAt(0) as ViewGroup).getChildAt(i)
                val mlp = rl.layoutParams as MarginLayoutParams
                mlp.leftMargin = if (i == 0) 0 else margin
                rl.layoutParams = mlp
                rl.requestLayout()
                tab?.view?.isLongClickable = false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // 将剩余宽度均分为tab之间的左边距
    private fun layoutTabsPartTwo() {
        try {
            var tabCount = tabLayoutPartTwo.tabCount
            var total = 0
            for (i in 0 until tabCount) {
                val tab = tabLayoutPartTwo.getTabAt(i)
                var width = tab?.customView?.width ?: 62;
                total += width;
            }

            val margin = (tabLayoutPartTwo.width - total) / 4
            tabCount = tabLayoutPartTwo.tabCount
            for (i in 0 until tabCount) {
                val tab = tabLayoutPartTwo.getTabAt(i)
                val rl = (tabLayoutPartTwo.getChildAt(0) as ViewGroup).getChildAt(i)
                val mlp = rl.layoutParams as MarginLayoutParams
                mlp.leftMargin = if (i == 0) 0 else margin
                rl.layoutParams = mlp
                rl.requestLayout()
                tab?.view?.isLongClickable = false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initView() {
        // Inflated with no parent and added to this card as its only child at the end of initView.
        val rl = LayoutInflater.from(context).inflate(ResourceIdsLayout.view_stock_rank_card, null)
        rl.let {
            rankFilter = it.findViewById(ResourceIds2.rank_filter)
            tabLayoutPartOne = it.findViewById(ResourceIds2.tab_layout_part_one)
            vp2ContainerOne = it.findViewById(ResourceIds2.vp2_container_one)
            vp2ContainerOne.setGestureEnabled(true);
            stockRankVpPartOne = it.findViewById(ResourceIds2.stock_rank_vp_part_one)
            partOneMore = it.findViewById(ResourceIds2.part_one_more)
            tabLayoutPartTwo = it.findViewById(ResourceIds2.tab_layout_part_two)
            vp2ContainerTwo = it.findViewById(ResourceIds2.vp2_container_two)
            vp2ContainerTwo.setGestureEnabled(true);
            stockRankVpPartTwo = it.findViewById(ResourceIds2.stock_rank_vp_part_two)
            partTwoMore = it.findViewById(ResourceIds2.part_two_more)
        }

        // Tab 0 starts in the selected color to match the pager's first page, before any selection
        // callback runs.
        for (i in partOneTitles.indices) {
            tabLayoutPartOne.newTab().apply {
                val rl = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_stock_rank_tab, parent, false)
                rl.findViewById<TextView>(ResourceIds2.tab_item_text).run {
                    text = partOneTitles[i]
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    setTextColor(
                        resources.getColor(
                            if (i == 0) ColorIds.tab_text_selected else ColorIds.tab_text_normal,
                            null
                        )
                    )
                }
                customView = rl
                tabLayoutPartOne.addTab(this)
            }
        }

        // Delayed 100 ms so the strip and the tab views are likely to have measured widths; before
        // layout they would be 0.
        tabLayoutPartOne.postDelayed(Runnable {
                layoutTabsPartOne()
            },
            100
        )

        tabLayoutPartOne.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...:" + tab?.position)

                tab?.view?.isLongClickable = false
                // Recolors every tab so that only the selected one uses the selected color; a null
                // tab leaves all tabs normal.
                var i = 0
                var tabCount = tabLayoutPartOne.tabCount
                while (i < tabCount) {
                    val rl = (tabLayoutPartOne.getChildAt(0) as ViewGroup).getChildAt(i)
                    val itemText = rl.findViewById<TextView>(ResourceIds2.tab_item_text)
                    if (itemText != null) {
                        if (tab != null && i == tab.position) {
                            itemText.setTextColor(resources.getColor(ColorIds.tab_text_selected, null))
                        } else {
                            itemText.setTextColor(resources.getColor(ColorIds.tab_text_normal, null))
                        }
                    }
                    i++
                }
                (tab?.position ?: 0).let {
                    // The check stops a loop: when the pager caused this selection, it is already
                    // on that page, so setCurrentItem is not called again. The page jump has no
                    // animation.
                    if (stockRankVpPartOne.currentItem != it) {
                        stockRankVpPartOne.setCurrentItem(it, false)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Builds the second block's tabs the same way as the first, with tab 0 shown as selected.
        for (i in partTwoTitles.indices) {
            tabLayoutPartTwo.newTab().apply {
                val rl = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_stock_rank_tab, parent, false)
                rl.findViewById<TextView>(ResourceIds2.tab_item_text).run {
                    text = partTwoTitles[i]
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    setTextColor(
                        resources.getColor(
                            if (i == 0) ColorIds.tab_text_selected else ColorIds.tab_text_normal,
                            null
                        )
                    )
                }
                customView = rl
                tabLayoutPartTwo.addTab(this)
            }
        }


        tabLayoutPartTwo.postDelayed(Runnable {
                layoutTabsPartTwo()
            },
            100
        )
        // Same color and pager sync as the first block's tab listener, for the second block.
        tabLayoutPartTwo.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...:" + tab?.position)

                tab?.view?.isLongClickable = false
                var i = 0
                var tabCount = tabLayoutPartTwo.tabCount
                while (i < tabCount) {
                    val rl = (tabLayoutPartTwo.getChildAt(0) as ViewGroup).getChildAt(i)
                    val itemText = rl.findViewById<TextView>(ResourceIds2.tab_item_text)
                    if (itemText != null) {
                        if (tab != null && i == tab.position) {
                            itemText.setTextColor(resources.getColor(ColorIds.tab_text_selected, null))
                        } else {
                            itemText.setTextColor(resources.getColor(ColorIds.tab_text_normal, null))
                        }
                    }
                    i++
                }
                (tab?.position ?: 0).let {
                    if (stockRankVpPartTwo.currentItem != it) {
                        stockRankVpPartTwo.setCurrentItem(it, false)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // The pager's pages follow partOneTitles and partOneFields; setPartOneData fills them one
        // page at a time through refreshGroup.
        vpAdapterPartOne =
            SectorGroupAdapter(context, partOneTitles, partOneFields)
                .also {
                    stockRankVpPartOne.adapter = it
                }
        stockRankVpPartOne.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                ToastHelper.logInfo("registerOnPageChangeCallback..." + position)

                // The position is stored before the tab is reselected and the listener is called,
                // so a listener that calls getPartOneFilterOrder reads the new page's field.
                partOnePosition = position
                tabLayoutPartOne.selectTab(tabLayoutPartOne.getTabAt(position))
                partOneTabListener?.onPositionSelected(position)
            }
        })

        vpAdapterPartTwo =
            SectorGroupAdapter(context, partTwoTitles, partTwoFields)
                .also {
                    stockRankVpPartTwo.adapter = it
                }
        // Mirrors the first pager's callback: it stores partTwoPosition, syncs the tab, then
        // notifies partTwoTabListener.
        stockRankVpPartTwo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                ToastHelper.logInfo("registerOnPageChangeCallback..." + position)

                partTwoPosition = position
                tabLayoutPartTwo.selectTab(tabLayoutPartTwo.getTabAt(position))
                partTwoTabListener?.onPositionSelected(position)
            }
        })

        partOneMore.setOnClickListener { v -> onPartOneMoreClick(v) }
        partTwoMore.setOnClickListener { v -> onPartTwoMoreClick(v) }

        addView(rl)
    }

    /**
     * Fired after the user picks a sector in the dialog; getFilterSectorId already returns the new
     * id by then.
     */
    interface SectorChangeListener {
        fun onSectorChanged()
    }

    /**
     * Receives the first block's page index on every page selection, whether it comes from a swipe
     * or a tab tap.
     */
    interface PartOneTabListener {
        fun onPositionSelected(position: Int)
    }

    interface PartTwoTabListener {
        fun onPositionSelected(position: Int)
    }
}

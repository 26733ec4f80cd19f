/*
 * Card with two tabs, one for today's issuance and one for this week's. Each tab is backed by its
 * own IssueSummaryView, and all of them are stacked in one FrameLayout where only the selected one
 * is visible. setupTabs must run first, because it creates the tab layout, the content views and
 * the selection listener that the other methods rely on. The listener recolors the tab text,
 * switches visibility, records selectedIndex and forwards the position to the outside listener,
 * and bindIssue fills only the selected page.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.ui.divider.IssueSummaryView
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.home.bean.IssueBean
import v6.DensityUtils

/**
 * 新债发行卡片控件
 * 包含 "今日" 和 "本周" 两个标签页，用于展示新债发行数据
 */
class NewBondIssueCard(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private lateinit var tabLayout: TabLayout
    private lateinit var flContainer: FrameLayout
    /**
     * The list order defines the tab positions. Each title gets one tab and one content view at
     * the same index.
     */
    private val tabTitles = listOf("今日发行", "本周发行")
    /**
     * Tracks the last position the selection listener reported and decides which page bindIssue
     * fills. It starts at 0 to match the first tab, which TabLayout selects when that tab is
     * added.
     */
    private var selectedIndex = 0

    private var onTabItemSelectedListener: OnTabItemSelectedListener? = null
    private val tabContents = mutableListOf<IssueSummaryView>()

    /**
     * Tab 选中回调
     */
    interface OnTabItemSelectedListener {
        fun onTabSelected(position: Int)
    }

    /**
     * 自动调整 TabItem 的实际宽度，使其背景矩形贴合文字内容
     */
    private fun adjustTabItemLayout() {
        try {

            // Relies on TabLayout's first child being the strip that holds one view per tab. Any
            // cast or layout-params failure is caught and only printed.
            val tabCount = tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                val tabViewGroup = tabLayout.getChildAt(0) as ViewGroup
                val tabView = tabViewGroup.getChildAt(i)

                tab?.let { t ->
                    t.customView?.let { customView ->
                        val textView = customView.findViewById<TextView>(ResourceIds2.tabText)
                        textView?.let { tv ->
                            val textWidth = tv.measuredWidth
                            val textHeight = tv.measuredHeight
                            val params = (tabView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                // Sizes each tab view to the label size measured in setupTabs, and
                                // gives every tab after the first an 8dp left gap.
                                width = textWidth
                                height = textHeight
                                leftMargin = if (i == 0) {
                                    0
                                } else {
                                    DensityUtils.dp2px(8f)
                                }
                            }
                            tabView.layoutParams = params
                            tabView.requestLayout()
                            t.view.setLongClickable(false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化 TabLayout 及自定义 TabItem
     */
    fun setupTabs() {
        tabContents.clear()

        val view =
            LayoutInflater.from(context).inflate(ResourceIdsLayout.newBondIssueCard, this, false)
        tabLayout = view.findViewById<TabLayout>(ResourceIds2.tabLayout)
        flContainer = view.findViewById<FrameLayout>(ResourceIds2.flContainer)
        tabTitles.forEachIndexed { index, title ->
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab)

            val tabItemView =
                LayoutInflater.from(context).inflate(ResourceIdsLayout.tabItem, tab.parent, false)

            val tabText = tabItemView.findViewById<TextView>(ResourceIds2.tabText)
            tabText.text = title
            tabText.setTextColor(
                resources.getColor(
                    if (index == 0) ColorIds.tabTextSelected else ColorIds.tabTextNormal,
                    null
                )
            )
            // Measuring with UNSPECIFIED specs stores the label's natural size before any layout
            // pass, and adjustTabItemLayout later reads these values.
            tabText.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            tab.setCustomView(tabItemView)

            val tabContent = IssueSummaryView(context)
            tabContents.add(tabContent)
            flContainer.addView(tabContent)
            // INVISIBLE rather than GONE keeps the hidden page taking part in layout.
            tabContent.visibility = if(index == 0) VISIBLE else INVISIBLE
        }

        // Posted so that it runs after this method returns and the card has been added, acting on
        // the tab views created by addTab above.
        tabLayout.postDelayed({               // 延迟重新布局，确保 TabItem 实际宽度与背景贴合
            adjustTabItemLayout()
        }, 100)

        // 设置选中/取消选中 TabItem
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The listener is registered after all tabs were added, so the automatic selection of
            // the first tab fires no callback. The initial colors and visibility set above stand
            // in for that callback.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...")
                tab?.let {
                    it.customView?.let {
                        val textView = it.findViewById<TextView>(ResourceIds2.tabText)
                        textView?.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
                    }
                }
                tab?.view?.setLongClickable(false)
                for(i in 0 until tabContents.size) {
                    // A null tab hides every page; otherwise only the page at the tab's position
                    // is shown.
                    tabContents.get(i).visibility = if(tab == null || i != tab.position) INVISIBLE else VISIBLE
                }
                tab?.position?.let {
                    selectedIndex = it
                    // selectedIndex is updated before the outside listener runs, so a listener
                    // that calls bindIssue fills the page that just became visible.
                    onTabItemSelectedListener?.onTabSelected(it)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.let {
                        val textView = it.findViewById<TextView>(ResourceIds2.tabText)
                        textView?.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))
                    }
                }
                tab?.view?.setLongClickable(false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        addView(view)
    }

    /**
     * 切换选中 TabItem
     */
    fun selectTab(position: Int) {
        // Out-of-range positions and calls made before setupTabs are ignored. A valid position
        // goes through the same listener path as a user tap.
        if (!this::tabLayout.isInitialized || position < 0 || position >= tabLayout.tabCount) {
            return
        }
        tabLayout.getTabAt(position)?.select()
    }

    init {
        orientation = VERTICAL
    }

    fun bindIssue(data: IssueBean?){
        if(data == null) {
            return
        }
        // Throws if setupTabs has not run, because tabContents is then empty. The other tab's page
        // keeps its old data until it is selected and bound.
        tabContents.get(selectedIndex).bindIssue(data, selectedIndex)
    }
    fun setOnTabItemSelectedListener(listener: OnTabItemSelectedListener) {
        onTabItemSelectedListener = listener
    }
}

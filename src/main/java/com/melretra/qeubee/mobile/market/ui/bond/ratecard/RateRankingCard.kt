/*
 * Shows a two-tab rise/fall ranking card. initView inflates a header holding a TabLayout and a
 * FrameLayout, adds one custom-titled tab and one stacked TabbedListView per title, and then adds
 * the header to this layout. Selecting a tab recolours the titles, shows only the matching list,
 * stores the position in selectedPosition and reports it to the registered listener. bindData
 * fills only the list at selectedPosition, so callers load data for the position they were told
 * about. initView must run before bindData, and selectTab does nothing until initView has run.
 */
package com.melretra.qeubee.mobile.market.ui.bond.ratecard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.google.android.material.tabs.TabLayout
import ui.tabs.TabbedListView
import v6.DensityUtils
import com.melretra.qeubee.mobile.market.bean.RateRankBean

/**
 * 利率涨幅榜、跌幅榜
 */
class RateRankingCard @JvmOverloads constructor(private val context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    lateinit var tabLayout: TabLayout
    lateinit var flContainer: FrameLayout
    /**
     * Index of the list that bindData fills. onTabSelected keeps it in step with the TabLayout,
     * and it starts at 0, which matches the tab that TabLayout selects first.
     */
    private var selectedPosition = 0
    private val tabTitles = mutableListOf("涨幅榜", "跌幅榜")
    /**
     * The entries are typed as LinearLayout, but bindData casts them to TabbedListView. That cast
     * holds because initView adds nothing else.
     */
    private val listCards = mutableListOf<LinearLayout>()

    /**
     * Builds one tab and one TabbedListView per title, so a card's index in listCards always
     * equals its tab's position.
     */
    fun initView() {
        listCards.clear()
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.ll_rate_card_header, this, false)
        tabLayout = view.findViewById(ResourceIds2.tbLayout)
        flContainer = view.findViewById(ResourceIds2.flContainer)
        tabTitles.forEachIndexed { index, s ->
            val tabItem = tabLayout.newTab()
            tabLayout.addTab(tabItem)
            val customView = LayoutInflater.from(context).inflate(ResourceIdsLayout.layout_tab, tabItem.parent, false)
            val title = customView.findViewById<TextView>(ResourceIds2.tbTitle)
            title.text = s
            // TabLayout selects the first tab it is given, and that happens before the listener
            // below is registered, so onTabSelected never runs for it. This colour and the
            // visibility at the end of the loop do that call's work for tab 0.
            title.setTextColor(resources.getColor(if (index == 0) ColorIds.tab_selected_text else ColorIds.tab_normal_text, null))
            // The title is measured here so that fixTabWidths can later read measuredWidth and
            // measuredHeight without waiting for a layout pass.
            title.measure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            )
            tabItem.customView = customView
            val listCard = TabbedListView(context, null)
            listCards.add(listCard)
            flContainer.addView(listCard)
            // INVISIBLE rather than GONE keeps the hidden lists in the FrameLayout's measurement,
            // so switching tabs does not change the card's size.
            listCard.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        }
        // The resize is deferred to the message queue so that it runs after initView returns and
        // the header has been added to this card.
        tabLayout.postDelayed({
            fixTabWidths()
        }, 100)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...")
                tab?.customView?.findViewById<TextView>(ResourceIds2.tbTitle)?.setTextColor(resources.getColor(ColorIds.tab_selected_text, null))
                tab?.view?.isLongClickable = false
                for (index in listCards.indices) {
                    // When tab is null, tab?.position is null, and every list is hidden.
                    listCards[index].visibility = if (index == tab?.position) {
                        View.VISIBLE
                    } else View.INVISIBLE
                }
                tab?.let {
                    selectedPosition = it.position
                    onTabItemSelectedListener?.onPositionSelected(it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tbTitle)?.setTextColor(resources.getColor(ColorIds.tab_normal_text, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        addView(view)
    }


    /**
     * 选择具体的tab
     */
    fun selectTab(position: Int) {
        // Out-of-range positions and calls made before initView are ignored. Selecting an already
        // selected tab reaches only onTabReselected, which does nothing.
        if (!::tabLayout.isInitialized || position < 0 || position >= tabLayout.tabCount) return
        tabLayout.getTabAt(position)?.select()
    }

    /**
     * 绑定数据
     */
    fun bindData(datas: List<Any>?, isLocal: Boolean = false) {
        // A null list is ignored, and entries that are not RateRankBean are dropped. The flag
        // passed is true only when the first tab's list is filled.
        datas?.let {
            (listCards[selectedPosition] as TabbedListView).setItems(it.filterIsInstance<RateRankBean>(), selectedPosition == 0, isLocal)
        }
    }


    fun setOnTabItemSelectedListener(listener: OnTabItemSelectedListener) {
        onTabItemSelectedListener = listener
    }

    /**
     * This is null until setOnTabItemSelectedListener is called, and onTabSelected skips the
     * callback while it is null.
     */
    private var onTabItemSelectedListener: OnTabItemSelectedListener? = null

    interface OnTabItemSelectedListener {
        fun onPositionSelected(position: Int)
    }

    //修复tab点击范围过大的问题
    private fun fixTabWidths() {
        try {
            val tabCount = tabLayout.tabCount
            // Each tab view is shrunk to the size its title measured in initView, so a 56x20 px
            // title gives a 56x20 px tab and the touch area matches the text. Child 0 of the
            // TabLayout is taken as the strip holding the tab views in position order. Any
            // exception is printed, and the remaining tabs keep their size.
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                // 获取 Tab 布局的根视图（通常是一个 TabView）
                val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                val title = tab?.customView?.findViewById<TextView>(ResourceIds2.tbTitle)
                if (title != null) {
                    // 调整 TabView 的宽度
                    val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.width = title.measuredWidth
                    layoutParams.height = title.measuredHeight
                    if (i != 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(8f) //第一个tab左侧不留白
                    } else {
                        layoutParams.leftMargin = 0
                    }
                    tabView.layoutParams = layoutParams
                    // 刷新布局
                    tabView.requestLayout()

                    tab?.let {
                        it.view.isLongClickable = false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

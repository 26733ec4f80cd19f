/*
 * Shows three ranking lists behind a three-tab TabLayout, with one RankListView per tab stacked in
 * a FrameLayout and only the selected list visible. initView builds the tabs and lists together in
 * title order, so tab position, the tabViews index and the zero, one and two lists from setData
 * line up. Selecting a tab recolours its title, shows its list, stores the position and reports it
 * to the listener. setData needs initView to have run first, while selectTab just returns until
 * then.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditRankBean
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.RankItemBean

import sg.RankListView
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import v6.DensityUtils


class CreditRankingCard @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    lateinit var tabLayout: TabLayout
    lateinit var flContainer: FrameLayout
    private var selectedIndex = 0

//    入参0表示涨幅榜，入参1表示跌幅榜，入参2表示20日首次成交榜。
    val titles = listOf("涨幅榜", "跌幅榜", "20日首次")

    private var onTabItemSelectedListener: OnTabItemSelectedListener? = null

    /**
     * Holds the lists in tab order. initView clears it first so its indices match the tabs it
     * adds.
     */
    private var tabViews: MutableList<RankListView> = mutableListOf()

    fun initView() {
        tabViews.clear()
        val v = LayoutInflater.from(context).inflate(ResourceIdsLayout.view_credit_ranking_card, this, false)
        tabLayout = v.findViewById(ResourceIds2.tab_layout)
        flContainer = v.findViewById(ResourceIds2.fl_container)

        titles.forEachIndexed { index, title ->
            val t = tabLayout.newTab()
            tabLayout.addTab(t)

            val textLayout = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_rank_tab, t.parent, false)
            val textView = textLayout.findViewById<TextView>(ResourceIds2.tv_tab_title)
            textView.text = title
            // The selection listener is attached only after this loop, so the first tab that
            // addTab selects fires no callback. The starting colour and visibility are therefore
            // set here by hand.
            val colorResId = if (index == 0) ColorIds.tab_text_selected else ColorIds.tab_text_unselected
            textView.setTextColor(resources.getColor(colorResId, null))
            // UNSPECIFIED specs give the title's natural size, which adjustTabWidths later copies
            // into the tab's layout params.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            t.setCustomView(textLayout)

            val listView = RankListView(context, null)
            tabViews.add(listView)
            flContainer.addView(listView)
            // INVISIBLE, unlike GONE, keeps hidden lists in the FrameLayout's measurement, so its
            // size covers every list and not just the one shown.
            listView.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE

        }

        // 延迟后按标题文字的测量尺寸调整 Tab 宽度
        tabLayout.postDelayed({ adjustTabWidths() }, 100)

        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...")
                tab?.customView?.findViewById<TextView>(ResourceIds2.tv_tab_title)?.setTextColor(resources.getColor(ColorIds.tab_text_selected, null))
                tab?.view?.isLongClickable = false
                for (i in tabViews.indices) {
                    // With a null tab no index matches, so every list is hidden.
                    tabViews[i].visibility = if (i == tab?.position) View.VISIBLE else View.INVISIBLE
                }

                tab?.position?.let {
                    selectedIndex = it
                    onTabItemSelectedListener?.onTabItemSelected(it)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tv_tab_title)?.setTextColor(resources.getColor(ColorIds.tab_text_unselected, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        addView(v)
    }

    /**
     * 手动调整 Tab 宽度。
     *
     */
    private fun adjustTabWidths() {
        // Treats the TabLayout's first child as the strip holding one view per tab, so its child i
        // is the view for tab i. Any failed cast or lookup is printed and stops the loop, which
        // leaves the remaining tabs unchanged.
        try {
            val tabCount = tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                val tabView = tabLayout.getChildAt(0) as ViewGroup
                val tabItem = tabView.getChildAt(i)
                tab?.customView?.findViewById<TextView>(ResourceIds2.tv_tab_title)?.let { textView->
                    val childLayoutParams = tabItem.layoutParams as ViewGroup.MarginLayoutParams

                    // For example, a title measured at 120 px wide gives a 120 px tab, and every
                    // tab after the first also gets an 8 dp left margin.
                    childLayoutParams.width = textView.measuredWidth
                    childLayoutParams.height = textView.measuredHeight

                    childLayoutParams.leftMargin = if (i == 0) 0 else DensityUtils.dpToPx(8F)

                    tabItem.layoutParams = childLayoutParams
                    tabItem.requestLayout()
                    // tab cannot be null here, because this block only runs when tab?.customView
                    // found a title.
                    tab!!.view.isLongClickable = false
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * A valid position selects that tab, which reaches onTabSelected through the listener.
     * Choosing the tab that is already selected only reaches onTabReselected, which does nothing.
     */
    fun selectTab(position: Int) {
        if (!::tabLayout.isInitialized) return
        if (position < 0 || position >= tabLayout.tabCount) return
        tabLayout.getTabAt(position)?.let {
            it.select()
        }
    }

    fun setData(data: CreditRankBean?) {
        if (data == null)
            return
        // A null list becomes empty, and null entries are dropped. For example, list one gets type
        // "1" and keeps its timeHm. List two shows formatHourFromSeconds(time) as its timeHm
        // instead.
        listOf(data.zero, data.one, data.two).forEachIndexed {index, dataList ->
            val convertData = ((dataList ?: emptyList()).map {
                it?.copy(
                    type = index.toString(),
                    timeHm = index.let { i->
                        if (i == 2)
                            CommonUtils.formatHourFromSeconds(it.time)
                        else
                            it.timeHm
                    }
                )

            }).toMutableList()

            // Indexes tabViews by list position, so this throws if initView has not yet built the
            // three lists.
            tabViews[index].setData(convertData.filterNotNull())
        }

    }

    fun setOnTabItemSelectedListener(listener: OnTabItemSelectedListener) {
        onTabItemSelectedListener = listener
    }

    interface OnTabItemSelectedListener {
        fun onTabItemSelected(tabIndex: Int)
    }
}

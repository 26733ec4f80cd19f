/*
 * Wraps a TabLayout whose tabs each show a title in a custom text view, coloring the selected
 * tab's text with one color and the rest with another. setTitles rebuilds all tabs and swaps in a
 * single selection listener that recolors tabs and forwards the new position to the registered
 * OnQTabSelectedListener. Text size is read only while tabs are built, so it must be set before
 * setTitles. The color setters recolor the existing tabs in place.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import chart.OnQTabSelectedListener
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.LayoutQTabBinding
import com.melretra.qeubee.ui.databinding.CustomTabTextviewBinding
import v6.DensityUtils
import app.resources.ColorIds

class QTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var binding: LayoutQTabBinding
    private var textSize: Float = 0f
    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0
    private var listener: OnQTabSelectedListener? = null
    /**
     * Updated only by the selection listener installed in setTitles. setTitles also reads it to
     * decide which new tab starts with the selected color, so after a rebuild the coloring follows
     * the last position selected.
     */
    var selectedPosition = 0
        private set
    private var titlesSet = false
    private var titles: List<String>? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    init {
        binding = LayoutQTabBinding.inflate(LayoutInflater.from(context), this, true)
        textSize = 14f
        selectedColor = resources.getColor(ColorIds.tabSelected, null)
        unselectedColor = resources.getColor(ColorIds.tabUnselected, null)
    }

    val tabLayout: TabLayout
        get() = binding.tabLayout

    fun setTitles(titles: List<String>): QTab {
        // This is list equality, so passing an equal list skips the rebuild, including any
        // textSize change made since the last one.
        if (this.titles == titles) {
            return this
        }
        this.titles = titles
        val tabLayout = this.tabLayout
        tabLayout.removeAllTabs()
        titles.forEachIndexed { index, title ->
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab)
            val customTabBinding =
                CustomTabTextviewBinding.inflate(LayoutInflater.from(context), tabLayout, false)
            customTabBinding.tabText.apply {
                text = title
                textSize = this@QTab.textSize
                includeFontPadding = false
                setTextColor(
                    if (index == selectedPosition) {
                        selectedColor
                    } else {
                        unselectedColor
                    }
                )
            }
            tab.customView = customTabBinding.root
        }
        // Posted so the margins are applied once the tab views exist in the layout.
        tabLayout.post {
            applyTabMargins(tabLayout)
        }
        // The previous listener is removed, so repeated rebuilds leave only one listener from this
        // view attached.
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        val selectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Recolors the newly selected tab, records its position and then notifies the
                // external listener; reselecting a tab does nothing.
                tab?.customView?.let { CustomTabTextviewBinding.bind(it).tabText }?.setTextColor(selectedColor)
                tab?.let {
                    selectedPosition = it.position
                    listener?.onSelected(it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { CustomTabTextviewBinding.bind(it).tabText }?.setTextColor(unselectedColor)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        tabSelectedListener = selectedListener
        tabLayout.addOnTabSelectedListener(selectedListener)
        this.titlesSet = true
        return this
    }

    fun isTitlesSet(): Boolean {
        return titlesSet
    }

    fun setTextSizeSp(sp: Float): QTab {
        textSize = sp
        return this
    }

    fun refreshTabColors() {
        val tabLayout = this.tabLayout
        // Colors follow TabLayout's selectedTabPosition rather than selectedPosition; when it is
        // -1 (no selection), every tab gets unselectedColor.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView?.let { CustomTabTextviewBinding.bind(it).tabText }?.setTextColor(
                if (i == tabLayout.selectedTabPosition) selectedColor else unselectedColor
            )
        }
    }

    fun setOnQTabSelected(listener: OnQTabSelectedListener) {
        this.listener = listener
    }

    /** 设置选中 Tab 文本颜色，并立即刷新 */
    fun setSelectedColor(color: Int) {
        selectedColor = color
        refreshTabColors()
    }

    /** 设置未选中 Tab 文本颜色，并立即刷新 */
    fun setUnSelectedColor(color: Int) {
        unselectedColor = color
        refreshTabColors()
    }

    companion object {

        // Spaces the tabs apart; the first tab gets no left margin.
        private fun applyTabMargins(tabLayout: TabLayout) {
            try {
                for (i in 0 until tabLayout.tabCount) {
                    val tabView =
                        (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                    val lp = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    // With three tabs, the left margins come out as 0, 10dp and 10dp, converted to
                    // pixels.
                    val gap = if (i == 0) 0 else DensityUtils.dpToPx(10f)
                    lp.leftMargin = gap
                    tabView.layoutParams = lp
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

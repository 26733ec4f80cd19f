/*
 * A header that pairs a period tab row with a venue filter popup, keeps the chosen period and
 * contributor codes, and sends both together to one listener whenever either changes. initView
 * inflates the binding first, because setupTabs and setUpBondKindPop both read it. Tabs get custom
 * label views whose colours the selection listener switches. Selecting the second tab then sets
 * the default period. Popup clicks update the contributor and the title text, then notify.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import chart.FilterPopup
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.LayoutHistoricalBondDealHeaderBinding
import com.melretra.qeubee.mobile.market.bean.HistoryDealPlaceBean

/**
 * 历史成交记录表格头部，
 *   - 时间筛选 Tabs（1M / 3M / 1Y）
 *   - 成交场所筛选弹窗
 */
class HistoricalBondDealHeader @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    /**
     * The two lists are parallel by index: tab position 2 maps to "Type_1Y".
     */
    private val tabLabels = listOf("1M", "3M", "1Y")
    private val tabValues = listOf("Type_1M", "Type_3M", "Type_1Y")

    /**
     * Matches tab index 1, which setupTabs selects last.
     */
    private var selectedPeriod = "Type_3M"
    private var selectedContributor = "ALL"

    /**
     * Holds one listener; setting it again replaces the previous one.
     */
    private var filterChangeListener: ((period: String, contributor: String) -> Unit)? = null

    private lateinit var binding: LayoutHistoricalBondDealHeaderBinding

    init {
        orientation = VERTICAL
        initView()
    }

    fun initView() {
        val layoutInflater = LayoutInflater.from(context)
        // Attaches the inflated layout directly into this LinearLayout.
        binding = LayoutHistoricalBondDealHeaderBinding.inflate(layoutInflater, this, true)

        // 设置时间段 Tab
        setupTabs()

        // "ALL" matches the default selectedContributor, so the initial state and the first entry
        // agree.
        setUpBondKindPop(
            mutableListOf(
                HistoryDealPlaceBean("ALL", "全部"),
                HistoryDealPlaceBean("BROKER", "经纪商"),
                HistoryDealPlaceBean("CFES", "CFETS"),
                HistoryDealPlaceBean("SSET", "上证固收"),
                HistoryDealPlaceBean("EXCH", "交易所")
            )
        )
    }


    /**
     * 设置时间段 Tab（1M / 3M / 1Y）
     */
    fun setupTabs() {

        // 动态添加 Tab
        tabLabels.forEachIndexed { index, label ->

            val tab = binding.tabLayout.newTab()
            // TabLayout auto-selects the first tab added to an empty layout, and the selection
            // listener is not yet attached, so no callback fires for it.
            binding.tabLayout.addTab(tab)

            val customView =
                LayoutInflater.from(context).inflate(R.layout.tab_m_110b9b_36, tab.parent as ViewGroup, false)
            val textView = customView.findViewById<TextView>(R.id.tv_tab_label)
            textView.text = label
            // The first tab is coloured as selected by hand because its auto-selection happened
            // before the listener existed.
            val color = if (index == 0) {
                R.color.main_blue_110b9b
            } else {
                R.color.text_dark_626573
            }
            textView.setTextColor(textView.context.resources.getColor(color, null))
            textView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            tab.customView = customView

        }

        // 监听 Tab 切换

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_label)?.setTextColor(
                    this@HistoricalBondDealHeader.resources.getColor(
                        R.color.main_blue_110b9b, null
                    )
                )
                // A null tab falls back to position 0.
                val value = tabValues[tab?.position ?: 0]
                setSelectedPeriod(value)
                // Every selection notifies, including the default one in the constructor, but the
                // listener is still null then, so nothing is delivered.
                notifyFilterChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_label)?.setTextColor(
                    this@HistoricalBondDealHeader.resources.getColor(
                        R.color.text_dark_626573, null
                    )
                )
            }

            // Tapping the current tab changes nothing and sends no notification.
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

        })

        // 恢复默认选中 3M
        binding.tabLayout.getTabAt(1)?.select()
    }

    fun setOnFilterChangeListener(listener: (period: String, contributor: String) -> Unit) {
        filterChangeListener = listener
    }

    /**
     * Public, so a caller can push the current defaults after registering a listener.
     */
    fun notifyFilterChanged() {
        filterChangeListener?.invoke(selectedPeriod, selectedContributor)
    }


    /*** 动态构建报价类型 PopupMenu。含"全部"和各具体报价方。*/
    private fun setUpBondKindPop(newFilters: List<HistoryDealPlaceBean>) {
        val pop = FilterPopup(context, newFilters).apply {
            setOnItemClickListener {
                // it supplies both the code stored for callbacks and the name shown in the title.
                this@HistoricalBondDealHeader.selectedContributor = it.contributor
                binding.titleText.text = it.contributorName
                notifyFilterChanged()
            }
        }
        binding.titleText.apply {
            // The initial text matches the display name of the ALL entry.
            this.text = "全部"
            setOnClickListener { pop.showAt(it) }
        }
    }


    /*** Tabs 1M / 3M / 1Y*/
    private fun setSelectedPeriod(value: String) {
        selectedPeriod = value
    }

}

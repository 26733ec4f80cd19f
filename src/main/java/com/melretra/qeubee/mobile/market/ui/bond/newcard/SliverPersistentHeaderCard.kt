/*
 * Draws the filter header of the new-bond pages and keeps its state. bindData builds one tab per
 * filter for the page's mode and stores each filter's options. updateFilters applies saved
 * choices, the style and the switch states. A tab tap opens an option sheet; its result is merged
 * into the selections, the tabs are recoloured, and the result goes to the confirm listener.
 * Selections survive a later bindData, which rebuilds the tabs and recolours them from the stored
 * selections. The style icon flips horizontal and reports the new value, and the two switches
 * forward theirs.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.melretra.qeubee.mobile.databinding.ViewSliverPersistentHeaderCardBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType

/**
 * The 新债预测 pages' filter header: one [FilterTabView] per filter of the page's [SetMode] (a tap
 * opens its [FilterOptionSheet]), the list/row style toggle and, on the credit page, the
 * tender-cut and subscribed switches.
 */
class SliverPersistentHeaderCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each key stands for one filter and ties a tab, its options and its selection together; TERM
     * is used in all three modes.
     */
    enum class FilterKey { BOND_TYPE, ISSUANCE_TYPE, TERM, AREA, SHOWENTCOR, BOND_NATURE, ISSUANCE_PLACE, RATING, ENTERPRISE_TYPE }

    data class TabItem(val title: String, val filterKey: FilterKey)

    /** The filter set of a page: GOV 国债/政金债, SET 地方债, SET_3 信用债 (with its two switches). */
    enum class SetMode { GOV, SET, SET_3 }

    private val binding = ViewSliverPersistentHeaderCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Options per key, replaced as a whole on each bindData; a key the current mode lacks opens an
     * empty sheet.
     */
    private var options: Map<FilterKey, List<IssuanceGovFilterType>> = emptyMap()
    /**
     * Chosen values per key; an empty or absent list means the filter is unset.
     */
    private var selections: Map<FilterKey, List<String>> = emptyMap()
    private var horizontal = false
    private var styleListener: ((Boolean) -> Unit)? = null
    private var confirmListener: ((FilterKey, List<String>) -> Unit)? = null
    private var tenderCutListener: ((Boolean) -> Unit)? = null
    private var subscribedListener: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        binding.ivVerticalGreen.setOnClickListener {
            // This toggle and updateFilters both keep the icon's selected state equal to
            // horizontal; the listener gets the new value.
            horizontal = !horizontal
            binding.ivVerticalGreen.isSelected = horizontal
            styleListener?.invoke(horizontal)
        }
        binding.flTag1.setOnSwitchChangeListener { tenderCutListener?.invoke(it) }
        binding.llLeftDateChileLayin.setOnSwitchChangeListener { subscribedListener?.invoke(it) }
    }

    fun bindData(data: IssuanceGovFilterBean, mode: SetMode) {
        val tabs = when (mode) {
            SetMode.GOV -> listOf(
                Triple("债券类型", FilterKey.BOND_TYPE, data.type),
                Triple("新发/增续发", FilterKey.ISSUANCE_TYPE, data.property),
                Triple("期限", FilterKey.TERM, data.term)
            )
            SetMode.SET -> listOf(
                Triple("类型", FilterKey.SHOWENTCOR, data.showEntCor),
                Triple("地区", FilterKey.AREA, data.province),
                Triple("性质", FilterKey.BOND_NATURE, data.property),
                Triple("期限", FilterKey.TERM, data.term)
            )
            SetMode.SET_3 -> listOf(
                Triple("企业类型", FilterKey.ENTERPRISE_TYPE, data.institutionType),
                Triple("发行场所", FilterKey.ISSUANCE_PLACE, data.listedMkt),
                Triple("主体评级", FilterKey.RATING, data.issuerRating),
                Triple("期限", FilterKey.TERM, data.term)
            )
        }
        // A null option list in the bean becomes an empty list, so its tab is still built.
        options = tabs.associate { it.second to it.third.orEmpty() }
        binding.llConditonInstruments.removeAllViews()
        tabs.forEach { (title, key, _) ->
            val tab = FilterTabView(context).apply {
                setData(TabItem(title, key))
                setOnClickListener { openSheet(key) }
            }
            // Width 0 with weight 1 shares the row equally: three tabs for GOV, four for SET and
            // SET_3.
            binding.llConditonInstruments.addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Only the credit page has the two switches.
        val switches = if (mode == SetMode.SET_3) View.VISIBLE else View.GONE
        listOf(binding.flTag1, binding.llLeftDateChileLayin, binding.tvAllBroker, binding.tvCloseDetail).forEach { it.visibility = switches }
        refreshTabs()
    }

    fun updateFilters(
        selected: Map<FilterKey, List<String>>,
        horizontal: Boolean,
        tenderCut: Boolean = false,
        subscribed: Boolean = false
    ) {
        selections = selected
        this.horizontal = horizontal
        binding.ivVerticalGreen.isSelected = horizontal
        binding.flTag1.setSwitchOn(tenderCut)
        binding.llLeftDateChileLayin.setSwitchOn(subscribed)
        refreshTabs()
    }

    /** A tab shows as selected while its filter holds a choice. */
    private fun refreshTabs() {
        for (i in 0 until binding.llConditonInstruments.childCount) {
            val tab = binding.llConditonInstruments.getChildAt(i) as? FilterTabView ?: continue
            tab.updateTextColor(!selections[tab.filterKey].isNullOrEmpty())
        }
    }

    private fun openSheet(key: FilterKey) {
        // Without a FragmentActivity context no sheet can be shown, so the tap does nothing.
        val activity = context as? FragmentActivity ?: return
        FilterOptionSheet.newInstance(key, options[key].orEmpty(), selections[key].orEmpty()).apply {
            setSelectionListener { k, values ->
                selections = selections + (k to values)
                refreshTabs()
                confirmListener?.invoke(k, values)
            }
        }.show(activity.supportFragmentManager, "filter_option_sheet")
    }

    fun setOnStyleChangeListener(listener: (Boolean) -> Unit) {
        styleListener = listener
    }

    fun setOnConfirmListener(listener: (FilterKey, List<String>) -> Unit) {
        confirmListener = listener
    }

    fun setOnTenderCutListener(listener: (Boolean) -> Unit) {
        tenderCutListener = listener
    }

    fun setOnSubscribedListener(listener: (Boolean) -> Unit) {
        subscribedListener = listener
    }
}

/*
 * One adapter serves the whole page through fixed positions: 0 is the credit margin chart, 1 the
 * issuance spread chart, 2 the table header, and 3 onward one row per sample. Each section's data
 * arrives through setSectionData, which refreshes only what that section affects. The four filter
 * selections are kept here and pushed into the spread chart every time it binds; the filter
 * listener classes are handed this adapter. The header and every row hold a sideways RecyclerView
 * registered with one shared HorizontalScrollSync, so their cells scroll together.
 */
package app.obvarix

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chart.HorizontalScrollSync
import com.melretra.qeubee.mobile.databinding.ItemCreditMarginChartBinding
import com.melretra.qeubee.mobile.databinding.ItemCreditMarginDataItemBinding
import com.melretra.qeubee.mobile.databinding.ItemCreditMarginHeaderItemBinding
import com.melretra.qeubee.mobile.databinding.ItemCreditMarginRowBinding
import com.melretra.qeubee.mobile.databinding.ItemCreditMarginTableHeaderBinding
import com.melretra.qeubee.mobile.databinding.ItemIssuanceSpreadChartBinding
import com.melretra.qeubee.mobile.market.bean.CreditMarginListBean
import com.melretra.qeubee.mobile.market.bean.SampleListBean
import com.melretra.qeubee.mobile.market.bean.SpreadListBean

/**
 * The issuer spread page of the bond detail: the credit margin chart, the issuance spread chart
 * with its four filters, then the sample bonds as a table whose cell rows scroll sideways together.
 */
class IssuanceSpreadPage : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class SectionType { CREDIT_MARGIN, ISSUANCE_SPREAD, SAMPLE_LIST }

    private var creditMargin: CreditMarginListBean? = null
    private var spreadData: Map<String, List<SpreadListBean?>?>? = null
    private var samples: List<SampleListBean> = emptyList()

    /**
     * Every filter starts at "All". Three filters hold lists and the perpetual one holds a single
     * string, matching the parameters of setFilters and filterCallback.
     */
    private var selectedAssetStatus = listOf("All")
    private var selectedSustain = "All"
    private var selectedOption = listOf("All")
    private var selectedPeriod = listOf("All")

    private var spreadTypeCallback: ((String) -> Unit)? = null
    /**
     * The parameter order is asset status, sustain, option, period, the same order as the
     * getSelected methods.
     */
    private var filterCallback: ((List<String>, String, List<String>, List<String>) -> Unit)? = null
    private var sampleCallback: ((SampleListBean) -> Unit)? = null

    /**
     * A single sync instance is shared by the header and all sample rows, so each of them scrolls
     * to the same offset.
     */
    private val scrollSync = HorizontalScrollSync()

    /**
     * There are nine titles, and cells() must return nine values in the same order, or the header
     * and rows misalign.
     */
    private val columns = listOf("信用利差", "发行日", "期限", "剩余期限", "估值收益率", "票面利差", "债项评级", "隐含评级", "余额(亿)")

    fun setOnSpreadTypeChanged(callback: (String) -> Unit) { spreadTypeCallback = callback }
    fun setOnApplyFilters(callback: (List<String>, String, List<String>, List<String>) -> Unit) { filterCallback = callback }
    fun setOnSampleSelected(callback: (SampleListBean) -> Unit) { sampleCallback = callback }

    fun getFilterCallback() = filterCallback
    fun getScrollSync() = scrollSync
    fun setAssetStatus(types: List<String>) { selectedAssetStatus = types }
    fun setSustain(type: String) { selectedSustain = type }
    fun setOption(types: List<String>) { selectedOption = types }
    fun setPeriod(types: List<String>) { selectedPeriod = types }
    fun getSelectedAssetStatus() = selectedAssetStatus
    fun getSelectedSustain() = selectedSustain
    fun getSelectedOption() = selectedOption
    fun getSelectedPeriod() = selectedPeriod

    /**
     * The casts are unchecked. A wrong type for the first two sections throws ClassCastException
     * here, but for the sample list only the List type is checked, so a wrong element type fails
     * later, when a row binds.
     */
    @Suppress("UNCHECKED_CAST")
    fun setSectionData(type: SectionType, data: Any) {
        when (type) {
            // Only the section at position 0 is rebound; the table is left alone.
            SectionType.CREDIT_MARGIN -> { creditMargin = data as CreditMarginListBean; notifyItemChanged(0) }
            SectionType.ISSUANCE_SPREAD -> { spreadData = data as Map<String, List<SpreadListBean?>?>; notifyItemChanged(1) }
            // The whole list is refreshed because the item count changes: the header appears with
            // the first sample and disappears when the list is empty.
            SectionType.SAMPLE_LIST -> { samples = (data as List<SampleListBean>); notifyDataSetChanged() }
        }
    }

    /** The two charts, then the table header and one row per sample when there are samples. */
    override fun getItemCount(): Int = 2 + if (samples.isEmpty()) 0 else 1 + samples.size

    /**
     * Positions 0 to 2 are their own view types and every sample row is type 3. For example,
     * position 7 is type 3 and shows samples[4].
     */
    override fun getItemViewType(position: Int): Int = if (position < 3) position else 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The chart listener is wired once, when the holder is created. It reads
            // spreadTypeCallback at the moment of change, so a callback set later still applies.
            0 -> Holder(ItemCreditMarginChartBinding.inflate(inflater, parent, false).also { b ->
                b.creditMarginChart.setOnSpreadTypeChangeListener { spreadTypeCallback?.invoke(it) }
            })
            1 -> Holder(ItemIssuanceSpreadChartBinding.inflate(inflater, parent, false).also { b ->
                b.chart.setIssuanceMethodListener(AssetStatusListener(this))
                b.chart.setPerpetualListener(SustainTypeListener(this))
                b.chart.setRightsListener(OptionTypeListener(this))
                b.chart.setPeriodListener(PeriodTypeListener(this))
            })
            // The left header label is added only at creation. Rebinding this holder adds nothing,
            // since onBindViewHolder has no branch for the header.
            2 -> Holder(ItemCreditMarginTableHeaderBinding.inflate(inflater, parent, false).also { b ->
                b.llLeftHeader.addView(TextView(parent.context).apply { text = "债券简称" })
                b.headerRecycler.adapter = CellAdapter(columns, header = true)
                b.headerRecycler.addOnScrollListener(RecyclerScrollOffsetListener(this))
                follow(b.headerRecycler)
            })
            else -> Holder(ItemCreditMarginRowBinding.inflate(inflater, parent, false).also { b ->
                b.rowRecycler.addOnScrollListener(RecyclerScrollSyncListener(this))
                follow(b.rowRecycler)
            })
        }
    }

    /**
     * Registers the list with the shared sync, giving it a ScrollListener that calls syncScroll
     * for that list when it scrolls.
     */
    private fun follow(list: RecyclerView) {
        scrollSync.addListener(list, HorizontalScrollSync.ScrollListener(list) { scrollSync.syncScroll(list) })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val b = (holder as Holder).binding) {
            is ItemCreditMarginChartBinding -> creditMargin?.let { b.creditMarginChart.setData(it) }
            is ItemIssuanceSpreadChartBinding -> {
                // Filters are applied before the spread data, so the chart draws the data under
                // the current selections.
                b.chart.setFilters(selectedAssetStatus, selectedSustain, selectedOption, selectedPeriod)
                spreadData?.let { b.chart.updateSpreadChart(it) }
            }
            is ItemCreditMarginRowBinding -> {
                // The index is offset by 3 for the two charts and the header, so position 3 shows
                // samples[0].
                val sample = samples[position - 3]
                b.txtRowTitle.text = sample.secShrtNm ?: "--"
                b.root.setOnClickListener { sampleCallback?.invoke(sample) }
                // A new CellAdapter is set on each bind, and then the rebound row is handed to the
                // shared sync so a recycled row lines up with the others.
                b.rowRecycler.adapter = CellAdapter(cells(sample), header = false)
                scrollSync.syncScroll(b.rowRecycler)
            }
        }
    }

    /**
     * Values follow the order of columns, and nulls show "--".
     */
    private fun cells(s: SampleListBean): List<String> = listOf(
        s.crdtSprd, s.issDt, s.securitytermqb, s.cdcResidualMaturityYrRcmd, s.cdcValYldRcmd,
        s.couponRtSprdCdb, s.bondRatingCurCode, s.cdcImpliedRating, s.otstdAmnt
    ).map { it?.toString() ?: "--" }

    /**
     * Wraps any ViewBinding. onBindViewHolder picks its work by the binding's class, and
     * onCreateViewHolder chooses that class by view type.
     */
    private class Holder(val binding: androidx.viewbinding.ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The texts are fixed when the adapter is made. header picks the header or the data cell
     * layout; both roots must be TextViews, since binding casts itemView.
     */
    private class CellAdapter(private val texts: List<String>, private val header: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = texts.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(
                if (header) ItemCreditMarginHeaderItemBinding.inflate(inflater, parent, false)
                else ItemCreditMarginDataItemBinding.inflate(inflater, parent, false)
            )
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = texts[position]
        }
    }
}

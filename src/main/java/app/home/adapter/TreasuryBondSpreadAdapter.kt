/*
 * Binds a treasury bond spread card whose tabs switch between a table and a line chart. A full
 * bind compares a hash of the item, cached as a view tag, to skip redundant table and chart work.
 * A partial bind reads payloads from the diff callback, patches the table incrementally or in
 * full, and redraws the chart only when a payload marks it. Tab state, the selected table
 * configuration and the listeners are adapter fields, so every holder shares them. setSelectedTab
 * only stores the configuration, and the next bind applies it.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import app.keyboard.ResourceUtils
import app.keyboard.ViewVisibilityUtils
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.R
import app.table2.TableConfig
import app.table3.TableCell
import com.melretra.qeubee.mobile.databinding.ItemGlobalTreasuryBondBinding
import com.melretra.qeubee.mobile.home.bean.TreasuryBondSpreadBean
import ui.tablayout.TabBuilderFactory

class TreasuryBondSpreadAdapter(private val fragment: Fragment) :
    BaseBindingAdapter<TreasuryBondSpreadBean, ItemGlobalTreasuryBondBinding>() {

    // 选中的 tab 配置
    private var selectedTab: TableConfig? = null

    private val diffCallback = TreasuryBondSpreadDiffCallback()

    // 监听 Tab 选择状态变化
    private var tabSelectionListener: ((Boolean) -> Unit)? = null

    // 表格点击事件监听
    private var cellClickListener: ((String?, String, TableCell) -> Unit)? = null

    /**
     * True while the table tab is shown. One value serves all holders, and any holder's tab
     * listener flips it.
     */
    private var tableSelected = true

    override fun getItemCallback(): DiffUtil.ItemCallback<TreasuryBondSpreadBean> {
        return diffCallback
    }

    override fun bindBinding(binding: ItemGlobalTreasuryBondBinding, item: TreasuryBondSpreadBean, position: Int) {
        bindContent(binding, item, position)
    }

    override fun bindBindingWithPayloads(
        binding: ItemGlobalTreasuryBondBinding,
        item: TreasuryBondSpreadBean,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindPayloads(binding, item, position, payloads)
    }

    override fun onBindingAttached(binding: ItemGlobalTreasuryBondBinding, holder: BindingViewHolder) {
        enableChartAnimation(binding, holder)
    }

    override fun onBindingCreated(binding: ItemGlobalTreasuryBondBinding, holder: BindingViewHolder) {
        bindTabLayout(binding, holder)
    }

    override fun onBindingDetached(binding: ItemGlobalTreasuryBondBinding, holder: BindingViewHolder) {
        disableChartAnimation(binding, holder)
    }

    override fun onBindingRecycled(binding: ItemGlobalTreasuryBondBinding) {
        clearItem(binding)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemGlobalTreasuryBondBinding {
        return ItemGlobalTreasuryBondBinding.inflate(inflater, parent, false)
    }

    /**
     * The table tab shows the table and its "more" link and hides the chart with its 10Y title and
     * tips. The chart tab does the reverse.
     */
    private fun updateVisibility(binding: ItemGlobalTreasuryBondBinding) {
        if (tableSelected) {
            ViewVisibilityUtils.setVisible(binding.tableView)
            ViewVisibilityUtils.setGone(binding.lineChart)
            ViewVisibilityUtils.setVisible(binding.tvTreasuryBondMore)
            ViewVisibilityUtils.setGone(binding.tv10YTitle)
            ViewVisibilityUtils.setGone(binding.tv10YBp)
        } else {
            ViewVisibilityUtils.setGone(binding.tableView)
            ViewVisibilityUtils.setVisible(binding.lineChart)
            ViewVisibilityUtils.setGone(binding.tvTreasuryBondMore)
            ViewVisibilityUtils.setVisible(binding.tv10YTitle)
            ViewVisibilityUtils.setVisible(binding.tv10YBp)
        }
    }

    /**
     * dataChanged is true when no hash is cached, the hash differs, or the table has no model.
     * configChanged is true when a selected configuration is not yet applied. Either one rebinds
     * the table. Only dataChanged redraws the chart and refreshes the cache.
     */
    private fun bindContent(binding: ItemGlobalTreasuryBondBinding, item: TreasuryBondSpreadBean, position: Int) {
        val itemHash = item.hashCode().toString()
        val cachedHash = binding.root.getTag(R.id.item_hash_cache) as? String
        val tab = selectedTab
        // 表格当前未应用选中的配置时需要重新绑定
        val configChanged = tab != null && !binding.tableView.isConfigApplied(tab)
        val dataChanged = cachedHash == null || cachedHash != itemHash || !binding.tableView.hasModel
        if (dataChanged || configChanged) {
            bindTable(binding, item)
        }

        if (dataChanged) {
            val lineChartBean = item.lineChartBean
            // When the chart bean is null, the chart and tips keep their old content, but the new
            // hash is still cached.
            if (lineChartBean != null) {
                binding.lineChart.setChartData(lineChartBean)
                binding.tv10YBp.text = lineChartBean.tips
            }
            binding.root.setTag(R.id.item_hash_cache, itemHash)
        }

        updateVisibility(binding)
    }

    /**
     * An empty payload list means a plain rebind, so the work goes to bindContent.
     */
    private fun bindPayloads(binding: ItemGlobalTreasuryBondBinding, item: TreasuryBondSpreadBean, position: Int,
                             payloads: List<Any>) {
        if (payloads.isEmpty()) {
            bindContent(binding, item, position)
            return
        }
        // Lists are flattened one level, so a collection returned by getChangePayload contributes
        // its elements one by one.
        val flatPayloads = payloads.flatMap { p ->
            if (p is List<*>) p.filterNotNull()
            else listOf<Any?>(p)
        }
        // Tab config and table markers map to FullReloadPatch, and a TabListChange maps to an
        // incremental task. Anything else is left out of the merge.
        val tableUpdate = PayloadMerger.merge(
            flatPayloads.mapNotNull {
                when (it) {
                    TabConfigChanged, PAYLOAD_UPDATE_TABLE -> {
                        TablePatchPayload.FullReloadPatch
                    }

                    is TabListChange -> {
                        val p = TablePatchPayload.UpdatePatch(it.update)
                        p
                    }

                    else -> null
                }
            }
        )
        // The chart redraws if any flattened payload is LineChartChanged or the update_chart
        // string.
        val chartChanged = flatPayloads.isNotEmpty() && flatPayloads.any { it == LineChartChanged || it ==
                PAYLOAD_UPDATE_CHART }

        // FullReloadPatch leads to a full table bind; an UpdatePatch is dispatched incrementally.
        if (tableUpdate == TablePatchPayload.FullReloadPatch) bindTable(binding, item) else if (tableUpdate is TablePatchPayload.UpdatePatch) {
            // This branch runs only for an UpdatePatch. When the merge yields neither patch, the
            // table is left as it is.
            val tab = selectedTab
            // 只有表格已应用当前配置时才做增量更新，否则整表重新绑定
            if (tab != null && binding.tableView.isConfigApplied(tab)) {
                binding.tableView.dispatch(tableUpdate.update)
            } else bindTable(binding, item)
        }

        if (chartChanged) {
            val lineChartBean = item.lineChartBean
            if (lineChartBean != null) {
                binding.lineChart.setChartData(lineChartBean)
                binding.tv10YBp.text = lineChartBean.tips
            }

        }

        // Caching the new hash here lets a later full bind of the same item skip the table and
        // chart rebind.
        binding.root.setTag(
            R.id.item_hash_cache, item.hashCode().toString()
        )
    }

    /**
     * Table animation is on only while the holder is attached. The detach hook turns it off again.
     */
    private fun enableChartAnimation(binding: ItemGlobalTreasuryBondBinding, holder: BindingViewHolder) {
        binding.tableView.setAnimationEnabled(true)
    }

    /**
     * Runs once per created holder. It uses the fragment's view lifecycle owner, so it must run
     * while the fragment's view exists. The tab listener writes the shared tableSelected, updates
     * only this holder's visibility, and then notifies the outside listener.
     */
    private fun bindTabLayout(binding: ItemGlobalTreasuryBondBinding, holder: BindingViewHolder) {
        holder.itemView.setTag(R.id.tab_layout_listener, null)

        // 创建 TabLayout
        // 设置点击事件
        val tabListener =
            TabBuilderFactory.create(fragment.viewLifecycleOwner)
                .setTitles(
                    ResourceUtils.getStringFromApp(R.string.global_treasury_bond_spread_table),
                    ResourceUtils.getStringFromApp(R.string.global_treasury_bond_spread_chart)
                )
                .setUnselectedStyle(textSize = 16f)
                .setSelectedStyle(
                    ResourceUtils.getColorFromApp(R.color.tab_selected_text),
                    16f
                )
                .setOnTabSelectedListener { position ->
                    tableSelected = position == 0
                    updateVisibility(binding)

                    tabSelectionListener?.invoke(tableSelected)
                }

        val tabHelper = tabListener.setupWithTitles(binding.tabLayout, 0)
        // The tab helper is kept as a tag on the item view, tied to that holder.
        holder.itemView.setTag(R.id.tab_layout_helper, tabHelper)

        // The lambda reads cellClickListener when a click happens, so a listener set or cleared
        // later still takes effect.
        binding.tableView.setOnCellClickListener { rowId, colId, cell ->
            cellClickListener?.invoke(rowId, colId, cell)
        }

        binding.lineChart.setTooltipEnabled(true)
        binding.lineChart.setChartWidthRatio(1f)

    }


    private fun disableChartAnimation(binding: ItemGlobalTreasuryBondBinding, holder: BindingViewHolder) {
        binding.tableView.setAnimationEnabled(false)
    }

    /**
     * Clearing the cached hash after the base recycle makes the next bind of this view a full
     * table and chart bind.
     */
    private fun clearItem(binding: ItemGlobalTreasuryBondBinding) {
        super<BaseBindingAdapter>.onBindingRecycled(binding)
        binding.root.setTag(R.id.item_hash_cache, null)
    }

    // 外部设置监听
    fun setTabSelectionListener(listener: (Boolean) -> Unit) {
        tabSelectionListener = listener
    }

    /**
     * Setting a configuration does not rebind anything. The next bindContent finds it unapplied
     * through isConfigApplied and rebinds the table.
     */
    fun setSelectedTab(tab: TableConfig?) {
        this.selectedTab = tab
    }

    /**
     * Without a selected configuration only the rows are submitted. With one, the configuration is
     * submitted with them.
     */
    private fun bindTable(binding: ItemGlobalTreasuryBondBinding, item: TreasuryBondSpreadBean) {
        val tab = selectedTab
        if (tab == null) {
            binding.tableView.submitRows(item.treasuryBondTabList)
        } else {
            binding.tableView.submit(tab, item.treasuryBondTabList)
        }
    }

    fun setCellClickListener(listener: ((String?, String, TableCell) -> Unit)?) {
        cellClickListener = listener
    }

    /**
     * String markers that a payload may carry alongside the typed change objects. They are matched
     * in bindPayloads.
     */
    companion object {
        private const val PAYLOAD_UPDATE_TABLE = "update_table"
        private const val PAYLOAD_UPDATE_CHART = "update_chart"
    }

    /**
     * areItemsTheSame is always true, so any old and new item in the same slot count as one item.
     * A content difference becomes a change bind with payloads rather than a remove and insert.
     */
    class TreasuryBondSpreadDiffCallback : DiffUtil.ItemCallback<TreasuryBondSpreadBean>() {

        override fun areContentsTheSame(oldItem: TreasuryBondSpreadBean, newItem: TreasuryBondSpreadBean): Boolean {
            return TreasuryBondSpreadComparator.areSpreadsContentEqual(oldItem, newItem)
        }

        override fun areItemsTheSame(oldItem: TreasuryBondSpreadBean, newItem: TreasuryBondSpreadBean): Boolean {
            return true
        }

        /**
         * An empty change list becomes null. The item is then bound without payloads, which goes
         * through bindContent.
         */
        override fun getChangePayload(oldItem: TreasuryBondSpreadBean, newItem: TreasuryBondSpreadBean): Any? {
            val changes = TreasuryBondChangeDetector.computeChanges(oldItem, newItem)
            return changes.takeIf { it.isNotEmpty() }
        }
    }
}

/*
 * Shows each GlobalPelmevexPreviewBean as a table in a TableView, rendering its rows with the
 * column configuration set through setColumns. A full bind submits the columns and all rows. A
 * payload bind merges the DiffUtil payloads built by RowDiffer, then either patches the table in
 * place or resubmits everything. Row title and cell clicks are wired once per view holder and
 * forwarded to the listener from setRowClickListener, which is looked up at click time. Table
 * animation is on while a row is attached to the window and off after it detaches.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.StringIds
import app.table2.TableConfig
import com.melretra.qeubee.mobile.databinding.ItemGlobalPelmevexBinding
import com.melretra.qeubee.mobile.home.bean.GlobalPelmevexPreviewBean

/**
 * 全球 PelmeVex 预览 Adapter（使用 TableView 展示）
 */
class GlobalPelmevexAdapter : BaseBindingAdapter<GlobalPelmevexPreviewBean, ItemGlobalPelmevexBinding>() {

    private val asyncDiffer = true

    override fun isAsyncDiffer(): Boolean = asyncDiffer

    /**
     * Receives the row key for both row title clicks and cell clicks. While it is null, clicks are
     * dropped. It is read when a click happens rather than when a holder is created, so replacing
     * it also affects rows that already exist.
     */
    private var rowClickListener: ((String?) -> Unit)? = null

    /**
     * 表格配置
     */
    private var columns: TableConfig? = null

    /**
     * 设置行点击监听器
     */
    fun setRowClickListener(listener: ((String?) -> Unit)?) {
        rowClickListener = listener
    }

    /**
     * 设置表格列配置
     */
    fun setColumns(columns: TableConfig?) {
        // This only stores the value. Rows already bound keep their table until their next bind,
        // and while the value is null every bind returns without touching the table.
        this.columns = columns
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemGlobalPelmevexBinding {
        return ItemGlobalPelmevexBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: ItemGlobalPelmevexBinding, item: GlobalPelmevexPreviewBean, position: Int) {
        bindTable(binding, item, position)
    }

    override fun bindBindingWithPayloads(
        binding: ItemGlobalPelmevexBinding,
        item: GlobalPelmevexPreviewBean,
        position: Int,
        payloads: MutableList<Any>
    ){
        bindTableWithPayloads(binding, item, position, payloads)
    }


    /**
     * Runs once per created holder, so the title text and table listeners are set once instead of
     * on every bind.
     */
    override fun onBindingCreated(binding: ItemGlobalPelmevexBinding, holder: BindingViewHolder) {
        bindRowTitleListeners(binding, holder)
    }

    override fun onBindingAttached(binding: ItemGlobalPelmevexBinding, holder: BindingViewHolder) {
        // Animation follows window attachment: it is switched on here and off again in
        // onBindingDetached.
        enableAnimation(binding, holder)
    }

    override fun onBindingDetached(binding: ItemGlobalPelmevexBinding, holder: BindingViewHolder) {
        disableAnimation(binding, holder)
    }

    override fun onBindingRecycled(binding: ItemGlobalPelmevexBinding) {
        super.onBindingRecycled(binding)
    }

    private val diffCallback = GlobalPelmevexDiffCallback()

    override fun getItemCallback(): DiffUtil.ItemCallback<GlobalPelmevexPreviewBean> {
        return diffCallback
    }

    /**
     * DiffUtil 比较器
     */
    class GlobalPelmevexDiffCallback : DiffUtil.ItemCallback<GlobalPelmevexPreviewBean>() {

        override fun areItemsTheSame(oldItem: GlobalPelmevexPreviewBean, newItem: GlobalPelmevexPreviewBean): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: GlobalPelmevexPreviewBean, newItem: GlobalPelmevexPreviewBean): Boolean {
            return areRowsEqual(oldItem, newItem)
        }

        override fun getChangePayload(oldItem: GlobalPelmevexPreviewBean, newItem: GlobalPelmevexPreviewBean): Any? {
            return buildRowsChangePayload(oldItem, newItem)
        }

        private fun areRowsEqual(
            old: GlobalPelmevexPreviewBean,
            new: GlobalPelmevexPreviewBean
        ): Boolean {
            // Rows are compared with ==, so the result depends on the row type's equals. Equal
            // rows mean no rebind and no payload.
            return old.rows == new.rows
        }

        /**
         * 构建行数据变化的 Payload
         * 使用 RowDiffer 计算差异
         */
        private fun buildRowsChangePayload(
            old: GlobalPelmevexPreviewBean,
            new: GlobalPelmevexPreviewBean
        ): Any? {
            // The result becomes the payload passed to bindTableWithPayloads, where PayloadMerger
            // turns it into a full reload, an update patch or null.
            return RowDiffer.computeDiff(old.rows, new.rows)
        }
    }

    /**
     * 绑定表格数据
     */
    private fun bindTable(binding: ItemGlobalPelmevexBinding, item: GlobalPelmevexPreviewBean, position: Int) {
        // Without a column configuration nothing is submitted, and the table stays as it was.
        val columns = this.columns ?: return
        binding.tableView.submit(columns, item.rows)
    }

    /**
     * 使用 Payload 更新表格数据
     */
    private fun bindTableWithPayloads(
        binding: ItemGlobalPelmevexBinding,
        item: GlobalPelmevexPreviewBean,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a plain bind, so it goes to the base implementation instead
        // of the merge logic.
        if (payloads.isEmpty()) {
            super.bindBindingWithPayloads(binding, item, position, payloads)
            return
        }

        val columns = this.columns ?: return
        // Several payloads can arrive for one bind. They are merged into a single result before
        // the update path is chosen.
        val payloadResult = PayloadMerger.merge(payloads)

        when (payloadResult) {
            is TablePatchPayload.FullReloadPatch -> {
                binding.tableView.submit(columns, item.rows)
            }
            is TablePatchPayload.UpdatePatch -> {
                // An incremental update is applied only when the table already holds these
                // columns. Otherwise, for example after setColumns swapped the configuration, the
                // whole rows list is resubmitted.
                if (binding.tableView.isConfigApplied(columns)) {
                    binding.tableView.dispatch(payloadResult.update)
                } else {
                    binding.tableView.submit(columns, item.rows)
                }
            }
            // When merging yields no usable result, the bind falls back to a full submit.
            null -> {
                binding.tableView.submit(columns, item.rows)
            }
        }
    }


    /**
     * 启用动画效果
     */
    private fun enableAnimation(binding: ItemGlobalPelmevexBinding, holder: BindingViewHolder) {
        binding.tableView.setAnimationEnabled(true)
    }

    /**
     * 绑定行标题和单元格点击监听器
     */
    private fun bindRowTitleListeners(binding: ItemGlobalPelmevexBinding, holder: BindingViewHolder) {
        // The title text does not depend on the item, so it is set once here.
        binding.sessionTitle.titleText.setText(StringIds.global_pelmevex_title)
        binding.tableView.apply {
            setOnRowTitleClickListener { row, _ ->
                dispatchRowTitleClick(this@GlobalPelmevexAdapter, row)
            }
            // The column key is not passed on, so the listener gets the row key exactly as it does
            // for a row title click.
            setOnCellClickListener { rowKey, columnKey, _ ->
                dispatchCellClick(this@GlobalPelmevexAdapter, rowKey, columnKey)
            }
        }
    }

    /**
     * 处理单元格点击事件
     */
    private fun dispatchCellClick(
        adapter: GlobalPelmevexAdapter,
        rowKey: String?,
        columnKey: String
    ) {
        adapter.rowClickListener?.invoke(rowKey)
    }

    /**
     * 处理行标题点击事件
     */
    private fun dispatchRowTitleClick(
        adapter: GlobalPelmevexAdapter,
        row: String?
    ) {
        adapter.rowClickListener?.invoke(row)
    }

    /**
     * 禁用动画效果
     */
    private fun disableAnimation(binding: ItemGlobalPelmevexBinding, holder: BindingViewHolder) {
        binding.tableView.setAnimationEnabled(false)
    }
}

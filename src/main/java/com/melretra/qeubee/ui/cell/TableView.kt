/*
 * Hosts a table whose rendering, scrolling and row windows are handled by a lazily created
 * TableContentController, while this view decides when data may reach it. Data that arrives before
 * a content width is known is parked in pendingModel, and rows that arrive before any config
 * exists are parked in pendingRows. applyContentWidth later installs parked data, called from
 * onMeasure, onSizeChanged, dispatch and createRowWindow. Once a TableRowWindow exists, whole-row
 * submissions are ignored and only cell patches flow through dispatch. Click and viewport
 * listeners are stored here and reached through callbacks built in createCoordinator, and scroll
 * state is saved in a Bundle of its own.
 */
package com.melretra.qeubee.ui.cell

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.paging.table.TableRowWindow
import app.rowheader.TableContentController
import app.rowheader.TableRenderCallbacks
import app.rowheader.TableScrollState
import app.table.header.TableSnapshotView
import app.table.header.TableSnapshotFactory
import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.SubmitStrategy
import app.tablediff.TableModel
import app.tablediff.TablePatch
import app.tablediff.TableViewport
import app.tablediff.copyRows
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.databinding.WidgetTableViewBinding

class TableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    internal val binding = WidgetTableViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Serves as the tracer session key and is passed to the coordinator as tableIndex.
     */
    internal val identityHash = System.identityHashCode(this)
    /**
     * Built on first use with no synchronisation, so only one thread may touch it.
     * createCoordinator reads binding and identityHash, which are declared earlier and so are
     * already set.
     */
    private val coordinatorLazy = lazy(LazyThreadSafetyMode.NONE) { createCoordinator(this) }
    private val coordinator get() = coordinatorLazy.value
    /**
     * The last config applied, kept even while no model exists, so that submitRows and applyConfig
     * can build a model from it later.
     */
    private var config: TableConfig? = null
    private var verticalViewportListener: ((TableViewport) -> Unit)? = null

    // 这两类状态专门处理“数据先于控件可见区域到达”的早期调用。
    private var pendingRows: List<TableRow>? = null
    private var pendingModel: TableModel? = null

    /**
     * Holds only a window that could not be attached yet. It is set back to null when handed to
     * the coordinator, so hasRowWindow must also ask the coordinator.
     */
    private var rowWindow: TableRowWindow? = null

    private var layoutPasses = 0

    private var onCellClickListener: ((String?, String, TableCell) -> Unit)? = null
    private var onRowTitleClickListener: ((String?, RowTitleItem) -> Unit)? = null
    private var onRowLongClickListener: ((String?, RowTitleItem, View) -> Unit)? = null
    private var onColumnTitleClickListener: ((Int, String, TabSortOrder) -> Unit)? = null

    private val measureBuffer = IntArray(4)

    /**
     * While a model is parked, its rows decide; otherwise the coordinator's idle state does.
     */
    val isEmpty: Boolean
        get() = pendingModel?.state?.rows?.isEmpty() ?: coordinator.isIdle()

    val hasModel: Boolean
        get() = pendingModel != null || coordinator.model != null

    /**
     * Compares against the model that would be shown next, the parked one first. With no model it
     * returns false, even if the config field holds the same config.
     */
    fun isConfigApplied(config: TableConfig): Boolean {
        val target = pendingModel ?: coordinator.model
        return target?.legacyConfig == config
    }

    val hasRowWindow: Boolean
        get() = rowWindow != null || coordinator.hasRowWindow()

    fun identityTag(): String {
        return "TableView@${System.identityHashCode(this)}"
    }

    val contentWidth: Int
        get() = contentWidthFrom(rawMeasuredWidth()).takeIf { it > 0 } ?: 0

    /**
     * Unlike contentWidth, padding is not subtracted here. Before layout it falls back to the
     * inflated root's height.
     */
    val contentHeight: Int
        get() = when {
            height > 0 -> height
            binding.root.height > 0 -> binding.root.height
            else -> 0
        }

    /**
     * Falls back to the root's width when this view has not been laid out yet, and returns 0 when
     * neither width is known.
     */
    fun rawMeasuredWidth(): Int = when {
        width > 0 -> width
        binding.root.width > 0 -> binding.root.width
        else -> 0
    }

    /**
     * Click listeners are kept. Everything else is dropped: the viewport listener, coordinator
     * state, any parked window, the config and parked data.
     */
    fun reset() {
        verticalViewportListener = null
        coordinator.clearAll()
        rowWindow?.destroy()
        rowWindow = null
        config = null
        pendingRows = null
        pendingModel = null
    }

    fun refreshViewport() {
        coordinator.refreshViewport()
    }

    /**
     * For example, a raw width of 1080 with 16 px padding on each side gives 1048, and a raw width
     * of 20 gives 0. Callers treat 0 as an unknown width.
     */
    fun contentWidthFrom(rawWidth: Int): Int {
        return (rawWidth - paddingLeft - paddingRight).coerceAtLeast(0)
    }

    fun contentWidthFromSpec(widthMeasureSpec: Int): Int {
        return contentWidthFrom(MeasureSpec.getSize(widthMeasureSpec))
    }

    /**
     * With the same config, only the rows go through submitRows. Otherwise a new model is built
     * and submitModel clears any existing coordinator state, and scrollBehavior and submitStrategy
     * are not used on that path.
     */
    fun submit(
        config: TableConfig,
        rows: List<TableRow>,
        scrollBehavior: ScrollBehavior = ScrollBehavior.NONE,
        submitStrategy: SubmitStrategy = SubmitStrategy.DIFF
    ) {
        val sameConfig = isConfigApplied(config)
        TableViewTracer.logEvent(this, "config_submit") {
            "route=${if (sameConfig) "rows_update" else "complete"} sameConfig=$sameConfig pending=${pendingModel != null} width=$contentWidth rows=${rows.size} columns=${config.columnTitles.size} customCell=${config.cellRenderer != null} scroll=$scrollBehavior strategy=$submitStrategy"
        }
        if (sameConfig) {
            submitRows(rows, scrollBehavior, submitStrategy)
        } else {
            submitModel(TableModel.create(config, rows))
        }
    }

    fun submitModel(model: TableModel) {
        // With a row window present, a model is accepted only if it has no rows and no model
        // exists yet.
        if (hasRowWindow && (hasModel || model.state.rows.isNotEmpty())) {
            return
        }
        TableViewTracer.logEvent(this, "model_submit") {
            "pending=${pendingModel != null} width=$contentWidth rows=${model.state.rows.size} columns=${model.schema.columnTitles.size} resetScroll=true"
        }
        val safeModel = model.withRows(copyRows(model.state.rows))
        // Existing coordinator state is cleared before the model is replaced.
        if (hasModel) {
            coordinator.clearState()
        }
        this.config = safeModel.legacyConfig
        // Parked rows and any parked model are superseded by this model.
        this.pendingRows = null
        this.pendingModel = null
        val width = contentWidth
        // The width is still unknown, so the model is parked until applyContentWidth receives a
        // positive width.
        if (width <= 0) {
            this.pendingModel = safeModel
            return
        }
        coordinator.setTableModel(safeModel, width)
        // A parked window can only be attached once a model is set, so this call must come after
        // setTableModel.
        attachRowWindowIfPending(width)
    }

    /**
     * 更新列标题但**不做**行 diff。标题真有变化时更新 config，已有模型时走 dispatch 更新；
     * 否则 no-op。
     */
    fun updateColumnTitles(columnTitles: List<HeaderCellItem>) {
        // Reads the titles of the model that would be shown next, falling back to the stored
        // config.
        val current = pendingModel?.schema?.columnTitles
            ?: coordinator.model?.schema?.columnTitles
            ?: config?.columnTitles
        if (current == columnTitles) return
        // If there is no config and no model, the new titles are not kept anywhere.
        val nextConfig = config?.copy(columnTitles = columnTitles)
        if (nextConfig != null) config = nextConfig
        if (hasModel) {
            dispatch(TablePatch.ColumnTitlePatch(columnTitles))
        }
    }

    /**
     * 行数据提交。已有行窗口时忽略；尚无模型且无 config 时先暂存行数据；
     * 否则按需应用 config 后 `dispatch(FullSnapshot)`。
     */
    fun submitRows(
        data: List<TableRow>,
        scrollBehavior: ScrollBehavior = ScrollBehavior.NONE,
        submitStrategy: SubmitStrategy = SubmitStrategy.DIFF
    ) {
        // Rows are ignored while any row window exists, whether parked or attached.
        if (hasRowWindow) return
        val safeData = copyRows(data)
        // With no model and no config, the rows wait in pendingRows. With a config, applyConfig
        // first builds a model, from pendingRows or an empty list, and the FullSnapshot below then
        // replaces its rows.
        if (!hasModel) {
            val currentConfig = config
            if (currentConfig == null) {
                this.pendingRows = safeData
                return
            }
            applyConfig(currentConfig)
        }
        dispatch(TablePatch.FullSnapshot(safeData, scrollBehavior, submitStrategy))
    }

    fun clearRowWindow() {
        rowWindow?.destroy()
        rowWindow = null
        coordinator.clearRowWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    // 只冻结/解冻自身状态，不分发给子视图；滚动状态由 onSaveInstanceState/onRestoreInstanceState 处理。
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // State is frozen for this view alone, so its children's states are not saved or restored.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    private fun attachRowWindowIfPending(contentWidth: Int) {
        val holder = rowWindow ?: return
        // Clearing the field first marks the window as handed over, so hasRowWindow relies on the
        // coordinator from then on.
        rowWindow = null
        coordinator.attachRowWindow(holder, contentWidth)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        TableViewTracer.logLayoutBreakdown(
            tableIdentity = identityHash,
            phase = "layout",
            enabled = layoutPasses < 60
        ) { super.onLayout(changed, l, t, r, b) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        TableViewTracer.logLayoutBreakdown(
            tableIdentity = identityHash,
            phase = "measure",
            enabled = layoutPasses < 60
        ) {
            // The content width comes from the spec size before super runs, so parked data can be
            // installed on the first measure, before any size is assigned.
            val contentWidth = contentWidthFromSpec(widthMeasureSpec)
            applyContentWidth(contentWidth)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle holding STATE_KEY_SUPER is treated as state saved by this view.
        if (state is Bundle && state.containsKey(STATE_KEY_SUPER)) {
            super.onRestoreInstanceState(state.getParcelable(STATE_KEY_SUPER))
            val scrollState = state.getBundle(STATE_KEY_SCROLL)?.let(TableScrollState::fromBundle)
            if (scrollState != null) {
                // The scroll state is passed to the coordinator as pending state instead of being
                // applied here.
                coordinator.setPendingState(scrollState)
            }
            return
        }
        // 不是本控件保存的状态包，只恢复 super。
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            // The super state is always stored, and the scroll bundle only when exportState
            // returns non-null.
            putParcelable(STATE_KEY_SUPER, super.onSaveInstanceState())
            coordinator.exportState()?.let { putBundle(STATE_KEY_SCROLL, it.toBundle()) }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Widths are compared after padding is removed, so a change in the raw width that leaves
        // the content width the same does no work.
        val newContentWidth = contentWidthFrom(w)
        val oldContentWidth = contentWidthFrom(oldw)
        if (newContentWidth > 0 && newContentWidth != oldContentWidth) {
            // applyContentWidth returns true only when it installed a parked model or attached a
            // parked window, and both already use the new width. Otherwise an existing model is
            // remeasured through calMeasure.
            if (!applyContentWidth(newContentWidth) && coordinator.model != null) {
                coordinator.calMeasure(newContentWidth)
            }
        }
    }

    fun createRenderSnapshot(): TableSnapshotView? {
        // No snapshot is made while a row window exists. Unlike isConfigApplied, the coordinator's
        // model is preferred over the parked one.
        if (hasRowWindow) return null
        val model = coordinator.model ?: pendingModel ?: return null
        return TableSnapshotFactory.createSnapshot(context, model, contentWidth, contentHeight)
    }

    fun setAnimationEnabled(animationEnabled: Boolean) {
        // The parked model is updated as well, so the flag is kept until that model is installed.
        pendingModel = pendingModel?.withFlag(animationEnabled)
        coordinator.setAnimationEnabled(animationEnabled)
    }

    fun setOnCellClickListener(listener: (String?, String, TableCell) -> Unit) {
        onCellClickListener = listener
    }

    fun setOnColumnTitleClickListener(listener: (Int, String, TabSortOrder) -> Unit) {
        onColumnTitleClickListener = listener
    }

    fun setOnRowLongClickListener(listener: (String?, RowTitleItem, View) -> Unit) {
        onRowLongClickListener = listener
    }

    fun setOnRowTitleClickListener(listener: (String?, RowTitleItem) -> Unit) {
        onRowTitleClickListener = listener
    }

    fun setOnVerticalViewportListener(listener: ((TableViewport) -> Unit)?) {
        verticalViewportListener = listener
        // A new listener triggers refreshViewport at once; clearing the listener does not.
        if (listener != null) {
            refreshViewport()
        }
    }

    /**
     * 创建行窗口。宽度未知或尚无模型时先挂起，待具备条件后再挂载到协调器。
     */
    fun createRowWindow(
        rowMapper: (Any?) -> Any?,
        stableKey: (Any?) -> Any?
    ): TableRowWindow {
        val presenter = TableRowWindow(rowMapper, stableKey)
        // Any earlier window, parked or attached, is replaced, and the same presenter is returned
        // on every path.
        rowWindow?.destroy()
        rowWindow = null
        coordinator.clearRowWindow()
        val contentWidth = contentWidth
        if (contentWidth <= 0) {
            rowWindow = presenter
            return presenter
        }
        // Installs any parked model first, so the model check below sees it.
        applyContentWidth(contentWidth)
        if (coordinator.model == null) {
            rowWindow = presenter
            return presenter
        }
        coordinator.attachRowWindow(presenter, contentWidth)
        return presenter
    }

    /**
     * 生成更新的日志描述。
     */
    private fun describeUpdate(update: TablePatch): String {
        return when (update) {
            is TablePatch.ColumnTitlePatch -> "ColumnTitlePatch titles=${update.columnTitles.size}"
            is TablePatch.FullSnapshot -> {
                "FullSnapshot rows=${update.rows.size} scroll=${update.scrollBehavior} submitStrategy=${update.submitStrategy}"
            }
            is TablePatch.CellPatch -> {
                // For example, changes in rows a, a and b give changes=3 and changedRows=2.
                val changedRows = update.changes.map { it.rowId }.distinct().size
                "CellPatch changes=${update.changes.size} changedRows=$changedRows"
            }
        }
    }

    /**
     * 唯一入口，收拢所有更新分发。
     *
     * 路由：
     * - `CellPatch` 且有行窗口 → 未挂载的 [rowWindow] 或协调器增量更新
     * - `FullSnapshot` 且有行窗口 → no-op
     * - 其他 → 无 [pendingModel] 且宽度已知时交给协调器；否则累积到 [pendingModel] 后尝试应用
     */
    fun dispatch(update: TablePatch) {
        TableViewTracer.logSessionMessage(identityHash) { "${identityTag()} dispatch ${describeUpdate(update)}" }

        // 1. CellPatch 有行窗口 → 委托给行窗口增量更新路径
        if (update is TablePatch.CellPatch && hasRowWindow) {
            // The viewport is recalculated before the changes are applied. A parked window takes
            // the changes itself, and an attached one receives them through the coordinator.
            coordinator.calculateViewport()
            val presenter = rowWindow
            if (presenter != null) {
                presenter.applyChanges(update.changes)
            } else {
                coordinator.applyChanges(update.changes)
            }
            return
        }

        // 有行窗口时整表快照不在这里处理
        if (update is TablePatch.FullSnapshot && hasRowWindow) return

        // 滚动到顶部时先清除协调器状态
        if (update is TablePatch.FullSnapshot && update.scrollBehavior == ScrollBehavior.SCROLL_TO_TOP) {
            coordinator.clearState()
        }

        // 无挂起模型且宽度已知：直接交给协调器
        val contentWidth = contentWidth
        val pending = pendingModel
        // The direct path is used only when nothing is parked. Otherwise a parked model installed
        // later would overwrite the patch, so the patch is folded into that model to keep the
        // updates in order.
        if (pending == null && contentWidth > 0) {
            coordinator.applyUpdate(update, contentWidth)
            return
        }

        // With nothing parked and no coordinator model, the update is dropped. If the width is
        // unknown but the coordinator has a model, the patched copy is parked and installed again
        // once a width arrives.
        val base = pending ?: coordinator.model ?: return
        pendingModel = update.apply(base)
        applyContentWidth(contentWidth)
    }

    /**
     * Returns true only when a parked model was installed, or when a parked window was attached to
     * an existing model.
     */
    private fun applyContentWidth(contentWidth: Int): Boolean {
        if (contentWidth <= 0) return false
        val pending = pendingModel
        if (pending != null) {
            pendingModel = null
            coordinator.setTableModel(pending, contentWidth)
        } else if (rowWindow == null || coordinator.model == null) {
            return false
        }
        attachRowWindowIfPending(contentWidth)
        return true
    }

    fun applyConfig(config: TableConfig) {
        // Ignored once a row window and a model both exist. If the config is already applied, only
        // the field is refreshed.
        if (hasRowWindow && hasModel) return
        if (isConfigApplied(config)) {
            this.config = config
            return
        }
        this.config = config
        // With a row window, the new model starts empty. Otherwise rows are carried over from the
        // parked model, the current model or pendingRows, in that order.
        val rows = if (hasRowWindow) {
            emptyList()
        } else {
            pendingModel?.state?.rows
                ?: coordinator.model?.state?.rows
                ?: pendingRows
                ?: emptyList()
        }
        submitModel(TableModel.create(config, rows))
    }

    companion object {
        /**
         * The callbacks read the owner's listener fields when they run, so listeners set after the
         * coordinator is created still take effect, and a null listener makes the event a no-op.
         */
        private fun createCoordinator(owner: TableView): TableContentController {
            val presentation = owner.binding
            val viewId = owner.identityHash
            return TableContentController(
                binding = presentation,
                tableIndex = viewId,
                callbacks = TableRenderCallbacks(
                    onCellClick = { rowId, colId, cell -> owner.onCellClickListener?.invoke(rowId, colId, cell) },
                    onRowTitleClick = { rowId, title -> owner.onRowTitleClickListener?.invoke(rowId, title) },
                    onRowLongClick = { rowId, title, anchor -> owner.onRowLongClickListener?.invoke(rowId, title, anchor) },
                    onColumnTitleClick = { columnIndex, title, sortOrder ->
                        val listener = owner.onColumnTitleClickListener
                        if (listener != null) {
                            // The tracer session starts before the listener runs, and only when a
                            // listener is set.
                            TableViewTracer.startSession(owner.identityHash, "sortColumn=$columnIndex sortOrder=$sortOrder")
                            listener(columnIndex, title, sortOrder)
                        }
                    },
                    onVerticalViewportChange = { owner.verticalViewportListener?.invoke(it) },
                ),
                tableView = owner,
            )
        }

        private const val STATE_KEY_SUPER = "table_super_state"
        private const val STATE_KEY_SCROLL = "table_scroll_state"
    }
}

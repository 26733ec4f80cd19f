/*
 * Owns one table area's renderer, row window, current TableModel and pending scroll state. The
 * renderer is recreated whenever it is missing or not a CellClickController. Before the renderer
 * is recycled, its scroll state is saved through exportState, and applyPendingState restores it
 * after the next bindItem, so the state survives renderer swaps. attachRowWindow and applyUpdate
 * return early until setTableModel has supplied a model.
 */
package app.rowheader

import app.paging.table.TableRowWindow
import app.tablediff.TableCellChange
import app.tablediff.TableModel
import app.tablediff.TablePatch
import com.melretra.qeubee.ui.cell.TableView
import com.melretra.qeubee.ui.databinding.WidgetTableViewBinding

/**
 * 单个表格区域的渲染控制器。
 * 这里持有当前绑定的 Renderer、数据 Presenter 以及待应用的状态。
 */
internal class TableContentController(
    private val binding: WidgetTableViewBinding,
    private val tableIndex: Int,
    private val callbacks: TableRenderCallbacks,
    private val tableView: TableView?
) {
    private var renderer: TableRowView? = null
    private var pendingState: TableScrollState? = null
    private var rowWindow: TableRowWindow? = null
    private var modelState: TableModel? = null
    private var selectedIndex: Int = 0

    /**
     * A different previous row window is destroyed. The renderer is rebuilt so the new
     * CellClickController receives the new row window, and the model's rows are emptied before
     * rebinding.
     */
    fun attachRowWindow(presenter: TableRowWindow, index: Int) {
        val oldPresenter = rowWindow
        if (oldPresenter != null && oldPresenter !== presenter) {
            oldPresenter.destroy()
        }
        rowWindow = presenter
        val currentModel = modelState ?: return
        // Must run before recycle, because exportState falls back to the live renderer's rowState.
        pendingState = exportState()
        renderer?.recycle()
        renderer = null
        modelState = currentModel.withRows(emptyList())
        selectedIndex = index
        val renderer = ensureRenderer()
        val model = modelState ?: return
        renderer.bindItem(model, index)
        applyPendingState(renderer)
    }

    fun clearRowWindow() {
        val presenter = rowWindow ?: return
        pendingState = exportState()
        renderer?.recycle()
        renderer = null
        rowWindow = null
        presenter.destroy()
    }

    /**
     * A freshly created renderer is first bound to the old model, so bindRange can apply the patch
     * from the old model to the new one.
     */
    fun applyUpdate(update: TablePatch, index: Int) {
        val currentModel = modelState ?: return
        val newModel = update.apply(currentModel)
        val rendererWasNull = renderer == null
        val renderer = ensureRenderer()
        if (rendererWasNull) {
            renderer.bindItem(currentModel, index)
            applyPendingState(renderer)
        }
        modelState = newModel
        renderer.bindRange(currentModel, newModel, update, index)
    }

    /**
     * Unlike clearRowWindow, this discards the model and the pending state instead of saving the
     * scroll state.
     */
    fun clearAll() {
        renderer?.recycle()
        renderer = null
        rowWindow?.destroy()
        rowWindow = null
        modelState = null
        pendingState = null
    }

    fun refreshViewport() {
        renderer?.refresh()
    }

    fun detach() {
        clearRowWindow()
    }

    fun applyChanges(changes: List<TableCellChange>) {
        rowWindow?.applyChanges(changes)
    }

    fun clearState() {
        pendingState = null
        renderer?.clearSelection()
    }

    val model: TableModel?
        get() = modelState

    fun setTableModel(model: TableModel, index: Int) {
        selectedIndex = index
        val renderer = ensureRenderer()
        modelState = model
        renderer.bindItem(model, index)
        applyPendingState(renderer)
    }

    fun setAnimationEnabled(editable: Boolean) {
        modelState = modelState?.withFlag(editable)
        renderer?.setEditable(editable)
    }

    /**
     * Without a renderer, the state is kept until the next bind; otherwise it is applied at once.
     */
    fun setPendingState(state: TableScrollState) {
        val renderer = renderer ?: run {
            pendingState = state
            return
        }
        renderer.setRowState(state)
    }

    /**
     * A pending state takes precedence over the renderer's current row state.
     */
    fun exportState(): TableScrollState? {
        return pendingState ?: renderer?.rowState
    }

    fun isIdle(): Boolean {
        // With no renderer, this returns true.
        return renderer?.isEditing() ?: true
    }

    fun hasRowWindow(): Boolean {
        return rowWindow != null
    }

    fun calMeasure(position: Int) {
        this.selectedIndex = position
        renderer?.setSelectedIndex(position)
    }

    fun calculateViewport() {
        renderer?.reset()
    }

    private fun applyPendingState(renderer: TableRowView) {
        val state = pendingState ?: return
        pendingState = null
        renderer.setRowState(state)
    }

    /**
     * A renderer that fails isStaleRenderer is reused. Otherwise the old one is recycled, and a
     * new one is created and wired to the binding and callbacks before being stored.
     */
    private fun ensureRenderer(): TableRowView {
        val current = renderer
        if (current != null && !isStaleRenderer(current)) {
            return current
        }
        current?.recycle()
        val created = createRenderer()
        created.bindBinding(binding, callbacks)
        renderer = created
        return created
    }

    private fun createRenderer(): TableRowView {
        return CellClickController(tableIndex, tableView, rowWindow)
    }

    private fun isStaleRenderer(current: TableRowView): Boolean {
        return current !is CellClickController
    }
}

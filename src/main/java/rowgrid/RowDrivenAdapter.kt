package rowgrid

import app.rowheader.CellBinder
import app.rowheader.ColumnBindPayload
import app.rowheader.RowBinderFactory
import app.rowheader.RowDrivenColumnLayout
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.ui.cell.renderer.RowDrivenRowBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import app.multitype.BindingViewHolder
import q4.d_2
import q4.i0_2
import app.paging2.StateObservable
import app.table2.TableConfig
import app.table3.TableRow
import app.table4.TableViewportCoordinator
import app.tablediff.TableSelectionRefresh

/**
 * RecyclerView adapter for the row-driven table layout, fed by a paging differ.
 */
internal class RowDrivenAdapter(
    private val config: TableConfig,
    private var columnLayout: RowDrivenColumnLayout,
    private val horizontalCoordinator: TableViewportCoordinator,
    private val getSelectedCell: () -> Pair<Int, Int>?,
    private val rowMapper: (Any) -> TableRow,
    private val stableKey: (Any) -> String?,
    private val onRowTitleClick: (Any) -> Unit,
    private val onRowLongClick: (Any, Any?) -> Unit,
    private val onCellClick: (Int, Int, Any) -> Unit,
    private val onItemsChanged: (List<Any>, i0_2<Any>) -> Unit,
    private val mainDispatcher: CoroutineContext = Dispatchers.Main,
    private val workerDispatcher: CoroutineContext = Dispatchers.Default,
    externalRowCache: PagingRowCache? = null,
    private val pinnedTimestamp: (() -> Long)? = null,
    /**
     * Called after each pages update has been applied by [applyRowsUpdate].
     */
    private val onPagesCommitted: () -> Unit = {},
) : RecyclerView.Adapter<BindingViewHolder>(), ShareContentType {
    private val listeners = StateObservable<OnStringChange>()
    private val differ = d_2(
        object : DiffUtil.ItemCallback<Any>() {
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Two items whose keys are both null count as the same item.
                return stableKey(oldItem) == stableKey(newItem)
            }
        },
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }

            // The payload is passed through unchanged so partial rebinds reach onBindViewHolder.
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position, count, payload)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }
        },
        mainDispatcher,
        workerDispatcher,
    )
    // Only a cache built here is cleared on release; an injected cache is left to its owner.
    private val rowCache = externalRowCache ?: PagingRowCache(rowMapper) { stableKey(it).orEmpty() }
    private val ownsCache = externalRowCache == null
    private val selectionTracker = CellBinder(config, { null }, null, { false })
    private var pendingJob: (() -> Unit)? = null
    private var selectedKey: String? = null
    /**
     * Key of the row holding the selected cell, used to keep the selection on the same logical row
     * across paging updates.
     */
    private var focusedRowKey: String? = null
    private var currentFlow: i0_2<Any>? = null
    private var released = false
    private var collapsed = false

    /**
     * Whether cell selection mode is enabled; read by the row binders.
     */
    var selectionEnabled: Boolean
        get() = _selectionEnabled
        set(value) {
            _selectionEnabled = value
        }
    private var _selectionEnabled: Boolean = config.selectionEnabledByDefault

    init {
        differ.k(listeners.asListener())
    }

    /**
     * Update column layout and rebind the rows when it differs from the current one.
     */
    internal fun setColumnLayout(layout: RowDrivenColumnLayout) {
        // Compare before overwriting; the layout is stored either way, but rows are rebound only
        // on a real change.
        val changed = !columnLayout.hasSameLayout(layout)
        columnLayout = layout
        if (changed) {
            // Column widths changed; rebind all visible rows.
            notifyDataSetChanged()
        }
    }

    /**
     * Whether the adapter is empty
     */
    val isEmpty: Boolean get() = itemCount == 0

    /**
     * Switches which differ lookup is used when binding rows and rebinds everything.
     */
    override fun setCollapsed(collapsed: Boolean) {
        if (this.collapsed == collapsed) return
        this.collapsed = collapsed
        notifyDataSetChanged()
    }

    override fun cancelPending() {
        differ.w()
    }

    override fun addListener(listener: OnStringChange) {
        // Listeners added after release are ignored, since the set was already cleared.
        if (!released) listeners.add(listener)
    }

    override fun removeListener(listener: OnStringChange) {
        listeners.remove(listener)
    }

    override fun getRowsFlow() = differ.q()

    override fun getItemCount(): Int = differ.p()

    /**
     * Release adapter resources, drop the pending pages callback and stop listening.
     */
    override fun release() {
        // Release runs at most once; later calls do nothing.
        if (released) return
        released = true
        pendingJob?.let { differ.v(it) }
        pendingJob = null
        differ.u(listeners.asListener())
        listeners.clear()
        currentFlow = null
        if (ownsCache) rowCache.clear()
    }

    /**
     * Submits [pagingData]; the rows update for [pagesFlow] is applied once the differ reports new pages.
     */
    override suspend fun bindScope(pagingData: i0_2<Any>, pagesFlow: i0_2<Any>) {
        if (released) return
        currentFlow = pagesFlow
        // The timestamp is fixed at submit time; a pinned timestamp, when given, takes precedence
        // over the cache's.
        val captured = pinnedTimestamp?.invoke() ?: rowCache.currentTimestamp()
        // Only the latest submission keeps an update callback, so an older one cannot apply rows
        // after a newer submit.
        pendingJob?.let { differ.v(it) }
        val job = { applyRowsUpdate(pagesFlow, captured) }
        pendingJob = job
        differ.m(job)
        differ.y(pagingData)
    }

    /**
     * Handle a row content change.
     *
     * Performs a partial update using a payload derived from [previous] → [current] via
     * [RowDrivenBindPayload.fromChange].
     */
    override fun onRowChanged(position: Int, previous: TableRow, current: TableRow) {
        if (released) return
        // Stale positions from a batch can fall outside the current list and are ignored.
        if (position < 0 || position >= itemCount) return
        // Verify the row at this position is actually the changed row (guard against concurrent list mutations).
        val expectedKey = differ.t(position)?.let { stableKey(it) }
        if (expectedKey != current.key) return

        notifyItemChanged(position, RowDrivenBindPayload.fromChange(previous, current, selectionTracker))
    }

    /**
     * Forwards a batch of row changes through the row cache to [onRowChanged].
     */
    fun onRowsChanged(changes: List<Any>) {
        if (released) return
        rowCache.applyChanges(changes) { position, previous, current ->
            onRowChanged(position, previous, current)
        }
    }

    /**
     * Apply update to local rows and caches, and refresh the affected rows.
     */
    private fun applyRowsUpdate(pagesFlow: i0_2<Any>, captured: Long) {
        // Identity check drops callbacks belonging to a flow that has since been replaced, or
        // arriving after release.
        if (released || currentFlow !== pagesFlow) return

        val rows = differ.x().f()
        val changedPositions = rowCache.update(rows, captured)
        val firstKey = rows.firstOrNull()?.let { stableKey(it) }
        // When the first row changes, say from key A to key B, both A's and B's current positions
        // are rebound with FirstRowChangedPayload; a key no longer in the cache is skipped.
        if (selectedKey != firstKey) {
            listOfNotNull(selectedKey, firstKey).forEach {
                rowCache.positionOf(it)?.let { pos -> notifyItemChanged(pos, FirstRowChangedPayload) }
            }
        }
        selectedKey = firstKey
        // Move the selected cell to the current position of the row it was on.
        if (config.keepsCellSelection) {
            // A cell (5, 2) whose focused row now sits at position 8 maps to (8, 2); if that row
            // is gone, or no row key was recorded, the mapped cell is null.
            val externalCell = getSelectedCell()
            val mappedCell = if (externalCell != null) {
                val key = focusedRowKey
                val newPos = key?.let { rowCache.positionOf(it) }
                if (newPos != null) newPos to externalCell.second else null
            } else null
            applySelection(TableSelectionRefresh.of(nextCell = mappedCell, requestedCell = externalCell).toRowColumns())
        }
        // Listeners see the new rows before changed positions are rebound, and onPagesCommitted
        // always runs last.
        onItemsChanged(rows, pagesFlow)

        changedPositions.forEach { notifyItemChanged(it) }
        onPagesCommitted()
    }

    /**
     * Update cell selection state: remembers the key of the selected row and rebinds the given
     * columns of each valid row position.
     */
    private fun applySelection(rowColumns: Map<Int, Set<Int>>) {
        if (released) {
            return
        }
        val externalCell = getSelectedCell()
        val currentFirstKey = externalCell?.let { cell ->
            val pos = cell.first.takeIf { it in 0 until itemCount } ?: return@let null
            differ.t(pos)?.let { stableKey(it) }
        }
        focusedRowKey = currentFirstKey
        rowColumns.forEach { (position, columns) ->
            if (position < 0 || position >= itemCount) {
                return@forEach
            }
            // Rebind only the listed columns of this row
            notifyItemChanged(position, RowDrivenBindPayload(
                hmiScrollOffsetChanged = false,
                bridgeColumnPayloads = columns.associateWith { ColumnBindPayload(false, false, isSelectCell = true) },
                selectionCleared = true,
            ))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return BindingViewHolder(
            RowDrivenRowBinding(
                RowBinderFactory(parent, config, horizontalCoordinator, getSelectedCell, { selectionEnabled }, onCellClick)
            )
        )
    }

    /**
     * Bind row data to the ViewHolder; rows without a loaded item are hidden.
     */
    private fun bindRow(holder: BindingViewHolder, position: Int, payloads: RowDrivenBindPayload?) {
        // The collapsed flag selects which lookup supplies the item for this position.
        val item = if (collapsed) differ.o(position) else differ.t(position)

        // A position with no item still counts in itemCount but is hidden.
        if (item == null) {
            (holder.binding as RowDrivenRowBinding).root.visibility = View.GONE
            return
        } else {
            (holder.binding as RowDrivenRowBinding).root.visibility = View.VISIBLE
        }

        val row = toRowData(item)

        (holder.binding as RowDrivenRowBinding).controller.bind(
            row = row,
            position = position,
            totalCount = itemCount,
            layout = columnLayout,
            payloads = payloads,
            onRowTitleClick = onRowTitleClick,
            onRowLongClick = onRowLongClick,
        )
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        // Attach is signalled after the framework call; detach and unbind are signalled before it.
        super.onViewAttachedToWindow(holder)
        (holder.binding as RowDrivenRowBinding).controller.setAttached(true)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        (holder.binding as RowDrivenRowBinding).controller.setAttached(false)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BindingViewHolder) {
        (holder.binding as RowDrivenRowBinding).controller.unbindRow()
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindRow(holder, position, payloads = null)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: List<Any>) {
        // Several queued payloads for one position are merged into a single bind.
        bindRow(holder, position, payloads = RowDrivenBindPayload.merge(payloads))
    }

    fun toRowData(item: Any): TableRow = rowCache.rowFor(item)
}

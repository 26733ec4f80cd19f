package app.paging.table

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.table3.TableRow
import app.tablediff.TableCellChange
import app.tablediff.applyChanges
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A table's row window over paged data. Each loaded item becomes a row through rowMapper and the
 * rows go to the table's renderer; cell changes are laid over them until new data is bound.
 */
class TableRowWindow(
    private val rowMapper: (Any?) -> Any?,
    private val stableKey: (Any?) -> Any?,
) {
    private val differ = AsyncPagingDataDiffer(
        object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = stableKey(oldItem) == stableKey(newItem)

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        },
        // The renderer resubmits whole row lists, so single-item notifications are not needed.
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = Unit
            override fun onRemoved(position: Int, count: Int) = Unit
            override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
            override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
        },
        Dispatchers.Main.immediate,
        Dispatchers.Default,
    )
    private val items = MutableStateFlow<List<Any?>>(emptyList())
    private val events = MutableSharedFlow<TablePagingCommit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val pagesListener: () -> Unit = { commitPages() }
    private var currentData: PagingData<Any>? = null
    private var changes: List<TableCellChange> = emptyList()
    private var rowsListener: ((List<TableRow>) -> Unit)? = null
    private var enabled = false
    private var destroyed = false

    /** The loaded items, in page order. */
    val itemsFlow: StateFlow<List<Any?>> = items.asStateFlow()

    /** One value per applied pages update while enabled. */
    val eventFlow: Flow<TablePagingCommit> = events.asSharedFlow()

    init {
        differ.addOnPagesUpdatedListener(pagesListener)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun addStateListener(listener: (CombinedLoadStates) -> Unit) = differ.addLoadStateListener(listener)

    fun removeStateListener(listener: (CombinedLoadStates) -> Unit) = differ.removeLoadStateListener(listener)

    /** Shows [data]; cell changes laid over the previous data are dropped. */
    suspend fun bindData(data: PagingData<*>) {
        if (destroyed) return
        @Suppress("UNCHECKED_CAST")
        val typed = data as PagingData<Any>
        currentData = typed
        changes = emptyList()
        differ.submitData(typed)
    }

    /** Retries the load that failed. */
    fun resumeAdapter() = differ.retry()

    /** Lays cell changes, such as realtime quotes, over the current rows. */
    fun applyChanges(changes: List<TableCellChange>) {
        if (destroyed || changes.isEmpty()) return
        this.changes = this.changes + changes
        publishRows()
    }

    /** Reads the item at [index] so that the pager loads the pages around it. */
    internal fun loadAround(index: Int) {
        if (index in 0 until differ.itemCount) differ.getItem(index)
    }

    internal fun setRowsListener(listener: ((List<TableRow>) -> Unit)?) {
        rowsListener = listener
        publishRows()
    }

    fun destroy() {
        destroyed = true
        enabled = false
        rowsListener = null
        differ.removeOnPagesUpdatedListener(pagesListener)
    }

    private fun commitPages() {
        if (destroyed) return
        val loaded = differ.snapshot().items
        items.value = loaded
        publishRows()
        val data = currentData ?: return
        if (enabled) events.tryEmit(TablePagingCommit(data, loaded))
    }

    private fun publishRows() {
        val listener = rowsListener ?: return
        listener(items.value.mapNotNull { rowMapper(it) as? TableRow }.applyChanges(changes))
    }
}

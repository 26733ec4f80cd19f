/*
 * Holds the list-page state of one group: loaded rows, sort column and order, table model, refresh
 * and paging bookkeeping, and views derived from them. Every change goes through copy, and
 * resetToIdle drops loaded data while keeping sort, scroll and server totals.
 */
package app.counter

import android.os.Parcelable
import android.util.SparseArray
import app.bond.option.TorteMexOptionItem
import app.tortemex.TorteMexTableModel
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState

/**
 * 海外债某一分组的列表页面状态。
 */
data class TorteMexGroupPageUiState(
    val content: PageState<List<TorteMexOptionItem>> = PageState.IdleState,
    val sortColumn: Int = -1,
    val sortOrder: TabSortOrder = TabSortOrder.NONE,
    val tableState: TorteMexTableModel = TorteMexTableModel(),
    val isUserRefreshing: Boolean = false,
    val isDirty: Boolean = false,
    val scrollState: SparseArray<Parcelable>? = null,
    val lastAccessSequence: Long = 0L,
    val pagingUpdatedRowIds: Set<String> = emptySet(),
    val pagingRowsRevision: Long = 0L,
    val pagingRowCount: Int = 0,
    val serverTotal: Long? = null,
    val isClientComplete: Boolean = false,
    val memberGeneration: Long = 0L,
) {
    val rows: List<TorteMexOptionItem>
        get() = content.value ?: emptyList()

    val observedContent: PageState2
        get() = content.resolveState(PageStatePolicy.defaultPolicy()) { (it as List<*>).isEmpty() }

    /**
     * True as soon as any of the three row sources has something, including a non-null but empty
     * content list.
     */
    val hasData: Boolean
        get() = content.value != null || tableState.rows.isNotEmpty() || pagingRowCount > 0

    val isContentLoading: Boolean
        get() = content is PageState.LoadedState

    /**
     * Largest of the three row counts. For example, 20 content rows, 50 table rows and 0 paging
     * rows give 50.
     */
    val totalCount: Int
        get() = maxOf(
            rows.size,
            maxOf(
                tableState.rows.size,
                pagingRowCount,
            ),
        )

    /** A group of more than 3000 members loads its first page only. */
    val isCapped: Boolean
        get() = (serverTotal ?: 0L) > 3000

    /**
     * False only when content is in the loaded state, the client side is complete and the page is
     * not dirty.
     */
    val needsInitialLoad: Boolean
        get() = !isContentLoading || !isClientComplete || isDirty

    fun resetToIdle(): TorteMexGroupPageUiState {
        // With nothing to clear, the same instance is returned, so callers comparing states see no
        // change.
        if (!hasData && !isUserRefreshing) {
            return this
        }
        return copy(
            content = PageState.IdleState,
            tableState = tableState.cleared(),
            isUserRefreshing = false,
            pagingUpdatedRowIds = emptySet(),
            pagingRowCount = 0,
        )
    }

    companion object
}

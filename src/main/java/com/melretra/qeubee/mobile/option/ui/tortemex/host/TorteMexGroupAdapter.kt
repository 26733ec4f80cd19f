/*
 * Shows one table per favorite group in a RecyclerView and keeps each table in step with per-group
 * page state. updateState swaps in the new groups and pages, diffs the group list, and then pushes
 * page changes straight to the attached holders. Each GroupViewHolder renders in one of two modes.
 * When the sort order is NONE it binds a paging row window through TablePagingPresenter. Any other
 * sort order shows the page's row list. Each holder keeps the last values it applied, so it can
 * work out what changed, and it reports clicks, viewport changes, commits and saved scroll state
 * through GroupCallbacks.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.tortemex.TorteMexTableColors
import app.tortemex.RowIndexCache
import app.tortemex.buildHeaderCells
import app.tortemex.buildRowCells
import app.tortemex.TableLayoutMode
import app.tortemex.row
import app.tortemex.buildTableConfig
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexGroupBinding
import app.bond.option.FavoriteGroup
import app.bond.option.TorteMexOptionItem
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.state.PageStateLayout
import kotlinx.coroutines.CoroutineScope
import app.paging.RefreshState
import app.paging.table.TableRowWindow
import app.paging.table.TablePagingPresenter
import androidx.paging.PagingData
import app.tablediff.TableCellChange
import app.tablediff.TablePatch
import app.tablediff.TableViewport
import app.counter.TorteMexGroupPageUiState
import app.counter.TorteMexOptionUiState
import app.counter.TorteMexPagingSession

/**
 * Holders read the adapter's groups, pages and attachedHolders directly, so every call must run on
 * the thread that owns the RecyclerView.
 */
class TorteMexGroupAdapter(
    private val callbacks: GroupCallbacks,
    private val viewScope: CoroutineScope,
) : RecyclerView.Adapter<TorteMexGroupAdapter.GroupViewHolder>() {

    /**
     * Group list in display order; adapter positions index into it.
     */
    private var groups: List<FavoriteGroup> = emptyList()
    /**
     * Page state keyed by group key; a missing entry is read as an empty TorteMexGroupPageUiState
     * everywhere.
     */
    private var pageByGroup: Map<String, TorteMexGroupPageUiState> = emptyMap()
    /**
     * Maps a group key to its item id. A key keeps its id while it stays in groups; a removed key
     * that comes back gets a new, larger id.
     */
    private val stableIds = mutableMapOf<String, Long>()
    private var nextStableId = 1L
    /**
     * Only holders in this set get page pushes from updateState and send viewport events or bind
     * paging.
     */
    private val attachedHolders = mutableSetOf<GroupViewHolder>()
    /**
     * Holders bound since their last recycle; release walks this set, not the attached one.
     */
    private val boundHolders = mutableSetOf<GroupViewHolder>()
    /**
     * Once set, detach and recycle no longer save table state; no code in this class clears it
     * again.
     */
    private var released = false

    init {
        // Needed for getItemId to be used, which lets RecyclerView match holders to groups by key
        // across the diff's moves.
        setHasStableIds(true)
    }

    /**
     * Saves and unbinds every bound holder, then empties all adapter state; no change notification
     * is sent.
     */
    fun release() {
        released = true
        boundHolders.toList().forEach { holder ->
            holder.releaseHolder()
        }
        boundHolders.clear()
        attachedHolders.clear()
        stableIds.clear()
        groups = emptyList()
        pageByGroup = emptyMap()
    }

    /**
     * The new groups and pages are stored before the diff is dispatched, so any bind it triggers
     * reads the new state.
     */
    fun updateState(state: TorteMexOptionUiState) {
        val oldGroups = groups
        val oldPageByGroup = pageByGroup
        groups = state.groups
        pageByGroup = state.pages
        // Ids are assigned before dispatch because RecyclerView may call getItemId while it
        // applies the diff.
        groups.forEach { group ->
            if (stableIds[group.key] == null) {
                stableIds[group.key] = nextStableId++
            }
        }
        stableIds.keys.retainAll(groups.map(FavoriteGroup::key).toSet())
        // GroupDiffCallback treats same-key groups as unchanged, so this dispatch sends only
        // inserts, removes and moves; page changes reach holders through the loop below instead.
        DiffUtil.calculateDiff(GroupDiffCallback(oldGroups, groups)).dispatchUpdatesTo(this)
        val holders = attachedHolders.toList()
        // For a group that existed before, its attached holders get the computed delta if anything
        // changed. Every attached holder of the group then goes through bindPage, so paging is
        // started or cancelled to match the new page.
        groups.forEach { group ->
            val oldPage = oldPageByGroup[group.key]
            val newPage = pageByGroup[group.key]
            val pageDelta = diffRenderState(oldPage, newPage)
            val groupHolders = holders.filter { holder -> holder.groupId == group.key }
            if (oldGroups.any { oldGroup -> oldGroup.key == group.key }) {
                if (pageDelta.hasAnyChange()) {
                    groupHolders.forEach { holder ->
                        holder.applyPageDelta(newPage ?: TorteMexGroupPageUiState(), pageDelta)
                    }
                }
            }
            groupHolders.forEach { holder ->
                holder.bindPage(newPage ?: TorteMexGroupPageUiState())
            }
        }
    }

    /**
     * Re-runs bindPage for every attached holder and redraws its viewport. A holder with no group
     * gets an empty page, which bindPage ignores.
     */
    fun rebindAttached() {
        attachedHolders.forEach { holder ->
            val page = holder.groupId?.let { pageByGroup[it] } ?: TorteMexGroupPageUiState()
            holder.bindPage(page)
            holder.invalidateTable()
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    fun getGroup(position: Int): FavoriteGroup? = groups.getOrNull(position)

    override fun getItemCount(): Int = groups.size

    override fun getItemId(position: Int): Long {
        // getValue throws if the key has no id; updateState gives an id to every key in groups
        // before any dispatch.
        return stableIds.getValue(groups[position].key)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FragmentTorteMexGroupBinding.inflate(inflater, parent, false)
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        val page = pageByGroup[group.key] ?: TorteMexGroupPageUiState()
        holder.bind(group, page)
    }

    /**
     * Merges every TorteMexPageRenderDelta payload, starting from noChanges. If the merged delta
     * has any change, only that delta is applied. Otherwise the call falls through to super, which
     * runs the full bind above.
     */
    override fun onBindViewHolder(holder: GroupViewHolder, position: Int, payloads: MutableList<Any>) {
        val payloadDelta = payloads.filterIsInstance<TorteMexPageRenderDelta>().fold(
            TorteMexPageRenderDelta.noChanges()
        ) { acc, delta ->
            acc.merge(delta)
        }
        if (payloadDelta.hasAnyChange()) {
            val group = groups[position]
            val page = pageByGroup[group.key] ?: TorteMexGroupPageUiState()
            holder.applyPageDelta(page, payloadDelta)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Holders that were detached missed the pushes from updateState, so on attach the holder
     * compares its recorded values with the latest page and applies the difference.
     */
    override fun onViewAttachedToWindow(holder: GroupViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachedHolders += holder
        val groupId = holder.groupId ?: return
        val page = pageByGroup[groupId] ?: TorteMexGroupPageUiState()
        holder.applyLatestPage(page)
    }

    /**
     * Cancels only the pending paging commit; the row window and group binding stay for a later
     * reattach.
     */
    override fun onViewDetachedFromWindow(holder: GroupViewHolder) {
        if (!released) {
            holder.saveState()
        }
        holder.cancelPaging()
        attachedHolders -= holder
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Saves the table state under the current group before unbind clears groupId.
     */
    override fun onViewRecycled(holder: GroupViewHolder) {
        if (!released) {
            holder.saveState()
        }
        holder.unbind()
        boundHolders -= holder
        super.onViewRecycled(holder)
    }

    inner class GroupViewHolder(
        private val binding: FragmentTorteMexGroupBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Paging row window built for the epoch in pagingVersion; null in sorted mode or before
         * the first paging bind.
         */
        private var rowWindow: TableRowWindow? = null
        /**
         * Null while unbound; listeners and callbacks check it and ignore events for an unbound
         * holder.
         */
        var groupId: String? = null
            private set
        private var pagingVersion: Long? = null
        /**
         * The fields from here are the last values applied to the view. Null means nothing has
         * been applied yet, so the next comparison always reports a change.
         */
        private var refreshing: Boolean? = null
        /**
         * Holds the last applied sort column, despite its name.
         */
        private var pageSize: Int? = null
        private var sortOrder: TabSortOrder? = null
        private var viewportVersion: Long? = null
        private val stateController = binding.pageRefreshState.bind()
        /**
         * Rows shown in sorted mode; findItem searches them by isin.
         */
        private var items: List<TorteMexOptionItem> = emptyList()
        private val rowCache = RowIndexCache()
        /**
         * Class of the last rendered observedContent. applyLatestPage re-renders the body only
         * when the class differs, not when content of the same class differs.
         */
        private var pageClass: Class<*>? = null
        /**
         * Last pagingRowsRevision for which cell patches were sent.
         */
        private var dataVersion: Long? = null
        /**
         * Drives the refresh widget, enables load-more and reports user refresh errors through the
         * callbacks.
         */
        private val pagingController = TablePagingPresenter(
            pageStateRenderer = stateController,
            setAppendEnabled = binding.pageRefreshState::setEnableLoadMore,
            onUserRefreshError = callbacks::onPortraitPagingRefreshError,
        )
        private val layoutConfig = TorteMexTableColors.defaultColors()

        /**
         * Listeners are set once per holder and read groupId when they fire, so they follow
         * rebinds. Row title clicks and cell clicks both go to onCellSelect.
         */
        init {
            binding.tableView.setOnColumnTitleClickListener { column, _, _ ->
                groupId?.let { callbacks.onColumnSort(it, column) }
            }
            binding.tableView.setOnRowTitleClickListener { rowId, _ ->
                val item = findItem(rowId) ?: return@setOnRowTitleClickListener
                groupId?.let { callbacks.onCellSelect(it, item) }
            }
            binding.tableView.setOnCellClickListener { rowId, _, _ ->
                val item = findItem(rowId) ?: return@setOnCellClickListener
                groupId?.let { callbacks.onCellSelect(it, item) }
            }
            binding.tableView.setOnRowLongClickListener { rowId, _, anchor ->
                val item = findItem(rowId) ?: return@setOnRowLongClickListener
                groupId?.let { callbacks.onRowLongPress(it, item, anchor) }
            }
        }

        /**
         * On a group change, the old group's table state is saved and the table is cleared while
         * groupId still names the old group. resetState then makes every recorded value read as
         * unset. Rebinding the same group keeps the recorded values and the current scroll
         * position.
         */
        fun bind(group: FavoriteGroup, page: TorteMexGroupPageUiState) {
            // Set again on each bind because unbind resets the table and removes the refresh
            // listener.
            bindViewportListener()
            boundHolders += this
            val sameGroup = groupId == group.key
            if (!sameGroup) {
                saveState()
                pagingController.cancelCommit()
                binding.tableView.clearRowWindow()
                binding.tableView.submitRows(emptyList())
            }
            groupId = group.key
            if (!sameGroup) {
                resetState()
            }
            observeViewport()
            updateColumns(page)
            // allChanged forces a full render, whatever the recorded values are.
            applyPageDelta(page, TorteMexPageRenderDelta.allChanged())
            if (!sameGroup) {
                restoreState(group.key, page.scrollState)
            }
        }

        /**
         * In paging mode the reported rows are the window's loaded items. Otherwise rowCache
         * selects them from items by the committed row ids. The callback fires only when that
         * count matches viewport.itemCount. For example, a viewport of 20 rows with only 18
         * matched items is skipped.
         */
        private fun bindViewportListener() {
            binding.tableView.setOnVerticalViewportListener { viewport ->
                val groupId = groupId ?: return@setOnVerticalViewportListener
                if (!attachedHolders.contains(this@GroupViewHolder)) {
                    return@setOnVerticalViewportListener
                }
                @Suppress("UNCHECKED_CAST")
                val displayed = rowWindow?.itemsFlow?.value as List<TorteMexOptionItem>?
                    ?: rowCache.selectByKeys(items, viewport.committedRowIds)
                if (displayed.size != viewport.itemCount) {
                    return@setOnVerticalViewportListener
                }
                callbacks.onViewportChanged(groupId, viewport, displayed)
            }
        }

        /**
         * Sets the pull-to-refresh listener, which unbind removes again.
         */
        private fun observeViewport() {
            binding.pageRefreshState.setOnRefreshListener {
                refreshPagingFromUser()
            }
        }

        /**
         * The action passed to refresh collapses the group if it is expanded and expands it
         * otherwise.
         */
        private fun refreshPagingFromUser() {
            val groupId = groupId ?: return
            pagingController.refresh {
                if (callbacks.isGroupExpanded(groupId)) {
                    callbacks.onGroupCollapse(groupId)
                } else {
                    callbacks.onGroupExpand(groupId)
                }
            }
        }

        fun releaseHolder() {
            saveState()
            unbind()
        }

        /**
         * Clearing groupId makes later listener events no-ops, and the next bind counts as a group
         * change.
         */
        fun unbind() {
            pagingController.cancel()
            stateController.release()
            binding.pageRefreshState.setOnRefreshListener(null)
            binding.tableView.reset()
            resetState()
            groupId = null
        }

        /**
         * Keeps the window and binding so bindPage can resume after reattach.
         */
        fun cancelPaging() {
            pagingController.cancelCommit()
        }

        fun invalidateTable() {
            binding.tableView.refreshViewport()
        }

        /**
         * Called on group change and unbind, so the next delta computed against this holder
         * reports every field as changed.
         */
        private fun resetState() {
            items = emptyList()
            rowCache.reset()
            rowWindow = null
            pagingVersion = null
            refreshing = null
            pageSize = null
            sortOrder = null
            viewportVersion = null
            pageClass = null
            dataVersion = null
        }

        /**
         * Does nothing when unbound. Otherwise it captures the table's view hierarchy state into a
         * new SparseArray and hands it over keyed by group.
         */
        fun saveState() {
            val groupId = groupId ?: return
            val state = SparseArray<Parcelable>()
            binding.tableView.saveHierarchyState(state)
            callbacks.onStateSave(groupId, state)
        }

        private fun restoreState(groupId: String, state: SparseArray<Parcelable>?) {
            if (state == null) {
                return
            }
            // Posted so the restore runs after the current bind finishes. The check drops it if
            // the holder was rebound to another group first.
            binding.tableView.post {
                if (this@GroupViewHolder.groupId != groupId) {
                    return@post
                }
                binding.tableView.restoreHierarchyState(state)
            }
        }

        /**
         * Builds the table config only once, while the table has no model; later header changes go
         * through updateColumnTitles.
         */
        fun updateColumns(page: TorteMexGroupPageUiState) {
            if (binding.tableView.hasModel) {
                return
            }
            binding.tableView.applyConfig(
                buildTableConfig(
                    TableLayoutMode.PORTRAIT,
                    buildHeaderCells(TableLayoutMode.PORTRAIT, page.sortColumn, page.sortOrder),
                )
            )
        }

        fun applyLatestPage(latestPage: TorteMexGroupPageUiState) {
            // itemsChanged uses reference inequality, so a new list with equal contents still
            // counts as changed.
            val pageDelta = TorteMexPageRenderDelta(
                itemsChanged = items !== latestPage.rows,
                headerChanged = pageSize != latestPage.sortColumn || sortOrder != latestPage.sortOrder,
                tableChanged = viewportVersion != latestPage.tableState.version,
                bodyChanged = pageClass != latestPage.observedContent.javaClass,
                refreshChanged = refreshing != latestPage.isUserRefreshing,
                pagingRowsChanged = dataVersion != latestPage.pagingRowsRevision,
            )
            applyPageDelta(latestPage, pageDelta)
        }

        /**
         * Paging runs only while the holder is attached, the sort order is NONE and the group is
         * expanded. In any other case, any pending commit is cancelled.
         */
        fun bindPage(page: TorteMexGroupPageUiState) {
            val groupId = groupId ?: return
            if (!attachedHolders.contains(this) ||
                page.sortOrder != TabSortOrder.NONE ||
                !callbacks.isGroupExpanded(groupId)
            ) {
                pagingController.cancelCommit()
                return
            }
            val session = callbacks.getPageInfo(groupId) ?: return
            val epoch = session.epoch
            // A new window is built when none exists or the session epoch has changed. Its rows
            // carry stablePagingKey ids so that itemFor and findItem can map row ids back to
            // items.
            if (rowWindow == null || pagingVersion != epoch) {
                pagingController.cancelCommit(false)
                rowWindow = binding.tableView.createRowWindow(
                    rowMapper = { item ->
                        val enriched = callbacks.resolveItem(groupId, item as TorteMexOptionItem)
                        row(TableLayoutMode.PORTRAIT, enriched, layoutConfig).copy(
                            rowId = stablePagingKey(item),
                        )
                    },
                    stableKey = { item -> stablePagingKey(item as TorteMexOptionItem) },
                )
                pagingVersion = epoch
            }
            val data = rowWindow ?: return
            // On each commit, collects the visible row keys and groups keys by isin. Items with
            // the same isin but different memberIds map to several keys. All of this is reported
            // together with the session's epoch.
            pagingController.bind(viewScope, data, session.data, epoch, true) { commit ->
                val visibleKeys = mutableSetOf<String>()
                val isinToRows = mutableMapOf<String, MutableList<String>>()
                @Suppress("UNCHECKED_CAST")
                val committedItems = commit.items as List<TorteMexOptionItem>
                committedItems.forEach { item ->
                    val key = stablePagingKey(item)
                    visibleKeys += key
                    isinToRows.getOrPut(item.isin) { mutableListOf() } += key
                }
                callbacks.onGroupCommit(
                    groupId = groupId,
                    epoch = session.epoch,
                    data = commit.data,
                    visibleKeys = visibleKeys,
                    isinToRows = isinToRows,
                    items = committedItems,
                )
                binding.tableView.refreshViewport()
            }
        }

        /** The loaded item whose row has the stable key [key]. */
        private fun TableRowWindow.itemFor(key: String): TorteMexOptionItem? =
            itemsFlow.value.firstOrNull { (it as? TorteMexOptionItem)?.let(::stablePagingKey) == key } as TorteMexOptionItem?

        private fun stablePagingKey(item: TorteMexOptionItem): String {
            return item.memberId?.toString() ?: item.isin
        }

        /**
         * Sort order NONE takes the paging path. Any other order drops the row window and pending
         * commit. Clearing pagingVersion means a later return to NONE builds a new window.
         */
        fun applyPageDelta(page: TorteMexGroupPageUiState, pageDelta: TorteMexPageRenderDelta) {
            if (page.sortOrder == TabSortOrder.NONE) {
                rowCache.reset()
                applyPageData(page, pageDelta)
                return
            }
            pagingController.cancelCommit()
            binding.tableView.clearRowWindow()
            // With rowWindow null, findItem falls back to matching items by isin.
            rowWindow = null
            pagingVersion = null
            applyItemsDelta(page, pageDelta)
            if (pageDelta.headerChanged) {
                binding.tableView.updateColumnTitles(
                    buildHeaderCells(TableLayoutMode.PORTRAIT, page.sortColumn, page.sortOrder)
                )
                pageSize = page.sortColumn
                sortOrder = page.sortOrder
            }
            if (pageDelta.tableChanged) {
                updateViewport(page)
            }
            if (pageDelta.bodyChanged) {
                val observeState = page.observedContent
                // Retry expands the group again.
                stateController.renderBody(observeState, onRetry = {
                    groupId?.let { callbacks.onGroupExpand(it) }
                })
                pageClass = observeState.javaClass
            }
        }

        private fun applyItemsDelta(page: TorteMexGroupPageUiState, pageDelta: TorteMexPageRenderDelta) {
            if (pageDelta.itemsChanged) {
                items = page.rows
            }
            // The refresh state is dispatched only when the flag differs from the last one
            // applied.
            if (pageDelta.refreshChanged && refreshing != page.isUserRefreshing) {
                refreshing = page.isUserRefreshing
                val refreshState = if (page.isUserRefreshing) RefreshState.REFRESHING else RefreshState.IDLE
                stateController.dispatch(refreshState)
            }
        }

        /**
         * Unlike the sorted path, refreshing and pageClass are recorded on every call, and the
         * presenter renders the body each time.
         */
        private fun applyPageData(page: TorteMexGroupPageUiState, pageDelta: TorteMexPageRenderDelta) {
            if (pageDelta.headerChanged) {
                binding.tableView.updateColumnTitles(
                    buildHeaderCells(TableLayoutMode.PORTRAIT, page.sortColumn, page.sortOrder)
                )
                pageSize = page.sortColumn
                sortOrder = page.sortOrder
            }
            bindPage(page)
            refreshing = page.isUserRefreshing
            pageClass = page.observedContent.javaClass
            pagingController.render(
                body = page.observedContent,
                refreshing = page.isUserRefreshing,
                onRetry = ::refreshPagingFromUser,
            )
            // Cell patches are sent only with a window, a group and a new revision. Keys not in
            // the loaded window are skipped. Two updated keys with N cells each give 2N changes in
            // one CellPatch.
            val data = rowWindow ?: return
            if (dataVersion == page.pagingRowsRevision) {
                return
            }
            val groupId = groupId ?: return
            val patches = ArrayList<TableCellChange>()
            page.pagingUpdatedRowIds.forEach { rowKey ->
                val item = data.itemFor(rowKey) ?: return@forEach
                val cells = buildRowCells(TableLayoutMode.PORTRAIT, callbacks.resolveItem(groupId, item), layoutConfig)
                cells.forEachIndexed { column, cell ->
                    patches += TableCellChange(rowId = rowKey, columnIndex = column, cell = cell)
                }
            }
            binding.tableView.dispatch(TablePatch.CellPatch(patches))
            dataVersion = page.pagingRowsRevision
            callbacks.onPageVersionChanged(groupId, page.pagingRowsRevision)
        }

        /**
         * A null patch from resolveSelection leaves viewportVersion unchanged, so the next
         * tableChanged delta tries again.
         */
        private fun updateViewport(page: TorteMexGroupPageUiState) {
            val state = page.tableState
            val patch = resolveSelection(viewportVersion, state)
                ?: return
            binding.tableView.dispatch(patch)
            viewportVersion = state.version
        }

        /**
         * Looks in the paging window first and returns the resolved item. Otherwise it matches the
         * sorted rows by isin and returns them as stored.
         */
        fun findItem(rowId: String?): TorteMexOptionItem? {
            val groupId = groupId ?: return null
            val item = rowId?.let { key -> rowWindow?.itemFor(key) }
            if (item != null) {
                return callbacks.resolveItem(groupId, item)
            }
            return items.firstOrNull { option -> option.isin == rowId }
        }
    }

    interface GroupCallbacks {
        fun onGroupExpand(groupId: String)

        fun onGroupCommit(
            groupId: String,
            epoch: Long,
            data: PagingData<*>,
            visibleKeys: Set<String>,
            isinToRows: Map<String, List<String>>,
            items: List<TorteMexOptionItem>,
        )

        fun onViewportChanged(groupId: String, viewport: TableViewport, items: List<TorteMexOptionItem>)

        fun onRowLongPress(groupId: String, item: TorteMexOptionItem, anchor: View)

        fun onStateSave(groupId: String, state: SparseArray<Parcelable>)

        fun onGroupCollapse(groupId: String)

        fun onColumnSort(groupId: String, column: Int)

        fun resolveItem(groupId: String, item: TorteMexOptionItem): TorteMexOptionItem

        fun onCellSelect(groupId: String, item: TorteMexOptionItem)

        fun getPageInfo(groupId: String): TorteMexPagingSession?

        fun onPortraitPagingRefreshError(error: Throwable)

        fun isGroupExpanded(groupId: String): Boolean

        fun onPageVersionChanged(groupId: String, version: Long)
    }

    /**
     * Both checks compare only keys, so a group with the same key always counts as the same item
     * with unchanged contents.
     */
    private class GroupDiffCallback(
        private val oldGroups: List<FavoriteGroup>,
        private val newGroups: List<FavoriteGroup>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldGroups.size

        override fun getNewListSize(): Int = newGroups.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldGroups[oldItemPosition].key == newGroups[newItemPosition].key
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldGroups[oldItemPosition].key == newGroups[newItemPosition].key
        }
    }
}

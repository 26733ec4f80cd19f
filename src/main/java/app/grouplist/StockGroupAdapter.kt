/*
 * Shows one stock group per outer list item, each with its own inner list, pull-to-refresh and
 * page-state body. applyState swaps in the groups and their per-group page snapshots, dispatches a
 * DiffUtil result matched on group id, then pushes changed snapshots straight to attached holders
 * of groups that already existed. Each holder writes its inner scroll position into the shared
 * scrollStates map, keyed by group id, on detach, recycle or a group change, and reads it back
 * when bound to a new group. release() should come last: it unbinds every created holder and
 * clears all state, after which scroll is no longer saved.
 */
package app.grouplist

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bond.option.StockGroupPageSnapshot
import app.bond.option.StockOptionGroup
import app.bond.option.StockOptionState
import app.paging.PageRenderer
import app.paging.RefreshState
import com.melretra.qeubee.mobile.databinding.FragmentStockGroupBinding
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy

internal class StockGroupAdapter(
    private val callbacks: StockGroupCallbacks
) : RecyclerView.Adapter<StockGroupAdapter.GroupViewHolder>() {

    private var groups: List<StockOptionGroup> = emptyList()
    /**
     * Keyed by group id; a group with no entry is rendered with a default
     * StockGroupPageSnapshot().
     */
    private var snapshots: Map<Int, StockGroupPageSnapshot> = emptyMap()
    /**
     * Saved inner layout-manager state per group id; applyState prunes it to surviving groups, and
     * scrollGroupToTop and release remove entries.
     */
    private val scrollStates = mutableMapOf<Int, Parcelable?>()
    /**
     * Only holders currently on the window; these are the ones applyState and scrollGroupToTop
     * touch directly.
     */
    private val attachedHolders = mutableSetOf<GroupViewHolder>()
    /**
     * Every holder ever created, including detached and pooled ones, so release can unbind them
     * all.
     */
    private val holders = mutableSetOf<GroupViewHolder>()
    private var released = false

    init {
        // Ids come from idLong, so each group's idLong must be unique for RecyclerView to match
        // items.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = groups.size

    override fun getItemId(position: Int): Long {
        return groups[position].idLong
    }

    fun getGroup(position: Int): StockOptionGroup? {
        return groups.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = FragmentStockGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GroupViewHolder(binding).also(holders::add)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        val snapshot = snapshots[group.id] ?: StockGroupPageSnapshot()
        holder.bind(group, snapshot)
    }

    override fun onViewAttachedToWindow(holder: GroupViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: GroupViewHolder) {
        detachHolder(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: GroupViewHolder) {
        recycleHolder(holder)
        super.onViewRecycled(holder)
    }

    internal fun attachHolder(holder: GroupViewHolder) {
        attachedHolders += holder
        // 重新附加时按当前快照同步 holder 的内容。
        val gid = holder.getGroupId() ?: return
        val snap = snapshots[gid] ?: StockGroupPageSnapshot()
        holder.updateSnapshot(snap)
    }

    internal fun detachHolder(holder: GroupViewHolder) {
        // Skipped after release so nothing is written back into the cleared scroll map.
        if (!released) {
            holder.saveScroll()
        }
        attachedHolders -= holder
    }

    internal fun recycleHolder(holder: GroupViewHolder) {
        if (!released) {
            holder.saveScroll()
        }
        // Must follow saveScroll, because reset clears the group id that saveScroll keys on.
        holder.reset()
    }

    internal fun release() {
        released = true
        holders.forEach(GroupViewHolder::unbind)
        attachedHolders.clear()
        holders.clear()
        scrollStates.clear()
        groups = emptyList()
        snapshots = emptyMap()
    }

    fun indexOfGroup(groupId: Int?): Int {
        // A null id never matches, so it returns -1, the same as an absent group.
        return groups.indexOfFirst { group -> groupId != null && group.id == groupId }
    }

    fun scrollGroupToTop(groupId: Int) {
        // Dropping the saved state makes a later rebind of this group start at the top via
        // restoreScroll.
        attachedHolders.firstOrNull { it.getGroupId() == groupId }?.scrollToTop()
        scrollStates.remove(groupId)
    }

    fun applyState(state: StockOptionState) {
        val oldGroups = groups
        val oldSnapshots = snapshots
        groups = state.groups
        snapshots = state.pages
        // Groups 1, 2, 3 becoming 1, 3 drops the saved scroll for key 2.
        scrollStates.keys.retainAll(groups.map(StockOptionGroup::id).toSet())

        // Groups that differ by == are rebound through onBindViewHolder; snapshot changes are not
        // part of that comparison, so the loop below handles them.
        DiffUtil
            .calculateDiff(DiffCallback(oldGroups, groups))
            .dispatchUpdatesTo(this)

        val holdersSnapshot = attachedHolders.toList()
        groups.forEach { group ->
            val old = oldSnapshots[group.id]
            val new = snapshots[group.id]
            // Only groups present before the update; new groups receive their snapshot in
            // onBindViewHolder.
            if (oldGroups.any { it.id == group.id } && snapshotChanged(old, new)) {
                holdersSnapshot
                    .filter { it.getGroupId() == group.id }
                    .forEach { holder ->
                        holder.updateSnapshot(new ?: StockGroupPageSnapshot())
                    }
            }
        }
    }

    private fun snapshotChanged(oldSnapshot: StockGroupPageSnapshot?, newSnapshot: StockGroupPageSnapshot?): Boolean {
        // Both null counts as unchanged, and exactly one null counts as changed.
        return if (oldSnapshot == null || newSnapshot == null) {
            oldSnapshot != newSnapshot
        } else {
            // Only content and isUserRefreshing are compared; a snapshot differing only in other
            // fields is not pushed here.
            oldSnapshot.content != newSnapshot.content || oldSnapshot.isUserRefreshing != newSnapshot.isUserRefreshing
        }
    }

    internal inner class GroupViewHolder(
        private val binding: FragmentStockGroupBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each page holder owns a separate inner adapter for its group's stock items.
         */
        private val adapter = StockOptionAdapter()
        private val refreshState: PageStateController =
            binding.pageRefreshState.bind(
                loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
            )
        private var groupId: Int? = null
        private var group: StockOptionGroup? = null
        private var snapshot: StockGroupPageSnapshot? = null

        init {
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.itemAnimator = null
            binding.pageRefreshState.setOnRefreshListener {
                groupId?.let(callbacks::onRetry)
            }
            binding.optionAddAction?.root?.setOnClickListener {
                group?.let(callbacks::onGroupClick)
            }
            adapter.onItemClickListener = callbacks::onStockClick
            adapter.onItemLongClickListener = { stock, position ->
                val itemView = binding.recyclerView
                    .findViewHolderForAdapterPosition(position)
                    ?.itemView
                val gId = groupId
                if (gId != null && itemView != null) {
                    callbacks.onItemClick(gId, stock, itemView)
                }
            }
        }

        fun getGroupId(): Int? = groupId

        fun bind(group: StockOptionGroup, snapshot: StockGroupPageSnapshot) {
            val oldId = this.groupId
            // True on the first bind too, since the id is still null then.
            val groupChanged = oldId == null || oldId != group.id
            if (groupChanged) {
                // Stores the previous group's position before the id is overwritten; on first bind
                // this returns early.
                saveScroll()
            }
            this.groupId = group.id
            this.group = group
            // 复用的 holder 可能仍带着旧组的快照，组变化时丢弃旧快照以触发重绘。
            if (groupChanged) {
                this.snapshot = null
            }
            renderSnapshot(snapshot)
            if (groupChanged) {
                // Restoring only on a group change keeps the current scroll when the same group is
                // rebound.
                restoreScroll(group.id)
            }
        }

        fun reset() {
            // With snapshot cleared, the next render always resubmits the item list.
            refreshState.release()
            groupId = null
            group = null
            snapshot = null
        }

        fun updateSnapshot(snapshot: StockGroupPageSnapshot) {
            // Equal snapshots skip rendering, which avoids redundant list submissions and state
            // dispatches.
            if (this.snapshot != snapshot) {
                renderSnapshot(snapshot)
            }
        }

        fun unbind() {
            reset()
            binding.pageRefreshState.setOnRefreshListener(null)
            binding.optionAddAction?.root?.setOnClickListener(null)
            adapter.onItemClickListener = null
            adapter.onItemLongClickListener = null
        }

        private fun renderSnapshot(snapshot: StockGroupPageSnapshot) {
            val previousSnapshot = this.snapshot
            // Resubmits only when there is no previous snapshot or the items differ, passing a
            // fresh ArrayList copy.
            if (previousSnapshot == null || previousSnapshot.items != snapshot.items) {
                adapter.submitList(ArrayList(snapshot.items))
            }
            val state = PageStateMapper.resolveState(
                content = snapshot.content,
                policy = PageStatePolicy.defaultPolicy(),
                isEmpty = { items -> items.isEmpty() }
            )
            // The retry action reads groupId when it runs, so it targets whatever group the holder
            // shows then.
            refreshState.renderBody(
                state = state,
                onRetry = {
                    groupId?.let(callbacks::onRetry)
                }
            )
            // The refresh indicator follows isUserRefreshing on every render, not only when it
            // changes.
            refreshState.dispatch(
                if (snapshot.isUserRefreshing) RefreshState.REFRESHING else RefreshState.IDLE
            )
            this.snapshot = snapshot
        }

        fun restoreScroll(groupId: Int) {
            // With no saved state the list jumps to position 0 instead.
            val state = scrollStates[groupId] ?: return scrollToTop()
            // Posted so it runs after layout; the id check drops the restore if the holder was
            // rebound to another group meanwhile.
            binding.recyclerView.post {
                if (this.groupId == groupId) {
                    binding.recyclerView.layoutManager?.onRestoreInstanceState(state)
                }
            }
        }

        fun saveScroll() {
            val id = groupId ?: return
            // Stores null when no layout manager is set, which restoreScroll treats as "scroll to
            // top".
            scrollStates[id] = binding.recyclerView.layoutManager?.onSaveInstanceState()
        }

        fun scrollToTop() {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    internal class DiffCallback(
        private val oldGroups: List<StockOptionGroup>,
        private val newGroups: List<StockOptionGroup>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldGroups.size

        override fun getNewListSize(): Int = newGroups.size

        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            // Whole-group equality, so any field change in a group triggers a rebind.
            return oldGroups[oldPosition] == newGroups[newPosition]
        }

        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            // Items match by group id, so a renamed or edited group is an update rather than a
            // remove and insert.
            return oldGroups[oldPosition].id == newGroups[newPosition].id
        }
    }

    /**
     * onRetry serves both pull-to-refresh and the body's retry action; onItemClick is the
     * long-press path and passes the tapped row's view.
     */
    interface StockGroupCallbacks {
        fun onRetry(groupId: Int)
        fun onGroupClick(group: StockOptionGroup)
        fun onStockClick(stock: StockListItemBean)
        fun onItemClick(groupId: Int, stock: StockListItemBean, view: View)
    }
}

/*
 * Shows each bond option group as one page of a RecyclerView, where every page holds its own
 * nested list of bonds, a sortable header, an add action and a refresh/empty/error state layout.
 * submitState is the single entry point for new data: it assigns stable ids per group key, diffs
 * the group list, and pushes changed page states straight into attached holders. The adapter
 * tracks which holders exist and which are attached. Each holder reports its scroll position as a
 * ScrollAnchor through Callbacks whenever it scrolls to rest, is detached or recycled, or switches
 * groups, and restores it when it is bound to a new group. release ends this: it unbinds every
 * created holder and stops further scroll saving.
 */
package app.grouplist

import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bond.option.BondGroupPageState
import app.bond.option.BondOptionGroup
import app.bond.option.BondOptionState
import app.bond.option.BondSortField
import app.bond.option.ScrollAnchor
import app.keyboard.ResourceUtils
import app.paging.RefreshState
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.databinding.FragmentBondGroupBinding
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy

class BondGroupAdapter(
    private val callbacks: Callbacks
) : RecyclerView.Adapter<BondGroupAdapter.GroupViewHolder>() {

    interface Callbacks {
        fun onRefresh(groupKey: String)
        fun onAddActionClick(group: BondOptionGroup)
        fun onScrollAnchorChanged(groupKey: String, anchor: ScrollAnchor?)
        fun onBondClick(groupKey: String, bond: BondItemResp)
        fun onBondLongClick(groupKey: String, bond: BondItemResp, anchorView: View)
        fun onSortFieldClick(groupKey: String, sortField: BondSortField)
    }

    var groups: List<BondOptionGroup> = emptyList()
        private set
    var pageStates: Map<String, BondGroupPageState> = emptyMap()
        private set
    private var released = false

    /**
     * Group key to stable id, filled in submitState before any diff is dispatched, so getItemId
     * can use getValue without a missing key.
     */
    private val itemIds = mutableMapOf<String, Long>()
    /**
     * Holders currently on screen; submitState and resetGroupScroll only reach holders in this
     * set.
     */
    private val attachedHolders = mutableSetOf<GroupViewHolder>()
    /**
     * Every holder ever created, not only bound ones, so release can clear listeners on all of
     * them.
     */
    private val boundHolders = mutableSetOf<GroupViewHolder>()
    /**
     * Only ever increases, so a group that is removed and later re-added gets a fresh id instead
     * of its old one.
     */
    private var nextItemId = 1L

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = groups.size

    override fun getItemId(position: Int): Long {
        return itemIds.getValue(groups[position].key)
    }

    fun getGroup(position: Int): BondOptionGroup? = groups.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = FragmentBondGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Recorded at creation so release reaches holders that are in the recycled pool as well.
        return GroupViewHolder(binding).also { boundHolders += it }
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        bindHolder(holder, position)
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

    /**
     * Must be the last call on this adapter. Afterwards the released flag keeps detach and recycle
     * from reporting scroll anchors for holders that have already been torn down.
     */
    fun release() {
        released = true
        boundHolders.forEach { it.unbind() }
        attachedHolders.clear()
        boundHolders.clear()
        itemIds.clear()
        groups = emptyList()
        pageStates = emptyMap()
    }

    fun indexOfGroup(groupKey: String): Int {
        return groups.indexOfFirst { it.key == groupKey }
    }

    /**
     * Scrolls only an attached holder for this key, but always clears the stored anchor, so an
     * off-screen group also opens at the top when it is next bound.
     */
    fun resetGroupScroll(groupKey: String) {
        attachedHolders.firstOrNull { it.groupKey == groupKey }?.scrollToTop()
        callbacks.onScrollAnchorChanged(groupKey, null)
    }

    /**
     * The order matters: ids must exist before the diff is dispatched, because dispatching can
     * trigger getItemId. Example: groups A,B have ids 1,2; submitting B,C keeps B=2, gives C=3 and
     * drops A, and re-adding A later gives it 4.
     */
    fun submitState(state: BondOptionState) {
        val oldGroups = groups
        val oldPages = pageStates
        groups = state.groups
        pageStates = state.pages

        // Stable ids are kept per group key and dropped for groups that are gone
        groups.forEach { group ->
            if (itemIds[group.key] == null) {
                itemIds[group.key] = nextItemId++
            }
        }
        itemIds.keys.retainAll(groups.map { it.key }.toSet())

        // Inserts, removes and moves from the diff rebind changed positions through
        // onBindViewHolder.
        DiffUtil.calculateDiff(GroupDiffCallback(oldGroups, groups))
            .dispatchUpdatesTo(this)

        // Copied because binding a page can run callbacks that change attachedHolders while the
        // loop is running.
        val visibleHoldersCopy = attachedHolders.toList()
        groups.forEach { group ->
            val oldPage = oldPages[group.key]
            val newPage = pageStates[group.key]
            // Groups that were just inserted are skipped, since the diff dispatch already binds
            // them with their page state.
            if (oldGroups.none { it.key == group.key }) {
                return@forEach
            }
            if (isPageChanged(oldPage, newPage)) {
                visibleHoldersCopy
                    .filter { it.groupKey == group.key }
                    .forEach { it.bindPage(newPage ?: BondGroupPageState()) }
            }
        }
    }

    private fun bindHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.bind(group, pageStates[group.key] ?: BondGroupPageState())
    }

    private fun attachHolder(holder: GroupViewHolder) {
        attachedHolders += holder
        // A holder that has not been bound yet has no key and so nothing to refresh.
        val groupKey = holder.groupKey ?: return
        holder.bindPage(pageStates[groupKey] ?: BondGroupPageState())
    }

    private fun detachHolder(holder: GroupViewHolder) {
        if (!released) {
            // The anchor is captured before the holder leaves the screen, while the layout manager
            // still has its child views.
            holder.saveScroll()
        }
        holder.cancelRequest()
        attachedHolders -= holder
    }

    private fun recycleHolder(holder: GroupViewHolder) {
        if (!released) {
            holder.saveScroll()
        }
        holder.reset()
    }

    /**
     * Items match by group key and contents by full equality, so a renamed or otherwise edited
     * group with the same key is updated in place.
     */
    private class GroupDiffCallback(
        private val oldGroups: List<BondOptionGroup>,
        private val newGroups: List<BondOptionGroup>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldGroups.size

        override fun getNewListSize(): Int = newGroups.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldGroups[oldItemPosition] == newGroups[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldGroups[oldItemPosition].key == newGroups[newItemPosition].key
        }
    }

    /**
     * Only content, refresh flag and sort state count. A state that differs only in other fields,
     * such as scrollAnchor, does not push anything into visible holders. A page that appears or
     * disappears (one side null) does count as changed.
     */
    private fun isPageChanged(old: BondGroupPageState?, new: BondGroupPageState?): Boolean {
        if (old == null || new == null) {
            return old != new
        }
        return old.content != new.content ||
            old.isUserRefreshing != new.isUserRefreshing ||
            old.sortState != new.sortState
    }

    inner class GroupViewHolder(
        private val binding: FragmentBondGroupBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        private val adapter = BondOptionAdapter()
        private val layoutManager = LinearLayoutManager(binding.root.context)
        /**
         * Wraps the refresh layout and shows its loading indicator immediately.
         */
        private val pageState = binding.pageRefreshState.bind(
            loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
        )
        var groupKey: String? = null
            private set

        init {
            binding.recyclerView.apply {
                layoutManager = this@GroupViewHolder.layoutManager
                adapter = this@GroupViewHolder.adapter
                addItemDecoration(createDivider())
                setHasFixedSize(true)
                // Animations are off, so bond list updates replace rows without transitions.
                itemAnimator = null
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The anchor is saved once scrolling comes to rest, not on every
                            // scroll frame.
                            saveScroll()
                        }
                    }
                })
            }

            binding.pageRefreshState.setOnRefreshListener {
                groupKey?.let(callbacks::onRefresh)
            }

            binding.addAction.root.setOnClickListener {
                // Reads the group field at click time; it is declared below but is already set by
                // the time any click arrives.
                group?.let(callbacks::onAddActionClick)
            }

            binding.header.headerTextOne.setOnClickListener { onSortClick(BondSortField.BOND) }
            binding.header.headerTextTwo.setOnClickListener { onSortClick(BondSortField.DEAL) }
            binding.header.headerTextThree.setOnClickListener { onSortClick(BondSortField.BID) }
            binding.header.headerTextFour.setOnClickListener { onSortClick(BondSortField.OFR) }
        }

        private var group: BondOptionGroup? = null
        private var page: BondGroupPageState? = null

        /**
         * When the holder moves to a different group, the old group's anchor is saved before
         * groupKey is overwritten. Clearing page then makes applyPage treat all data as changed.
         * Scroll is restored only when the group changes, so rebinding the same group keeps the
         * current position.
         */
        fun bind(group: BondOptionGroup, newPage: BondGroupPageState) {
            val sameGroup = groupKey == group.key
            if (!sameGroup) {
                saveScroll()
            }
            groupKey = group.key
            this.group = group
            if (!sameGroup) {
                page = null
            }
            applyPage(newPage)
            if (!sameGroup) {
                restoreScroll(group.key, newPage.scrollAnchor)
            }
        }

        fun bindPage(newPage: BondGroupPageState) {
            // Skips work when the exact same page state is delivered again, for example by attach
            // right after bind.
            if (page == newPage) {
                return
            }
            applyPage(newPage)
        }

        /**
         * Used only by release; unlike reset it also removes the header, refresh and add-action
         * listeners.
         */
        fun unbind() {
            reset()
            binding.pageRefreshState.setOnRefreshListener(null)
            binding.addAction.root.setOnClickListener(null)
            binding.header.headerTextOne.setOnClickListener(null)
            binding.header.headerTextTwo.setOnClickListener(null)
            binding.header.headerTextThree.setOnClickListener(null)
            binding.header.headerTextFour.setOnClickListener(null)
        }

        /**
         * Clearing groupKey makes saveScroll, sort clicks and refresh callbacks no-ops until the
         * holder is bound again.
         */
        fun reset() {
            pageState.reset()
            cancelRequest()
            adapter.onItemClick = null
            adapter.onItemLongClick = null
            groupKey = null
            group = null
            page = null
        }

        private fun applyPage(newPage: BondGroupPageState) {
            // Reinstalled on each apply because reset clears the bond adapter's click handlers.
            bindCallbacks()
            val oldPage = page
            val oldSnapshot = oldPage?.snapshot
            val newSnapshot = newPage.snapshot
            val hasBrokerPermission = newMappedPermission(newSnapshot)
            // A missing snapshot counts as an empty list without permission
            val dataChanged = oldPage == null ||
                (oldSnapshot?.items ?: emptyList<BondItemResp>()) != (newSnapshot?.items ?: emptyList<BondItemResp>()) ||
                oldPage.sortState != newPage.sortState ||
                (oldSnapshot?.hasBrokerBestPermission == true) != hasBrokerPermission
            if (dataChanged) {
                adapter.submitBonds(
                    newPage.sortedItems.toMutableList(),
                    hasBrokerPermission
                )
            }
            // When there is no old page the left side is null, so the first apply always draws the
            // sort icons.
            if (oldPage?.sortState != newPage.sortState) {
                updateSortIcons(newPage)
            }

            // A snapshot with no items is treated as an empty page rather than as content.
            val state = PageStateMapper.resolveState<app.bond.option.BondGroupSnapshot>(
                content = newPage.content,
                policy = PageStatePolicy.defaultPolicy(),
                isEmpty = { snapshot -> snapshot.items.isEmpty() }
            )
            // The lambda is the retry action for the empty or error body; it asks for a refresh of
            // the current group.
            pageState.renderBody(state) {
                groupKey?.let(callbacks::onRefresh)
            }
            pageState.dispatch(
                if (newPage.isUserRefreshing) RefreshState.REFRESHING else RefreshState.IDLE
            )
            // Stored last so the comparisons above always run against the previously applied page.
            page = newPage
        }

        fun restoreScroll(groupKey: String, anchor: ScrollAnchor?) {
            // A missing anchor means start at the top, which is applied at once.
            anchor ?: return scrollToTop()
            // Posted so the scroll happens after layout. The key is checked again because the
            // holder may be rebound to another group before the post runs.
            binding.recyclerView.post {
                if (this@GroupViewHolder.groupKey == groupKey) {
                    layoutManager.scrollToPositionWithOffset(anchor.position, anchor.offset)
                }
            }
        }

        /**
         * Offset is the first visible row's top minus the list's top padding. Example: position 5
         * at top 120 with padding 16 gives anchor (5, 104). An empty list has no position and
         * reports a null anchor; if no view is found for the position, the offset falls back to 0.
         */
        fun saveScroll() {
            val currentKey = groupKey ?: return
            val position = layoutManager.findFirstVisibleItemPosition()
            val anchor = if (position == RecyclerView.NO_POSITION) {
                null
            } else {
                ScrollAnchor(
                    position = position,
                    offset = layoutManager.findViewByPosition(position)
                        ?.top
                        ?.minus(binding.recyclerView.paddingTop)
                        ?: 0
                )
            }
            callbacks.onScrollAnchorChanged(currentKey, anchor)
        }

        fun scrollToTop() {
            layoutManager.scrollToPositionWithOffset(0, 0)
        }

        /**
         * All four icons are hidden first, so at most one is ever visible, and none when the
         * direction is NONE.
         */
        private fun updateSortIcons(newPage: BondGroupPageState) {
            binding.header.iconOne.setVisibility(View.GONE)
            binding.header.iconTwo.setVisibility(View.GONE)
            binding.header.iconThree.setVisibility(View.GONE)
            binding.header.iconFour.setVisibility(View.GONE)
            if (newPage.sortState.direction == TabSortOrder.NONE) {
                return
            }
            val iconRes = if (newPage.sortState.direction == TabSortOrder.DESC) {
                ResourceIdsMain.sortDesc
            } else {
                ResourceIdsMain.sortAsc
            }
            val view = when (newPage.sortState.field) {
                BondSortField.BOND -> binding.header.iconOne
                BondSortField.DEAL -> binding.header.iconTwo
                BondSortField.BID -> binding.header.iconThree
                BondSortField.OFR -> binding.header.iconFour
            }
            view.setImageResource(iconRes)
            view.setVisibility(View.VISIBLE)
        }

        /**
         * Dismisses and forgets the bond list's tooltip popup so it does not outlive the holder's
         * detach or recycle.
         */
        fun cancelRequest() {
            adapter.tooltipPopupWindow?.dismiss()
            adapter.tooltipPopupWindow = null
        }

        private fun onSortClick(sortField: BondSortField) {
            groupKey?.let { callbacks.onSortFieldClick(it, sortField) }
        }

        private fun bindCallbacks() {
            adapter.onItemClick = { bond ->
                groupKey?.let { key -> callbacks.onBondClick(key, bond) }
            }
            // The long-click callback fires only if the row is still laid out at that position,
            // since its view is needed as the anchor.
            adapter.onItemLongClick = { bond, position ->
                val currentKey = groupKey
                val anchorView = binding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView
                if (currentKey != null && anchorView != null) {
                    callbacks.onBondLongClick(currentKey, bond, anchorView)
                }
            }
        }

        private fun createDivider(): RecyclerView.ItemDecoration {
            val linePaint = Paint().apply {
                color = ResourceUtils.getColorFromApp(ColorIds.divider)
                strokeWidth = binding.root.resources.getDimension(DrawableIds.dividerHeight)
            }
            return DividerDecoration(linePaint)
        }

        /**
         * A missing snapshot counts as no permission.
         */
        private fun newMappedPermission(snapshot: app.bond.option.BondGroupSnapshot?): Boolean {
            return snapshot?.hasBrokerBestPermission == true
        }

        private inner class DividerDecoration(
            private val linePaint: Paint
        ) : RecyclerView.ItemDecoration() {
            /**
             * Drawn over the children, so every row, including the last, gets a full-width line at
             * its bottom edge.
             */
            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    canvas.drawLine(
                        0f,
                        child.bottom.toFloat(),
                        parent.width.toFloat(),
                        child.bottom.toFloat(),
                        linePaint
                    )
                }
            }
        }
    }
}

/*
 * Turns a list of group items into RecyclerView rows, using one of two row layouts for the whole
 * list based on the mode fixed at construction. updateGroups is the entry point: it stores the
 * selectable flag, asks the swipe callback to reset, passes the items to the delegating base, and
 * forces a rebind when only the flag changed. Row holders read the shared selectable flag and
 * actionMode when an event fires, and forward user intent to Callbacks. moveItem reorders the
 * current list locally, and only in directory mode while selectable.
 */
package app.bond.group

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.DelegatingListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.grouplist.SwipeRevealCallback
import app.keyboard.getColorFromView
import app.resources.ColorIds
import app.ui.holder.BaseViewHolder
import com.melretra.qeubee.mobile.databinding.ItemTorteMexGroupManageBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexGroupMembershipBinding
import format.NumberFormats
import overseas.bond.group.BondGroupManageUiItem
import overseas.bond.group.GroupMode

class BondGroupAdapter(
    private val mode: GroupMode,
    private val callbacks: Callbacks,
) : DelegatingListAdapter<BondGroupManageUiItem>(GroupItemDiff) {

    /**
     * Rows read this both when binding enabled states and inside listeners at event time, so
     * listeners created earlier see the latest value.
     */
    private var selectable = false
    /**
     * Every use is null-safe, so until setActionMode supplies a callback the reset and scroll
     * calls are skipped.
     */
    private var actionMode: SwipeRevealCallback? = null

    init {
        addDelegate(
            VIEW_TYPE_MEMBERSHIP,
            object : DelegatingListAdapter.Delegate<BondGroupManageUiItem, MembershipRowHolder> {

                override fun bind(
                    holder: MembershipRowHolder,
                    position: Int,
                    item: BondGroupManageUiItem?,
                ) {
                    item?.let(holder::bind)
                }

                override fun createViewHolder(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int,
                ): MembershipRowHolder {
                    val binding = ItemTorteMexGroupMembershipBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false,
                    )
                    return MembershipRowHolder(binding)
                }
            }
        )
        addDelegate(
            VIEW_TYPE_MANAGE,
            object : DelegatingListAdapter.Delegate<BondGroupManageUiItem, ManageRowHolder> {

                override fun bind(
                    holder: ManageRowHolder,
                    position: Int,
                    item: BondGroupManageUiItem?,
                ) {
                    item?.let(holder::bind)
                }

                override fun createViewHolder(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int,
                ): ManageRowHolder {
                    val binding = ItemTorteMexGroupManageBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false,
                    )
                    return ManageRowHolder(binding)
                }
            }
        )
        // Every row uses the same view type: manage rows in directory mode, membership rows otherwise.
        setViewTypeResolver { _, _ ->
            if (mode == GroupMode.DIRECTORY) {
                VIEW_TYPE_MANAGE
            } else {
                VIEW_TYPE_MEMBERSHIP
            }
        }
    }

    fun updateGroups(items: List<BondGroupManageUiItem>, selectable: Boolean) {
        // Compared before overwriting, because the stored value is replaced on the next line.
        val selectableChanged = this.selectable != selectable
        this.selectable = selectable
        // The reset is requested before the new list is handed over.
        actionMode?.animateResetScroll()
        setItems(items)
        // The diff sees only the items, so a change of selectable alone rebinds the rows here.
        if (selectableChanged) notifyItemRangeChanged(0, itemCount)
    }

    fun setActionMode(actionMode: SwipeRevealCallback?) {
        this.actionMode = actionMode
    }

    /**
     * The list is rebuilt with one element moved. For example, [A,B,C] moving 0 to 2: removeAt(0)
     * leaves [B,C], then add(2, A) gives [B,C,A]. The removal runs first, so toPosition indexes
     * the shortened list.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (mode != GroupMode.DIRECTORY || !selectable) return
        // Out-of-range positions are ignored silently instead of throwing.
        if (fromPosition !in items.indices || toPosition !in items.indices) return
        if (fromPosition == toPosition) return
        setItems(items.toMutableList().apply { add(toPosition, removeAt(fromPosition)) })
    }

    fun endActionMode() {
        actionMode?.animateResetScroll()
    }

    /**
     * Apart from moveItem, the adapter never edits items itself; the implementer reacts to these
     * events and supplies new data through updateGroups.
     */
    interface Callbacks {
        fun onMembershipChanged(groupKey: String)
        fun onEditRequested()
        fun onRenameRequested(groupKey: String, currentName: String)
        fun onAddRequested(groupKey: String)
        fun onDeleteRequested(groupKey: String)
        fun onDragStart(holder: RecyclerView.ViewHolder)
    }

    private inner class MembershipRowHolder(
        private val binding: ItemTorteMexGroupMembershipBinding,
    ) : BaseViewHolder(binding.root) {

        fun bind(item: BondGroupManageUiItem) {
            binding.labelText.text = NumberFormats.toDisplayText(item.groupName)
            binding.labelText.setTextColor(
                binding.root.getColorFromView(if (item.isChecked) ColorIds.checkedText else ColorIds.uncheckedText)
            )
            // Clearing the listener before setting isChecked stops a recycled holder's previous
            // listener from firing for this item.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = item.isChecked
            binding.checkBox.isEnabled = selectable
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                when {
                    // When not selectable, the box is pushed back to the bound state. The nested
                    // listener call then finds nothing to report.
                    selectable.not() -> binding.checkBox.isChecked = item.isChecked
                    // A locked group cannot be unchecked.
                    isChecked.not() && item.isLocked -> binding.checkBox.isChecked = true
                    // Only a real difference from the bound state is reported, so the reverting
                    // writes above never produce a callback.
                    isChecked != item.isChecked -> callbacks.onMembershipChanged(item.groupKey)
                }
            }
            binding.root.setOnClickListener {
                // A row click is reported unless the item is both checked and locked. Checked and
                // locked is ignored; unchecked and locked is reported, since a locked group may
                // still be checked.
                if (selectable && (item.isChecked.not() || item.isLocked.not())) {
                    callbacks.onMembershipChanged(item.groupKey)
                }
            }
        }
    }

    private inner class ManageRowHolder(
        private val binding: ItemTorteMexGroupManageBinding,
    ) : BaseViewHolder(binding.root) {

        fun bind(item: BondGroupManageUiItem) {
            binding.countText.text = NumberFormats.toDisplayText(item.groupName)
            // The whole action area requests deletion, but only while selectable.
            binding.actionLayout.setOnClickListener {
                if (selectable) {
                    callbacks.onDeleteRequested(item.groupKey)
                }
            }
            binding.editIcon.isEnabled = selectable
            binding.editIcon.setOnClickListener {
                // Checks the enabled state set at bind time, which mirrors selectable as it was
                // when bound.
                if (binding.editIcon.isEnabled.not()) return@setOnClickListener
                // canRename chooses between renaming this specific group and a general edit
                // request.
                if (item.canRename) {
                    callbacks.onRenameRequested(item.groupKey, item.groupName)
                } else {
                    callbacks.onEditRequested()
                }
            }
            // The title also needs canDelete to be enabled. It fires onAddRequested only when
            // enabled, but resetItemScroll runs on every click.
            binding.titleText.isEnabled = selectable && item.canDelete
            binding.titleText.setOnClickListener {
                if (binding.titleText.isEnabled) {
                    callbacks.onAddRequested(item.groupKey)
                }
                actionMode?.resetItemScroll(this)
            }
            binding.deleteIcon.isEnabled = selectable
            // Only ACTION_DOWN starts a drag, passing this holder. Returning false leaves the
            // touch unconsumed.
            binding.deleteIcon.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && binding.deleteIcon.isEnabled) {
                    actionMode?.animateResetScroll()
                    callbacks.onDragStart(this)
                }
                false
            }
        }
    }

    /** Rows are the same group when their keys match. */
    private object GroupItemDiff : DiffUtil.ItemCallback<BondGroupManageUiItem>() {
        override fun areItemsTheSame(oldItem: BondGroupManageUiItem, newItem: BondGroupManageUiItem) = oldItem.groupKey == newItem.groupKey
        /**
         * Content equality relies on the item's equals, so a change that equals does not see will
         * not rebind the row.
         */
        override fun areContentsTheSame(oldItem: BondGroupManageUiItem, newItem: BondGroupManageUiItem) = oldItem == newItem
    }

    companion object {
        /**
         * These values only tell the two delegates apart.
         */
        private const val VIEW_TYPE_MEMBERSHIP = 0
        private const val VIEW_TYPE_MANAGE = 1
    }
}

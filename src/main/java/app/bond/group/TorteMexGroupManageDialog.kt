/*
 * A bottom-sheet dialog fragment for managing bond groups in one of two modes: a directory mode to
 * reorder, rename and delete groups, and a membership mode to toggle which groups a list of
 * targets belongs to. Setup runs in order: setupViews parses the arguments and the result key,
 * observeData builds the adapter and touch helpers, and setupListeners collects the view model's
 * state and events. Each later hook checks that dialogArgs is initialized, so a dialog dismissed
 * for bad arguments skips them. State changes redraw the list and buttons, and results go back
 * through the parent fragment manager under the caller's key.
 */
package app.bond.group

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred

import androidx.fragment.app.FragmentManager

import androidx.lifecycle.ViewModelProvider

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseBindingDialogFragment
import groupdialog.TextInputDialog
import app.grouplist.SwipeRevealCallback
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.DimenIds
import app.resources.StringIds

import com.melretra.qeubee.mobile.databinding.DialogTorteMexGroupManageBinding
import com.melretra.qeubee.mobile.option.ui.tortemex.dialog.TorteMexGroupManageViewModel
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateLayout


import overseas.bond.group.BondGroupManageArgs
import overseas.bond.group.BondGroupManageTarget
import overseas.bond.group.BondGroupManageUiState
import overseas.bond.group.GroupEvent
import overseas.bond.group.GroupMode

import ui.dialog.OptionDialog

@StabilityInferred(parameters = 0)
class TorteMexGroupManageDialog : BaseBindingDialogFragment<DialogTorteMexGroupManageBinding>() {

    /**
     * Created lazily without synchronization, so it is only safe to touch from the main thread,
     * where all callers here run.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TorteMexGroupManageViewModel::class.java)
    }
    private lateinit var dialogArgs: BondGroupManageArgs
    private lateinit var resultKey: String
    private lateinit var adapter: BondGroupAdapter
    private var reorderHelper: ItemTouchHelper? = null
    private var swipeHelper: ItemTouchHelper? = null

    /**
     * Adapter position where the current drag began, or -1 when no drag is active; set in
     * ReorderCallback.onSelectedChanged and reset in clearView.
     */
    private var fromPosition = -1
    /**
     * Last drop position reported by onMove during the current drag, or -1; compared with
     * fromPosition to decide whether a reorder is committed.
     */
    private var toPosition = -1

    override fun getGravity(): Int = Gravity.BOTTOM

    /**
     * Half the screen height, but never below the dimension resource: a 2400 px screen gives 1200,
     * and if the resource is 1400 px the result is 1400.
     */
    override fun getHeight(): Int = (resources.displayMetrics.heightPixels / 2).coerceAtLeast(resources.getDimensionPixelSize(DimenIds.group_dialog_height))

    override fun onFirstShow() {
        if (::dialogArgs.isInitialized) {
            viewModel.start(dialogArgs)
        }
    }

    override fun onResumeOnce() {
        if (!::dialogArgs.isInitialized) return
        // The same view plays a different role in each mode, chosen by getCreateButton; tapping it
        // closes the dialog unless a write is in flight.
        getCreateButton().setOnClickListener { dismissIfNotLoading() }
        getRenameButton().setOnClickListener {
            // In directory mode this just closes; in membership mode it asks the view model to
            // save the toggled memberships, and the dialog closes later from onStateChanged once
            // the confirmation arrives.
            if (isDirectoryMode()) dismissIfNotLoading() else viewModel.submitMembership()
        }
        getFooterButton().setOnClickListener { showCreateDialog(it) }
    }

    override fun setupViews() {
        val args = arguments
        // A missing or blank key becomes null, so the dialog cannot send a result under an empty
        // key.
        val parsedKey = args?.getString(ARG_RESULT_KEY).orEmpty().takeUnless { it.isBlank() }
        val parsedArgs = args?.let(::parseArgs)
        // Without both a result key and valid arguments there is nothing to show, so the dialog
        // closes at once and the later hooks return early.
        if (parsedKey == null || parsedArgs == null) {
            dismissAllowingStateLoss()
            return
        }
        dialogArgs = parsedArgs
        resultKey = parsedKey
    }

    override fun observeData() {
        if (!::dialogArgs.isInitialized) return
        val parsedArgs = dialogArgs
        adapter = BondGroupAdapter(
            mode = parsedArgs.mode,
            callbacks = object : BondGroupAdapter.Callbacks {
                override fun onMembershipChanged(groupKey: String) = viewModel.toggleGroup(groupKey)

                override fun onRenameRequested(groupKey: String, currentName: String) = showRenameDialog(groupKey, currentName)

                override fun onDeleteRequested(groupKey: String) = showDeleteDialog(groupKey)

                // Sends the chosen group key to the caller before closing, so the result is posted
                // even though onDismiss runs afterwards.
                override fun onAddRequested(groupKey: String) {
                    deliverResult(groupKey)
                    dismissIfNotLoading()
                }

                override fun onDragStart(holder: RecyclerView.ViewHolder) {
                    // Any open swipe-revealed row is closed first so a row does not stay open
                    // while another is dragged.
                    adapter.endActionMode()
                    reorderHelper?.startDrag(holder)
                }

                override fun onEditRequested() {
                    Toast.makeText(requireContext(), StringIds.defaultGroupCannotRename, Toast.LENGTH_SHORT).show()
                }
            }
        )
        requireBinding().groupList.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        // Drag and swipe helpers are only attached in directory mode; membership mode has no
        // reordering or swipe actions.
        if (isDirectoryMode()) {
            val reorder = ItemTouchHelper(ReorderCallback())
            reorder.attachToRecyclerView(requireBinding().groupList)
            reorderHelper = reorder
            val swipeCallback = SwipeRevealCallback()
            adapter.setActionMode(swipeCallback)
            val swipe = ItemTouchHelper(swipeCallback)
            swipe.attachToRecyclerView(requireBinding().groupList)
            swipeHelper = swipe
            requireBinding().groupList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Starting a user scroll closes any swiped row.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) adapter.endActionMode()
                }
            })
        }
        // The four layouts switch visibility as two pairs, so each mode shows only its own header
        // and controls.
        requireBinding().footerLayout.visibility = if (isDirectoryMode()) View.GONE else View.VISIBLE
        requireBinding().listHeaderLayout.visibility = if (isDirectoryMode()) View.GONE else View.VISIBLE
        requireBinding().filterLayout.visibility = if (isDirectoryMode()) View.VISIBLE else View.GONE
        requireBinding().headerLayout.visibility = if (isDirectoryMode()) View.VISIBLE else View.GONE
        getHintText().setText(
            if (isDirectoryMode()) StringIds.group_directory_hint else StringIds.group_membership_hint
        )
    }

    override fun setupListeners() {
        if (!::dialogArgs.isInitialized) return
        viewModel.state.collectFlow(::onStateChanged)
        viewModel.events.collectFlow(::onEventReceived)
    }

    override fun onDestroyBinding(binding: DialogTorteMexGroupManageBinding) {
        // Helpers are detached and the adapter's action mode cleared so nothing keeps a reference
        // to the destroyed RecyclerView; the fields are nulled afterwards.
        binding.groupDialogPageState.release()
        reorderHelper?.attachToRecyclerView(null)
        swipeHelper?.attachToRecyclerView(null)
        if (::adapter.isInitialized) {
            adapter.setActionMode(null)
        }
        reorderHelper = null
        swipeHelper = null
        super.onDestroyBinding(binding)
    }

    /**
     * Rebuilds the arguments written by newInstance from parallel lists matched by index. With
     * isins ["A", " ", "B"] and displayNames ["n1"], the blank entry is dropped, A gets name "n1",
     * and B gets an empty name and category "USD_BOND" because index 2 is missing from both lists.
     */
    private fun parseArgs(bundle: Bundle): BondGroupManageArgs? {
        // An unknown or missing mode name makes the whole bundle invalid.
        val mode = GroupMode.values().firstOrNull { it.name == bundle.getString(ARG_MODE) } ?: return null
        val isins = bundle.getStringArrayList(ARG_ISINS).orEmpty()
        val displayNames = bundle.getStringArrayList(ARG_DISPLAY_NAMES).orEmpty()
        val categories = bundle.getStringArrayList(ARG_CATEGORIES).orEmpty()
        val targets = isins.mapIndexedNotNull { index, rawIsin ->
            val isin = rawIsin.takeUnless { it.isBlank() } ?: return@mapIndexedNotNull null
            BondGroupManageTarget(
                isin = isin,
                displayName = displayNames.getOrNull(index) ?: "",
                category = categories.getOrNull(index) ?: "USD_BOND"
            )
        }
        // Membership mode needs at least one target; directory mode is valid with none.
        if (mode != GroupMode.DIRECTORY && targets.isEmpty()) return null
        return BondGroupManageArgs(mode, targets, bundle.getString(ARG_FIXED_GROUP_KEY))
    }

    private fun renderState(state: BondGroupManageUiState) {
        // The adapter also gets the write-idle flag, so rows can block edits while a write runs.
        adapter.updateGroups(state.groupItems, state.isIdleForWrite)
        val hasContent = state.bodyState is PageState2.ContentState ||
            state.bodyState is PageState2.EmptyState
        // In directory mode this button works for an empty list too; in membership mode it needs
        // loaded content. For example, an EmptyState body enables it in directory mode but
        // disables it in membership mode.
        getRenameButton().isEnabled = !state.isWriting &&
            if (isDirectoryMode()) hasContent else state.bodyState is PageState2.ContentState
        getFooterButton().isEnabled = !state.isWriting && hasContent
        getCreateButton().isEnabled = !state.isWriting
        // During a write the dialog cannot be closed by back or an outside tap, so a pending write
        // is not left without its result.
        isCancelable = !state.isWriting
        dialog?.setCanceledOnTouchOutside(!state.isWriting)
        requireBinding().groupDialogPageState.showState(
            pageState = state.bodyState,
            emptyMessageRes = StringIds.group_empty,
            onRetry = viewModel::reload,
            switchMode = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
        )
    }

    private fun onStateChanged(state: BondGroupManageUiState) {
        renderState(state)
        // A finished membership save sends a result with no selected key, then is consumed so the
        // next state emission does not send it again, and the dialog closes.
        if (state.isMembershipConfirmationPending && !state.isWriting) {
            deliverResult(null)
            viewModel.consumeMembershipConfirmation()
            dismissIfNotLoading()
        }
    }

    private fun onEventReceived(event: GroupEvent) =
        Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()

    private fun showCreateDialog(view: View) {
        // Guards against a tap arriving while renderState has disabled the button.
        if (!view.isEnabled) return
        TextInputDialog(
            context = requireContext(),
            title = getString(StringIds.group_create),
            hint = getString(StringIds.group_name_hint),
            onConfirm = { name, inputDialog ->
                if (viewModel.createGroup(name)) inputDialog.dismiss()
            }
        ).show()
    }

    private fun showRenameDialog(groupKey: String, groupName: String) {
        TextInputDialog(
            context = requireContext(),
            title = getString(StringIds.group_rename),
            hint = getString(StringIds.group_name_hint),
            initialText = groupName,
            onConfirm = { name, inputDialog ->
                if (viewModel.renameGroup(groupKey, name)) inputDialog.dismiss()
            }
        ).show()
    }

    private fun showDeleteDialog(groupKey: String) {
        // Deletion waits for the user's confirmation; cancelling does nothing.
        OptionDialog(
            ctx = requireContext(),
            title = getString(StringIds.group_delete_title),
            content = getString(StringIds.group_delete_message),
            cancelText = "",
            confirmText = getString(StringIds.group_delete_confirm),
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    viewModel.deleteGroup(groupKey)
                }

                override fun onCancel() = Unit
            }
        ).show()
    }

    /**
     * Does nothing while a write is in progress, so the dialog stays until the write ends.
     */
    private fun dismissIfNotLoading() {
        if (!viewModel.state.value.isWriting) {
            launchIfReady()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Any close that happens outside a write offers the caller a result with no selected key;
        // the view model decides through takeResultOrNull whether there is anything to send.
        if (!viewModel.state.value.isWriting) deliverResult(null)
        super.onDismiss(dialog)
    }

    private fun deliverResult(selectedGroupKey: String?) {
        // The key is not set if setupViews rejected the arguments, and in that case no result is
        // sent.
        if (!::resultKey.isInitialized) return
        // A null from the view model means no result is sent for this call.
        val result = viewModel.takeResultOrNull(selectedGroupKey) ?: return
        parentFragmentManager.setFragmentResult(resultKey, result.toBundle())
    }

    /**
     * Requires dialogArgs to be initialized; all callers run after setupViews succeeded.
     */
    private fun isDirectoryMode(): Boolean = dialogArgs.mode == GroupMode.DIRECTORY

    /**
     * The binding's views are reused with different roles per mode, and these getters map each
     * role to the view for the current mode.
     */
    private fun getCreateButton(): TextView =
        if (isDirectoryMode()) {
            requireBinding().titleText
        } else {
            requireBinding().countText
        }

    private fun getRenameButton(): TextView =
        if (isDirectoryMode()) {
            requireBinding().subtitleText
        } else {
            requireBinding().sortText
        }

    private fun getFooterButton(): View =
        if (isDirectoryMode()) {
            requireBinding().headerLayout
        } else {
            requireBinding().listHeaderLayout
        }

    private fun getHintText(): TextView =
        if (isDirectoryMode()) {
            requireBinding().filterText
        } else {
            requireBinding().actionText
        }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTorteMexGroupManageBinding =
        DialogTorteMexGroupManageBinding.inflate(inflater, container, false)

    // Drag-to-reorder in directory mode; the move is committed to the view model once the drag ends.
    private inner class ReorderCallback :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        // Drags start only from the adapter's onDragStart callback through startDrag, never from a
        // long press.
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                viewHolder.itemView.apply {
                    alpha = 0.9f
                    setBackgroundColor(ResourceUtils.resolveColor(context, ColorIds.group_item_dragging))
                }
                // Records where the drag started; toPosition starts equal so a pick-up without
                // movement commits nothing.
                fromPosition = viewHolder.bindingAdapterPosition
                toPosition = fromPosition
            }
        }

        // No swipe directions are given to this callback, so swipes are handled only by the
        // separate swipe helper.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.apply {
                alpha = 1.0f
                setBackgroundColor(ResourceUtils.resolveColor(context, ColorIds.group_item_background))
            }
            // The whole drag is committed as one reorder. Dragging from 2 through 1 to 0 calls
            // onMove twice and leaves toPosition at 0, so reorderGroups(2, 0) runs once here.
            if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
                viewModel.reorderGroups(fromPosition, toPosition)
            }
            fromPosition = -1
            toPosition = -1
        }

        // Dragging is blocked unless loaded content is shown in directory mode with no write
        // running, so the list cannot be reordered mid-save.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if (
                dialogArgs.mode == GroupMode.DIRECTORY &&
                !viewModel.state.value.isWriting &&
                viewModel.state.value.bodyState is PageState2.ContentState
            ) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                0
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // These locals shadow the outer fields, which is why the outer toPosition is assigned
            // with an explicit qualifier below.
            val fromPosition = viewHolder.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            // -1 means a holder with no adapter position, for example while its item is being
            // removed, and the move is refused.
            if (fromPosition == -1 || toPosition == -1) return false
            // Only the adapter's list moves here; the view model sees the change in clearView when
            // the drag ends.
            adapter.moveItem(fromPosition, toPosition)
            this@TorteMexGroupManageDialog.toPosition = toPosition
            return true
        }
    }

    companion object {

        fun newDirectoryInstance(resultKey: String): TorteMexGroupManageDialog =
            newInstance(resultKey, GroupMode.DIRECTORY, emptyList())

        fun newMembershipInstance(
            resultKey: String,
            targets: List<BondGroupManageTarget>,
            fixedGroupKey: String? = null
        ): TorteMexGroupManageDialog =
            newInstance(resultKey, GroupMode.MEMBERSHIP, targets, fixedGroupKey)

        fun showIn(fragmentManager: FragmentManager, dialog: TorteMexGroupManageDialog) {
            // The same fixed tag is used on every call.
            dialog.show(fragmentManager, "overseas_bond_group_manage_dialog")
        }

        private fun newInstance(
            resultKey: String,
            mode: GroupMode,
            targets: List<BondGroupManageTarget>,
            fixedGroupKey: String? = null
        ): TorteMexGroupManageDialog {
            return TorteMexGroupManageDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_RESULT_KEY, resultKey)
                    putString(ARG_MODE, mode.name)
                    // Targets are split into three parallel lists of equal length that parseArgs
                    // joins again by index.
                    putStringArrayList(ARG_ISINS, ArrayList(targets.map(BondGroupManageTarget::isin)))
                    putStringArrayList(ARG_DISPLAY_NAMES, ArrayList(targets.map(BondGroupManageTarget::displayName)))
                    putStringArrayList(ARG_CATEGORIES, ArrayList(targets.map(BondGroupManageTarget::category)))
                    // The key is omitted when null, and parseArgs then reads null back from the
                    // missing entry.
                    if (fixedGroupKey != null) putString(ARG_FIXED_GROUP_KEY, fixedGroupKey)
                }
            }
        }

        private const val ARG_RESULT_KEY = "result_key"
        private const val ARG_MODE = "mode"
        private const val ARG_ISINS = "isins"
        private const val ARG_DISPLAY_NAMES = "display_names"
        private const val ARG_CATEGORIES = "categories"
        private const val ARG_FIXED_GROUP_KEY = "fixed_group_key"
    }
}

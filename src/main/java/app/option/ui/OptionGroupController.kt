/*
 * Manages the group-management dialog for bond options: it opens the dialog from the view model's
 * current groups and turns the dialog's add, delete, rename, move and select events into view
 * model calls. The `groups` field caches the list last handed to the dialog, so `updateGroups` can
 * skip repeated pushes. Delete and rename open their own confirm or text-input dialogs and check
 * the input against live view model state before calling it. Failures come back through `success`
 * callbacks and are shown as toasts, and a failed reorder also resyncs the list.
 */
package app.option.ui

import android.app.Dialog
import androidx.fragment.app.Fragment
import app.bond.option.BondOptionGroup
import app.live.util.ToastHelper
import app.resources.StringIds
import com.melretra.qeubee.mobile.option.viewmodel.BondOptionViewModel
import ui.dialog.OptionDialog
import groupdialog.TextInputDialog

internal class OptionGroupController(
  private val fragment: Fragment,
  private val viewModel: BondOptionViewModel,
  private val onGroupSelected: (String) -> Unit,
) {
  /**
   * Only one management dialog is kept; `showGroupDialog` replaces it and `dismissDialog` clears
   * it.
   */
  private var groupListDialog: BondOptionGroupManageDialog? = null
  private var groups: List<BondOptionGroup> = emptyList()

  fun showGroupDialog() {
    val state = viewModel.state.value
    // With no groups nothing opens, and any dialog that is already showing stays as it is.
    if (state.groups.isEmpty()) return

    groups = state.groups
    // Closes an earlier dialog before building a new one, so repeated calls never stack two on
    // screen.
    groupListDialog?.dismiss()
    groupListDialog = BondOptionGroupManageDialog(
      context = fragment.requireContext(),
      groupList = buildGroupItems(state.groups),
      onOkClick = {},
      onAddClick = viewModel::addGroup,
      onDeleteClick = { groupKey, _ -> confirmDeleteGroup(groupKey) },
      onEditClick = { _, name, groupKey ->
        showRenameDialog(groupKey, name)
      },
      onMove = this::reorder,
      onItemClick = { groupKey, _ -> onGroupSelected(groupKey) },
    ).also { it.show() }
  }

  fun dismissDialog() {
    groupListDialog?.dismiss()
    groupListDialog = null
    groups = emptyList()
  }

  fun updateGroups(updatedGroups: List<BondOptionGroup>) {
    // List `==` compares element by element with each group's `equals`, so an unchanged list does
    // not rebuild the rows.
    if (groups == updatedGroups) return
    groups = updatedGroups
    // Rows are pushed only while the dialog is visible, but the cache is updated anyway so a later
    // equal list is still skipped.
    groupListDialog?.takeIf { it.isShowing }?.updateGroups(buildGroupItems(updatedGroups))
  }

  private fun confirmDeleteGroup(groupKey: String) {
    val state = viewModel.state.value
    // The last remaining group can't be deleted: with one group this shows a toast and no confirm
    // dialog.
    if (state.groups.size <= 1) {
      ToastHelper.showToastResId(StringIds.groupDeleteLastNotAllowed)
      return
    }

    val dialog = OptionDialog(
      fragment.requireContext(),
      fragment.getString(StringIds.deleteGroupTitle),
      fragment.getString(StringIds.deleteGroupMessage),
      "",
      confirmText = fragment.getString(StringIds.deleteGroupConfirm),
      maskContent = false,
      listener = object : OptionDialog.OptionListener {
        override fun onConfirm() {
          viewModel.deleteGroup(groupKey) { success ->
            if (!success) ToastHelper.showToastResId(StringIds.groupDeleteFailed)
          }
        }

        override fun onCancel() {}
      },
    )
    dialog.show()
  }

  private fun showRenameDialog(groupKey: String, currentName: String) {
    val dialog = TextInputDialog(
      this.fragment.requireContext(),
      this.fragment.getString(StringIds.renameGroupTitle),
      this.fragment.getString(StringIds.groupNameHint),
      currentName,
    ) { name, screenDialog ->
      renameGroupChecked(groupKey, name, screenDialog)
    }
    dialog.show()
  }

  private fun renameGroupChecked(groupKey: String, name: String, dialog: Dialog) {
    when {
      name.isEmpty() -> ToastHelper.showToastResId(StringIds.groupNameEmpty)
      // The group being renamed is left out of the check, so confirming its unchanged name is not
      // treated as a duplicate.
      viewModel.state.value.groups.any { it.key != groupKey && it.name == name } -> {
        ToastHelper.showToastResId(StringIds.groupNameExists)
      }
      else -> viewModel.renameGroup(groupKey, name) { success ->
        if (success) dialog.dismiss()
      }
    }
  }

  private fun reorder(fromIndex: Int, toIndex: Int) {
    viewModel.reorderGroups(fromIndex, toIndex) { success ->
      if (!success) {
        // When the move fails, the dialog's row order is replaced with the view model's order,
        // which drops the rejected drag.
        groups = viewModel.state.value.groups
        groupListDialog?.updateGroups(buildGroupItems(groups))
        ToastHelper.showToastResId(StringIds.groupReorderFailed)
      }
    }
  }

  /**
   * Builds one map per group with the keys the dialog reads; `checked` is true only for the group
   * whose key equals `selectedGroupKey`.
   */
  private fun buildGroupItems(groups: List<BondOptionGroup>): List<Map<String, Any?>> {
    val selectedKey = viewModel.state.value.selectedGroupKey
    return groups.map { group ->
      mapOf(
        "groupName" to group.name,
        "groupKey" to group.key,
        "order" to group.order,
        "isDefault" to group.isDefault,
        "collectionCount" to group.collectionCount,
        "checked" to (group.key == selectedKey),
      )
    }
  }
}

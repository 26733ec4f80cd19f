/*
 * Lets a fragment manage option groups through an OptionGroupManageDialog, turning the dialog's
 * add, delete, rename, reorder and click callbacks into StockOptionViewModel calls and showing
 * toasts for validation or failure messages. Groups are read from the view model state when the
 * dialog opens. They are converted to string-keyed maps and cached, so updateGroups can push a
 * changed list into the open dialog. resetDialog closes the dialog and empties the cache.
 */
package app.option.ui

import android.app.Dialog

import androidx.fragment.app.Fragment

import app.bond.option.StockOptionGroup
import app.live.util.ToastHelper

import com.melretra.qeubee.mobile.option.viewmodel.StockOptionViewModel

import groupdialog.TextInputDialog

import ui.dialog.OptionDialog

/**
 * Helper class to manage group-related operations for a fragment
 */
internal class OptionGroupManager(
    private val fragment: Fragment,
    private val viewModel: StockOptionViewModel
) {

    private var currentDialog: OptionGroupManageDialog? = null
    private var groups: List<StockOptionGroup> = emptyList()

    fun showGroupDialog() {
        val groups = viewModel.state.value.groups
        // No dialog opens for an empty group list. Any earlier dialog is then closed, so
        // currentDialog tracks a single dialog.
        if (groups.isEmpty()) return
        this.groups = groups
        
        currentDialog?.dismiss()
        // The callbacks get groupKey back as the id text, so each one parses it with toInt. Delete
        // goes through deleteGroup's checks, and rename opens a separate text input dialog
        // prefilled with the current name.
        OptionGroupManageDialog(
            fragment.requireContext(),
            toGroupItems(groups),
            { },
            { name, onSuccess -> viewModel.addGroup(name, onSuccess) },
            { groupKey, _ -> deleteGroup(groupKey.toInt()) },
            { _, name, groupKey -> showRenameDialog(groupKey.toInt(), name) },
            onReorder = { from, to -> reorder(from, to) },
            onItemClick = { groupKey, _ -> viewModel.selectGroup(groupKey.toInt()) }
        ).also {
            it.show()
            fragment.let { _ -> currentDialog = it }
        }
    }

    private fun showRenameDialog(groupId: Int, name: String) {
        TextInputDialog(
            fragment.requireContext(),
            "编辑",
            "仅支持中英文、数字",
            name
        ) { newName, inputDialog ->
            renameGroupInDialog(groupId, newName, inputDialog)
        }.show()
    }

    /**
     * Rejects an empty name and a name already used by another group. The group's own current name
     * passes because its id is excluded. The input dialog closes only after a successful rename,
     * so a failed one keeps the typed text.
     */
    private fun renameGroupInDialog(groupId: Int, newName: String, inputDialog: Dialog) {
        if (newName.isEmpty()) {
            showMessage("分组名称不能为空")
            return
        }
        if (viewModel.state.value.groups.any { it.id != groupId && it.name == newName }) {
            showMessage("分组名称已存在")
            return
        }
        viewModel.renameGroup(groupId, newName) { success -> if (success) inputDialog.dismiss() }
    }

    /**
     * Each group yields groupName, groupKey as the id string, groupId as the Int id, and checked
     * taken from isAttention.
     */
    private fun toGroupItems(groups: List<StockOptionGroup>): List<Map<String, Any>> = buildList(groups.size) {
        groups.forEach { group ->
            add(
                mapOf(
                    "groupName" to group.name,
                    "groupKey" to group.id.toString(),
                    "groupId" to group.id,
                    "checked" to group.isAttention
                )
            )
        }
    }

    private fun reorder(fromPosition: Int, toPosition: Int) {
        viewModel.reorderGroups(fromPosition, toPosition) { success -> if (!success) showMessage("调整顺序失败，请稍后重试") }
    }

    fun deleteGroup(groupId: Int) {
        val groups = viewModel.state.value.groups
        // Checks the live view model state, not the cached list. With one or zero groups the
        // delete is refused before any confirmation is shown.
        if (groups.size <= 1) {
            showMessage("禁止删除唯一的自选组")
            return
        }
        OptionDialog(
            fragment.requireContext(),
            "确认删除该自选组？",
            "删除股票分组后，分组内股票将全部取消自选，确定继续删除吗？",
            "",
            confirmText = "确认删除",
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    viewModel.deleteGroup(groupId) { success ->
                        if (!success) {
                            showMessage("删除失败，请稍后重试")
                        }
                    }
                }

                override fun onCancel() {}
            }
        ).show()
    }

    private fun showMessage(text: String) {
        ToastHelper.showToast(text)
    }
    
    // Dispose logic
    fun resetDialog() {
        currentDialog?.dismiss()
        currentDialog = null
        groups = emptyList()
    }
    
    fun updateGroups(newGroups: List<StockOptionGroup>) {
        // Equal lists are skipped. A changed list is cached even when no dialog is open, but it is
        // pushed only to a dialog that is showing.
        if (groups != newGroups) {
            groups = newGroups
            if (currentDialog?.isShowing == true) {
                currentDialog?.setGroups(toGroupItems(newGroups))
            }
        }
    }
}

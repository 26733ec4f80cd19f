/*
 * Shows the snackbar and the dialog used to put a bond into watch groups, and turns the dialog's
 * result into changes on MarketViewModel. showGroupDialog reads the bond's checked groups and all
 * groups from the view model and builds an OptionGroupDialog. Its OK handler diffs the old and new
 * selections through applyGroupChanges. Its add-group handler calls requestAddGroup and reloads
 * the group list on success. Each group whose membership changed gets a RefreshGroupBondsEvent on
 * EventBus.
 */
package app.live.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import app.resources.ColorIds
import com.google.android.material.snackbar.Snackbar
import com.melretra.base.bean.RefreshGroupBondsEvent
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import format.NumberFormats
import groupdialog.OptionGroupDialog
import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat

object MarketGroupDialogs {


    fun showAddedSnackbar(rootView: View, groupName: String, onActionClick: () -> Unit) {
        // The group name passes through NumberFormats.formatGroupName and is wrapped in asterisks;
        // the action button only runs onActionClick.
        val snackbar = Snackbar.make(rootView, "已添加至*${NumberFormats.formatGroupName(groupName)}*", Snackbar.LENGTH_LONG)
            .setAction("选择自选分组") {
                onActionClick.invoke()
            }

        // 设置 Snackbar 样式
        val content = snackbar.context
        snackbar.setBackgroundTint(ContextCompat.getColor(content, ColorIds.primary))
        snackbar.setTextColor(Color.WHITE)
        snackbar.setActionTextColor(Color.WHITE)

        // 设置圆角
        val contentLayout = snackbar.view
        // This drawable replaces the snackbar view's background, giving it 10 px rounded corners
        // in the same primary color as the tint above.
        val background = GradientDrawable()
        background.setColor(ContextCompat.getColor(contentLayout.context, ColorIds.primary)) // 背景颜色
        background.cornerRadius = 10f // 设置圆角
        contentLayout.background = background

        // 设置横向铺满
        val params = contentLayout.layoutParams as FrameLayout.LayoutParams
        // The cast just above requires the snackbar view to carry FrameLayout.LayoutParams, or it
        // throws ClassCastException. Full width with zero margins makes the bar span edge to edge.
        params.width = FrameLayout.LayoutParams.MATCH_PARENT // 设置宽度为铺满父布局
        params.setMargins(0, 0, 0, 0,) // 设置无外边距
        contentLayout.layoutParams = params

        snackbar.show()
    }

    /**
     * 应用分组变更
     */
    fun applyGroupChanges(
        originalGroups: List<Map<String, Any?>>,
        model: MarketViewModel,
        bondKey: String,
        listedMarket: String,
        currentCheckedKeys: List<String>
    ) {
        // 原先选中的分组（取出 groupKey）
        val originalKeys = originalGroups.map { it["groupKey"].toString() }.toSet()

        // Example: groups A and B were checked and now B and C are, giving removed {A} and added
        // {C}. B is untouched, and only A and C get refresh events. A map without groupKey yields
        // the string "null", and duplicate keys collapse in the sets.
        val selectedKeys = currentCheckedKeys.toSet()

        // 需要被删除的分组（原来有，现在没有）
        val removedKeys = originalKeys - selectedKeys

        // 需要被新增的分组（原来没有，现在有）
        val addedKeys = selectedKeys - originalKeys

        // 提交分组变更
        model.handleGroupChanges(bondKey,listedMarket ,removedKeys.toList(), addedKeys.toList())

        // 刷新受影响的分组
        (removedKeys + addedKeys).forEach { groupKey ->
            EventBus.getDefault().post(RefreshGroupBondsEvent(groupKey))
        }
    }



    private fun createGroup(
        model: MarketViewModel,
        groupName: String,
        callback: (Boolean) -> Unit
    ) {
        // The result goes to onAddGroupResult, which reports it to the dialog's callback.
        model.requestAddGroup(groupName) { result ->
            onAddGroupResult(callback, model, result)
        }
    }

    /**
     * 添加分组请求回调
     */
    private fun onAddGroupResult(
        callback: (Boolean) -> Unit,
        model: MarketViewModel,
        result: Any
    ) {
        // A non-Boolean result throws ClassCastException here. On success the callback fires
        // before the group list reload is requested.
        if (result as Boolean) {
            callback(true)
            model.requestGetOptionGroupList()
        } else {
            callback(false)
        }
    }

    /**
     * 显示分组选择对话框
     */
    fun showGroupDialog(
        activity: Activity,
        bondKey: String,
        listedMarket: String,
        model: MarketViewModel?,
        onDialogCreated: (OptionGroupDialog) -> Unit
    ) {
        // 获取当前选中的分组列表
        val checkedGroups = model?.getCheckedGroupList(bondKey) ?: return

        // 获取所有可用分组
        val groups = model.optionGroupsWithState.value ?: emptyList()


        // checkedGroups is captured now, so the OK handler diffs against the selection as it was
        // when the dialog opened. A null model already returned above, and a missing group list
        // becomes empty.
        val dialog = OptionGroupDialog(
            context = activity,
            groupList = groups,
            checkedGroupList = checkedGroups,
            onOkClick = { result ->
                // 在确认时应用分组变更
                applyGroupChanges(checkedGroups, model, bondKey, listedMarket, result)
            },
            onAddGroupClick = { name, callback ->
                // 新建分组
                createGroup(model, name, callback)
            }
        )
        // The caller gets the dialog before it is shown.
        onDialogCreated(dialog)
        dialog.show()
    }
}

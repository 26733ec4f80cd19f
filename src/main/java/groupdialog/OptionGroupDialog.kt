/*
 * Shows a dialog pinned to the bottom of the screen, half the screen tall, where the user ticks
 * groups and can create new ones. Each group map is copied, given "checked" and "disableUncheck"
 * entries, and handed to GroupFilterAdapter, which holds the tick state from then on. The confirm
 * handler reads the checked keys back from the adapter and passes them to onOkClick. Creating a
 * group opens TextInputDialog, checks the name against groupList and then delegates to
 * onAddGroupClick. updateGroups replaces groupList and resubmits it, so later duplicate and limit
 * checks see the new list.
 */
package groupdialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.databinding.DialogOptionGroupBinding
import app.resources.ColorIds
import app.resources.StringIds
import search.GroupFilterAdapter
import app.keyboard.ResourceUtils

/**
 * 分组管理弹窗（bottom window，屏幕底部出现，高度为屏幕一半）
 * - RecyclerView + Adapter（带勾选状态）
 *
 * @param groupList 所有分组
 * @param checkedGroupList 初始勾选的分组（按 groupKey 判断）
 * @param onOkClick 保存回调
 * @param onAddGroupClick 新建分组回调
 */
class OptionGroupDialog(
    context: Context,
    private val title: String = context.getString(StringIds.optionGroupTitle),
    /**
     * 所有分组（交给内部 Adapter 展示并维护 checked 状态）.
     */
    private var groupList: List<Map<String, Any>>,
    /**
     * 初次打开时已勾选的分组列表（判断规则：groupKey 相等也算勾选）.
     */
    private val checkedGroupList: List<Map<String, Any>>,
    private val onOkClick: (List<String>) -> Unit,
    private val onAddGroupClick: (groupName: String, onFinished: (Boolean) -> Unit) -> Unit,
    // 用于区分债券分组/股票分组的分组管理
    private val type: GroupSelectType = GroupSelectType.BOND,
    /** 不支持取消勾选的分组（groupKey 列表） */
    private val disableUncheckedGroupKeys: List<Any> = emptyList()
) : Dialog(context) {

    /**
     * Set in onCreate; setupRecyclerView and the click listeners it installs depend on it.
     */
    private lateinit var binding: DialogOptionGroupBinding

    /**
     * Lazy, so updateGroups and the click handlers share the one instance attached to the
     * RecyclerView, even if updateGroups runs first.
     */
    private val adapter by lazy { GroupFilterAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogOptionGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            attributes.apply {
                gravity = android.view.Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Half the display height in pixels; for example, a 2400 px tall screen gives 1200
                // px.
                height = context.resources.displayMetrics.heightPixels / 2
            }
            setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialogBackground)))
        }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.confirmText.setText(title)
        binding.optionList.apply {
            layoutManager = LinearLayoutManager(context)

            addItemDecoration(
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    val divider = GradientDrawable().apply {
                        setColor(ResourceUtils.getColorFromApp(ColorIds.dividerColor))
                        // The 1×1 px shape gives the divider its one-pixel thickness, because
                        // DividerItemDecoration uses the drawable's intrinsic height for vertical
                        // lists.
                        setSize(1, 1)
                    }
                    setDrawable(divider)
                }
            )

            adapter = this@OptionGroupDialog.adapter

            // 初始化数据
            val initialData = groupList.map { group ->
                val mutable = group.toMutableMap()
                // A group is ticked when any initial entry has an equal groupKey value, so
                // duplicates in checkedGroupList make no difference.
                val isChecked = checkedGroupList.any { it["groupKey"] == group["groupKey"] }
                mutable["checked"] = isChecked
                // 是否禁止取消选择
                val disableUncheck = disableUncheckedGroupKeys.contains(group["groupKey"])
                // Stored alongside "checked" for each group whose key appears in
                // disableUncheckedGroupKeys.
                mutable["disableUncheck"] = disableUncheck
                mutable
            }
            this@OptionGroupDialog.adapter.submitGroups(initialData)
        }

        binding.subtitleText.setOnClickListener {
            // Passes the keys the adapter reports as checked at this moment, then closes.
            onOkClick(adapter.getCheckedGroupKeys())
            dismiss()
        }

        binding.titleText.setOnClickListener {
            // Closes without calling onOkClick, so tick changes are discarded.
            dismiss()
        }

        binding.optionsLayout.setOnClickListener {
            showAddGroupDialog()
        }

    }

    /**
     * 弹出新建分组对话框
     */
    private fun showAddGroupDialog() {
        TextInputDialog(
            context = context,
            title = "新建分组",
            hint = "最多可以输入8个汉字",
            onConfirm = { name, dialog ->
                // 防止重复
                if (groupList.any { it["groupName"].toString() == name }) {
                    Toast.makeText(context, "分组名称已存在", Toast.LENGTH_SHORT).show()
                    // Leaves the input dialog open so the user can edit the name.
                    return@TextInputDialog
                }
                when (type) {
                    GroupSelectType.BOND -> {
                        onAddGroupClick(name) { success ->
                            if (success) {
                                // The input dialog closes only when the caller reports success; on
                                // failure it stays open for another try.
                                dialog.dismiss()
                            }
                        }
                    }

                    GroupSelectType.STOCK -> {
                        // Stock groups are capped at 20; with 20 or more existing groups, no
                        // request is made.
                        if (groupList.size >= 20) {
                            Toast.makeText(context, "分组已达上限，无法创建新分组", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            onAddGroupClick(name) { success ->
                                if (success) {
                                    dialog.dismiss()
                                }
                            }
                        }
                    }
                }
            }
        ).show()
    }

    /**
     * 更新分组列表，保留已勾选状态
     */
    fun updateGroups(newGroupList: List<Map<String, Any>>) {
        // Takes a snapshot of the ticks made so far, before the list is replaced.
        val previousChecked = adapter.getCheckedGroupKeys().toSet()

        groupList = newGroupList.map { group ->
            val mutable = group.toMutableMap()
            // A new group is ticked if it was ticked before or was in the initial selection; here
            // the keys are compared as strings.
            val isChecked = previousChecked.contains(group["groupKey"].toString()) ||
                    checkedGroupList.any { it["groupKey"] == group["groupKey"].toString() }
            mutable["checked"] = isChecked
            val disableUncheck =
                disableUncheckedGroupKeys.contains(group["groupKey"].toString())
            mutable["disableUncheck"] = disableUncheck
            mutable
        }
        // The rebuilt list is kept in groupList, so the duplicate-name and limit checks use it.
        adapter.submitGroups(groupList)
    }
}

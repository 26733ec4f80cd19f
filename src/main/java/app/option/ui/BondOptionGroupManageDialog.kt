/*
 * Shows a bottom sheet for managing groups, where each group is a map with "groupName" and
 * "groupKey" entries. The groups can be added, edited, deleted, reordered and picked. Each user
 * action is passed to a constructor callback. The dialog does not change groupList itself; the
 * caller must push new data through updateGroups. Adapter positions are used as indexes into
 * groupList, so the adapter and groupList have to be given the same list. Adding a group runs a
 * nested text-input dialog. That dialog checks the name locally and stays open until the caller
 * reports success.
 */
package app.option.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grouplist.GroupAdapter
import app.grouplist.SwipeRevealCallback
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import groupdialog.TextInputDialog
import com.melretra.qeubee.mobile.databinding.DialogBondOptionGroupManageBinding

/**
 * 期权分组管理弹窗窗口
 */
class BondOptionGroupManageDialog(
    context: Context,
    private var groupList: List<Map<String, Any?>>,
    private val onOkClick: () -> Unit,                                    // 确定按钮点击回调
    private val onAddClick: (String, (Boolean) -> Unit) -> Unit,         // 新增分组回调
    private val onDeleteClick: (String, Int) -> Unit,                     // 删除分组回调
    private val onEditClick: (Int, String, String) -> Unit, // 编辑分组点击回调
    private val onMove: ((Int, Int) -> Unit)?,                           // 拖拽移动回调
    private val onItemClick: (String, String) -> Unit                     // 分组选中回调
) : Dialog(context) {

    /**
     * Assigned in setupWindow during onCreate, and only used after that.
     */
    private lateinit var binding: DialogBondOptionGroupManageBinding
    /**
     * Lazy, so updateGroups can fill it even before onCreate has built the views.
     */
    private val adapter by lazy { GroupAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    /**
     * 更新分组列表
     */
    fun updateGroups(newGroupList: List<Map<String, Any?>>) {
        // Both are replaced together, because the click handlers look up groupList by the
        // adapter's position.
        groupList = newGroupList
        adapter.setGroups(newGroupList.toMutableList())
    }

    private fun setupWindow() {
        binding = DialogBondOptionGroupManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, (context.resources.displayMetrics.heightPixels * 0.5).toInt()
            )
            setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialogBackground)))
            setGravity(Gravity.BOTTOM)
        }

        setupViews()
    }

    private fun setupViews() {
        with(binding) {
            thirdText.text = context.getString(StringIds.groupManageTitle)

            // 设置点击事件
            secondText.setOnClickListener { onConfirmClicked(it) }
            firstText.setOnClickListener { onCancelClicked(it) }
            linearLayout.setOnClickListener { onAddButtonClicked(it) }

            // 条目分割线
            val dividerDecoration = DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            ).apply {
                // The non-null assertion throws if this drawable resource cannot be loaded.
                val drawable = recyclerView.context.getDrawable(ResourceIdsMain.groupDivider)!!
                setDrawable(drawable)
            }

            // 设置列表
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(dividerDecoration)

            // 设置分组点击事件监听器
            adapter.setOnGroupClickListener { groupIndex ->
                val group = groupList[groupIndex]
                // toString on a missing entry gives the text "null" rather than failing.
                onEditClick(groupIndex, group["groupName"].toString(), group["groupKey"].toString())
            }

            // 设置分组选中事件监听器（删除事件）
            adapter.setOnGroupSelectedListener { groupKey, groupIndex ->
                onDeleteClick(groupKey, groupIndex)
            }

            // 设置分组名称点击监听器
            adapter.setOnGroupNameListener { groupKey, groupName ->
                onItemClick(groupKey, groupName)
                // Picking a group reports it first and then closes the manager.
                dismiss()
            }

            // 设置拖拽移动回调
            if (onMove != null) {
                // Dragging is set up only when a move callback exists, because reordered positions
                // would otherwise have nowhere to go.
                setupDragAndDrop()
            } else {
                // 如果没有移动回调，则禁用拖拽
                adapter.setDragEnabled(false)
            }

            // 设置数据
            adapter.setGroups(groupList.toMutableList())
        }
    }

    /**
     * 设置拖拽和滑动功能
     */
    private fun setupDragAndDrop() {
        // Reports each move as from and to adapter positions; the caller must reorder its own data
        // and then call updateGroups.
        val moveCallback = GroupAdapter.DragCallback(adapter) { fromPosition, toPosition ->
            onMove?.invoke(fromPosition, toPosition)
        }
        val swipeCallback = SwipeRevealCallback()

        // Drag and swipe use two separate ItemTouchHelpers on the same list, one for each
        // callback.
        val dragTouchHelper = ItemTouchHelper(moveCallback)
        dragTouchHelper.attachToRecyclerView(binding.recyclerView)

        val swipeTouchHelper = ItemTouchHelper(swipeCallback)
        swipeTouchHelper.attachToRecyclerView(binding.recyclerView)

        // 设置 adapter 引用
        adapter.setTouchHelper(dragTouchHelper)
        adapter.setScrollCallback(swipeCallback)

        // 设置滚动监听器，在滚动时结束拖拽
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A drag stops as soon as the user starts scrolling the list by hand.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 滚动时结束拖拽模式
                    adapter.endDrag()
                }
            }
        })
    }

    /**
     * 确定按钮点击
     */
    private fun onConfirmClicked(view: View) {
        // The callback runs before the dialog closes.
        onOkClick()
        dismiss()
    }

    /**
     * 取消按钮点击
     */
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * 添加按钮点击
     */
    private fun onAddButtonClicked(view: View) {
        showAddGroupDialog()
    }

    /**
     * 显示添加分组弹窗
     */
    private fun showAddGroupDialog() {
        val dialog = TextInputDialog(
            context = context,
            title = context.getString(StringIds.addGroupTitle),
            hint = context.getString(StringIds.groupNameHint),
            onConfirm = { groupName, textInputDialog ->
                if (groupName.isEmpty()) {
                    Toast.makeText(context, StringIds.groupNameEmptyTip, Toast.LENGTH_SHORT).show()
                    return@TextInputDialog
                }

                // 检查分组名称是否已存在
                val isExisted = groupList.any { it["groupName"].toString() == groupName }
                if (isExisted) {
                    Toast.makeText(context, StringIds.groupNameExistsTip, Toast.LENGTH_SHORT).show()
                    return@TextInputDialog
                }

                // 调用新增分组回调
                onAddClick(groupName) { success ->
                    if (success) {
                        textInputDialog.dismiss()
                    }
                }
            }
        )

        dialog.show()
    }

}

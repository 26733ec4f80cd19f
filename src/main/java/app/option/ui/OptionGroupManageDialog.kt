/*
 * Shows the user's groups in a bottom-anchored dialog that takes half the screen height, with
 * drag-to-reorder and swipe-to-reveal rows. It handles no data itself: add, edit, delete, reorder
 * and select are each passed to constructor callbacks. Rows are untyped maps read by key
 * (`groupName`, `groupKey`). The `groups` field must stay in the same order as the adapter's rows,
 * because edit looks up its row by position in `groups` and add checks new names against it.
 * `setGroups` keeps the field and the adapter in step.
 */
package app.option.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grouplist.GroupAdapter2
import app.grouplist.SwipeRevealCallback
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.databinding.DialogStockOptionGroupManageBinding
import groupdialog.TextInputDialog

class OptionGroupManageDialog(
  context: Context,
  groupList: List<Map<String, Any>>,
  private val onOkClick: () -> Unit,
  private val onAddClick: (String, (Boolean) -> Unit) -> Unit,
  private val onDeleteClick: (String, Int) -> Unit,
  private val onEditClick: (Int, String, String) -> Unit, // pos, groupName, groupKey
  private val onReorder: (Int, Int) -> Unit,
  private val onItemClick: (String, String) -> Unit, // groupKey, groupName
) : Dialog(context) {
  /**
   * Used for position lookups in `onEditClickAt` and for duplicate-name checks, so it must match
   * what the adapter shows.
   */
  private var groups: List<Map<String, Any>> = groupList
  private lateinit var binding: DialogStockOptionGroupManageBinding

  /**
   * Lazy, so `setGroups` can be called before `onCreate` builds the view. The adapter is created
   * then and filled again in `onCreate`.
   */
  private val adapter: GroupAdapter2 by lazy {
    GroupAdapter2()
  }

  /**
   * Replaces the field and the adapter rows together, so position lookups keep matching the rows
   * on screen.
   */
  fun setGroups(newGroupList: List<Map<String, Any>>) {
    this.groups = newGroupList
    adapter.replaceItems(newGroupList.toMutableList())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogStockOptionGroupManageBinding.inflate(layoutInflater)
    setContentView(binding.root)
    window?.apply {
      // Half the display height, for example 2000 px tall gives a 1000 px dialog, full width and
      // anchored at the bottom.
      val height = (context.resources.displayMetrics.heightPixels * 0.5).toInt()
      setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
      setBackgroundDrawable(
        ColorDrawable(context.getColor(ColorIds.dialogBackground))
      )
      setGravity(Gravity.BOTTOM)
    }

    binding.tertiaryText.text = "我的自选分组"
    binding.secondaryText.setOnClickListener {
      onOkClicked(it)
    }
    binding.primaryText.setOnClickListener {
      onCancelClicked(it)
    }
    binding.linearContainer.setOnClickListener {
      onAddClicked(it)
    }
    val rv = binding.optionList
    rv.layoutManager = LinearLayoutManager(rv.context)
    rv.adapter = adapter
    DividerItemDecoration(rv.context, DividerItemDecoration.VERTICAL).apply {
      // `!!` throws if the divider drawable can't be loaded.
      setDrawable(rv.context.getDrawable(ResourceIdsMain.groupListDivider)!!)
    }.let { rv.addItemDecoration(it) }
    // 绑定监听器
    adapter.setPositionListener {
      onEditClickAt(it)
    }
    adapter.setGroupClickListener { groupKey, position ->
      onDeleteAt(groupKey, position)
    }
    adapter.setGroupNameListener { groupKey, groupName ->
      onItemSelected(groupKey, groupName)
    }

    // The touch helpers need the adapter and layout manager that were set above, so this runs
    // after them.
    setupDragAndScroll()
    // Rows are loaded last, after every listener is attached.
    adapter.replaceItems(groups.toMutableList())
  }

  private fun setupDragAndScroll() {
    // The adapter's drag callback reports the start and end positions of a finished drag, which go
    // to `onReorder`.
    val callback = GroupAdapter2.DragCallback(adapter) { start, end ->
      onItemsReorderedAt(start, end)
    }
    // Two `ItemTouchHelper`s share the list: one handles drag to reorder, the other swipe to
    // reveal. The adapter gets the first to start drags and the second to reset swipes.
    val callback2 = SwipeRevealCallback()
    val itemTouchHelper = ItemTouchHelper(callback)
    itemTouchHelper.attachToRecyclerView(binding.optionList)
    val itemTouchHelper2 = ItemTouchHelper(callback2)
    itemTouchHelper2.attachToRecyclerView(binding.optionList)
    adapter.setItemTouchHelper(itemTouchHelper)
    adapter.setCallback(callback2)

    binding.optionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // When the user starts scrolling, the adapter resets any row left swiped open.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          adapter.resetCallback()
        }
      }
    })
  }

  private fun showAddGroupDialog() {
    TextInputDialog(
      context,
      "新建分组",
      "仅支持中英文、数字",
      onConfirm = { newGroupName: String, dialog: Dialog ->
        when {
          newGroupName.isEmpty() -> toast("分组名称不能为空")
          // Compares against the cached `groups` with `toString()`, so a row with no `groupName`
          // is compared as the text "null".
          groups.any { it["groupName"].toString() == newGroupName } -> toast("分组名称已存在")
          else -> onAddClick(newGroupName) { if (it) dialog.dismiss() }
        }
      },
    ).show()
  }

  private fun toast(toastInfo: String) {
    Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show()
  }

  private fun onOkClicked(view: View) {
    onOkClick()
    // The OK callback runs before the dialog closes.
    dismiss()
  }

  private fun onCancelClicked(view: View) {
    dismiss()
  }

  private fun onAddClicked(view: View) {
    showAddGroupDialog()
  }

  private fun onEditClickAt(position: Int) {
    // Throws if `position` is outside the cached list, so `groups` must track adapter positions.
    val item = groups[position]
    onEditClick(position, item["groupName"].toString(), item["groupKey"].toString())
  }

  private fun onDeleteAt(groupKey: String, position: Int) {
    onDeleteClick(groupKey, position)
  }

  private fun onItemSelected(groupKey: String, groupName: String) {
    onItemClick(groupKey, groupName)
    // Choosing a group both reports it and closes the dialog.
    dismiss()
  }

  private fun onItemsReorderedAt(fromPosition: Int, toPosition: Int) {
    onReorder(fromPosition, toPosition)
  }

}

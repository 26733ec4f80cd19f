/*
 * A focusable popup near a stock row with two actions, delete and move-to-top. `showAt` stores the
 * two callbacks, places the popup from the anchor's screen position, and shows it. A click
 * dismisses the popup first and then runs the chosen callback. Dismissal clears both callbacks, so
 * they last only for one showing.
 */
package app.option.ui

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import app.dimens.DimenRes
import app.keyboard.getDimensionFloat
import app.keyboard.getDimensionSize
import com.melretra.qeubee.mobile.databinding.PopupStockOperationBinding
import popup.BindingPopup

/**
 * 股票操作弹出列表
 */
class StockOperationPopup(context: Context) :
  BindingPopup<PopupStockOperationBinding>(
    context = context,
    bindingFactory = PopupStockOperationBinding::inflate,
    focusable = true,
  ) {

  private var onDeleteAction: (() -> Unit)? = null
  private var onMoveToTopAction: (() -> Unit)? = null

  override fun onShown() {
    // Listeners are attached on every show and forward to whichever callbacks `showAt` stored.
    requireBinding.firstActionText.setOnClickListener { onDeleteClick() }
    requireBinding.secondActionText.setOnClickListener { onMoveToTopClick() }
  }

  private fun onDeleteClick() {
    runAction(onDeleteAction)
  }

  private fun onMoveToTopClick() {
    runAction(onMoveToTopAction)
  }

  /**
   * The action comes in as a parameter, so clearing the fields on dismiss does not cancel it; a
   * null action does nothing.
   */
  private fun runAction(action: (() -> Unit)?) {
    dismiss()
    action?.let { it() }
  }

  /**
   * 在 anchor 视图处显示
   */
  fun showAt(
    anchor: View,
    onDelete: () -> Unit,
    onMoveToTop: () -> Unit
  ) {
    // Closes any popup that is already showing before its callbacks are replaced.
    dismiss()

    onDeleteAction = onDelete
    onMoveToTopAction = onMoveToTop

    // 测量位置
    val location = IntArray(2)
    anchor.getLocationOnScreen(location)
    // The anchor's screen x is subtracted, so the popup lands at `popupOffsetX` from the screen's
    // left edge. For example, an anchor at x 300 with an offset of 40 gives an `xOffset` of -260.
    val xOffset = context.getDimensionSize(DimenRes.popupOffsetX) - location[0]
    // A drop-down starts below the anchor, so subtracting its height moves the popup up to the
    // anchor's top, plus `popupOffsetY`.
    val yOffset = context.getDimensionSize(DimenRes.popupOffsetY) - anchor.height

    showAsDropDown(anchor, xOffset, yOffset)
  }

  override fun onBindingDismiss(binding: PopupStockOperationBinding) {
    // Dropping the callbacks releases whatever they capture and stops a later click from running
    // stale actions.
    onDeleteAction = null
    onMoveToTopAction = null
  }

  override fun onPopupCreated(popupWindow: PopupWindow) {
    popupWindow.animationStyle = android.R.style.Animation_Dialog
    popupWindow.elevation = context.getDimensionFloat(DimenRes.popupElevation)
  }
}

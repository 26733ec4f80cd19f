/*
 * Shows an operation menu for a list item above an anchor view, with each row tied to a callback
 * in a BondOptionOperationActions. showWithActions stores the actions, hides optional rows whose
 * callback is null, then measures and shows the popup. onShown attaches the row click handlers,
 * and a row click dismisses the popup before running its callback. The stored actions are cleared
 * when the binding is dismissed.
 */
package app.option.ui

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import com.melretra.qeubee.mobile.databinding.PopupBondOperationBinding

import dimens.DimenRes

import popup.BindingPopup

import app.keyboard.ResourceUtils

/**
 * 负责展示期权列表操作菜单的弹窗。
 */
class BondOperationPopup(
    context: Context
) : BindingPopup<PopupBondOperationBinding>(
    context = context,
    bindingFactory = PopupBondOperationBinding::inflate,
    focusable = true
) {

    private var actions: BondOptionOperationActions? = null

    override fun onPopupCreated(popupWindow: PopupWindow) {
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        popupWindow.elevation = ResourceUtils.getDimensionFloat(context, DimenRes.popupElevation)
    }

    override fun onShown() {
        requireBinding.llDelete.setOnClickListener { v: View -> onDeleteClick(v) }
        requireBinding.llTop.setOnClickListener { v: View -> onMoveToTopClick(v) }
        requireBinding.llCalculator.setOnClickListener { v: View -> onCalculatorClick(v) }
        requireBinding.llCopy.setOnClickListener { v: View -> onCopyClick(v) }
    }

    fun showWithActions(anchor: View, actions: BondOptionOperationActions) {
        // Dismissing before the assignment means any clearing done on dismissal cannot wipe the
        // new actions.
        dismiss()

        this.actions = actions

        val contentView = ensureContentView()
        requireBinding.llTop.visibility = if (actions.onMoveToTop != null) View.VISIBLE else View.GONE
        requireBinding.llCalculator.visibility = if (actions.onCalculator != null) View.VISIBLE else View.GONE
        requireBinding.llCopy.visibility = if (actions.onCopy != null) View.VISIBLE else View.GONE

        // Measured after the row visibilities change, so the height leaves out hidden rows.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // The anchor's screen top, minus the menu height, plus a dimension offset puts the menu
        // above the anchor. Example: top 800, height 300 and offset 10 give y 510. x is a fixed
        // dimension and does not depend on the anchor.
        val yOffset =
            location[1] - contentView.measuredHeight + ResourceUtils.getDimensionSize(
                context,
                DimenRes.popupOffsetY
            )

        showAtLocation(
            anchor,
            0,
            x = ResourceUtils.getDimensionSize(context, DimenRes.popupOffsetX),
            y = yOffset
        )
    }

    override fun onBindingDismiss(binding: PopupBondOperationBinding) {
        clearActions()
    }

    /**
     * Callers read the callback from actions before dismiss runs, so it still fires even if
     * dismissal clears actions. With no actions stored, a click only dismisses.
     */
    private fun onActionSelected(action: (() -> Unit)?) {
        dismiss()
        action?.invoke()
    }

    private fun clearActions() {
        actions = null
    }

    private fun onDeleteClick(view: View) {
        onActionSelected(actions?.onDelete)
    }

    private fun onMoveToTopClick(view: View) {
        onActionSelected(actions?.onMoveToTop)
    }

    private fun onCalculatorClick(view: View) {
        onActionSelected(actions?.onCalculator)
    }

    private fun onCopyClick(view: View) {
        onActionSelected(actions?.onCopy)
    }
}

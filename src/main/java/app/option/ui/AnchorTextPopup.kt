/*
 * Shows a short text in a focusable, wrap-content popup centred above an anchor view. The popup is
 * built once per instance and reused, so each showWithText call only swaps the text, measures the
 * content and shows it again.
 */
package app.option.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

/**
 * 在锚点视图上方居中显示一段文字的弹窗。
 */
class AnchorTextPopup(context: Context) {

    private val contentView: View = LayoutInflater.from(context).inflate(ResourceIdsLayout.popupAnchorText, null)
    val popupWindow: PopupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ).apply {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        popupWindow.setOnDismissListener(listener)
    }

    fun showWithText(anchorView: View, text: String?) {
        contentView.findViewById<TextView>(ResourceIds2.tvAnchorText).text = text ?: "--"
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The content is measured without bounds first so its size exists before showing.
        // showAsDropDown places the popup under the anchor, so lifting it by both heights puts its
        // bottom on the anchor's top. Example: anchor 100x40 and content 60x30 give x 20 and y
        // -70.
        val xOffset = (anchorView.width - contentView.measuredWidth) / 2
        val yOffset = -(anchorView.height + contentView.measuredHeight)
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}

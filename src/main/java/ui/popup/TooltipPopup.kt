/*
 * Shows a text tooltip above an anchor view in a transparent popup inflated from a layout.
 * showAbove sets the text, measures the content and offsets a dropdown upward.
 */
package ui.popup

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

class TooltipPopup(context: Context) {
    val contentView: View = LayoutInflater.from(context).inflate(ResourceIdsLayout.popup_tooltip, null)
    
    val popupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )

    init {
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showAbove(anchorView: View, fullText: String) {
        contentView.findViewById<TextView>(ResourceIds2.tv_tooltip_text).text = fullText
        // 测量内容视图以获取其实际高度
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // A dropdown puts the popup's top at the anchor's bottom, so this lifts it by both heights
        // plus 10 px. A 40 px anchor and 60 px tooltip give -110, leaving the tooltip's bottom 10
        // px above the anchor.
        val yOffset = -(anchorView.height + contentView.measuredHeight + 10)
        popupWindow.showAsDropDown(anchorView, 0, yOffset)
    }
}

/*
 * Shows a small popup just above an anchor view with a deadline text. The content view and
 * PopupWindow are built once per instance and reused, and each show call only rewrites the text
 * and recomputes the offsets.
 */
package market.bond.dialog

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
 * DealLine 时间展示弹窗
 * 负责：创建 contentView、PopupWindow 配置、显示逻辑
 */
class DeadlinePopup(
    context: Context
) {

    private val contentView: View =
        LayoutInflater.from(context).inflate(ResourceIdsLayout.popupGuidanceTime, null)

    private val popup: PopupWindow =
        PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .also {
                // Together with the focusable flag, touches outside the popup close it.
                it.isOutsideTouchable = true
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

    fun show(anchor: View, deadlineText: String?) {

        contentView.findViewById<TextView>(ResourceIds2.guidanceTimeText).text =
            "边际指导时间: ${deadlineText ?: "--"}"

        val textViewAnchor =
            anchor.findViewById<TextView>(ResourceIds2.anchorText)

        // Measuring with no limits gives the popup's natural height before it is shown, which the
        // y offset needs.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val xOff = textViewAnchor.left
        // showAsDropDown starts below the anchor, so moving up by the anchor height plus the popup
        // height puts the popup right above it, e.g. 40 + 60 gives -100.
        val yOff = -(anchor.height + contentView.measuredHeight)

        popup.showAsDropDown(anchor, xOff, yOff)
    }
}

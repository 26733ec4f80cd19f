/*
 * Plain dialog that shows a message number as text, or "--" when it is null. Back presses and
 * outside taps do not close it, so the close button is the way out shown here.
 */
package app.calendar.trend

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.ThrottleGate

/**
 * 消息提示弹窗
 *
 * @param context 上下文
 * @param message 提示消息
 */
class MessageDialog(
    context: Context,
    private val message: Int?
) : Dialog(context) {

    /**
     * Kept to resolve the window background colour during onCreate.
     */
    private val hostContext: Context = context

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the next line, this leaves the close button as the dismiss path.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(hostContext.getColor(ColorIds.dialog_background)))
        setContentView(ResourceIdsLayout.dialog_message)
        // The Int is printed as its numeric text, e.g. 42 shows "42".
        findViewById<TextView>(ResourceIds2.tv_message).text = message?.toString() ?: "--"
        findViewById<TextView>(ResourceIds2.tv_close).setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        // A tap is ignored whenever ThrottleGate.isWithinInterval() reports true.
        if (ThrottleGate.isWithinInterval()) return

        dismiss()
    }
}

/*
 * Shows a non-cancellable dialog with two nullable integers, a value and an expiry figure, each
 * shown as "--" when null. The close text is the only way out, and its clicks are dropped while
 * ThrottleGate reports being within its interval.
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

class ExpiryDialog(
    private val context: Context,
    private val value: Int?,
    private val expiryValue: Int?
) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps are both blocked, so onCloseClick is the only exit.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialogBackground)))
        setContentView(ResourceIdsLayout.dialogExpiry)
        val valueView = findViewById<TextView>(ResourceIds2.valueText)
        val expiryValueView = findViewById<TextView>(ResourceIds2.expiryText)
        valueView.text = (value ?: "--").toString()
        expiryValueView.text = "本月到期" + (expiryValue ?: "--")
        findViewById<TextView>(ResourceIds2.closeText).setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        dismiss()
    }
}

/*
 * Shows a cancellable, bottom-anchored, full-width dialog that displays a phone number. Tapping
 * the number closes the dialog and opens the system dialer prefilled with it, while the close
 * label only dismisses. All views are wired in onCreate after the layout is inflated.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import app.resources.ColorIds
import resources.ViewIds
import app.resources.ResourceIdsLayout

class CallDialog(private val context: Context, private val phone: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(ResourceIdsLayout.dialog_call)

        findViewById<TextView>(ViewIds.tv_close)?.setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(ViewIds.tv_phone)?.apply {
            text = phone
            setOnClickListener { onCallClick(it) }
        }

        // The window can be null, so its layout params are only touched when it exists; they pin
        // the dialog to the bottom edge at full width.
        window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            window.setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialog_background)))
        }
    }

    private fun onCloseClick(v: android.view.View) {
        dismiss()
    }

    private fun onCallClick(v: android.view.View) {
        // The dialog is closed before handing off to the dialer.
        dismiss()
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        intent.data = Uri.parse("tel:$phone")
        context.startActivity(intent)
    }
}

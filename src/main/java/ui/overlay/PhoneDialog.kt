/*
 * Shows a dialog pinned to the bottom of the screen at full width with a transparent window
 * background, which can be closed by the back key, an outside tap or the close icon. Tapping the
 * feedback text closes the dialog and opens the phone dialer with a number from a string resource.
 */
package ui.overlay

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.StringIds

class PhoneDialog(val hostContext: Context) : Dialog(hostContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(ResourceIdsLayout.dialog_phone)

        // findViewById may return null if the layout lacks the view; the safe calls then leave it
        // without a listener.
        val ivClose: ImageView? = findViewById(ResourceIds2.iv_close)

        ivClose?.setOnClickListener { dismiss() }

        // Window attributes are changed after setContentView, once the window exists, so the
        // bottom gravity and full width apply to the shown dialog.
        window?.apply {
            attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(hostContext.getColor(ColorIds.color_transparent)))
        }

        val tvFeedback: TextView? = findViewById(ResourceIds2.tv_feedback)
        tvFeedback?.setOnClickListener {
            dismiss()

            // ACTION_DIAL only fills in the number in the dialer and does not place the call, so
            // the app needs no CALL_PHONE permission.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${hostContext.getString(StringIds.phone_dialog_phone)}")

            // No FLAG_ACTIVITY_NEW_TASK is added, so hostContext is expected to be an Activity.
            hostContext.startActivity(intent)
        }
    }
}

/*
 * Shows a dialog anchored to the bottom of the screen at full width that lists one or two labelled
 * phone numbers. Tapping a number opens the dialer with that number and closes the dialog. Titles
 * and phones are paired by index, and rows are filled only when there are exactly two of each or
 * exactly one of each. Every tap is checked by ThrottleGate before the dialer is opened.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import app.util.ThrottleGate
import res.R

class PhoneDialog(private val context: Context, private val titles: List<String>, private val phones: List<String>) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.enterprise_call_layout)

        findViewById<TextView>(R.id.cancel_call_tv)?.let { view ->
            view.setOnClickListener {
                this@PhoneDialog.dismiss()
            }
        }
        // Window settings are applied after setContentView; the gravity and width are set on the
        // window's existing attributes object.
        window?.apply {
            attributes.let { attr ->
                attr.gravity = Gravity.BOTTOM
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawable(ColorDrawable(this@PhoneDialog.context.getColor(R.color.translate0)))
        }
        // Lists of any other size, such as two titles with one phone, leave both rows without text
        // or click handlers.
        if (titles.size == 2 && phones.size == 2) {
            val phoneOne = findViewById<TextView>(R.id.cross_timed_consulting_tv)
            phoneOne.text = "${titles[0]}\n${phones[0]}"
            phoneOne.setOnClickListener {
                // Repeated taps rejected by ThrottleGate are ignored, so the dialer is not
                // opened twice.
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does
                // not place the call.
                intent.data = Uri.parse("tel:${phones[0]}")
                phoneOne.context.startActivity(intent)
                // The dialog closes only after the dialer has been started.
                dismiss()
            }
            val phoneTwo = findViewById<TextView>(R.id.cross_timing_written_consultation_tv)
            phoneTwo.text = "${titles[1]}\n${phones[1]}"
            phoneTwo.setOnClickListener {
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${phones[1]}")
                phoneTwo.context.startActivity(intent)
                dismiss()
            }
        } else if (titles.size == 1 && phones.size == 1) {
            // A single entry is shown in the second row's view, so the first row stays as the
            // layout defines it.
            val phoneOne = findViewById<TextView>(R.id.cross_timing_written_consultation_tv)
            phoneOne.text = "${titles[0]}\n${phones[0]}"
            phoneOne.setOnClickListener {
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${phones[0]}")
                phoneOne.context.startActivity(intent)
                dismiss()
            }
        }
    }

}

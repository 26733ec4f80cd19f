/*
 * Shows a two-button dialog with an optional subtitle, whose message is masked before display
 * unless maskContent is false. Masking uses a phone, email or generic pattern, and each one hides
 * the middle or the tail of the text. Either button dismisses the dialog and then calls the
 * matching listener method. The back key also closes it but calls neither method.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.ColorRes
import app.ui.LayoutIds
import app.ui.ViewIds
import app.log.EmailValidator

class OptionDialog(
    private val ctx: Context,
    private val title: String = "温馨提示",
    private val content: String,
    private val subtitle: String?="",
    private val cancelText: String = "取消",
    private val confirmText: String = "确认",
    private val maskContent: Boolean = true,
    private val listener: OptionListener
) : Dialog(ctx) {

    /**
     * Keeps at most the first two characters plus everything from index 6 onward, e.g. "abcdefgh"
     * becomes "ab****gh", "abcd" becomes "ab**", "ab" becomes "a*" and "a" becomes "*".
     */
    private fun maskText(text: String): String {
        val length = text.length
        if (length == 1) {
            return "*"
        }
        if (length <= 2) {
            return text[0] + "*".repeat(length - 1)
        }
        if (length <= 6) {
            return text.substring(0, 2) + "*".repeat(length - 2)
        }
        return text.substring(0, 2) + "****" + text.substring(6)
    }

    private val maskedContent: String
        get() {
            if (EmailValidator.isPhoneNumber(content)) {
                // Replaces characters 3 to 6, e.g. "13812345678" becomes "138****5678".
                return "${content.substring(0,3)}****${content.substring(7)}"
            }
            if (EmailValidator.isEmail(content)) {
                val vals = content.split("@")
                return maskText("${vals[0]}@${vals[1]}")
            }
            return maskText(content)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key dismisses without reaching the listener, and outside taps are ignored.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutIds.optionDialog)
        findViewById<TextView>(ViewIds.title).text = title
        findViewById<TextView>(ViewIds.content).text = if (this.maskContent) this.maskedContent else this.content
        findViewById<TextView>(ViewIds.subtitle).apply {
            // A null or empty subtitle is set to GONE, so it takes no layout space.
            if (!subtitle.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = subtitle
            } else
                visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.cancel).apply {
            text = cancelText
            setOnClickListener { onCancelClicked(it) }
        }
        findViewById<TextView>(ViewIds.confirm).apply {
            text = confirmText
            setOnClickListener { onConfirmClicked(it) }
        }
        window?.setBackgroundDrawable(ColorDrawable(ctx.getColor(ColorRes.dialogBackground)))
    }

    private fun onCancelClicked(v: View) {
        dismiss()
        listener.onCancel()
    }

    private fun onConfirmClicked(v: View) {
        dismiss()
        listener.onConfirm()
    }

    interface OptionListener {
        fun onConfirm()

        fun onCancel()
    }
}

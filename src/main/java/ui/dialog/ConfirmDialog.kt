/*
 * Shows a single-button dialog with a title, a message and a confirm label. The user cannot close
 * it with the back key or an outside tap. Tapping confirm first dismisses the dialog and then
 * calls the listener, so the listener runs once the dialog is already closing.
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

class ConfirmDialog(
    private val ctx: Context,
    private val title: String,
    private val content: String,
    private val confirmText: String,
    private val listener: ConfirmListener
) : Dialog(ctx) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(ctx.getColor(ColorRes.dialogBackground)))
        setContentView(LayoutIds.confirmDialog)

        findViewById<TextView>(ViewIds.title).text = title

        findViewById<TextView>(ViewIds.content).text = content

        findViewById<TextView>(ViewIds.confirm).apply {
            text = confirmText
            setOnClickListener { onConfirmClicked(it) }
        }
    }

    private fun onConfirmClicked(v: View) {
        dismiss()
        listener.onConfirm()
    }

    /**
     * The only callback, since the dialog blocks the back key and outside taps.
     */
    interface ConfirmListener {
        fun onConfirm()
    }
}

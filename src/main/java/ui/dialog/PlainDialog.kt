/*
 * Shows a fixed layout with no text or listeners set here. The back key closes it but outside taps
 * do not, and its window uses the shared dialog background color.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.ui.ColorRes
import app.ui.LayoutIds

class PlainDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutIds.plainDialog)
        window?.setBackgroundDrawable(ColorDrawable(context.getColor(ColorRes.dialogBackground)))
    }
}

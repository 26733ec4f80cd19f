/*
 * Clickable span that opens the dialer prefilled with the service number from string resources.
 * Taps inside the throttle interval are ignored, and the span draws in the link color without an
 * underline.
 */
package login

import app.util.ThrottleGate
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.resources.StringIds

/**
 * 拨打电话可点击 Span
 */
internal class DialSpan(private val context: Context) : ClickableSpan() {

  override fun onClick(widget: View) {
    if (ThrottleGate.instance.isWithinInterval()) return
    val intent = Intent(Intent.ACTION_DIAL).apply {
      data = Uri.parse("tel:${context.getString(StringIds.serviceTel)}")
    }
    context.startActivity(intent)
  }

  override fun updateDrawState(ds: TextPaint) {
    ds.color = ds.linkColor
    ds.isUnderlineText = false
  }
}

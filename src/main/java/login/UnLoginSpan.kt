/*
 * Clickable span for browsing without logging in. After the throttle check it clears the cookie
 * session and opens UnLoginActivity, and it draws in the link color without an underline.
 */
package login

import com.melretra.qeubee.mobile.login.page.UnLoginActivity
import app.util.ThrottleGate
import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.melretra.qeubee.network.cookie.CookieSession

/**
 * 随便看看可点击 Span
 */
internal class UnLoginSpan(private val context: Context) : ClickableSpan() {

  override fun onClick(widget: View) {
    if (ThrottleGate.instance.isWithinInterval()) return
    // Runs before the activity starts, so the unlogged page opens with the cookie session already
    // cleared.
    CookieSession.clear()
    // UnLoginActivity is started by class name
    val intent = Intent(context, UnLoginActivity::class.java)
    context.startActivity(intent)
  }

  override fun updateDrawState(ds: TextPaint) {
    ds.color = ds.linkColor
    ds.isUnderlineText = false
  }
}

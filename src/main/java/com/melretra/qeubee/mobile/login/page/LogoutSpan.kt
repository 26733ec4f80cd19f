/*
 * Provides a clickable span styled in the link color without underline. A tap outside the throttle
 * interval clears the cookie session and then opens UnLoginActivity.
 */
package com.melretra.qeubee.mobile.login.page

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.melretra.qeubee.network.cookie.CookieSession

import app.util.ThrottleGate

class LogoutSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        val gate = ThrottleGate
        if (gate.isWithinInterval()) {
            return
        }
        // This runs before the next screen starts, so that screen opens with the stored cookies
        // already cleared.
        CookieSession.clear()
        // UnLoginActivity is started by class name
        val intent = Intent(widget.context, UnLoginActivity::class.java)
        widget.context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}

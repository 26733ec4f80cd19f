/*
 * Renders a clickable span in the link color without underline that, when tapped outside the
 * throttle interval, opens the dialer prefilled with the service phone number from string
 * resources.
 */
package com.melretra.qeubee.mobile.login.page

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.resources.StringIds
import app.util.ThrottleGate

class DialPhoneSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        // Taps are ignored while the shared throttle gate reports a recent click.
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + widget.context.getString(StringIds.servicePhone))
        widget.context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}

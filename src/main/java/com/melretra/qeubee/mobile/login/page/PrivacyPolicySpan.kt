/*
 * Provides a clickable span drawn in the link color without underline. Each tap opens
 * WebViewSampleActivity with a title extra and the privacy policy page URL.
 */
package com.melretra.qeubee.mobile.login.page

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.melretra.qeubee.mobile.web.WebViewSampleActivity

class PrivacyPolicySpan : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent(widget.context, WebViewSampleActivity::class.java)
        // The extra keys are plain string literals, so the receiving activity has to read the same
        // "title" and "url" names.
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", "https://web.example/basehtml/mobile/app/privacypolicy.html")
        widget.context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}

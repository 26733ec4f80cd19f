/*
 * Clickable arrow span that expands a CollapsibleTextView to its full text and reports true to its
 * toggle listener.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** 展开 ClickableSpan */
internal class ExpandClickSpan(
    private val view: CollapsibleTextView,
) : ClickableSpan() {
    /**
     * The rebuild is only posted, so the listener runs before the full text appears.
     */
    override fun onClick(widget: View) {
        view.expanded = true
        view.scheduleUpdate()
        view.toggleListener?.invoke(view.expanded)
    }

    override fun updateDrawState(ds: TextPaint) {
        // 移除所有样式（无颜色、无下划线），使其与原始文本呈现一致
    }
}

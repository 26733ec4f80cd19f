/*
 * Makes ClickableSpans in a TextView respond to touches. It maps the touch point to a character
 * offset, consumes DOWN and UP events that land on a span, and fires the first span's onClick on
 * UP.
 */
package app.ui2

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

object ClickableSpanTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The listener only works on a TextView; any other view throws ClassCastException.
        val widget = v as TextView
        val text = widget.text
        // Wrapping the text in a Spannable lets getSpans be called whatever CharSequence the
        // TextView holds.
        val buffer = Spannable.Factory.getInstance().newSpannable(text)
        val action = event.action

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates by subtracting padding and adding
            // scroll. For example, a touch at x=50 with 10 px left padding and scrollX 0 maps to
            // layout x=40.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line: Int = layout.getLineForVertical(y)
            val offset: Int = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)

            // Both DOWN and UP are consumed over a link. Touches elsewhere, and other actions,
            // return false and are left to the view's own handling.
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget)
                }
                return true
            }
        }
        return false
    }
}

/*
 * Wraps an Android PopupWindow that is built lazily on first use and thrown away on dismissal.
 * createPopupWindow inflates content through createContentView, applies size, focus, outside-touch
 * and background from the open getters, then calls onPopupCreated, onContentViewAttached and
 * onContentViewCreated in that order. The window's dismiss callback runs performDismiss, which
 * calls onBeforeDismiss and the listener, then clears the cached window, content view and listener
 * and calls onRelease. The next show therefore builds a fresh window and a fresh content view.
 * Every show helper goes through createPopupWindow.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

abstract class BasePopup(
    val context: Context,
    private val width: Int = WRAP_CONTENT,
    private val height: Int = WRAP_CONTENT,
    val focusable: Boolean = false,
    val outsideTouchable: Boolean = true,
    private val background: Drawable? = ColorDrawable(Color.TRANSPARENT),
    private val contentViewFactory: ((LayoutInflater) -> View)? = null
) {
    /**
     * Cached window, set on creation and cleared by performDismiss; while it is non-null,
     * createPopupWindow returns it instead of inflating again.
     */
    protected var popupWindow: PopupWindow? = null
        private set
    private var dismissListener: (() -> Unit)? = null
    private var contentView: View? = null

    /**
     * Without a factory this throws IllegalStateException, so a subclass must pass a factory or
     * override this method.
     */
    protected open fun createContentView(inflater: LayoutInflater): View {
        return contentViewFactory?.invoke(inflater)
            ?: error("contentViewFactory is required when createContentView is not overridden")
    }

    protected open fun onPopupCreated(popupWindow: PopupWindow) {}

    protected open fun onContentViewCreated(contentView: View) {}

    protected open fun onContentViewAttached(contentView: View) {}

    protected open fun onBeforeDismiss() {}

    protected open fun onRelease() {}

    protected open fun getWidth(): Int = width

    protected open fun getHeight(): Int = height

    protected open fun getBackground(): Drawable? = background

    protected open fun isFocusable(): Boolean = focusable

    protected open fun isOutsideTouchable(): Boolean = outsideTouchable

    fun createPopupWindow(): PopupWindow {
        popupWindow?.let { return it }

        val inflater = LayoutInflater.from(context)
        val contentView = createContentView(inflater)
        this.contentView = contentView
        val popupWindow = PopupWindow(
            contentView,
            getWidth(),
            getHeight(),
            isFocusable()
        )
        popupWindow.isOutsideTouchable = isOutsideTouchable()
        getBackground()?.let(popupWindow::setBackgroundDrawable)
        // Dismissal through dismiss() or by PopupWindow itself ends here, so cleanup runs in both
        // cases.
        popupWindow.setOnDismissListener {
            performDismiss()
        }
        onPopupCreated(popupWindow)
        // Stored before the attached and created hooks run, so those hooks already see popupWindow
        // set.
        this.popupWindow = popupWindow
        onContentViewAttached(contentView)
        onContentViewCreated(contentView)
        return popupWindow
    }

    protected fun getContentView(): View {
        // Throws before createPopupWindow has run and after a dismissal has cleared the field.
        return contentView ?: error("Content view is only valid while popup is showing")
    }

    fun ensureContentView(): View {
        createPopupWindow()
        return getContentView()
    }

    fun isShowing(): Boolean {
        return popupWindow?.isShowing == true
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    private fun performDismiss() {
        try {
            onBeforeDismiss()
            dismissListener?.invoke()
        } finally {
            popupWindow?.setOnDismissListener(null)
            popupWindow = null
            dismissListener = null
            contentView = null
            onRelease()
        }
    }

    fun showAsDropDown(anchor: View, offsetX: Int = 0, offsetY: Int = 0) {
        createPopupWindow().showAsDropDown(anchor, offsetX, offsetY)
    }

    fun showAsDropDownAligned(anchor: View, offsetX: Int = 0, offsetY: Int = 0) {
        val popupWindow = createPopupWindow()
        val screenRegion = Rect().also(anchor::getWindowVisibleDisplayFrame)
        val anchorLocation = IntArray(2).also(anchor::getLocationOnScreen)
        // An empty visible frame, where right is not greater than left, falls back to the display
        // width.
        val screenRight = screenRegion.right.takeIf { it > screenRegion.left }
            ?: context.resources.displayMetrics.widthPixels
        val popupWidth = when {
            popupWindow.width > 0 -> popupWindow.width
            popupWindow.width == ViewGroup.LayoutParams.MATCH_PARENT -> screenRight - screenRegion.left
            else -> {
                // For WRAP_CONTENT and other non-positive widths, the content is measured at most
                // frame-wide so its width is known before showing.
                popupWindow.contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        screenRight - screenRegion.left,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                popupWindow.contentView.measuredWidth
            }
        }
        // Right-align the popup to the visible frame, shifted left by offsetX, without crossing the frame's left edge
        val alignedX = (screenRight - offsetX.coerceAtLeast(0) - popupWidth).coerceIn(screenRegion.left, (screenRight - popupWidth).coerceAtLeast(screenRegion.left))
        // showAsDropDown takes an offset relative to the anchor's left edge, so the screen x is
        // converted. An anchor at 100 with alignedX 760 gives 660.
        val xOffset = alignedX - anchorLocation[0]
        popupWindow.showAsDropDown(anchor, xOffset, offsetY, Gravity.LEFT)
    }

    fun toggleAsDropDown(anchor: View, offsetX: Int = 0, offsetY: Int = 0): Boolean {
        // Returns false when the call closed the popup and true when it opened it.
        if (isShowing()) {
            dismiss()
            return false
        }

        showAsDropDown(anchor, offsetX, offsetY)
        return true
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int = 0, y: Int = 0) {
        createPopupWindow().showAtLocation(parent, gravity, x, y)
    }
}

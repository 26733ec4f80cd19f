/*
 * Changes NestedScrollView's touch interception so that a touch landing on the visible part of a
 * BillCardView inside the scroll content is left to that card. Touches anywhere else go through
 * the normal NestedScrollView logic. For each class in customViewClasses, the view tree is
 * searched for the first matching descendant. If that descendant is a BillCardView, its visible
 * area is compared with the touch point in this view's content coordinates.
 */
package com.melretra.qeubee.mobile.market.ui.capital.billcard

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

/**
 * ScrollView在 onInterceptTouchEvent 里面实现了事件的拦截  返回 true 后，就不再往子 View 分发了
 * 触摸点落在 BillCardView 的可见区域内时不拦截事件，交给子 View 处理，以解决滑动冲突
 * */
class NoInterceptNestedScrollView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : NestedScrollView(context, attributeSet, defStyleAttr) {

    private val customViewClasses = arrayListOf<Class<*>>(BillCardBaseLayout::class.java,BillCardView::class.java)

    /**
     * A recursive depth-first search that returns the first descendant that is an instance of
     * customViewClass. It returns null when root or the class is null, or when no descendant
     * matches.
     */
    private fun findChildOfClass(root : ViewGroup?, customViewClass: Class<*>?): Any? {
        if (root == null || customViewClass == null) {
            return null
        }

        val childCount = root.childCount

        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            if (customViewClass.isInstance(child)) {
                return child
            } else if (child is ViewGroup) {
                val result = findChildOfClass(child, customViewClass)
                if (result != null) {
                    return result
                }
            }
        }

        return null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()

        val childCount = childCount
        for (i in 0 until  childCount) {
            for (j in 0 until customViewClasses.size){
                val mTouchOverlay: Any? = findChildOfClass(this, customViewClasses[j])
                (mTouchOverlay as? BillCardView)?.let {
                    val hitLocal = Rect()
                    // getLocalVisibleRect gives the card's on-screen part in the card's own
                    // coordinates, and offsetDescendantRectToMyCoords moves that rect into this
                    // view's scrolled content coordinates.
                    it.getLocalVisibleRect(hitLocal)
                    offsetDescendantRectToMyCoords(it, hitLocal)
                    // The touch point is relative to the viewport, so the scroll offset is added.
                    // For example, a touch at y 50 with scrollY 300 is tested at content y 350.
                    if (hitLocal.contains(x + scrollX, y + scrollY)) {
                        return false
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}

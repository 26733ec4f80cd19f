/*
 * Extends RecyclerView's nested pre-scroll: after the nested-scroll parent takes its share, any
 * positive vertical remainder is offered to onPreScrollBridge. Whatever the callback reports as
 * used is added to consumed, so the list scrolls only by what is left.
 */
package com.melretra.qeubee.ui.gesture

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 先折叠标题栏，再继续滚动正文。
 *
 * 在 RecyclerView 自身的 dispatchNestedPreScroll 中，把向上的剩余位移交给 [onPreScrollBridge]
 * （例如让 AppBarLayout 折叠），被消费的部分计入 consumed。
 */
class AppBarPreScrollBridgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * @param dy 待桥接给上层 AppBar 的纵向位移
     * @return AppBar 实际消费的纵向位移
     */
    var onPreScrollBridge: ((Int) -> Int)? = null

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        val parentConsumed = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        // 只接管向上的剩余位移；已被消费的部分不再重复上抛。
        val remainingDy = dy - (consumed?.getOrNull(1) ?: 0)
        if (remainingDy <= 0) return parentConsumed
        // Negative results count as 0. With no callback set, the parent's result is returned
        // unchanged.
        val collapsed = onPreScrollBridge?.invoke(remainingDy)?.coerceAtLeast(0) ?: 0
        if (collapsed <= 0) return parentConsumed
        if (consumed != null && consumed.size > 1) {
            consumed[1] += collapsed
        }
        // Returns true once the callback used any distance, even if the parent used none.
        return true
    }
}

/*
 * Pure helpers that turn a drag's offsets into a SwipeTarget; they keep no state.
 */
package com.melretra.qeubee.ui.gesture

import view.touch.SwipeTarget
import kotlin.math.abs

/**
 * 根据手势位移决策目标内容页。
 *
 * 规则：
 * 1. 先看是否达到触发阈值；两个方向都未达到阈值时不切页。
 * 2. 水平位移未超过阈值，或未明显大于纵向位移（1.4 倍）时，归为子页处理。
 * 3. 否则按水平方向决策切页：dx > 0 为上一组，反之为下一组。
 * 4. 水平切页时，若目标组可用则切到该组；否则切到外层父页。
 *
 * @param canNavigate 判定一个方向的目标组是否可用。
 */
internal fun resolveNavigation(
    dx: Float,
    dy: Float,
    triggerPx: Int,
    canNavigate: (OptionGroupSwipeLayout.Direction) -> Boolean,
): SwipeTarget? {
    val absDx = abs(dx)
    val absDy = abs(dy)

    // The threshold is inclusive, so a drag of exactly triggerPx on both axes does not count as a
    // swipe.
    if (absDx <= triggerPx && absDy <= triggerPx) return null

    // Example: dx 150, dy 120 and trigger 50 give 150 <= 168, so the drag stays with the child
    // page.
    val preferChildHorizontalPage = absDx <= triggerPx || absDx <= absDy * 1.4f
    if (preferChildHorizontalPage) return SwipeTarget.CHILD

    val direction = if (dx > 0) OptionGroupSwipeLayout.Direction.PREVIOUS else OptionGroupSwipeLayout.Direction.NEXT
    return if (canNavigate(direction)) SwipeTarget.GROUP else SwipeTarget.PARENT
}

/** 目标是否为父级导航（仅在 [parentAllowed] 时有效） */
internal fun isParentTarget(target: SwipeTarget?, parentAllowed: Boolean): Boolean =
    target == SwipeTarget.PARENT && parentAllowed

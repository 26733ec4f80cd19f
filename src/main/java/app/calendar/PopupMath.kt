/*
 * Plain month-stepping and popup-placement arithmetic; offsetMonthInRange returns null when the
 * stepped month falls outside the inclusive min..max range.
 */
package app.calendar

import java.time.YearMonth

internal object PopupMath {

    fun offsetMonthInRange(
        current: YearMonth,
        monthDelta: Int,
        min: YearMonth,
        max: YearMonth
    ): YearMonth? {
        val target = current.plusMonths(monthDelta.toLong())
        return target.takeIf { it in min..max }
    }

    fun computePopupLayout(
        screenWidth: Int,
        screenHeight: Int,
        anchorX: Int,
        anchorY: Int,
        anchorWidth: Int,
        leftMargin: Int,
        bottomMargin: Int
    ): CalendarPopupPlacement {
        val safeWidth = screenWidth.coerceAtLeast(0)
        val safeHeight = screenHeight.coerceAtLeast(0)
        val safeLeftMargin = leftMargin.coerceIn(0, safeWidth / 2)
        // Margins are clamped so the left coercion range is never inverted. For example, width
        // 1080, anchorWidth 1080 and margin 24 give width 1032 and left 24. An anchor narrower
        // than two margins gives width 0.
        val popupWidth = (anchorWidth.coerceIn(0, safeWidth) - safeLeftMargin * 2).coerceAtLeast(0)
        val left = (anchorX + safeLeftMargin).coerceIn(
            safeLeftMargin,
            safeWidth - safeLeftMargin - popupWidth
        )
        val safeBottomMargin = bottomMargin.coerceIn(0, safeHeight)
        val top = anchorY.coerceIn(0, (safeHeight - safeBottomMargin).coerceAtLeast(0))
        val height = safeHeight - top
        return CalendarPopupPlacement(left, top, popupWidth, height)
    }
}

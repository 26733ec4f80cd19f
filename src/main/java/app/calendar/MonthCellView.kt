/*
 * Supplies the month page's cell drawing. onDrawSelected and onDrawText each compute the same
 * vertical layout: a block made of the square plus the label's height above its baseline, centred
 * in the cell. Because of that, both must change together. No selected date is held here;
 * isSelectedDate looks it up on the nearest CalendarView ancestor at each draw.
 */
package app.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.MonthView
import app.keyboard.ResourceUtils
import app.ui.ColorRes
import app.ui.ViewIds
import java.time.LocalDate
import kotlin.math.roundToInt
import com.haibin.calendarview.Calendar

/**
 * Month grid cell that draws a rounded square only behind the day stored under
 * ViewIds.selectedDateTag, the day number, and the "今" label when calendar.isCurrentDay is true.
 */
internal class MonthCellView(context: Context) : MonthView(context) {

    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = ResourceUtils.dpToPx(16).roundToInt().toFloat(); color = ResourceUtils.getColor(context, ColorRes.dayText); textAlign = Paint.Align.CENTER
    }
    private val todayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = ResourceUtils.dpToPx(12).roundToInt().toFloat(); color = ResourceUtils.getColor(context, ColorRes.accent); textAlign = Paint.Align.CENTER
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(context, ColorRes.selectedBackground); style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(context, ColorRes.accent); style = Paint.Style.STROKE; strokeWidth = ResourceUtils.dpToPx(1)
    }
    /**
     * The square is 29dp per side whatever the font size.
     */
    private val circleSize = (ResourceUtils.dpToPx(29) + 0.5f)
    private val cornerRadius = ResourceUtils.dpToPx(6) + 0.5f

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {
        // Nothing is drawn here.
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        // Cells other than the tagged date get no background, whatever the calendar's own
        // selection is.
        if (!isSelectedDate(calendar)) {
            return false
        }

        // 选中背景绘制
        val centerX = (x + mItemWidth / 2).toFloat()
        val fm = todayPaint.fontMetrics
        val todayTextHeight = fm.bottom - fm.top
        // fm.top is negative, so bgHeight is the square plus the label's height down to its
        // baseline. For example, circleSize 58.5, fm.top -22 and mItemHeight 90 give bgHeight 80.5
        // and bgTop y + 4.75.
        val bgHeight = circleSize + todayTextHeight - fm.bottom
        val availableHeight = mItemHeight - bgHeight
        val bgTop = y + availableHeight / 2f

        val rect = RectF(
            centerX - circleSize / 2f,
            bgTop,
            centerX + circleSize / 2f,
            bgTop + circleSize
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
        return false
    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // This must match the layout in onDrawSelected() so the number stays centred in the square drawn there.
        val centerX = (x + mItemWidth / 2).toFloat()
        val fm = todayPaint.fontMetrics
        val todayTextHeight = fm.bottom - fm.top
        val bgHeight = circleSize + todayTextHeight - fm.bottom
        val availableHeight = mItemHeight - bgHeight
        val bgTop = y + availableHeight / 2f

        // 绘制日期号码
        val dayFm = dayPaint.fontMetrics
        // Places the baseline so the midpoint of the font's top-to-bottom extent sits on the
        // square's centre; with top -20 and bottom 5 the baseline is 7.5 below centre.
        val dayBaseline = (dayFm.bottom - dayFm.top) / 2f - dayFm.bottom
        val dayY = bgTop + circleSize / 2f + dayBaseline
        val dayText = calendar.day.toString()
        canvas.drawText(dayText, centerX, dayY, dayPaint)

        // 绘制"今"
        if (calendar.isCurrentDay) {
            // Baseline minus fm.top puts the label's top edge on the square's bottom edge.
            canvas.drawText("今", centerX, bgTop + circleSize - fm.top, todayPaint)
        }
    }

    // The selected date is stored as a tag on the enclosing CalendarView.
    private fun isSelectedDate(calendar: Calendar): Boolean {
        // Walks parent links upward to the first CalendarView; no such ancestor, or no LocalDate
        // tag on it, means nothing is selected.
        val calendarView = generateSequence(parent) { it.parent }
            .filter { it is CalendarView }
            .firstOrNull() as? CalendarView
        val selectedDate = calendarView?.getTag(ViewIds.selectedDateTag) as? LocalDate ?: return false
        return calendar.year == selectedDate.year &&
            calendar.month == selectedDate.monthValue &&
            calendar.day == selectedDate.dayOfMonth
    }
}

/*
 * Draws each cell of a week row: a rounded square, the day number centred in it, and the label
 * below it on the current day. The geometry matches MonthCellView, except that rows have no y
 * origin, so the block is centred from the row's top.
 */
package app.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.haibin.calendarview.WeekView
import app.keyboard.ResourceUtils
import app.ui.ColorRes
import kotlin.math.roundToInt
import com.haibin.calendarview.Calendar

/**
 * Week-row cell. Unlike MonthCellView, its text uses spToPx, and onDrawSelected() draws the background for
 * every cell it is called for.
 */
internal class WeekCellView(context: Context) : WeekView(context) {

    /**
     * Text sizes use sp and so follow the font scale, while the square, the corner radius and the
     * border stay in dp.
     */
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = ResourceUtils.spToPx(16).roundToInt().toFloat(); color = ResourceUtils.getColor(context, ColorRes.dayText); textAlign = Paint.Align.CENTER
    }
    private val todayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = ResourceUtils.spToPx(12).roundToInt().toFloat(); color = ResourceUtils.getColor(context, ColorRes.accent); textAlign = Paint.Align.CENTER
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(context, ColorRes.selectedBackground); style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(context, ColorRes.accent); style = Paint.Style.STROKE; strokeWidth = ResourceUtils.dpToPx(1)
    }
    private val circleSize = (ResourceUtils.dpToPx(29) + 0.5f)
    private val cornerRadius = ResourceUtils.dpToPx(6) + 0.5f

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int) {
        // Nothing is drawn here.
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        hasScheme: Boolean
    ): Boolean {
        // 选中背景绘制
        val centerX = (x + mItemWidth / 2).toFloat()
        val fm = todayPaint.fontMetrics
        val todayTextHeight = fm.bottom - fm.top
        val bgHeight = circleSize + todayTextHeight - fm.bottom
        val availableHeight = mItemHeight - bgHeight
        // With no y parameter, bgTop is measured from the row's top: mItemHeight 90, circleSize
        // 58.5 and fm.top -22 give bgTop 4.75.
        val bgTop = availableHeight / 2f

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
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // This must match onDrawSelected() so the number stays centred in the square.
        val centerX = (x + mItemWidth / 2).toFloat()
        val fm = todayPaint.fontMetrics
        val todayTextHeight = fm.bottom - fm.top
        val bgHeight = circleSize + todayTextHeight - fm.bottom
        val availableHeight = mItemHeight - bgHeight
        val bgTop = availableHeight / 2f

        // 绘制日期号码
        val dayFm = dayPaint.fontMetrics
        // Puts the midpoint of the font's top-to-bottom extent on the square's centre: top -20 and
        // bottom 5 place the baseline 7.5 below it.
        val dayBaseline = (dayFm.bottom - dayFm.top) / 2f - dayFm.bottom
        val dayY = bgTop + circleSize / 2f + dayBaseline
        val dayText = calendar.day.toString()
        canvas.drawText(dayText, centerX, dayY, dayPaint)

        // 绘制"今"
        if (calendar.isCurrentDay) {
            // The label's top edge sits on the square's bottom edge, since fm.top is negative.
            canvas.drawText("今", centerX, bgTop + circleSize - fm.top, todayPaint)
        }
    }
}

/*
 * Shows a month calendar in a popup and reports the day the user taps. tryShowAt gets a
 * CalendarPopupPlacement from PopupMath, stores it in contentLayout and shows the popup.
 * onPopupCreated then builds the calendar and, when a placement exists, wraps it in a ScrollView
 * whose height is capped by that placement. currentMonth is shared by the title and the arrow
 * buttons, and showMonth keeps it within the calendar's range. A tapped day goes into a
 * CalendarView tag, then to the callbacks, then the popup dismisses itself. Dismissal clears the
 * listeners, the tag and contentLayout.
 */
package app.calendar

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import com.haibin.calendarview.CalendarView
import com.melretra.qeubee.ui.databinding.PopupCalendarMonthBinding
import app.keyboard.ResourceUtils
import app.ui.PopupDimens
import app.ui.PopupDrawables
import app.ui.PopupStrings
import app.ui.ViewIds
import rc.DateFormatter
import popup.BindingPopup
import com.haibin.calendarview.Calendar
import java.time.LocalDate
import java.time.YearMonth
import kotlin.math.roundToInt

internal class CalendarPopup(
    context: Context,
    private val initialDate: Calendar,
    private val onDateSelected: (LocalDate) -> Unit,
    private val onDaySelected: ((Int, Int, Int) -> Unit)? = null
) : BindingPopup<PopupCalendarMonthBinding>(
    context = context,
    bindingFactory = PopupCalendarMonthBinding::inflate,
    width = -1,
    focusable = true
) {

    /**
     * Month shown in the header; starts at initialDate's month and is reset to it on each
     * setupCalendar call.
     */
    private var currentMonth: YearMonth = YearMonth.of(initialDate.year, initialDate.month)
    /**
     * Placement from the last successful tryShowAt. It is null before that and after dismissal,
     * and then onPopupCreated keeps the default content and getWidth falls back to super.
     */
    private var contentLayout: CalendarPopupPlacement? = null

    override fun getWidth(): Int = contentLayout?.width ?: super.getWidth()

    override fun onBindingDismiss(binding: PopupCalendarMonthBinding) {
        clearListeners(binding)
    }

    override fun onPopupCreated(popupWindow: PopupWindow) {
        val layout = contentLayout
        setupCalendar(requireBinding, layout != null, ::dismiss)
        if (layout == null) return

        val scrollView = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
            setBackgroundResource(PopupDrawables.background)
            clipToOutline = true
            addView(requireBinding.root)
            // Width is exact but height is AT_MOST, so the measured height is the content height
            // capped at the placement height. The popup takes that height: a short month leaves no
            // blank space and a taller one scrolls.
            measure(
                View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layout.height, View.MeasureSpec.AT_MOST)
            )
        }

        popupWindow.contentView = scrollView
        popupWindow.height = scrollView.measuredHeight
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
    }

    private fun setupCalendar(
        binding: PopupCalendarMonthBinding,
        isLarge: Boolean,
        onDismiss: () -> Unit
    ) {
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val calendarView = binding.calendarView
        if (isLarge) {
            // Font scale is floored at 1, so smaller text never shrinks cells below 45dp; if
            // dpToPx(45) gives 90, a scale of 1.3 yields 117 and 0.85 yields 90.
            val scale = context.resources.configuration.fontScale.coerceAtLeast(1f)
            calendarView.setCalendarItemHeight((ResourceUtils.dpToPx(45) * scale).roundToInt())
        }

        val date = LocalDate.of(initialDate.year, initialDate.month, initialDate.day)
        currentMonth = YearMonth.from(date)
        // MonthCellView reads this tag to highlight the selected day.
        calendarView.setTag(ViewIds.selectedDateTag, date)
        calendarView.setMonthView(MonthCellView::class.java)
        calendarView.update()
        calendarView.scrollToCalendar(date.year, date.monthValue, date.dayOfMonth, false, false)
        setupHeader(binding, onDismiss)

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar) {}

                override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                    // Selection events with isClick false are ignored, so they neither report a
                    // date nor close the popup.
                    if (!isClick) return
                    val selected = LocalDate.of(calendar.year, calendar.month, calendar.day)
                    // The tag is updated before the callbacks, and both callbacks run before
                    // onDismiss, which here is the popup's dismiss.
                    calendarView.setTag(ViewIds.selectedDateTag, selected)
                    onDaySelected?.invoke(selected.year, selected.monthValue, selected.dayOfMonth)
                    onDateSelected(selected)
                    onDismiss()
                }
            })
    }

    private fun setupHeader(binding: PopupCalendarMonthBinding, onDismiss: () -> Unit) {
        binding.monthTitle.apply {
            text = DateFormatter.formatYearMonth(currentMonth.year, currentMonth.monthValue)
            contentDescription = ResourceUtils.getString(context, PopupStrings.monthTitle)
            setOnClickListener { onDismiss() }
        }

        arrowButtons(binding).forEach { (button, monthDelta, description) ->
            button.contentDescription = ResourceUtils.getString(button.context, description)
            button.setOnClickListener { showMonth(binding, monthDelta) }
        }
        // Sets the starting enabled state, e.g. the year arrows are disabled when fewer than
        // twelve months remain in that direction within the range.
        updateArrowStates(binding)
    }

    private fun showMonth(binding: PopupCalendarMonthBinding, monthDelta: Int) {
        val target = resolveMonth(binding, monthDelta) ?: return
        currentMonth = target
        binding.monthTitle.text = DateFormatter.formatYearMonth(target.year, target.monthValue)
        // Returning to the initial month scrolls back to initialDate's day, so +1 then -1 lands on
        // it again; any other month scrolls to its first day.
        val day = if (target.year == initialDate.year && target.monthValue == initialDate.month) {
            initialDate.day
        } else {
            1
        }
        binding.calendarView.scrollToCalendar(target.year, target.monthValue, day, true, false)
        updateArrowStates(binding)
    }

    private fun resolveMonth(binding: PopupCalendarMonthBinding, monthDelta: Int): YearMonth? {
        // Bounds come from the CalendarView's own min and max calendars and are compared by month
        // only, so their days are ignored.
        val min = YearMonth.of(binding.calendarView.minRangeCalendar.year, binding.calendarView.minRangeCalendar.month)
        val max = YearMonth.of(binding.calendarView.maxRangeCalendar.year, binding.calendarView.maxRangeCalendar.month)
        return PopupMath.offsetMonthInRange(currentMonth, monthDelta, min, max)
    }

    private fun updateArrowStates(binding: PopupCalendarMonthBinding) {
        arrowButtons(binding).forEach { (button, monthDelta, _) ->
            button.isEnabled = resolveMonth(binding, monthDelta) != null
            button.alpha = if (button.isEnabled) 1f else 0.35f
        }
    }

    /**
     * Each triple is the button, its month step and its content description resource; the same
     * list drives listener setup, enabled states and clearing.
     */
    private fun arrowButtons(binding: PopupCalendarMonthBinding): List<Triple<ImageView, Int, Int>> =
        listOf(
            Triple(binding.pickerIconTwo, -12, PopupStrings.previousYear),
            Triple(binding.pickerIconOne, -1, PopupStrings.previousMonth),
            Triple(binding.previousMonthIcon, 1, PopupStrings.nextMonth),
            Triple(binding.nextMonthIcon, 12, PopupStrings.nextYear)
        )

    private fun clearListeners(binding: PopupCalendarMonthBinding) {
        binding.calendarView.setOnCalendarSelectListener(null)
        binding.calendarView.setTag(ViewIds.selectedDateTag, null)
        binding.monthTitle.setOnClickListener(null)
        arrowButtons(binding).forEach { (button, _, _) -> button.setOnClickListener(null) }
        // Without a placement, a later show not made through tryShowAt uses the default width and
        // content.
        contentLayout = null
    }

    fun showAtAnchorTop(anchorView: View) {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // Puts the popup's top at the anchor's top in screen coordinates, with no horizontal
        // offset and no stored placement.
        showAtLocation(anchorView, Gravity.TOP, 0, location[1])
    }

    /**
     * Returns false without showing, and leaves contentLayout untouched, when the anchor is
     * detached or the placement has zero width or height.
     */
    fun tryShowAt(anchorView: View): Boolean {
        if (!anchorView.isAttachedToWindow) return false

        val visibleFrame = Rect()
        anchorView.getWindowVisibleDisplayFrame(visibleFrame)
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        // Coordinates are taken relative to the visible frame, and anchorY is the anchor's bottom
        // edge, so the placement starts below the anchor.
        val layout = PopupMath.computePopupLayout(
            screenWidth = visibleFrame.width(),
            screenHeight = visibleFrame.height(),
            anchorX = location[0] - visibleFrame.left,
            anchorY = location[1] + anchorView.height - visibleFrame.top,
            anchorWidth = anchorView.width,
            leftMargin = ResourceUtils.getDimensionPixelSize(context, PopupDimens.leftMargin),
            bottomMargin = ResourceUtils.getDimensionPixelSize(context, PopupDimens.bottomMargin)
        )
        if (layout.width == 0 || layout.height == 0) return false

        contentLayout = layout
        // The x offset is the gap between the popup's right edge and the frame's right edge. The y
        // offset is the placement's screen top minus the anchor's screen bottom, e.g. 0 when the
        // two coincide.
        showAsDropDownAligned(
            anchorView,
            visibleFrame.width() - layout.left - layout.width,
            visibleFrame.top + layout.top - location[1] - anchorView.height
        )
        return true
    }
}

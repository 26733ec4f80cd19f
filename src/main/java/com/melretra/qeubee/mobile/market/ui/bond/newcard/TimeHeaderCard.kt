/*
 * A LinearLayout card with a month title, a week-view calendar strip and a search area. A date is
 * passed to the single date listener as a string from CommonUtils.formatYmd when the user clicks a
 * day in the strip or picks one in a popup calendar. The title always shows the year and month of
 * the strip's selected calendar. selectDate lets the host move the strip without calling the
 * listener. Tapping the search area opens the search screen with the current searchType.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.haibin.calendarview.Calendar
import app.calendar.CalendarPopup
import app.calendar.WeekCellView
import com.haibin.calendarview.CalendarView
import com.melretra.qeubee.mobile.databinding.ViewTimeHeaderCardBinding
import com.melretra.qeubee.mobile.market.NewBondPredictSearchActivity
import java.time.LocalDate
import app.util.CommonUtils
import app.util.ThrottleGate

/**
 * 时间选择卡片（日历头部）
 */
class TimeHeaderCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above the init block because property initializers and init blocks run in source
     * order, so the views exist when initViews runs.
     */
    private val binding = ViewTimeHeaderCardBinding.inflate(LayoutInflater.from(context), this)

    /** 搜索模块标识 */
    private var searchType: String = ""

    /** 日期选中回调 */
    private var dateSelectedListener: ((String) -> Unit)? = null

    /**
     * Each title tap builds a new popup and overwrites this reference.
     */
    private var calendarDialog: CalendarPopup? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // 设置日历组件使用 WeekCellView
        binding.calendarView.setWeekView(WeekCellView::class.java)

        // 初始化日期文本
        updateHeaderText()

        // 设置日历选择监听
        setupCalendarListener()
        setupSearchClick()
        setupDateClick()
    }

    private fun setupSearchClick() {
        binding.headerLayout.setOnClickListener { view ->
            openSearchActivity(view)
        }
    }

    private fun setupDateClick() {
        binding.titleView.setOnClickListener { view ->
            showCalendarDialog(view)
        }
    }

    private fun setupCalendarListener() {
        binding.calendarView.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {}

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                // Only selections the library reports as clicks reach the listener; other
                // selection events are dropped.
                if (isClick) {
                    dateSelectedListener?.invoke(CommonUtils.formatYmd(calendar.year, calendar.month, calendar.day))
                }
            }
        })
    }

    private fun updateHeaderText() {
        val selectedCal = binding.calendarView.selectedCalendar
        binding.titleView.text = CommonUtils.formatYearMonth(selectedCal.year, selectedCal.month)
    }

    private fun updateTitle() {
        val selectedCal = binding.calendarView.selectedCalendar
        binding.titleView.text = CommonUtils.formatYearMonth(selectedCal.year, selectedCal.month)
    }

    private fun showCalendarDialog(them: View) {
        val calendar = binding.calendarView.selectedCalendar

        // The first callback gets the picked LocalDate, and the second scrolls the strip to the
        // given year, month and day.
        val popup = CalendarPopup(context, calendar, { date -> onDatePicked(date) },
            { y, m, d -> scrollToDate(y, m, d) }).also { calendarDialog = it }
        popup.showAtAnchorTop(this)
    }

    private fun onDatePicked(date: LocalDate) {
        dateSelectedListener?.invoke(CommonUtils.formatYmd(date.year, date.monthValue, date.dayOfMonth))
        // The title is read from the strip's selectedCalendar rather than from the picked date, so
        // it shows whatever the strip holds at this point.
        updateTitle()
    }

    private fun scrollToDate(year: Int, month: Int, day: Int) {
        binding.calendarView.scrollToCalendar(year, month, day)
    }

    private fun openSearchActivity(them: View) {
        // Repeated taps inside the gate's interval return early, so duplicate activities are not
        // opened.
        if (ThrottleGate.isWithinInterval()) return
        val intent = Intent(context, NewBondPredictSearchActivity::class.java).apply {
            putExtra("key_new_bond_predict_module", searchType)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到指定日期
     * @param date 日期字符串，格式 "yyyy/MM/dd"
     */
    fun selectDate(date: String?) {
        if (date == null) return

        // Input without exactly three slash-separated parts is silently ignored, such as a
        // dash-separated date.
        val parts = date.split('/')
        if (parts.size != 3) return

        // Any non-numeric part aborts the call, so the strip is never scrolled with partial
        // values.
        val year = parts[0].toIntOrNull() ?: return
        val month = parts[1].toIntOrNull() ?: return
        val day = parts[2].toIntOrNull() ?: return

        binding.calendarView.scrollToCalendar(year, month, day, false, false)
        // The title is refreshed, but the date listener is not notified.
        updateTitle()
    }

    fun setOnDateSelectedListener(listener: (String) -> Unit) {
        // Only one listener is kept, and a later call replaces the earlier one.
        dateSelectedListener = listener
    }

    fun setSearchType(type: String) {
        searchType = type
    }
}

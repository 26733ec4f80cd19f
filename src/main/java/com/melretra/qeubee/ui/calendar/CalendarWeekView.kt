/*
 * Shows one week of seven day cells around a given date, with that date highlighted, and labels
 * for the year and month. The cells are built once when the view is constructed, and bindDate
 * rewrites their text, selection and click handlers on every call. Tapping a day reports its date
 * through onSelect, and tapping the week container calls onShowMonth.
 */
package com.melretra.qeubee.ui.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.calendar.WeekDateUtils
import app.keyboard.getStringFormatted
import app.keyboard.lazyInflateBinding
import app.ui.Res
import com.melretra.qeubee.ui.databinding.ItemCalendarWeekDayBinding
import com.melretra.qeubee.ui.databinding.ViewCalendarWeekBinding
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class CalendarWeekView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val bindingLazy = lazyInflateBinding(ViewCalendarWeekBinding::inflate)

    private val binding get() = bindingLazy.value

    /**
     * Initialising this property reads binding, so the layout is inflated during construction.
     * Cell i is added to weekRow in order and shows weekDays[i], so getWeekDays must return at
     * least seven dates.
     */
    private val dayBindings = List(7) {
        ItemCalendarWeekDayBinding.inflate(
            LayoutInflater.from(context),
            binding.weekRow,
            false
        ).also { item ->
            binding.weekRow.addView(item.root)
        }
    }

    fun bindDate(
        date: LocalDate,
        onSelect: (LocalDate) -> Unit,
        onShowMonth: () -> Unit
    ) {
        val weekDays = WeekDateUtils.getWeekDays(date)
        dayBindings.forEachIndexed { index, item ->
            val dayDate = weekDays[index]
            // Only the cell equal to the bound date is marked selected, and none is if that date
            // is outside the returned week.
            val selected = dayDate == date
            // The weekday label always uses narrow Chinese names, whatever the device locale is.
            item.subtitleText.text = dayDate.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.CHINA)
            item.titleText.text = dayDate.dayOfMonth.toString()
            item.root.isSelected = selected
            item.root.contentDescription = context.getStringFormatted(Res.string.calendar_day_content_description, dayDate.year, dayDate.monthValue, dayDate.dayOfMonth)
            // Each bind replaces the listener, and each lambda captures its own cell's date.
            item.root.setOnClickListener { onSelect(dayDate) }
        }
        binding.dayText.text = context.getStringFormatted(Res.string.calendar_day_of_year_text, date.year)
        binding.monthText.text = context.getStringFormatted(Res.string.calendar_month_text, date.monthValue)
        binding.weekContainer.setOnClickListener { onShowMonth() }
    }
}

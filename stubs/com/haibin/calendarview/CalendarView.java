// Stand-in for com.haibin:calendarview (CalendarView), which no registry serves: written from the callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import java.time.LocalDate;

/**
 * Shows the month (or, when only a week view class is set, the week) of the selected day, drawn by the
 * app's MonthView or WeekView class; a tapped day becomes the selection and is reported to the listener.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final Calendar minRange = new Calendar(LocalDate.of(1971, 1, 1));
    private final Calendar maxRange = new Calendar(LocalDate.of(2055, 12, 31));
    private Class<?> monthViewClass;
    private Class<?> weekViewClass;
    private int itemHeight;
    private LocalDate selected = LocalDate.now();
    private OnCalendarSelectListener listener;
    private BaseView page;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics());
    }

    public void setCalendarItemHeight(int height) {
        itemHeight = height;
        update();
    }

    public int getCalendarItemHeight() { return itemHeight; }

    public void setMonthView(Class<?> cls) {
        monthViewClass = cls;
        update();
    }

    public void setWeekView(Class<?> cls) {
        weekViewClass = cls;
        update();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public Calendar getSelectedCalendar() { return new Calendar(selected); }
    public Calendar getMinRangeCalendar() { return minRange; }
    public Calendar getMaxRangeCalendar() { return maxRange; }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false, true);
    }

    /**
     * smoothScroll is ignored: the page is rebuilt at once, where the library can animate the
     * move.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        LocalDate date = LocalDate.of(year, month, Math.min(day, LocalDate.of(year, month, 1).lengthOfMonth()));
        if (date.isBefore(minRange.toLocalDate()) || date.isAfter(maxRange.toLocalDate())) return;
        selected = date;
        update();
        if (invokeListener && listener != null) listener.onCalendarSelect(getSelectedCalendar(), false);
    }

    void onDayClicked(Calendar calendar) {
        LocalDate date = calendar.toLocalDate();
        if (date.isBefore(minRange.toLocalDate()) || date.isAfter(maxRange.toLocalDate())) {
            if (listener != null) listener.onCalendarOutOfRange(calendar);
            return;
        }
        selected = date;
        update();
        if (listener != null) listener.onCalendarSelect(calendar, true);
    }

    /** Rebuilds the shown page from the view class and the selected day. */
    public void update() {
        // One page is shown here, with no swiping between months or weeks as in the library's
        // paged views; the week view class is used only when no month view class is set.
        Class<?> cls = monthViewClass != null || weekViewClass == null ? monthViewClass : weekViewClass;
        if (cls == null) return;
        if (page == null || page.getClass() != cls) {
            try {
                page = (BaseView) cls.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            removeAllViews();
            page.mCalendarView = this;
            addView(page);
        }
        page.mItems.clear();
        int rows;
        if (page instanceof MonthView) {
            LocalDate first = selected.withDayOfMonth(1);
            ((MonthView) page).mOffset = first.getDayOfWeek().getValue() % 7;
            for (int d = 0; d < first.lengthOfMonth(); d++) page.mItems.add(new Calendar(first.plusDays(d)));
            rows = (((MonthView) page).mOffset + first.lengthOfMonth() + 6) / 7;
        } else {
            LocalDate sunday = selected.minusDays(selected.getDayOfWeek().getValue() % 7);
            for (int d = 0; d < 7; d++) page.mItems.add(new Calendar(sunday.plusDays(d)));
            rows = 1;
        }
        page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, rows * itemHeight));
        page.invalidate();
    }
}

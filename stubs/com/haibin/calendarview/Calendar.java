// Stand-in for com.haibin:calendarview (CalendarView), which no registry serves: written from the callers.
package com.haibin.calendarview;

import java.io.Serializable;

/** One day of the calendar. */
public final class Calendar implements Serializable {
    /**
     * Only the date and the today flag exist here; the library's day also carries scheme, lunar
     * and weekday data.
     */
    private int year;
    private int month;
    private int day;
    private boolean currentDay;

    public Calendar() {}

    Calendar(java.time.LocalDate date) {
        year = date.getYear();
        month = date.getMonthValue();
        day = date.getDayOfMonth();
        currentDay = date.equals(java.time.LocalDate.now());
    }

    java.time.LocalDate toLocalDate() {
        return java.time.LocalDate.of(year, month, day);
    }

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isCurrentDay() { return currentDay; }
    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() { return (year * 100 + month) * 100 + day; }

    @Override
    public String toString() { return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day); }
}

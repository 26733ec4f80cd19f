// Stand-in for com.haibin:calendarview (CalendarView), which no registry serves: written from the callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** A month grid, Sunday first; the app's subclass draws the selection, scheme and text of each day. */
public abstract class MonthView extends BaseView {
    int mOffset;

    public MonthView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    int columnOf(int index) { return (index + mOffset) % 7; }

    @Override
    int rowOf(int index) { return (index + mOffset) / 7; }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        if (isSelected) onDrawSelected(canvas, calendar, x, y, false);
        onDrawText(canvas, calendar, x, y, false, isSelected);
    }
}

// Stand-in for com.haibin:calendarview (CalendarView), which no registry serves: written from the callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** One week row, Sunday first; the app's subclass draws the selection, scheme and text of each day. */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    int columnOf(int index) { return index; }

    @Override
    int rowOf(int index) { return 0; }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        if (isSelected) onDrawSelected(canvas, calendar, x, false);
        onDrawText(canvas, calendar, x, false, isSelected);
    }
}

// Stand-in for com.haibin:calendarview (CalendarView), which no registry serves: written from the callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A page of day cells: the app's subclass draws each cell; a tap selects the day under it. */
public abstract class BaseView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    final List<Calendar> mItems = new ArrayList<>();
    CalendarView mCalendarView;

    public BaseView(Context context) {
        super(context);
    }

    abstract int columnOf(int index);

    abstract int rowOf(int index);

    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendarView == null) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = mCalendarView.getCalendarItemHeight();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            if (calendar == null) continue;
            drawCell(canvas, calendar, columnOf(i) * mItemWidth, rowOf(i) * mItemHeight,
                    calendar.equals(mCalendarView.getSelectedCalendar()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0 && mCalendarView != null) {
            int col = (int) (event.getX() / mItemWidth);
            int row = (int) (event.getY() / mItemHeight);
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) != null && columnOf(i) == col && rowOf(i) == row) {
                    mCalendarView.onDayClicked(mItems.get(i));
                    break;
                }
            }
        }
        return true;
    }
}

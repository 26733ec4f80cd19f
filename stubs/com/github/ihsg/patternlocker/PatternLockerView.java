// Stand-in for com.github.ihsg PatternLocker, which no registry serves: written from the callers.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of cells (indices 0 to 8): a drag links the cells it crosses, and on release the listener gets the
 * hit indices; the owner then marks the pattern right or wrong with updateStatus, and the next touch clears it.
 */
public class PatternLockerView extends View {
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> hitIndexList = new ArrayList<>();
    private OnPatternChangeListener listener;
    private boolean isError;
    private float touchX, touchY;
    private boolean drawing;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        // Only the plain View attributes are read; the stub applies none of the library's own XML
        // attributes for colors and line width, so the fixed colors in onDraw and this 3 dp stroke
        // always apply.
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3f);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the finished pattern as wrong (drawn red) or right. */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    public void clearHitState() {
        hitIndexList.clear();
        isError = false;
        invalidate();
        if (listener != null) listener.onClear(this);
    }

    private float cellSize() { return Math.min(getWidth(), getHeight()) / 3f; }
    private float centerX(int i) { return (i % 3 + 0.5f) * cellSize(); }
    private float centerY(int i) { return (i / 3 + 0.5f) * cellSize(); }

    private void hit(float x, float y) {
        float radius = cellSize() / 3f;
        for (int i = 0; i < 9; i++) {
            if (!hitIndexList.contains(i) && Math.hypot(x - centerX(i), y - centerY(i)) <= radius) {
                hitIndexList.add(i);
                if (listener != null) listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!hitIndexList.isEmpty()) clearHitState();
                drawing = true;
                if (listener != null) listener.onStart(this);
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!hitIndexList.isEmpty() && listener != null) listener.onComplete(this, new ArrayList<>(hitIndexList));
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = isError ? Color.rgb(244, 67, 54) : Color.rgb(37, 110, 202);
        float radius = cellSize() / 6f;
        linePaint.setColor(color);
        for (int k = 1; k < hitIndexList.size(); k++) {
            int a = hitIndexList.get(k - 1), b = hitIndexList.get(k);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (drawing && !hitIndexList.isEmpty()) {
            int last = hitIndexList.get(hitIndexList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            cellPaint.setColor(hitIndexList.contains(i) ? color : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, cellPaint);
        }
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/** A vertical axis on the left or right, with room added above and below the data. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;
    private float mZeroLineWidth = 1f;
    private boolean mInverted = false;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mMinWidth = 0f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
    public YAxisLabelPosition getLabelPosition() { return mPosition; }
    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }
    public boolean isInverted() { return mInverted; }
    public void setInverted(boolean enabled) { mInverted = enabled; }
    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }
    public float getSpaceTop() { return mSpacePercentTop; }
    public void setSpaceBottom(float percent) { mSpacePercentBottom = percent; }
    public float getSpaceBottom() { return mSpacePercentBottom; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public int getZeroLineColor() { return mZeroLineColor; }
    public void setZeroLineColor(int color) { mZeroLineColor = color; }
    public float getZeroLineWidth() { return mZeroLineWidth; }
    public void setZeroLineWidth(float width) { mZeroLineWidth = Utils.convertDpToPixel(width); }
    public void setMinWidth(float minWidth) { mMinWidth = minWidth; }
    public float getMinWidth() { return mMinWidth; }

    public boolean needsOffset() {
        return isEnabled() && isDrawLabelsEnabled() && mPosition == YAxisLabelPosition.OUTSIDE_CHART;
    }

    /** Adds the top and bottom space (in percent of the range) to the data's range, unless the bound is custom. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        // MPAndroidChart takes the top and bottom space from the data range alone. This stub
        // measures it after putting in any custom bound: with a custom minimum of 0 and data from
        // 50 to 60, the top becomes 66 here rather than 61.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = 2f;
        }
        float bottomSpace = range / 100f * mSpacePercentBottom;
        float topSpace = range / 100f * mSpacePercentTop;
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - bottomSpace;
        mAxisMaximum = mCustomAxisMax ? mAxisMaximum : max + topSpace;
        mAxisRange = Math.abs(mAxisMinimum - mAxisMaximum);
    }
}

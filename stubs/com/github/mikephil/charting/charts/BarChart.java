// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** With fit bars, the x range takes in the half bar on each side. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mFitBars) {
            mXAxis.calculate(mData.getXMin() - mData.getBarWidth() / 2f, mData.getXMax() + mData.getBarWidth() / 2f);
        }
    }

    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    /** Groups the bars of all data sets side by side; see {@link BarData#groupBars}. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    public BarData getBarData() { return mData; }
}

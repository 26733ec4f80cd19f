// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

import java.util.List;

/** Line, bar and scatter data in one chart, drawn in the draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> implements CombinedDataProvider {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private boolean mDrawBarShadow = false;
    /** Set on first use: the renderer asks for it from init(), before this class's field initializers run. */
    protected DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        if (mRenderer instanceof CombinedChartRenderer) ((CombinedChartRenderer) mRenderer).createRenderers();
        if (data != null) mRenderer.initBuffers();
    }

    /** With bar data, the x range takes in half a bar on each side. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (getBarData() != null) {
            mXAxis.calculate(mData.getXMin() - getBarData().getBarWidth() / 2f, mData.getXMax() + getBarData().getBarWidth() / 2f);
        }
    }

    @Override
    protected List<? extends BarLineScatterCandleBubbleData<?>> dataForHighlight() {
        return mData.getAllData();
    }

    /** The grey shadow behind bars is not drawn by the stand-in; the setting is kept. */
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public DrawOrder[] getDrawOrder() {
        if (mDrawOrder == null) mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
        return mDrawOrder;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) mDrawOrder = order;
    }

    @Override
    public LineData getLineData() { return mData == null ? null : mData.getLineData(); }

    @Override
    public BarData getBarData() { return mData == null ? null : mData.getBarData(); }

    @Override
    public ScatterData getScatterData() { return mData == null ? null : mData.getScatterData(); }

    public CandleData getCandleData() { return null; }

    public BubbleData getBubbleData() { return null; }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each entry as a bar from zero to its value, centred on its x. */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Allocates nothing, because each bar is built in barRect at draw time; the library's renderer
     * fills its bar buffers here.
     */
    @Override
    public void initBuffers() {}

    /**
     * Builds one plain bar from zero to the animated y. This stub has no stacked values, no bar
     * shadows and no x animation phase, all of which the library's renderer handles.
     */
    protected RectF barRect(Transformer trans, BarEntry e, float barWidth) {
        float y = e.getY() * mAnimator.getPhaseY();
        return new RectF(trans.xPx(e.getX() - barWidth / 2f), trans.yPx(Math.max(y, 0f)),
                trans.xPx(e.getX() + barWidth / 2f), trans.yPx(Math.min(y, 0f)));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(barRect(trans, set.getEntryForIndex(i), data.getBarWidth()), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setTypeface(set.getValueTypeface());
            float offset = Utils.convertDpToPixel(4.5f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                String text = set.getValueFormatter().getBarLabel(e);
                float y = e.getY() >= 0 ? trans.yPx(e.getY()) - offset
                        : trans.yPx(e.getY()) + offset + Utils.calcTextHeight(mValuePaint, text);
                drawValue(c, text, trans.xPx(e.getX()), y, set.getValueTextColor());
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {}

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            RectF bar = barRect(trans, e, data.getBarWidth());
            high.setDraw(bar.centerX(), bar.top);
            mHighlightPaint.setStyle(Paint.Style.FILL);
            // Alpha is fixed at 120 here. The library takes it from the data set's highlight
            // alpha, which defaults to 120.
            mHighlightPaint.setColor((120 << 24) | (set.getHighLightColor() & 0xffffff));
            c.drawRect(bar, mHighlightPaint);
        }
    }
}

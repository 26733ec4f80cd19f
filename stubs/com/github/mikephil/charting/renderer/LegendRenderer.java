// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws one form and label per labelled data set, in a row at the legend's top or bottom edge. */
public class LegendRenderer extends Renderer {
    protected Legend mLegend;
    protected Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler);
        mLegend = legend;
    }

    public Paint getLabelPaint() { return mLegendLabelPaint; }

    /** The height the legend takes below or above the content. */
    public float getHeight() {
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        return Math.max(Utils.calcTextHeight(mLegendLabelPaint, "ABC"), Utils.convertDpToPixel(mLegend.getFormSize()))
                + mLegend.getYOffset() * 2;
    }

    /**
     * Draws one row straight from the data sets, with one form per set in the set's first color
     * and no wrapping. The library first builds legend entries, one per color of a multi-color
     * set, and can wrap them. A NONE form hides the whole legend here, whereas the library drops
     * only the forms and still draws the labels.
     */
    public void renderLegend(Canvas c, ChartData<?> data) {
        if (!mLegend.isEnabled() || data == null || mLegend.getForm() == Legend.LegendForm.NONE) return;
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        float formSize = Utils.convertDpToPixel(mLegend.getFormSize());
        float space = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        float formToText = Utils.convertDpToPixel(mLegend.getFormToTextSpace());
        float width = 0f;
        int count = 0;
        for (IDataSet<?> set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            width += formSize + formToText + Utils.calcTextWidth(mLegendLabelPaint, set.getLabel()) + (count++ > 0 ? space : 0f);
        }
        if (count == 0) return;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER: x = (mViewPortHandler.getChartWidth() - width) / 2f; break;
            case RIGHT: x = mViewPortHandler.getChartWidth() - width - mLegend.getXOffset(); break;
            default: x = mViewPortHandler.offsetLeft() + mLegend.getXOffset();
        }
        float textHeight = Utils.calcTextHeight(mLegendLabelPaint, "ABC");
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? mLegend.getYOffset() + textHeight
                : mViewPortHandler.getChartHeight() - mLegend.getYOffset();
        for (IDataSet<?> set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            mLegendFormPaint.setColor(set.getColor());
            float centerY = y - textHeight / 2f;
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mLegendFormPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
                c.drawLine(x, centerY, x + formSize, centerY, mLegendFormPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mLegendFormPaint);
            } else {
                c.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mLegendFormPaint);
            }
            x += formSize + formToText;
            c.drawText(set.getLabel(), x, y, mLegendLabelPaint);
            x += Utils.calcTextWidth(mLegendLabelPaint, set.getLabel()) + space;
        }
    }
}

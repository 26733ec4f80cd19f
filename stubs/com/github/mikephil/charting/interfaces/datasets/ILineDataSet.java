// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet<Entry> {
    LineDataSet.Mode getMode();
    float getLineWidth();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    Drawable getFillDrawable();
    IFillFormatter getFillFormatter();
    float getCircleRadius();
    float getCircleHoleRadius();
    int getCircleColor(int index);
    int getCircleHoleColor();
    boolean isDrawCirclesEnabled();
    boolean isDrawCircleHoleEnabled();
    DashPathEffect getDashPathEffect();
}

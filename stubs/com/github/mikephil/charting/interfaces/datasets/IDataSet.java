// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/** A data set as the charts and renderers read it. */
public interface IDataSet<T extends Entry> {
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    void calcMinMax();
    T getEntryForXValue(float xValue, float closestToY);
    T getEntryForIndex(int index);
    int getEntryIndex(T e);
    String getLabel();
    void setLabel(String label);
    boolean isHighlightEnabled();
    void setHighlightEnabled(boolean enabled);
    int getColor();
    int getColor(int index);
    List<Integer> getColors();
    YAxis.AxisDependency getAxisDependency();
    void setAxisDependency(YAxis.AxisDependency dependency);
    boolean isDrawValuesEnabled();
    void setDrawValues(boolean enabled);
    ValueFormatter getValueFormatter();
    void setValueFormatter(ValueFormatter f);
    int getValueTextColor();
    float getValueTextSize();
    Typeface getValueTypeface();
    Legend.LegendForm getForm();
    boolean isVisible();
    void setVisible(boolean visible);
}

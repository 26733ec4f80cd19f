// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

/** What renderers and formatters read from a chart. */
public interface ChartInterface {
    float getXChartMin();
    float getXChartMax();
    float getYChartMin();
    float getYChartMax();
    int getWidth();
    int getHeight();
    ChartData getData();
}

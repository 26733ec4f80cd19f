// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.charts;

/** Only its shape names are used: scatter data is drawn in a CombinedChart. */
public class ScatterChart {
    public enum ScatterShape { SQUARE, CIRCLE, TRIANGLE, CROSS, X, CHEVRON_UP, CHEVRON_DOWN }

    private ScatterChart() {}
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.data;

/** One bar: its x and its height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }

    public BarEntry(float x, float y, Object data) { super(x, y, data); }

    @Override
    public BarEntry copy() { return new BarEntry(getX(), getY(), getData()); }
}

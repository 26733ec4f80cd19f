// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.utils;

/** Maps chart values to pixels inside the content rectangle, and back. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    /**
     * Values map linearly onto the live content rectangle; the library's matrices also apply the
     * viewport's zoom and drag, which this stub has none of.
     */
    private float xMin, xRange = 1f, yMin, yRange = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public float xPx(float x) {
        return mViewPortHandler.contentLeft() + (x - xMin) / xRange * mViewPortHandler.contentWidth();
    }

    public float yPx(float y) {
        float f = (y - yMin) / yRange;
        return inverted ? mViewPortHandler.contentTop() + f * mViewPortHandler.contentHeight()
                : mViewPortHandler.contentBottom() - f * mViewPortHandler.contentHeight();
    }

    /** Turns x, y value pairs into pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xPx(pts[i]);
            pts[i + 1] = yPx(pts[i + 1]);
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        return MPPointD.getInstance(xPx(x), yPx(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float fy = (mViewPortHandler.contentBottom() - y) / Math.max(1f, mViewPortHandler.contentHeight());
        if (inverted) fy = 1f - fy;
        return MPPointD.getInstance(xMin + (x - mViewPortHandler.contentLeft()) / Math.max(1f, mViewPortHandler.contentWidth()) * xRange,
                yMin + fy * yRange);
    }
}

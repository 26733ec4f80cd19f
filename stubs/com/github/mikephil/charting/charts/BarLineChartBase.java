// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * A chart with an x axis and left and right y axes. It lays the content out inside its offsets, draws grid,
 * data, limit lines, labels, legend and marker plainly, and highlights the entry nearest a tap or drag.
 * It does not pan or zoom.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected Paint mGridBackgroundPaint;
    protected float mMinOffset = 15f;
    private boolean mCustomViewPortEnabled = false;
    private float mDownX, mDownY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mXAxis.setPosition(XAxis.XAxisPosition.TOP);
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        if (mRenderer != null) mRenderer.initBuffers();
        calcMinMax();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
    }

    private float maxLabelWidth(YAxis axis) {
        Paint p = mAxisRendererLeft.getPaintAxisLabels();
        p.setTextSize(axis.getTextSize());
        float max = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) max = Math.max(max, Utils.calcTextWidth(p, axis.getFormattedLabel(i)));
        return Math.max(max, axis.getMinWidth()) + axis.getXOffset() * 2f;
    }

    @Override
    protected void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            float left = 0f, top = 0f, right = 0f, bottom = 0f;
            // Only a horizontal legend drawn outside the content takes room here. A vertical
            // legend adds no offset, unlike the library, which reserves the legend's width on the
            // side it is aligned to.
            if (mLegend != null && mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()
                    && mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += mLegendRenderer.getHeight();
                else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) bottom += mLegendRenderer.getHeight();
            }
            if (mAxisLeft.needsOffset()) left += maxLabelWidth(mAxisLeft);
            if (mAxisRight.needsOffset()) right += maxLabelWidth(mAxisRight);
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                Paint p = mXAxisRenderer.getPaintAxisLabels();
                p.setTextSize(mXAxis.getTextSize());
                float height = Utils.calcTextHeight(p, "Q") + mXAxis.getYOffset() * 2f;
                XAxis.XAxisPosition pos = mXAxis.getPosition();
                if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += height;
                if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += height;
            }
            float minOffset = Utils.convertDpToPixel(mMinOffset);
            mViewPortHandler.restrainViewPort(Math.max(minOffset, left + mExtraLeftOffset), Math.max(minOffset, top + mExtraTopOffset),
                    Math.max(minOffset, right + mExtraRightOffset), Math.max(minOffset, bottom + mExtraBottomOffset));
        }
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mRightAxisTransformer.setInverted(mAxisRight.isInverted());
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mLeftAxisTransformer.setInverted(mAxisLeft.isInverted());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        // Bounds, axes and offsets are recomputed on every draw, so changed data shows even
        // without a call to notifyDataSetChanged. In the library, the caller must make that call
        // after changing the data.
        notifyDataSetChanged();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        renderLimitLines(canvas, true);
        mRenderer.drawData(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        mRenderer.drawExtras(canvas);
        renderLimitLines(canvas, false);
        mRenderer.drawValues(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mLegendRenderer.renderLegend(canvas, mData);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void renderLimitLines(Canvas canvas, boolean behind) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLimitLinesBehindDataEnabled() == behind) mXAxisRenderer.renderLimitLines(canvas);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLimitLinesBehindDataEnabled() == behind) mAxisRendererLeft.renderLimitLines(canvas);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLimitLinesBehindDataEnabled() == behind) mAxisRendererRight.renderLimitLines(canvas);
    }

    /** The highlight of the entry nearest the touch: nearest in x first, then in y. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<? extends BarLineScatterCandleBubbleData<?>> all = dataForHighlight();
        for (int dataIndex = 0; dataIndex < all.size(); dataIndex++) {
            List<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = all.get(dataIndex).getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                IBarLineScatterCandleBubbleDataSet<? extends Entry> set = sets.get(i);
                if (!set.isHighlightEnabled() || !set.isVisible() || set.getEntryCount() == 0) continue;
                Transformer trans = getTransformer(set.getAxisDependency());
                float xValue = (float) trans.getValuesByTouchPoint(x, y).x;
                Entry e = set.getEntryForXValue(xValue, Float.NaN);
                if (e == null) continue;
                float px = trans.xPx(e.getX()), py = trans.yPx(e.getY());
                float dx = Math.abs(px - x), dy = Math.abs(py - y);
                // Any distance is accepted, so a touch anywhere picks the nearest entry. The
                // library instead ignores entries beyond its maximum highlight distance.
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), px, py, i, set.getAxisDependency());
                    if (all.size() > 1 || this instanceof CombinedChart) best.setDataIndex(dataIndex);
                }
            }
        }
        return best;
    }

    /** The data searched for highlights; a combined chart searches each of its data in turn. */
    protected List<? extends BarLineScatterCandleBubbleData<?>> dataForHighlight() {
        return java.util.Collections.singletonList(mData);
    }

    /**
     * Touch only highlights here: drag, pinch, fling and double tap are not handled, unlike the
     * library, which pans and zooms when those are enabled. The drag, scale and pinch flags set
     * below are stored, but nothing here reads them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mTouchEnabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHighlightPerDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && (!valuesToHighlight() || !h.equalTo(mIndicesToHighlight[0]))) highlightValue(h, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float slop = Utils.convertDpToPixel(8f);
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                    if (mHighLightPerTapEnabled) {
                        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                        highlightValue(h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0])) ? null : h, true);
                    }
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.NONE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) { return getAxis(axis).isInverted(); }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getPixelForValues(x, y);
    }

    /**
     * The body is empty, so the setting is ignored; the library zooms in on a double tap when this
     * is enabled.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {}

    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public YAxisRenderer getRendererLeftYAxis() { return mAxisRendererLeft; }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    public void setRendererRightYAxis(YAxisRenderer renderer) { mAxisRendererRight = renderer; }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }

    @Override
    public float getYChartMax() { return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum); }

    @Override
    public float getYChartMin() { return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum); }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }
    /**
     * The flag is stored, but onDraw draws no border around the content, unlike the library.
     */
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }

    /** Fixed offsets around the content, in pixels, instead of the computed ones. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareValuePxMatrix();
    }

    public void resetViewPortOffsets() {
        mCustomViewPortEnabled = false;
        calculateOffsets();
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/** Line, bar and scatter data drawn in one chart; a highlight's data index says which of them. */
public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        notifyDataChanged();
    }

    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }
    public ScatterData getScatterData() { return mScatterData; }

    /**
     * Lists only line, bar and scatter data, in that order; the library also adds candle and
     * bubble data after them.
     */
    public List<BarLineScatterCandleBubbleData<?>> getAllData() {
        List<BarLineScatterCandleBubbleData<?>> data = new ArrayList<>();
        if (mLineData != null) data.add(mLineData);
        if (mBarData != null) data.add(mBarData);
        if (mScatterData != null) data.add(mScatterData);
        return data;
    }

    public BarLineScatterCandleBubbleData<?> getDataByIndex(int index) {
        List<BarLineScatterCandleBubbleData<?>> all = getAllData();
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    @Override
    public void notifyDataChanged() {
        if (mLineData != null) mLineData.notifyDataChanged();
        if (mBarData != null) mBarData.notifyDataChanged();
        if (mScatterData != null) mScatterData.notifyDataChanged();
        calcMinMax();
    }

    @Override
    protected void calcMinMax() {
        List<IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = new ArrayList<>();
        for (BarLineScatterCandleBubbleData<?> data : getAllData()) sets.addAll(data.getDataSets());
        mDataSets = sets;
        super.calcMinMax();
    }

    /**
     * Gives the set's nearest entry; the library gives only an entry at that exact x with the
     * highlight's y, or null.
     */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        BarLineScatterCandleBubbleData<?> data = getDataByIndex(highlight.getDataIndex());
        return data == null ? null : data.getEntryForHighlight(highlight);
    }
}

/*
 * Renders an intraday price chart inside a React Native view: a main price line, a second line
 * drawn on its own overlaid chart, and a bar chart tied to the main chart's gestures. Raw JSON
 * rows go in through setData and are parsed by TimeDataManage. setDataToChart then maps each
 * point's time to an x position measured from the first session time in xDateArray, and it closes
 * the gap between that array's second and third times. Most setters store a style or layout value
 * and, once data exists, re-parse the stored raw array and rebuild the chart, so they all share
 * DataArr, mData and secondMData. Touch selection goes back to JavaScript as onLinePointChanged
 * and onLinePointEnd events, and an EventBus message moves the circle frame.
 */
package com.github.mikephil.charting.stockChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.VolFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.stockChart.charts.CoupleChartGestureListener;
import com.github.mikephil.charting.stockChart.charts.TimeBarChart;
import com.github.mikephil.charting.stockChart.charts.TimeLineChart;
import com.github.mikephil.charting.stockChart.charts.TimeXAxis;
import com.github.mikephil.charting.stockChart.dataManage.TimeDataManage;
import com.github.mikephil.charting.stockChart.event.BaseEvent;
import com.github.mikephil.charting.stockChart.markerView.LineTopMarkerView;
import com.github.mikephil.charting.stockChart.model.CirclePositionTime;
import com.github.mikephil.charting.stockChart.model.TimeDataModel;
import com.github.mikephil.charting.stockChart.renderer.ColorContentYAxisRenderer;
import com.github.mikephil.charting.utils.CommonUtil;
import com.github.mikephil.charting.utils.DataTimeUtil;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.NumberUtils;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds three child charts inflated from view_time. initChart must run before any data is set,
 * because the rebuild path in setDataToChart uses the axis fields that initChart fills in.
 */
public class MarketKLineChart extends BaseChart {

    /**
     * Parsed main series from the last rebuild. The setters check it for null to decide whether a
     * redraw is needed.
     */
    private TimeDataManage mData;
    /**
     * Parsed second series. It stays null until setSecondData is called, and while it is null the
     * second line gets no entries.
     */
    private TimeDataManage secondMData;
    /**
     * Session time strings. Index 0 is the start and the last index is the end. When there are
     * more than two, the span between index 1 and index 2 is removed from x positions.
     */
    private Object[] xDateArray;
    /**
     * Width of the visible x range and the divisor for the pixels-per-unit offset. getTimeMax or
     * setMaxCount can replace the default.
     */
    private int maxCount = 200;
    /**
     * Raw main rows kept so that setters and setAddArrData can re-parse them. setAddArrData
     * appends to it, so setData must have run first.
     */
    private JSONArray DataArr;
    /**
     * Number of x-axis labels getXLabels produces. It must be at least 2, because the label
     * spacing divides by dateNumber - 1.
     */
    private int dateNumber = 3;
    /**
     * Label text keyed by x position, filled by getXLabels.
     */
    private SparseArray<String> xLabels = new SparseArray<>();
    private LineDataSet d1;
    private LineDataSet d2;
    private BarDataSet barDataSet;
    private String kLineColor = "#AA2F2C";
    private float kLineWidth = 1f;
    private float kVolLineWidth = 1f;
    private String kVolLineColor = "#E7B448";

    private Context mContext;
    TimeXAxis xAxisLine, xAxisLineSecond, xAxisBar;
    private  JSONArray secondDataArr;

    TimeLineChart lineChart, secondLineChart;
    TimeBarChart barChart;
    private TimeDataManage TimeData;
    FrameLayout cirCleView;

    YAxis axisLeftLine, axisRightLine, axisLeftBar, axisLeftLineSecond, axisRightLineSecond, axisRightBar;
    /**
     * Up, equal and down colors, in that order, handed to the left axis renderer together with the
     * previous close.
     */
    private int[] colorArray;

    public MarketKLineChart(Context context) {
        this(context, null);
    }

    public MarketKLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attaches the layout to this view, so the findViewById calls below resolve its children.
        LayoutInflater.from(context).inflate(R.layout.view_time, this, true);
        lineChart = (TimeLineChart) findViewById(R.id.line_chart);
        secondLineChart = (TimeLineChart) findViewById(R.id.second_line_chart);
        barChart = (TimeBarChart) findViewById(R.id.bar_chart);
        cirCleView = (FrameLayout) findViewById(R.id.circle_frame_time);

        // Registration lasts until eventBusUnregister is called. Until then the default bus keeps
        // a reference to this view and delivers onEventMainThread calls.
        EventBus.getDefault().register(this);
        colorArray = new int[]{ContextCompat.getColor(mContext, R.color.up_color), ContextCompat.getColor(mContext, R.color.equal_color), ContextCompat.getColor(mContext, R.color.down_color)};
        View v = cirCleView.findViewById(R.id.anim_view);
        playHeartbeatAnimation(v);
    }

    /**
     * Builds a vertical gradient from the given color at the top to fully transparent at the
     * bottom. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public static Drawable getGradientDrawable(String assetsColor) {
        int[] colors = {Color.parseColor(assetsColor), Color.parseColor("#00000000")};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        return drawable;
    }

    private void setMarkerView(TimeDataManage data) {
        // The marker receives the parsed data, so the popup can read values for the highlighted
        // point.
        LineTopMarkerView mv = new LineTopMarkerView(mContext, R.layout.my_markerview);
        lineChart.setMarker(null, null, mv, data);
    }

    /**
     * 隐藏Y轴标签，设置是否显示X轴标签
     */
    private void setShowLabels(boolean flag) {
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getXAxis().setDrawLabels(flag);
    }

    /**
     * 清除
     */
    public void cleanData() {
        // Values are cleared only when the line chart already holds data. The circle frame is
        // hidden in every case and is shown again by setDataToChart when there are points.
        if (lineChart != null && lineChart.getLineData() != null) {
            setShowLabels(false);
            lineChart.clearValues();
        }
        if(cirCleView !=  null){
            cirCleView.setVisibility(GONE);
        }
    }

    /**
     * eventBus 取消注册
     */
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prefixes today's date to a time-of-day string and parses the result, so every x calculation
     * below is relative to the current day.
     */
    public long getDateTime(String date) throws ParseException {
        return DataTimeUtil.StringToDate(DataTimeUtil.getTodayDate() + " " + date);
    }

    /**
     * Highlights the fixed entry index 38 of the main line's first data set. Its chart values are
     * converted to pixels through the left-axis transformer so the Highlight carries both forms.
     * The data set must hold at least 39 entries.
     */
    public void getHightLine() {
        ILineDataSet iLineDataSet =  lineChart.getLineData().getDataSetByIndex(0);
        Entry entry =  iLineDataSet.getEntryForIndex(38);
        MPPointD point = lineChart.getRendererLeftYAxis().getTransformer().getPixelForValues(entry.getX(), entry.getY());
        Highlight highlight = new Highlight(entry.getX(), entry.getY(), (float)point.x, (float)point.y, 0, -1, null);
        lineChart.highlightValue(highlight);
    }

    public String getHours() throws ParseException {
        // The combined string must match the pattern on the next line, or parse throws
        // ParseException. The result keeps only hours and minutes of the first session time.
        String str = DataTimeUtil.getTodayDate() + " " + xDateArray[0];
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
        long time = date.getTime();
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Sets maxCount to the distance between two times of today in the units getDateTime returns.
     * The value is narrowed to int.
     */
    public void getTimeMax(String startTime, String endTime) throws ParseException {
        long xDateStartTime = DataTimeUtil.StringToDate(DataTimeUtil.getTodayDate() + " " + startTime);
        long xDateEndTime = DataTimeUtil.StringToDate(DataTimeUtil.getTodayDate() + " " + endTime);
        maxCount = (int) (xDateEndTime - xDateStartTime);
    }

    /**
     * Builds evenly spaced axis labels across the session. Without xDateArray it falls back to two
     * fixed labels. The returned object is the xLabels field itself.
     */
    public SparseArray<String> getXLabels() throws ParseException {
        if (xDateArray != null) {
            xLabels.clear();
            // The start is moved 60 units past the first session time. The step between labels is
            // computed from this shifted start.
            long startTime = getDateTime((String) xDateArray[0]) + 1 * 60;
            long endTime = getDateTime((String) xDateArray[xDateArray.length - 1]);
            long xDateTime = endTime - startTime;

            float dateEndTime = ((TimeDataModel) mData.getDatas().get(mData.getDatas().size() - 1)).getTimeMills();
            // The cast applies to xDateTime before the division, so the step is an integer.
            // Example: a span of 101 with dateNumber 3 gives a space of 50 and keys 0, 50 and 100.
            int space = (int) xDateTime / (dateNumber - 1);
            if (xLabels.size() == 0 && mData != null) {
                for (int i = 0; i < dateNumber; i++) {
                    long x = (long) i * space + startTime;
                    // The last label uses the end time, instead of i * space.
                    if (i == (dateNumber - 1)) {
                        x = endTime;
                    }
                    String hours = DataTimeUtil.secToTime((long) x);
                    // The first and last labels show the first five characters of the boundary
                    // strings, which is HH:mm for an HH:mm:ss value. Only the middle labels come
                    // from secToTime.
                    if (i == 0) {
                        hours = ((String) xDateArray[0]).substring(0, 5);
                    } else if (i == dateNumber - 1) {
                        hours = ((String) xDateArray[xDateArray.length - 1]).substring(0, 5);
                    }
                    // The key is the label index times space, so the last key can fall short of
                    // the full span when the division had a remainder.
                    xLabels.put(i * space, hours);
                }
            }
        } else {
            // The fallback labels are added only once. The second one sits 10 units before
            // maxCount.
            if (xLabels.size() == 0) {
                xLabels.put(0, "09:00");
                xLabels.put(maxCount - 10, "20:00");
            }
        }
        return xLabels;
    }

    /**
     * Configures all three charts once. isFullScreen decides whether the Y labels sit outside or
     * inside the plot, and it is also stored as landscape for the renderers and the dash marker.
     */
    public void initChart(boolean isFullScreen) {
        this.landscape = isFullScreen;
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText(getResources().getString(R.string.loading));
        lineChart.getLegend().setEnabled(false);
        lineChart.setDescription(null);

        barChart.setScaleEnabled(false);
        barChart.setNoDataText(getResources().getString(R.string.loading));

        secondLineChart.setScaleEnabled(false);
        secondLineChart.setDrawBorders(false);
        secondLineChart.setNoDataText("");
        secondLineChart.getLegend().setEnabled(false);
        secondLineChart.setDescription(null);

        xAxisLine = (TimeXAxis) lineChart.getXAxis();
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.setDrawGridLines(false);
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.label_text));
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawLabels(true);
        xAxisLine.setLabelCount(5, true);

        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setValueLineInside(false);
        axisLeftLine.setDrawTopBottomGridLine(false);
        axisLeftLine.setDrawAxisLine(false);
        // In full screen the labels move outside the plot area; otherwise they are drawn over it.
        axisLeftLine.setPosition(isFullScreen ? YAxis.YAxisLabelPosition.OUTSIDE_CHART : YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftLine.setTextColor(ContextCompat.getColor(mContext, R.color.axis_text)); //左边Y轴文字的颜色
        axisLeftLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Price labels are rounded to the precision inherited from the base chart.
                return NumberUtils.keepPrecisionR(value,precision);
            }
        });

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setLabelCount(5, true);
        axisRightLine.setDrawTopBottomGridLine(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setGridLineWidth(0.7f);
        axisRightLine.enableGridDashedLine(CommonUtil.dip2px(mContext, 0f), CommonUtil.dip2px(mContext, 0f), 0);
        axisRightLine.setDrawAxisLine(false);
        axisRightLine.setValueLineInside(false);
        axisRightLine.setPosition(isFullScreen ? YAxis.YAxisLabelPosition.OUTSIDE_CHART : YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.grid_color));
        axisRightLine.setTextColor(ContextCompat.getColor(mContext, R.color.axis_text));//右边Y轴文字的颜色
        axisRightLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // DecimalFormat's percent pattern multiplies by 100, so a value of 0.0123 is shown
                // as 1.23%.
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }
        });

        xAxisBar = (TimeXAxis) barChart.getXAxis();
        axisLeftBar = barChart.getAxisLeft();
        axisRightBar = barChart.getAxisRight();

        // The second chart hides every axis line, grid and label, so only its line shows on top of
        // the main chart.
        xAxisLineSecond = (TimeXAxis) secondLineChart.getXAxis();
        xAxisLineSecond.setDrawAxisLine(false);
        xAxisLineSecond.setDrawGridLines(false);
        xAxisLineSecond.setDrawLabels(false);
        axisLeftLineSecond = secondLineChart.getAxisLeft();
        axisLeftLineSecond.setDrawGridLines(false);
        axisLeftLineSecond.setValueLineInside(false);
        axisLeftLineSecond.setDrawTopBottomGridLine(false);
        axisLeftLineSecond.setDrawAxisLine(false);
        axisLeftLineSecond.setDrawLabels(false);

        axisRightLineSecond = secondLineChart.getAxisRight();
        axisRightLineSecond.setDrawTopBottomGridLine(false);
        axisRightLineSecond.setDrawGridLines(false);
        axisRightLineSecond.setDrawAxisLine(false);
        axisRightLineSecond.setDrawLabels(false);

        // Gestures on the main line chart are forwarded to the bar chart so the two stay in step.
        gestureListenerLine = new CoupleChartGestureListener(lineChart, new Chart[]{barChart});
        lineChart.setOnChartGestureListener(gestureListenerLine);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // The main chart only reports selections. The view-specific work, such as the
                // React event and the day listener, happens in the lines below.
                lineChart.highlightValue(highlight);
                // Each entry's data object is the TimeDataModel it was built from in
                // setDataToChart. The price and the array index sent to JavaScript come from that
                // model.
                TimeDataModel m = (TimeDataModel) e.getData();
                float nowPrice = (float) m.getNowPrice();
                String formatData = NumberUtils.keepPrecisionR((nowPrice), precision);
                WritableMap event = new WritableNativeMap();
                event.putString("linePointData", formatData);
                event.putInt("linePointIndex",m.getArrIndex());
                linePointChanged(event);
                if (mHighlightValueSelectedListener != null) {
                    // The listener receives the entry's x position cast to int, which is the
                    // time-based x index rather than the position in the data list.
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, (int) e.getX(), true);
                }
            }

            @Override
            public void onNothingSelected() {
                // Clears the highlight on both line charts, then sends isEnd to JavaScript and
                // reports x 0 with a false flag to the listener.
                lineChart.highlightValues(null);
                secondLineChart.highlightValues(null);
                WritableMap event = new WritableNativeMap();
                event.putBoolean("isEnd",true);
                linePointEnd(event);
                if (mHighlightValueSelectedListener != null) {
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, 0, false);
                }
            }
        });
    }

    public void linePointChanged(WritableMap event) {
        // The view must have been created with a ReactContext, or this cast fails. The event is
        // addressed to this view's id.
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onLinePointChanged",
                event);
    }

    public void linePointEnd(WritableMap event) {
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onLinePointEnd",
                event);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Only method 1 is handled. It carries a circle position and centers the circle frame on
        // that point by subtracting half of the frame's width and height. Any other method is
        // ignored.
        switch (event.method) {
            case 1:
                CirclePositionTime circlePosition = (CirclePositionTime) event.obj;
                cirCleView.setX(circlePosition.cx - cirCleView.getWidth() / 2);
                cirCleView.setY(circlePosition.cy - cirCleView.getHeight() / 2);
                break;
        }
    }

    /**
     * 添加数据
     */
    public void setAddArrData(JSONArray arr) throws JSONException, ParseException {
        // Every child array of the first element of arr is appended to the stored raw rows. The
        // whole array is then re-parsed and redrawn, so this is an append followed by a full
        // rebuild, not an incremental update.
        for (int i = 0; i < arr.optJSONArray(0).length(); i++) {
            JSONArray childArr = arr.optJSONArray(0).optJSONArray(i);

            DataArr.put(childArr);
        }
        setData(DataArr);
    }

    /**
     * 传入数据
     */
    public void setData(JSONArray jsonDataArr) throws JSONException, ParseException {
        // The raw array is kept so that setters can rebuild later without it being passed in
        // again.
        DataArr = jsonDataArr;
        cleanData();
        TimeDataManage TimeData = new TimeDataManage();
        TimeData.parseTimeData(jsonDataArr);
        setDataToChart(TimeData);
    }

    /**
     * Stores the parsed series and turns it into chart entries. It then either updates the
     * existing data sets or builds the charts, axes and renderers from scratch.
     */
    public void setDataToChart(TimeDataManage mData) throws ParseException {
        this.mData = mData;
        // With no points the circle is hidden and the no-data text is shown. Axes, labels and data
        // sets are left untouched.
        if (mData.getDatas().size() == 0) {
            cirCleView.setVisibility(GONE);
            lineChart.setNoDataText(getResources().getString(R.string.no_data));
            lineChart.invalidate();
            return;
        }
        cirCleView.setVisibility(VISIBLE);

        ArrayList<Entry> lineValues = new ArrayList<>();
        ArrayList<Entry> lineSecondValues = new ArrayList<>();
        // k advances in step with i, so both index the same model.
        int k = 0;
        float xDateStartTime = 0;
        // x 位置无法按时间算出时，接在上一个点之后
        int lastXIndex = 0;
        for (int i = 0; i < mData.getDatas().size(); i++) {
            // A null model becomes a NaN entry at x i, which leaves a gap in the line instead of a
            // point.
            TimeDataModel model = (TimeDataModel) mData.getDatas().get(k);
            if (model == null) {
                lineValues.add(new Entry(i, Float.NaN, model));
            } else {
                int xIndex;
                if (xDateArray != null) {
                    // x is the point's time minus the first session time. Example: a point 30
                    // units after the start gets x 30.
                    xIndex = (int) ((model.getTimeMills() - getDateTime((String) xDateArray[0])));
                    // When the first point starts more than 2 units after the session start, that
                    // offset is saved. It later shifts the viewport's left edge.
                    if (i == 0 && xIndex > 2) {
                        xDateStartTime = (model.getTimeMills() - getDateTime((String) xDateArray[0]));
                    }
                    if (xDateArray.length > 2) {
                        //如果时间到达数组下标2的时间，去掉下标1到下标2之间的间隔
                        if (model.getTimeMills() >= getDateTime((String) xDateArray[2])) {
                            // Example: with the second and third times at start+120 and start+210,
                            // a point at start+240 has its x reduced by 90, to 150.
                            xIndex = (int) (xIndex - (getDateTime((String) xDateArray[2]) - getDateTime((String) xDateArray[1])));
                        }
                    }
                } else {
                    xIndex = 0;
                }
                // Points at or before the session start, and every point when xDateArray is null,
                // continue one step after the previous x. Without xDateArray the x values are 1,
                // 2, 3 and so on.
                if (xIndex <= 0) {
                    xIndex = lastXIndex + 1;
                }
                // The y value is the model's current price. k equals i, so this is the same model
                // read above.
                lineValues.add(new Entry(xIndex, (float) ((TimeDataModel) mData.getDatas().get(i)).getNowPrice(), model));
                lastXIndex = xIndex;
            }
            k++;
        }

        // The second series is mapped with the same time rules, so both lines share one x scale.
        if (secondMData != null) {
            k = 0;
            lastXIndex = 0;
            for (int i = 0; i < secondMData.getDatas().size(); i++) {
                TimeDataModel model = (TimeDataModel) secondMData.getDatas().get(k);
                if (model == null) {
                    lineSecondValues.add(new Entry(i, Float.NaN, model));
                } else {
                    int xIndex;
                    if (xDateArray != null) {
                        xIndex = (int) ((model.getTimeMills() - getDateTime((String) xDateArray[0])));
                        if (i == 0 && xIndex > 2) {
                            long dataXTime = model.getTimeMills();
                            long xhx = getDateTime((String) xDateArray[0]);
                            dataXTime = dataXTime - xhx;
                        }
                        if (xDateArray.length > 2) {
                            //如果时间到达数组下标2的时间，去掉下标1到下标2之间的间隔
                            if (model.getTimeMills() >= getDateTime((String) xDateArray[2])) {
                                xIndex = (int) (xIndex - (getDateTime((String) xDateArray[2]) - getDateTime((String) xDateArray[1])));
                            }
                        }
                    } else {
                        xIndex = 0;
                    }
                    // The fallback x here continues from this series' previous x, as lastXIndex
                    // restarts at 0 and is advanced in this loop.
                    if (xIndex <= 0) {
                        xIndex = lastXIndex + 1;
                    }

                    lineSecondValues.add(new Entry(xIndex, (float) ((TimeDataModel) secondMData.getDatas().get(i)).getNowPrice(), model));
                    lastXIndex = xIndex;
                }
                k++;
            }
        }

        // This branch only swaps values into data sets that already exist. Axis ranges, renderers,
        // labels and viewport are kept from the last full build.
        if (lineChart.getData() != null && lineChart.getLineData().getDataSetCount() > 0) {
            d1 = (LineDataSet) lineChart.getLineData().getDataSetByIndex(0);
            d1.setValues(lineValues);
            d1.notifyDataSetChanged();

            d2 = (LineDataSet) lineChart.getLineData().getDataSetByIndex(1);
            d2.setValues(lineSecondValues);
            d2.notifyDataSetChanged();

            lineChart.getLineData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            ViewPortHandler viewPortHandler = lineChart.getViewPortHandler();
            // 通过该方法,重置偏移量
            float deteTinmeConunm = CommonUtil.getMangeWidth(getContext()) / maxCount; //1分钟几个 px
            // Pixels per unit times the saved start offset moves the left edge of both line charts
            // by the same amount, so a series that starts late is drawn from its real time
            // position.
            viewPortHandler.setLeftX(deteTinmeConunm * xDateStartTime);
            secondLineChart.getViewPortHandler().setLeftX((CommonUtil.getMangeWidth(getContext()) / maxCount) * xDateStartTime);
            int labelWidth = (int) lineChart.getWidth() / maxCount;
            setXLabels(getXLabels());
            // Maps an x value to an entry of the parsed x-value list. Out-of-range values get an
            // empty label instead of throwing.
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index < 0 || index >= mData.getxVals().size()) {
                        return "";
                    }
                    return (String) mData.getxVals().get(index);
                }
            });

            setShowLabels(true);
            setMarkerView(mData);

            // The left axis gets a renderer that colors labels using colorArray and the previous
            // close, with close as the reference.
            Transformer rtLeft = lineChart.getRendererLeftYAxis().getTransformer();
            ColorContentYAxisRenderer leftAxisRenderer =
                    new ColorContentYAxisRenderer(lineChart.getViewPortHandler(), axisLeftLine, rtLeft);
            leftAxisRenderer.setLabelColor(colorArray);
            leftAxisRenderer.setClosePrice(mData.getPreClose());
            leftAxisRenderer.setLandscape(landscape);
            lineChart.setRendererLeftYAxis(leftAxisRenderer);

            Transformer rtRight = lineChart.getRendererRightYAxis().getTransformer();
            ColorContentYAxisRenderer rightAxisRenderer =
                    new ColorContentYAxisRenderer(lineChart.getViewPortHandler(), axisRightLine, rtRight);
            rightAxisRenderer.setLabelColor(colorArray);
            rightAxisRenderer.setClosePrice(mData.getPreClose());
            rightAxisRenderer.setLandscape(landscape);

            // If any percent or volume bound is NaN, the right axis falls back to −0.01 to 0.01,
            // shown as −1.00% to 1.00%, and the bar axis maximum becomes 0.
            if (Float.isNaN(mData.getPercentMax()) || Float.isNaN(mData.getPercentMin()) || Float.isNaN(mData.getVolMaxTime())) {
                axisLeftBar.setAxisMaximum(0);
                axisRightLine.setAxisMinimum(-0.01f);
                axisRightLine.setAxisMaximum(0.01f);
            } else {
                axisLeftBar.setAxisMaximum(mData.getVolMaxTime());
                axisRightLine.setAxisMinimum(mData.getPercentMin());
                axisRightLine.setAxisMaximum(mData.getPercentMax());
            }
            // The second chart's hidden right axis gets its own percent range, so its line is
            // scaled independently of the main line.
            if (secondMData != null) {
                if (Float.isNaN(secondMData.getPercentMax()) || Float.isNaN(secondMData.getPercentMin()) || Float.isNaN(secondMData.getVolMaxTime())) {
                    axisRightLineSecond.setAxisMinimum(-0.01f);
                    axisRightLineSecond.setAxisMaximum(0.01f);
                } else {
                    axisRightLineSecond.setAxisMinimum(secondMData.getPercentMin());
                    axisRightLineSecond.setAxisMaximum(secondMData.getPercentMax());
                }
            }
            // Volume labels are formatted according to the series' asset id.
            axisLeftBar.setValueFormatter(new VolFormatter(mContext, mData.getAssetId()));

            // Main price line on the left axis. It carries the highlight and, in landscape only,
            // the circle dash marker. Its color and width come from the kLine fields.
            d1 = new LineDataSet(lineValues, "分时线");
            d1.setDrawCircleDashMarker(this.landscape);
            d1.setDrawValues(false);
            d1.setLineWidth(kLineWidth);
            d1.setColor(Color.parseColor(kLineColor));
            d1.setDrawFilled(false);
            d1.setHighLightColor(ContextCompat.getColor(mContext, R.color.highLight_Color));
            d1.setHighlightLineWidth(2f);
            d1.setHighlightEnabled(true);
            d1.setDrawCircles(false);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setPrecision(precision);
            d1.setTimeDayType(1);

            // The second line cannot be highlighted, so touches select only main-line entries. Its
            // style comes from the kVol fields.
            d2 = new LineDataSet(lineSecondValues, "");
            d2.setDrawCircleDashMarker(false);
            d2.setDrawValues(false);
            d2.setLineWidth(kVolLineWidth);
            d2.setColor(Color.parseColor(kVolLineColor));
            d2.setHighlightEnabled(false);
            d2.setDrawCircles(false);
            d2.setTimeDayType(1);

            // Each line gets its own LineData on its own chart, so the main chart's data holds
            // only d1.
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            sets.add(d1);
            LineData lineData = new LineData(sets);
            lineChart.setData(lineData);

            ArrayList<ILineDataSet> set2 = new ArrayList<>();
            set2.add(d2);
            LineData lineData2 = new LineData(set2);
            secondLineChart.setData(lineData2);

            // Both line charts use the same offsets, 10dp at the top and 30dp at the bottom, so
            // their plot areas line up when overlaid.
            lineChart.setViewPortOffsets(CommonUtil.dip2px(mContext, 0f), CommonUtil.dip2px(mContext, 10f), CommonUtil.dip2px(mContext, 0f), CommonUtil.dip2px(mContext, 30f));
            secondLineChart.setViewPortOffsets(CommonUtil.dip2px(mContext, 0f), CommonUtil.dip2px(mContext, 10f), CommonUtil.dip2px(mContext, 0f), CommonUtil.dip2px(mContext, 30f));

            xAxisLine.setXLabels(getXLabels());
            // The visible range is fixed at maxCount, and the view moves to x equal to the last
            // point's list index.
            lineChart.setVisibleXRange(0, maxCount);
            lineChart.moveViewToX(mData.getDatas().size() - 1);

            if (secondMData != null) {
                secondLineChart.setVisibleXRange(0, maxCount);
                secondLineChart.moveViewToX(secondMData.getDatas().size() - 1);
            }
        }
    }

    /**
     * Changes the label count. If data exists it re-parses the stored rows so the labels are
     * rebuilt with the new count.
     */
    public void setDateNumber(int dateNumber) throws ParseException {
        this.dateNumber = dateNumber;
        if (mData != null) {
            cleanData();
            TimeDataManage TimeData = new TimeDataManage();
            TimeData.parseTimeData(DataArr);
            setDataToChart(TimeData);
        }
    }


    /**
     * Changes the second line's color and rebuilds when data exists. The string must be one that
     * Color.parseColor accepts.
     */
    public void setKVolLineColor(String kVolLineColor) throws ParseException {
        this.kVolLineColor = kVolLineColor;
        if (mData != null) {
            cleanData();
            TimeDataManage TimeData = new TimeDataManage();
            TimeData.parseTimeData(DataArr);
            setDataToChart(TimeData);
        }
    }

    /**
     * Changes the second line's width and rebuilds when data exists.
     */
    public void setKVollineWidth(float kVolLineWidth) throws ParseException {
        this.kVolLineWidth = kVolLineWidth;
        if (mData != null) {
            cleanData();
            TimeDataManage TimeData = new TimeDataManage();
            TimeData.parseTimeData(DataArr);
            setDataToChart(TimeData);
        }
    }

    /**
     * Only stores the value. It is used at the next full build, when x offsets and the visible
     * range are recomputed.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    /**
     * Parses and keeps the second series. If main data exists, the main rows are re-parsed and
     * both lines are rebuilt together.
     */
    public void setSecondData(JSONArray jsonDataArr) throws JSONException, ParseException {
        this.secondDataArr = jsonDataArr;
        TimeDataManage TimeData = new TimeDataManage();
        TimeData.parseTimeData(this.secondDataArr);
        this.secondMData = TimeData;
        if (mData != null) {
            cleanData();
            TimeDataManage TimeData2 = new TimeDataManage();
            TimeData2.parseTimeData(DataArr);
            setDataToChart(TimeData2);
        }
    }

    /**
     * Replaces the label map object that getXLabels fills and returns.
     */
    public void setXLabels(SparseArray<String> xLabels) {
        this.xLabels = xLabels;
    }

    /**
     * Only stores the color. It applies the next time the main line is created.
     */
    public void setkLineColor(String kLineColor) {
        this.kLineColor = kLineColor;
    }

    /**
     * Changes the main line's width and rebuilds when data exists.
     */
    public void setkLineWidth(float kLineWidth) throws ParseException {
        this.kLineWidth = kLineWidth;
        if (mData != null) {
            cleanData();
            TimeDataManage TimeData = new TimeDataManage();
            TimeData.parseTimeData(DataArr);
            setDataToChart(TimeData);
        }
    }

    /**
     * Sets the session time strings. Every x position, label and viewport offset depends on them,
     * so the chart is rebuilt when data exists.
     */
    public void setxDateArray(Object[] xDateArray) throws JSONException, ParseException {
        this.xDateArray = xDateArray;
        if (mData != null) {
            cleanData();
            TimeDataManage TimeData = new TimeDataManage();
            TimeData.parseTimeData(DataArr);
            setDataToChart(TimeData);
        }
    }
}

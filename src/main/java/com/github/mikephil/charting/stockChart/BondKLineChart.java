/*
 * Draws an intraday price line and an average-price line from a JSON array supplied by a React
 * Native host, and reports touched points back to JavaScript. setData parses the array into a
 * TimeDataManage and passes it to setDataToChart. setDataToChart gives each point an x position,
 * builds two line data sets and fixes the y range. The x position is the point's time offset from
 * the first session time in xDateArray, with the gap between the second and third times removed;
 * without xDateArray, points take consecutive positions. initChart must run before data arrives,
 * because setDataToChart uses the axis fields it assigns. Each style setter stores its value and,
 * once data is shown, rebuilds the chart from the stored raw array.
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
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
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
import com.github.mikephil.charting.utils.CommonUtil;
import com.github.mikephil.charting.utils.DataTimeUtil;
import com.github.mikephil.charting.utils.NumberUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds a line chart and a bar chart from the inflated layout; setDataToChart fills only the line
 * chart, and gestures on it are mirrored to the bar chart.
 */
public class BondKLineChart extends BaseChart {
    private Context mContext;

    TimeLineChart lineChart;
    TimeXAxis xAxisLine;
    YAxis axisLeftLine, axisRightLine;

    TimeBarChart barChart;
    TimeXAxis xAxisBar;
    YAxis axisLeftBar, axisRightBar;

    private TimeDataManage TimeData;
    FrameLayout cirCleView;

    private LineDataSet d1, d2;
    private BarDataSet barDataSet;

    private int[] colorArray;

    /**
     * Width of the visible x range in x units, and the divisor when turning the first point's
     * offset into a pixel left edge; getTimeMax overwrites it with the span between two session
     * times.
     */
    private int maxCount = 200;
    /**
     * Maps x positions to axis label text; getXLabels clears and refills it.
     */
    private SparseArray<String> xLabels = new SparseArray<>();
    private String kLineColor = "#AA2F2C";
    private float kLineWidth = 1f;
    private float kVolLineWidth = 1f;
    private String kVolLineColor = "#E7B448";
    private String upKLineColor = "#B2302D";
    private String downKLineColor = "#00A84B";

    /**
     * Number of x-axis labels getXLabels makes; must be at least 2, since it divides by dateNumber
     * - 1.
     */
    private int dateNumber = 4;
    /**
     * Only the exact pattern "yyyy-MM-dd" selects date labels; any other value selects hour
     * labels.
     */
    private String dateType = "yyyy-MM-dd";

    /**
     * True draws the price line in the single kLineColor; false switches to time-line mode with
     * separate up and down colors.
     */
    private boolean isFull = false;

    private int pointIndex = 0;
    /**
     * Reference price as text; when it parses to 0 or xDateArray is null, the y range fits the
     * data instead of centring on this price.
     */
    private String closePrice = "0.0000";
    /**
     * Time-of-day strings appended to today's date: index 0 is the session start, indexes 1 and 2
     * bound a gap removed from x positions, and the last is the session end.
     */
    private Object[] xDateArray;

    /**
     * Parsed points now drawn; while non-null, each setter triggers a rebuild.
     */
    private TimeDataManage mData;
    /**
     * Raw array last given to setData; cleanAndRest reparses it and setAddArrData appends rows to
     * this same object.
     */
    private JSONArray DataArr;


    /**
     * Builds a top-to-bottom linear gradient from the given color to fully transparent, used as
     * the price line's area fill; Color.parseColor throws on a string it cannot parse.
     */
    public static Drawable getGradientDrawable(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                //渐变的颜色
                new int[]{Color.parseColor(color), Color.parseColor("#00000000")});
        //渐变的类型，线形渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }


    public BondKLineChart(Context context) {
        this(context, null);
    }

    /**
     * The view must be created with a React context, since the event senders cast getContext() to
     * ReactContext. Registering on EventBus lets onEventMainThread receive circle positions, and
     * eventBusUnregister drops that registration. The anim view inside the circle frame is handed
     * to playHeartbeatAnimation.
     */
    public BondKLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_time, this);
        lineChart = findViewById(R.id.line_chart);
        barChart = findViewById(R.id.bar_chart);
        cirCleView = findViewById(R.id.circle_frame_time);
        EventBus.getDefault().register(this);
        colorArray = new int[]{ContextCompat.getColor(mContext, R.color.up_color), ContextCompat.getColor(mContext, R.color.equal_color), ContextCompat.getColor(mContext, R.color.down_color)};
        View view = cirCleView.findViewById(R.id.anim_view);
        playHeartbeatAnimation(view);
    }

    /**
     * Attaches a top marker bound to the newly parsed data; setDataToChart calls it on each full
     * build.
     */
    private void setMarkerView(TimeDataManage mData) {
        LineTopMarkerView lineTopMarkerView = new LineTopMarkerView(mContext, R.layout.my_markerview);
        lineChart.setMarker(null, null,lineTopMarkerView, mData);
    }


    /**
     * Turns right-axis grid lines off and re-applies the one-unit width and 2dp-on, 5dp-off dash
     * pattern from initChart.
     */
    private void setShowLabels(boolean change) {
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setGridLineWidth(1);
        lineChart.getAxisRight().enableGridDashedLine(CommonUtil.dip2px(mContext, 2), CommonUtil.dip2px(mContext, 5), 0);

    }


    /**
     * Clears the current values and rebuilds from DataArr with the current settings.
     */
    public void cleanAndRest() throws ParseException {
        cleanData();
        TimeDataManage mDataAdd = new TimeDataManage();
        mDataAdd.parseTimeData(DataArr);
        setDataToChart(mDataAdd);
    }

    /**
     * Clears values only when the line chart holds data, and hides the circle view until
     * setDataToChart shows it again.
     */
    public void cleanData() {
        if (lineChart != null && lineChart.getLineData() != null) {
            setShowLabels(false);
            lineChart.clearValues();
        }
        if (cirCleView != null) {
            cirCleView.setVisibility(GONE);
        }
    }

    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Joins today's date and the given time-of-day with a space and converts the result with
     * DataTimeUtil.StringToDate; all x positions and labels are sums or differences of these
     * values, so they share its unit.
     */
    public long getDateTime(String date) throws ParseException {
        String getData = DataTimeUtil.getTodayDate() + " " + date;
        long a = DataTimeUtil.StringToDate(getData);
        return a;
    }
    
    /**
     * Needs xDateArray[0] in HH:mm:ss form, because the pattern requires seconds: "09:30:00" gives
     * "09:30", while "09:30" makes parse throw ParseException.
     */
    public String getHours() throws ParseException {
      String getData = DataTimeUtil.getTodayDate() + " " + xDateArray[0];
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = format.parse(getData);
      long timestamp = date.getTime(); // 获取 Unix 时间戳（毫秒）
      SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
      return timeFormat.format(date);
    }

    /**
     * Sets maxCount to the end time minus the start time, truncated to int; an end time before the
     * start time gives a negative count.
     */
    public void getTimeMax(String startDate, String endDate) throws ParseException {
        String getStartData = DataTimeUtil.getTodayDate() + " " + startDate;
        long startDateTime = DataTimeUtil.StringToDate(getStartData);
        String getEndData = DataTimeUtil.getTodayDate() + " " + endDate;
        long endDateTime = DataTimeUtil.StringToDate(getEndData);
        maxCount = (int) (endDateTime - startDateTime);
    }


    /**
     * Label keys are x positions in the same space that setDataToChart assigns.
     */
    public SparseArray<String> getXLabels() throws ParseException {
        if (xDateArray != null && xDateArray.length > 1) {
            xLabels.clear();
            // Time mode: labels are keyed at i * space from one minute of units past the first
            // time. The last slot shows endTime + 600.
            long startTimeAdd = getDateTime((String) xDateArray[0]) + 60;
            long endTime = getDateTime((String) xDateArray[xDateArray.length - 1]);
            long xSpace = endTime - startTimeAdd;
            // Example: if the last time is 360 units after the first, xSpace is 300, and with
            // dateNumber 4 space is 100. Keys are then 0, 100, 200 and 300, labelled with the
            // start plus 60, 160 and 260, and finally the end plus 600.
            int space = (int) xSpace / (dateNumber  - 1);
            if (xLabels.size() == 0 && mData != null) {
                for (int i = 0; i < dateNumber ; i++) {
                    long item = (long) i * space + startTimeAdd;
                    String dateValue;
                    if (i == dateNumber - 1) {
                        item = endTime + 600;
                    }
                    if ("yyyy-MM-dd".equals(dateType)) {
                        dateValue = DataTimeUtil.secToDateLine((long) item );
                    } else {
                        dateValue = DataTimeUtil.secToHour((long) item );
                    }

                    // The key is an offset from startTimeAdd, while the text is an absolute time.
                    xLabels.put(i * space, dateValue);
                }
            }
        } else {
            xLabels.clear();
            // Index mode needs mData to be set. With 100 points and dateNumber 4, space is 33 and
            // keys are 0, 33, 66 and 99, each labelled from the point at its key but the last,
            // which is labelled from point 99.
            int space = mData.getDatas().size() / (dateNumber  - 1);
            if (xLabels.size() == 0 && mData != null && mData.getDatas().size() > 2) {
                for (int i = 0; i < dateNumber ; i++) {
                    int item = i * space;
                    if (i == dateNumber  - 1) {
                        item = mData.getDatas().size() - 1;
                    }
                    String dateValue;
                    if (item < mData.getDatas().size()) {
                        if ("yyyy-MM-dd".equals(dateType)) {
                            dateValue = DataTimeUtil.secToDateLine(mData.getDatas().get(item).getTimeMills());
                        } else {
                            dateValue = DataTimeUtil.secToHour(mData.getDatas().get(item).getTimeMills());
                        }
                    } else {
                        dateValue = "";
                    }
                    xLabels.put(i * space, dateValue);
                }
            }
        }

        return xLabels;
    }

    /**
     * Stores the line axes and the bar axes in fields that setDataToChart uses, so it must run
     * before any data is set; landscape places y labels outside the chart and portrait places them
     * inside.
     */
    public void initChart(boolean landscape) {
        this.landscape = landscape;
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText(getResources().getString(R.string.loading));
        lineChart.getLegend().setEnabled(false);
        lineChart.setDescription(null);
        lineChart.setDrawMarkers(false);
        barChart.setScaleEnabled(false);
        barChart.setNoDataText(getResources().getString(R.string.loading));

        xAxisLine = (TimeXAxis) lineChart.getXAxis();
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.setDrawGridLines(false);
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.label_text));
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);


        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setValueLineInside(false);
        axisLeftLine.setDrawTopBottomGridLine(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setPosition(landscape ? YAxis.YAxisLabelPosition.OUTSIDE_CHART : YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftLine.setTextColor(ContextCompat.getColor(mContext, R.color.axis_text));
        // The left axis draws no labels; only the right axis shows prices.
        axisLeftLine.setDrawLabels(false);
        axisLeftLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return NumberUtils.keepPrecisionR(value, precision);
            }
        });


        axisRightLine = lineChart.getAxisRight();
        // Forced to exactly three labels, so mEntries[1] in the formatter below is the middle
        // label.
        axisRightLine.setLabelCount(3, true);
        axisRightLine.setDrawTopBottomGridLine(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setGridLineWidth(1);
        axisRightLine.enableGridDashedLine(CommonUtil.dip2px(mContext, 2), CommonUtil.dip2px(mContext, 5), 0);
        axisRightLine.setDrawAxisLine(false);
        axisRightLine.setValueLineInside(false);
        axisRightLine.setDrawLabels(true);
        axisRightLine.setPosition(landscape ? YAxis.YAxisLabelPosition.OUTSIDE_CHART : YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.grid_color));
        axisRightLine.setTextColor(ContextCompat.getColor(mContext, R.color.right_label_text));
        axisRightLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase base) {
                // Blanks the middle label, leaving only the top and bottom prices.
                if (value == base.mEntries[1]) {
                    return "";
                } else {
                    return NumberUtils.keepPrecisionR(value, precision);
                }
            }
        });

        xAxisBar = (TimeXAxis) barChart.getXAxis();
        axisLeftBar = barChart.getAxisLeft();
        axisRightBar = barChart.getAxisRight();

        // Mirrors gestures on the line chart onto the bar chart.
        gestureListenerLine = new CoupleChartGestureListener(lineChart, new Chart[]{barChart});
        lineChart.setOnChartGestureListener(gestureListenerLine);


        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                lineChart.highlightValue(highlight);
                // Entries carry their TimeDataModel as data, except the NaN entries built for null
                // models.
                TimeDataModel timeDataModel = (TimeDataModel) e.getData();
                String linePointValue = "";
                int linePointIndex = 0;
                if (timeDataModel != null) {
                    linePointValue =
                            NumberUtils.keepPrecisionR((float) timeDataModel.getNowPrice(),precision);
                    linePointIndex = timeDataModel.getArrIndex();
                } else {
                    // Entries for null models sit at x equal to their list index, so x can index
                    // mData here.
                    linePointIndex = (int) e.getX();
                    linePointValue =
                            NumberUtils.keepPrecisionR((float) mData.getDatas().get((int) e.getX()).getNowPrice(),precision);
                }
                WritableMap event = new WritableNativeMap();
                event.putString("linePointData", linePointValue);
                event.putInt("linePointIndex", linePointIndex);
                linePointChanged(event);

                // The listener gets the raw x as its index. When xDateArray is set, that x is a
                // time offset, not a list index.
                if (mHighlightValueSelectedListener != null) {
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, (int) e.getX(), true);
                }
            }

            @Override
            public void onNothingSelected() {
                // Clears the highlight, tells JS the touch ended with isEnd true, then reports
                // index 0 and false to the listener.
                lineChart.highlightValues(null);
                WritableMap event = new WritableNativeMap();
                event.putBoolean("isEnd", true);
                linePointEnd(event);
                if (mHighlightValueSelectedListener != null) {
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, 0, false);
                }
            }
        });
    }

    /**
     * 向 JS 端发送选中点的价格与索引
     */
    public void linePointChanged(WritableMap event) {
        // getId() lets React route the event to this view's handler; a non-React context makes the
        // cast throw ClassCastException.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onLinePointChanged",
                event);
    }

    /**
     * Uses the same route as linePointChanged, under the name onLinePointEnd.
     */
    public void linePointEnd(WritableMap event) {
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onLinePointEnd",
                event);
    }


    /**
     * 将圆点动画视图移动到事件给出的位置
     */
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // Only method code 1 is handled, and its obj must be a CirclePositionTime. Subtracting
        // half the frame's size centres it on (cx, cy): a 20-pixel frame at cx 100 gets its left
        // edge at 90.
        if (baseEvent.method == 1) {
            CirclePositionTime timeAxis = (CirclePositionTime) baseEvent.obj;
            cirCleView.setX(timeAxis.cx - cirCleView.getWidth() / 2);
            cirCleView.setY(timeAxis.cy - cirCleView.getHeight() / 2);
        }
    }

    /**
     * Appends each row of data's first element to DataArr, which setData must already have set,
     * then reparses and redraws the whole array.
     */
    public void setAddArrData(JSONArray data) throws JSONException, ParseException {
        for (int i = 0; i < data.optJSONArray(0).length(); i++) {
            JSONArray itemArray = data.optJSONArray(0).optJSONArray(i);
            DataArr.put(itemArray);
        }
        setData(DataArr);
    }

    /**
     * A null array puts the chart in its no-data state; otherwise the chart is cleared and rebuilt
     * from a newly parsed TimeDataManage.
     */
    public void setData(JSONArray DataJSONArray) throws JSONException, ParseException {
        DataArr = DataJSONArray;
        if (DataJSONArray == null) {
            setDataToChart(null);
        } else {
            cleanData();
            TimeDataManage mDataAdd = new TimeDataManage();
            mDataAdd.parseTimeData(DataJSONArray);
            setDataToChart(mDataAdd);
        }
    }



    /**
     * Null data hides the circle, shows the no_data text and drops DataArr, so setters do nothing
     * until new data arrives.
     */
    public void setDataToChart(TimeDataManage mData) throws ParseException {
        this.mData = mData;
        if (mData == null) {
            DataArr = null;
            cirCleView.setVisibility(GONE);
            lineChart.setNoDataText(getResources().getString(R.string.no_data));
            lineChart.invalidate();
            return;
        }
        cirCleView.setVisibility(VISIBLE);
        int index = 0;
        // x offset of the first point from the session start; it shifts the view port's left edge.
        float offset = 0;
        // 上一个有效点的横坐标，时间无法定位时顺延一位
        int lastPosition = 0;
        List<Entry> yVals1 = new ArrayList<Entry>();
        List<Entry> yVals2 = new ArrayList<Entry>();
        // i and index advance together, so both refer to the same point.
        for (int i = 0; i < mData.getDatas().size(); i++, index++) {
            TimeDataModel model = mData.getDatas().get(index);
            if (model == null) {
                // Null models become NaN entries at x = i, which keeps a slot but gives no price.
                yVals1.add(new Entry(i, Float.NaN, model));
                yVals2.add(new Entry(i, Float.NaN, model));
            } else {
                int position = 0;
                if (xDateArray != null) {
                    // Position is the point's time minus the session start: with the start at 1000
                    // and the point at 1090, position is 90.
                    position = (int) (model.getTimeMills() - getDateTime((String) xDateArray[0]));
                    if (i == 0) {
                        // Only the first point sets offset, and only when it lies more than 2
                        // units after the start.
                        if (position > 2) {
                            offset = model.getTimeMills() - getDateTime((String) xDateArray[0]);
                        }
                    }
                    if (xDateArray.length > 2) {
                        // Points at or after the third session time are pulled left by the gap
                        // between the second and third times. With times 0, 120 and 210, a point
                        // at 240 moves to 150, closing the 90-unit break.
                        if (model.getTimeMills() >= getDateTime((String) xDateArray[2])) {
                            position = (int) (position - (getDateTime((String) xDateArray[2]) - getDateTime((String) xDateArray[1])));
                        }
                    }
                }
                // A point at or before the start goes one past the previous position. Without
                // xDateArray and with no null models, points land at 1, 2, 3 and so on.
                if (position <= 0) {
                    position = lastPosition + 1;
                }
                yVals1.add(new Entry(position, (float) mData.getDatas().get(i).getNowPrice(), model));
                yVals2.add(new Entry(position, (float) mData.getDatas().get(i).getAveragePrice(), model));
                lastPosition = position;
            }
        }
        // When data sets already exist, only their entries are swapped; styles, y ranges and
        // labels stay from the earlier build.
        if (lineChart.getData() != null && lineChart.getLineData().getDataSetCount() > 0) {
            d1 = (LineDataSet) lineChart.getLineData().getDataSetByIndex(0);
            d1.setValues(yVals1);
            d1.notifyDataSetChanged();

            d2 = (LineDataSet) lineChart.getLineData().getDataSetByIndex(1);
            d2.setValues(yVals2);
            d2.notifyDataSetChanged();

            lineChart.getLineData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

        } else {
            // Converts the first point's offset to pixels: offset multiplied by the
            // CommonUtil.getMangeWidth width divided by maxCount.
            lineChart.getViewPortHandler().setLeftX(offset * (CommonUtil.getMangeWidth(getContext()) / maxCount));
            setPrecision(2);
            lineChart.setViewPortOffsets(0f, CommonUtil.dip2px(mContext, 10), 0f,  CommonUtil.dip2px(mContext, 30));
            // getXLabels refills and returns the same map, so this keeps xLabels pointing at it.
            setXLabels(getXLabels());
            setMarkerView(mData);
            axisLeftBar.setValueFormatter(new VolFormatter(mContext, mData.getAssetId()));

            d1 = new LineDataSet(yVals1, "分时线");
            d2 = new LineDataSet(yVals2, "均价");
            d1.setDrawValues(false);
            d2.setDrawValues(false);
            d1.setLineWidth(kLineWidth);
            d2.setLineWidth(kVolLineWidth);
            d1.setColor(Color.parseColor(kLineColor));
            d2.setColor(Color.parseColor(kVolLineColor));
            d1.setDrawFilled(true);
            String color = kLineColor;
            // isFull gives a single line color. Otherwise time-line mode uses the up color as the
            // series color and passes the down color to setmDownLineColor; the gradient and
            // highlight circle follow the chosen color.
            if (isFull) {
                d1.setTimeLineEnable(false);
                d1.setColor(Color.parseColor(kLineColor));
            } else {
                d1.setTimeLineEnable(true);
                color = upKLineColor;
                d1.setColors(new int[]{Color.parseColor(upKLineColor)});
                d1.setmDownLineColor(Color.parseColor(downKLineColor));
            }
            Drawable fillDrawable = getGradientDrawable(color);
            d1.setFillDrawable(fillDrawable);
            d1.setHighLightColor(ContextCompat.getColor(mContext, R.color.highLight_Color));
            d1.setHighlightLineWidth(2f);
            d1.setHighlightEnabled(true);
            d1.setHighlightCircleColor(Color.parseColor(color));
            d1.setDrawHighlightCircleIndicator(true);
            d1.setDrawCircleDashMarker(true);
            d1.setDrawDashLineIndex(pointIndex);
            d1.setmClosePrice(closePrice);
            d1.setHighlightEnabled(true);
            d1.setDrawCircles(false);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setPrecision(precision);
            d1.setTimeDayType(1);

            d2.setHighlightEnabled(false);
            d2.setDrawCircles(false);
            d2.setTimeDayType(1);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(d1);
            dataSets.add(d2);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);

            // Labels are recomputed after the data is set; each call rebuilds the same map, so the
            // label count matches the labels.
            xAxisLine.setXLabels(getXLabels());
            xAxisLine.setLabelCount( getXLabels().size(), false);

            // Centres the range on the reference price. With closePrice 100, a high of 103 and a
            // low of 98, diff is 3 and both axes span 97 to 103.
            if (xDateArray != null && NumberUtils.String2Double(closePrice) != 0) {
                float diff = (float) Math.max(Math.abs(NumberUtils.String2Double(closePrice) - d1.getYMax()), Math.abs(NumberUtils.String2Double(closePrice) - d1.getYMin()));
                float yMax = (float) NumberUtils.String2Double(closePrice) + diff;
                float yMix = (float) NumberUtils.String2Double(closePrice) - diff;
                axisLeftLine.setAxisMaximum(yMax);
                axisLeftLine.setAxisMinimum(yMix);
                axisRightLine.setAxisMaximum(axisLeftLine.getAxisMaximum());
                axisRightLine.setAxisMinimum(axisLeftLine.getAxisMinimum());
            } else {
                // Without a reference price, the data's midpoint becomes the close price and the
                // axes fit the data exactly.
                d1.setmClosePrice("" + (d1.getYMin() + d1.getYMax()) / 2);
                axisLeftLine.setAxisMinimum(d1.getYMin());
                axisLeftLine.setAxisMaximum(d1.getYMax());
                axisRightLine.setAxisMaximum(d1.getYMax());
                axisRightLine.setAxisMinimum(d1.getYMin());
            }

            // The visible width is maxCount, widened to the point count when there are more
            // points.
            lineChart.setVisibleXRange(0, mData.getDatas().size() > maxCount ? mData.getDatas().size() : maxCount);
            lineChart.moveViewToX(mData.getDatas().size() - 1);
        }
    }

    /**
     * Every setter from here on follows one pattern, except setXLabels. It stores the value and
     * calls cleanAndRest only when data is shown; otherwise the value takes effect on the next
     * setData.
     */
    public void setDateNumber(int itemNumber) throws ParseException {
        dateNumber = itemNumber;
        if (mData != null) {
            cleanAndRest();
        }

    }
    public void setDateType(String dateType) throws ParseException {
        this.dateType = dateType;
        if (mData != null) {
            cleanAndRest();
        }
    }

    public void setDownKLineColor(String color) throws ParseException {
        downKLineColor = color;
        if (mData != null) {
            cleanAndRest();
        }
    }

    public void setIsFull(boolean isFull) throws ParseException {
        this.isFull = isFull;
        if (mData != null) {
            cleanAndRest();
        }
    }

    public void setKVolLineColor(String color) throws ParseException {
        kVolLineColor = color;
        if (mData != null) {
            cleanAndRest();
        }
    }

    public void setKVollineWidth(float width) throws ParseException {
        kVolLineWidth = width;
        if (mData != null) {
            cleanAndRest();
        }
    }

    public void setMaxCount(int Count) throws ParseException {
        maxCount = Count;
        if (mData != null) {
            cleanAndRest();
        }
    }

    public void setPointIndex(int index) throws ParseException {
        pointIndex = index;
        if (mData != null) {
            cleanAndRest();
        }
    }

    /**
     * A rate that parses to 0 makes the y range fit the data instead of centring on the rate.
     */
    public void setPointRate(String rate) throws ParseException {
        closePrice = rate;
        if (mData != null) {
            cleanAndRest();
        }
    }
    public void setUpKLineColor(String color) throws ParseException {
        upKLineColor = color;
        if (mData != null) {
            cleanAndRest();
        }
    }

    /**
     * Replaces the map without a redraw; the next full build clears and refills whatever map is
     * stored here.
     */
    public void setXLabels(SparseArray<String> labels) {
        xLabels = labels;
    }
    public void setkLineColor(String kLineColor) throws ParseException {
        this.kLineColor = kLineColor;
        if (mData != null) {
            cleanAndRest();
        }

    }

    public void setkLineWidth(float kLineWidth) throws ParseException {
        this.kLineWidth = kLineWidth;
        if (mData != null) {
            cleanAndRest();
        }
    }

    /**
     * xDateArray controls both x positions and label mode, so a new array takes effect through a
     * full rebuild.
     */
    public void setxDateArray(Object[] xDateArray) throws ParseException {
        this.xDateArray = xDateArray;
        if (mData != null) {
            cleanAndRest();
        }
    }

}

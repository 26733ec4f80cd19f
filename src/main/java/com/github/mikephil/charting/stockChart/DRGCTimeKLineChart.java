/*
 * Draws an intraday price line above a volume pane from a JSON array of rows, and reports touches
 * to a React Native view. setData parses the array into a TimeDataManage and a KLineDataManage.
 * setDataToChart then turns the rows into price, open-interest and volume entries and fixes
 * offsets, axis ranges and x labels from getXLabels. It either swaps values into existing data
 * sets or builds new ones. Most setters store their value and, once data is shown, clear the
 * charts and reparse the cached array. initChart must run before any data arrives, because it
 * assigns the axis fields that setDataToChart reads.
 */
package com.github.mikephil.charting.stockChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.a_2;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.stockChart.charts.CoupleChartGestureListener;
import com.github.mikephil.charting.stockChart.charts.MyCombinedChart;
import com.github.mikephil.charting.stockChart.charts.TimeBarChart;
import com.github.mikephil.charting.stockChart.charts.TimeLineChart;
import com.github.mikephil.charting.stockChart.charts.TimeXAxis;
import com.github.mikephil.charting.stockChart.dataManage.KLineDataManage;
import com.github.mikephil.charting.stockChart.dataManage.TimeDataManage;
import com.github.mikephil.charting.stockChart.enums.TimeType;
import com.github.mikephil.charting.stockChart.event.BaseEvent;
import com.github.mikephil.charting.stockChart.markerView.BarBottomMarkerView;
import com.github.mikephil.charting.stockChart.model.CirclePositionTime;
import com.github.mikephil.charting.stockChart.model.TimeDataModel;
import com.github.mikephil.charting.utils.CommonUtil;
import com.github.mikephil.charting.utils.DataTimeUtil;
import com.github.mikephil.charting.utils.NumberUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.c_2;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Two stacked charts share one x scale. The price line sits on top, and the combined volume chart
 * sits below it with the time labels.
 */
public class DRGCTimeKLineChart  extends BaseChart {

    /**
     * 背景组合图
     */
    private TimeLineChart lineChart;
    /**
     * The lower pane, which holds the volume bars and sometimes a line set.
     */
    private MyCombinedChart naBarChart;
    private TimeBarChart barChart;

    /**
     * The frame that the position event moves to sit over the current line point; cleanData and
     * empty data hide it.
     */
    FrameLayout cirCleView;
    /**
     * The data sets last built by setDataToChart. The in-place update branch reads them back from
     * the charts and overwrites them.
     */
    private LineDataSet d1, d2;
    private BarDataSet barDataSet;

    /**
     * These are assigned only in initChart, so they stay null until it has run.
     */
    YAxis axisLeftLine, axisLeftNaBar, axisRightLine, axisRightNaBar;
    TimeXAxis xAxisLine, xAxisNaBar;

    private Context mContext;
    private int[] colorArray;
    /**
     * The default of 200 is used for the left offset and the visible range when xDateArray is set.
     */
    private int maxCount = 200;

    /**
     * The model last passed to setDataToChart. A non-null value marks that data is on screen, and
     * the setters test for that.
     */
    private TimeDataManage mData;
    /**
     * The raw rows last given to setData or grown by setAddArrData. Every setter reparses it, so
     * it is the source of truth for a rebuild.
     */
    private JSONArray DataArr;
    /**
     * This is parsed only in setData. The setters reuse it unchanged for the bottom marker view.
     */
    private KLineDataManage kLineDat;
    /**
     * Time-of-day strings. Index 0 is the x origin, and indexes 1 and 2 bound a gap that later
     * rows skip over.
     */
    private Object[] xDateArray;
    /**
     * Maps an x position to its label text. getXLabels clears and refills this same instance on
     * every call.
     */
    private SparseArray<String> xLabels = new SparseArray<>();

    /**
     * Re-enables auto y scaling, refreshes both charts and animates the volume pane on the main
     * looper. Posting a message is the only way in, since nothing else calls handleMessage.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lineChart.setAutoScaleMinMaxEnabled(true);
            naBarChart.setAutoScaleMinMaxEnabled(true);
            naBarChart.notifyDataSetChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
            naBarChart.animateY(500);
        }
    };

    /**
     * Takes the first element of addArr as a list of rows and appends each row to DataArr. It then
     * re-renders everything from the grown array, so setData must have set DataArr first.
     */
    public void setAddArrData(JSONArray addArr) throws JSONException, ParseException {
        for (int i = 0; i < addArr.optJSONArray(0).length(); i++) {
            JSONArray adata = addArr.optJSONArray(0).optJSONArray(i);
            DataArr.put(adata);
        }
        // aArr is the same array object as DataArr. setData therefore reparses old and new rows
        // together rather than only the additions.
        JSONArray aArr = DataArr;
        setData(aArr);
    }
    /**
     * 设置周期数量
     */
    public void setDateNumber(int dateNumber) throws ParseException {
        // This is the number of x labels; getXLabels divides by dateNumber - 1, so a value of 1
        // makes that divisor zero.
        this.dateNumber = dateNumber;
        if (mData != null) {
            cleanData();
            // The local variable shadows the field. setDataToChart copies it into this.mData,
            // while kLineDat is reused unchanged.
            TimeDataManage mData = new TimeDataManage();
            // cleanData has emptied the charts' data sets, so the later data-set count check fails
            // and setDataToChart takes the full rebuild branch, where the new setting is read.
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置日期格式，yyyy-MM-dd  天   HH:mm  时分
     */
    public void setDateType(String dateType) throws ParseException {
        this.dateType = dateType;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置跌颜色
     */
    public void setDownKLineColor(String downKLineColor) throws ParseException {
        this.downKLineColor = downKLineColor;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 利于 分时 走势
     */
    public void setIsFull(boolean isFull) throws ParseException {
        // true draws one line colour, kLineColor; false enables the up/down colouring with
        // upKLineColor and downKLineColor.
        this.isFull = isFull;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置分时量颜色
     */
    public void setKVolLineColor(String kVolLineColor) throws ParseException {
        this.kVolLineColor = kVolLineColor;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置分时量折线
     */
    public void setKVollineWidth(float kVolLineWidth) throws ParseException {
        this.kVolLineWidth = kVolLineWidth;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置最大数量
     */
    public void setMaxCount(int maxCount) throws ParseException {
        // Besides the rebuild, maxCount is a divisor for the left offset. It is
        // also the minimum visible x range whenever xDateArray is set.
        this.maxCount = maxCount;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置开始 index
     */
    public void setPointIndex(int pointIndex) throws ParseException {
        // pointIndex is passed to setDrawDashLineIndex on the price data set at the next rebuild.
        this.pointIndex = pointIndex;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置基点值
     */
    public void setPointRate(String closePrice) throws ParseException {
        // A non-zero value, with xDateArray set, centres the price axis on this value. Otherwise
        // the rebuild overwrites the data set's close price with the midpoint of the data.
        this.closePrice = closePrice;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置涨颜色
     */
    public void setUpKLineColor(String upKLineColor) throws ParseException {
        this.upKLineColor = upKLineColor;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置时间数组
     */
    public void setxDateArray(Object[] xDateArray) throws ParseException {
        // Storing null also clears everything: setDataToChart(null, null) drops mData and DataArr,
        // hides the circle and shows the no-data text.
        this.xDateArray = xDateArray;

        if (xDateArray == null) {
            setDataToChart(null, null);
            return;
        }
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置走势线颜色
     */
    public void setkLineColor(String kLineColor) throws ParseException {
        this.kLineColor = kLineColor;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }
    /**
     * 设置折线宽度
     */
    public void setkLineWidth(float kLineWidth) throws ParseException {
        this.kLineWidth = kLineWidth;
        if (mData != null) {
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 缓存X轴标签
     */
    public void setXLabels(SparseArray<String> labels) {
        // The same instance is read back by getXLabels, which clears it; a map passed in here is
        // therefore emptied and refilled on the next rebuild.
        xLabels = labels;
    }

    private int dateNumber = 6;

    /**
     * Each colour string goes through Color.parseColor during a rebuild, so it must be in a format
     * that method accepts.
     */
    private String kLineColor = "#AA2F2C";//走势线颜色
    private String kVolLineColor = "#009E86";//分时量颜色
    private String upKLineColor = "#B2302D";//涨
    private String downKLineColor = "#00A84B";//跌
    private float kLineWidth = 1f;//走势线宽度
    private float kVolLineWidth = 1f; //分时量线宽度
    /**
     * Only the exact value "yyyy-MM-dd" selects date labels; any other value gives hour labels.
     */
    private String dateType = "HH"; //时间类型  用于x轴

    private int pointIndex = 0;
    private boolean isFull = false;
    /**
     * Parsed with NumberUtils.String2Double in setDataToChart; zero there means "no base price".
     */
    private String closePrice = "0.0000";

    public DRGCTimeKLineChart(Context context) {
        this(context, null);
    }

    /**
     * Builds a top-to-bottom gradient from the given colour to fully transparent, used as the fill
     * under the price line. For example, "#AA2F2C" fades to clear at the bottom edge.
     */
    public static Drawable getGradientDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(color), Color.parseColor("#00000000")});
        return drawable;
    }

    /**
     * Inflates the layout and looks up the line chart, the volume chart and the circle frame.
     * Chart styling is left to initChart.
     */
    public DRGCTimeKLineChart(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.national_view_time, this);
        lineChart = findViewById(R.id.na_line_chart);
        naBarChart = findViewById(R.id.na_barchart);
        cirCleView = findViewById(R.id.na_circle_frame_time);

        c_2.c().b(this);
        colorArray = new int[]{a_2.a(mContext, R.color.vol_title_color),
                a_2.a(mContext, R.color.vol_titlePo_color)
        };
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Only method 1 is handled; its payload must be a CirclePositionTime. The frame is centred
        // on (cx, cy) by subtracting half its size, so a 20-pixel-wide frame at cx 100 gets x 90.
        if (event.method == 1) {
            CirclePositionTime v = (CirclePositionTime) event.obj;
            cirCleView.setX(v.cx - cirCleView.getWidth() / 2);
            cirCleView.setY(v.cy - cirCleView.getHeight() / 2);
        }
    }

    /**
     * The marker on the volume pane is given the parsed k-line data and TimeType.TIME_DATE, so it
     * can show row details at the touched bar.
     */
    private void setBottomMarkerView(KLineDataManage kLineDat) {
        BarBottomMarkerView markerView = new BarBottomMarkerView(mContext, R.layout.my_markerview);
        naBarChart.setMarker(markerView, kLineDat, TimeType.TIME_DATE);
    }

    /**
     * The right-hand axes are left alone, so their top and bottom values stay visible while the
     * rest are hidden.
     */
    private void setShowLabels(boolean show) {
        lineChart.getAxisLeft().setDrawLabels(show);
        lineChart.getXAxis().setDrawLabels(show);
        naBarChart.getAxisLeft().setDrawLabels(show);
    }

    public void cleanData() {
        // The charts are cleared only when the line chart already holds line data. The circle
        // frame is hidden in every case.
        if (lineChart != null && lineChart.getLineData() != null) {
            setShowLabels(false);
            lineChart.clearValues();
            naBarChart.clearValues();
        }
        if (cirCleView != null) {
            cirCleView.setVisibility(GONE);
        }
    }

    public void eventBusUnregister() {
        c_2.c().c(this);
    }

    /**
     * Joins today's date and the given time of day with a space and parses the result. Every
     * xDateArray entry is therefore read as a time on the current day.
     */
    public long getDateTime(String timDate) throws ParseException {
        return DataTimeUtil.StringToDate(DataTimeUtil.getTodayDate() + " " + timDate);
    }

    public SparseArray<String> getXLabels() throws ParseException {

        if ((xDateArray != null) && (xDateArray.length > 1)) {
            xLabels.clear();
            // Time-based labels are spaced evenly between the first and last times. Example: with
            // a start S (already shifted by 60), end S+1000 and dateNumber 6, the step is 200 and
            // the keys are 0, 200, 400, 600, 800 and 1000. The key 200 shows the time S+200, and
            // the last key shows end+600.
            long startTime = 60 + getDateTime((String) xDateArray[0]);
            long endTime = getDateTime((String) xDateArray[xDateArray.length - 1]);
            // The cast binds to the difference before the division, and integer division
            // truncates. A span of 1003 with dateNumber 6 gives a step of 200, and a span below
            // dateNumber - 1 gives 0, so all keys collide at 0.
            int date = (int) (endTime - startTime) / (dateNumber - 1);
            // xLabels was just cleared, so in practice mData alone decides whether labels are
            // made.
            if (xLabels.size() == 0 && mData != null) {
                for (int k = 0; k < dateNumber; k++) {
                    long time = startTime + (long) k * date;
                    time = k == dateNumber - 1 ? 600 + endTime : time;
                    String label = "yyyy-MM-dd".equals(dateType) ? DataTimeUtil.secToDateLine((long) time) : DataTimeUtil.secToHour((long) time);
                    xLabels.put(k * date, label);
                }
            }
        } else {
            xLabels.clear();
            // Index-based labels, used without a time array. mData must be non-null here, and
            // fewer than 3 rows give an empty map. Example: 50 rows and dateNumber 6 give a step
            // of 10 and keys 0, 10, 20, 30, 40, 50. Their labels come from rows 0, 10, 20, 30, 40
            // and 49.
            int date = mData.getDatas().size() / (dateNumber - 1);
            if (xLabels.size() == 0 && mData != null && mData.getDatas().size() > 2) {
                for (int i = 0; i < dateNumber; i++) {
                    int k = i == dateNumber - 1 ? mData.getDatas().size() - 1 : i * date;
                    String label = k < mData.getDatas().size() ? ("yyyy-MM-dd".equals(dateType) ? DataTimeUtil.secToDateLine(mData.getDatas().get(k).getTimeMills()) : DataTimeUtil.secToHour(mData.getDatas().get(k).getTimeMills())) : "";
                    xLabels.put(i * date, label);
                }
            }
        }
        return xLabels;
    }

    /**
     * Init Charts
     */
    public void initChart(boolean isLand) {
        landscape = isLand;
        // The price chart cannot zoom, while the volume chart may scale along x only and cannot be
        // dragged.
        lineChart.setScaleEnabled(false); //不支持缩放
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText(getResources().getString(R.string.loading));
        lineChart.getLegend().setEnabled(false);
        lineChart.setDescription(null);

        naBarChart.setDrawBorders(false);
        naBarChart.setDragEnabled(false);
        naBarChart.setScaleXEnabled(true);
        naBarChart.setScaleYEnabled(false);
        naBarChart.setHardwareAccelerationEnabled(true);
        naBarChart.getLegend().setEnabled(false);

        naBarChart.setDragDecelerationEnabled(false);
        naBarChart.setDragDecelerationFrictionCoef(0.6f);
        naBarChart.setDoubleTapToZoomEnabled(false);
        naBarChart.setNoDataText(getResources().getString(R.string.loading));
        naBarChart.setDescriptionCustom(a_2.a(mContext, R.color.vol_title_color),
                getResources().getString(R.string.vol_name));

        xAxisLine = (TimeXAxis) lineChart.getXAxis();
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.setTextColor(a_2.a(mContext, R.color.label_text));
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setAvoidFirstLastClipping(true);  //逃避第一个最后一个剪切
        xAxisLine.setDrawGridLines(false);
        xAxisLine.setDrawLabels(false);

        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setDrawGridLines(false);    //网格线
        axisLeftLine.setValueLineInside(true);
        axisLeftLine.setDrawTopBottomGridLine(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setDrawLabels(false);


        axisRightLine = lineChart.getAxisRight();
        // With the count forced to 2, only the axis minimum and maximum are labelled, and both are
        // formatted with the inherited precision.
        axisRightLine.setLabelCount(2, true);   //顶部和底部绘制就能画出来，因为有两个
        axisRightLine.setDrawTopBottomGridLine(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);
        axisRightLine.setValueLineInside(true);//true:数字在图表的线上也就是 在黑线上  false:数字在黑线外面
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setDrawLabels(true);
        axisRightLine.setTextColor(a_2.a(mContext, R.color.right_label_text));
        axisRightLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return NumberUtils.keepPrecisionR(value, precision);
            }
        });
        axisRightLine.setGridLineWidth(1f);
        axisRightLine.enableGridDashedLine(CommonUtil.dip2px(mContext, 1), CommonUtil.dip2px(mContext, 2), 0);

        xAxisNaBar = (TimeXAxis) naBarChart.getXAxis();
        xAxisNaBar.setDrawGridLines(false);
        xAxisNaBar.setDrawAxisLine(false);
        xAxisNaBar.setDrawLabels(true);
        xAxisNaBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisNaBar.setAvoidFirstLastClipping(false);
        xAxisNaBar.setDrawLimitLinesBehindData(false);

        axisLeftNaBar = naBarChart.getAxisLeft();
        axisLeftNaBar.setAxisMinimum(0f);
        axisLeftNaBar.setDrawGridLines(false);
        axisLeftNaBar.setDrawAxisLine(false);
        axisLeftNaBar.setDrawLabels(false);
        axisLeftNaBar.setValueLineInside(true);//柱状图
        // The volume chart's left axis starts at zero, so bars grow from the bottom edge.
        axisLeftNaBar.setPosition(landscape ? YAxis.YAxisLabelPosition.OUTSIDE_CHART : YAxis.YAxisLabelPosition.INSIDE_CHART);

        axisRightNaBar = naBarChart.getAxisRight();
        axisRightNaBar.setDrawLabels(true);
        axisRightNaBar.setDrawGridLines(false);
        axisRightNaBar.setDrawAxisLine(false);
        axisRightNaBar.setLabelCount(2, true);
        axisRightNaBar.setTextColor(a_2.a(mContext, R.color.right_label_text));
        axisRightNaBar.setDrawTopBottomGridLine(false);
        axisRightNaBar.setValueLineInside(true);
        axisRightNaBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightNaBar.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return NumberUtils.keepPrecisionR(value, precision);
            }
        });
        // Each chart's gesture listener is built with the other chart as well, so a gesture on one
        // can be applied to its partner.
        gestureListenerLine = new CoupleChartGestureListener(lineChart, new Chart[]{naBarChart});
        gestureListenerBar = new CoupleChartGestureListener(naBarChart, new Chart[]{lineChart});
        lineChart.setOnChartGestureListener(gestureListenerLine);
        naBarChart.setOnChartGestureListener(gestureListenerBar);
        /**
         * 设置 数据监听
         */
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // The touched chart highlights itself. A Highlight at the same x is then built for
                // the volume chart; the later setDataIndex(0) replaces 1, so it targets data index
                // 0.
                lineChart.highlightValue(h);

                Highlight highlight = new Highlight(h.getX(), 0, h.getStackIndex());
                highlight.setDataIndex(1);
                highlight.setDataIndex(0);
                naBarChart.highlightValues(new Highlight[]{highlight});
                String linePointData = "";
                int  linePointIndex=0;
                // Entries built from a row carry its TimeDataModel, which gives the price and the
                // index in the source array. Without a model, the price is read from the row at
                // position x and x is reported as the index.
                TimeDataModel nowDat = (TimeDataModel) e.getData();
                if(nowDat!=null){
                    linePointData = NumberUtils.keepPrecisionR((float) nowDat.getNowPrice(), precision);
                    linePointIndex=nowDat.getArrIndex();
                }else{
                    linePointData = NumberUtils.keepPrecisionR( (float)mData.getDatas().get((int) e.getX()).getNowPrice(), precision);
                    linePointIndex=(int) e.getX();
                }
                // The price text is formatted with the inherited precision and sent to JavaScript
                // with the index as onLinePointChanged.
                WritableMap event = new WritableNativeMap();
                event.putString("linePointData",   (linePointData));
                event.putInt("linePointIndex",  linePointIndex);
                linePointChanged(event);


                if (mHighlightValueSelectedListener != null)
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, (int) e.getX(), true);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection clears the other chart's highlight, sends isEnd true, and
                // tells the listener with index 0 and false.
                naBarChart.highlightValues(null);

                WritableMap event = new WritableNativeMap();
                event.putBoolean("isEnd", true);
                linePointEnd(event);

                if (mHighlightValueSelectedListener != null)
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, 0, false);
            }
        });

        naBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A touch on the volume pane highlights data index 0 there and mirrors the same x
                // onto the price chart.
                Highlight highlight = new Highlight(h.getX(), 0, h.getStackIndex());
                highlight.setDataIndex(1);
                highlight.setDataIndex(0);
                naBarChart.highlightValues(new Highlight[]{highlight});

                Highlight highlight1 = new Highlight(h.getX(), 0, h.getStackIndex());
                highlight1.setDataIndex(1);
                lineChart.highlightValues(new Highlight[]{highlight1});


                String linePointData = "";
                int  linePointIndex=0;
                LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);

                TimeDataModel nowDat=null;

                // Finds the price entry at the same x by a linear scan of the first line set,
                // using exact float equality. The first match wins; with no match nowDat stays
                // null and the fallback below applies.
                for (int t=0;t<set.getEntryCount();t++){
                    if(set.getEntryForIndex(t).getX()==e.getX()){
                        nowDat= (TimeDataModel) set.getEntryForIndex(t).getData();
                        break;
                    }

                }
                if(nowDat!=null){
                    linePointData = NumberUtils.keepPrecisionR((float) nowDat.getNowPrice(), precision);
                    linePointIndex=nowDat.getArrIndex();
                }else{
                    linePointData = NumberUtils.keepPrecisionR( (float)mData.getDatas().get((int) e.getX()).getNowPrice(), precision);
                    linePointIndex=(int) e.getX();
                }
                WritableMap event = new WritableNativeMap();
                event.putString("linePointData",  linePointData);
                event.putInt("linePointIndex",  linePointIndex);
                linePointChanged(event);

                if (mHighlightValueSelectedListener != null)
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, (int) e.getX(), true);
            }

            @Override
            public void onNothingSelected() {
                lineChart.highlightValues(null);

                WritableMap event = new WritableNativeMap();
                event.putBoolean("isEnd", true);
                linePointEnd(event);


                if (mHighlightValueSelectedListener != null)
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, 0, false);
            }
        });

    }

    /**
     * RN 原生适配
     */
    public void linePointChanged(WritableMap event) {
        // getContext() must be a ReactContext, or the cast throws. The event goes to the
        // JavaScript side keyed by this view's id.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(), "onLinePointChanged", event);
    }

    public void linePointEnd(WritableMap event) {
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(), "onLinePointEnd", event);
    }

    /**
     * Stores the raw array first, so later setters can reparse it. Null clears the charts;
     * otherwise both models are parsed fresh and rendered.
     */
    public void setData(JSONArray arr) throws JSONException, ParseException {
        DataArr = arr;
        if (arr == null) {
            setDataToChart(null, null);
            return;
        }
        cleanData();
        TimeDataManage mData = new TimeDataManage();
        mData.parseTimeData(arr);
        // This is the only place kLineDat is rebuilt; the other setters pass the cached one.
        kLineDat = new KLineDataManage(mContext);
        kLineDat.parseKlineData(arr);
        setDataToChart(mData, kLineDat);
    }


    public void setDataToChart(TimeDataManage mData, KLineDataManage kLineDat) throws ParseException {
        // Stored before any work, so a null argument also leaves mData null, which the setters
        // read as "nothing shown".
        this.mData = mData;
        if (mData != null) {
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> aMValues = new ArrayList<>();
            ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
            float small=0f;
           // aIdx holds the last x used, and arrIdx always equals i, since both start at 0 and
           // step once per pass.
           int  aIdx=0,arrIdx=0;
            for (int i = 0; i < (mData.getDatas().size()); i++) {
                TimeDataModel vmodel = mData.getDatas().get(arrIdx);


                if (vmodel == null) {
                    // A null row still takes a slot, at x = i with a NaN value, so the line shows
                    // a gap; aIdx is not advanced for it.
                    values.add(new Entry(i, Float.NaN, 0f));
                    aMValues.add(new Entry(i, Float.NaN, 0f));
                    barEntries.add(new BarEntry(i, Float.NaN,  0f));
                } else {
                    float val = 0;
                    if (xDateArray != null) {
                        // With a time array, x is the row's time minus the first time and is
                        // truncated to int. small keeps the first row's offset when it is over 2,
                        // and the left offset uses it later.
                        long tmLn= mData.getDatas().get(arrIdx).getTimeMills()-getDateTime((String) xDateArray[0]);


                        int xLb=(int)(tmLn);
                        if(i==0&&xLb>2)small=mData.getDatas().get(arrIdx).getTimeMills()-getDateTime((String) xDateArray[0]);

                        // 第三个时间点之后的数据去掉第二、三个时间点之间的间隔
                        if ((xDateArray.length > 2)&&(mData.getDatas().get(arrIdx).getTimeMills()>=getDateTime((String) xDateArray[2]))) {

                            // This subtracts the span between the second and third times from
                            // every row at or after the third time. With times T0, T0+100 and
                            // T0+200, a row at T0+250 gets x = 250 - 100 = 150.
                            xLb=(int) (xLb-( getDateTime((String) xDateArray[2])- getDateTime((String) xDateArray[1])));
                        }
                      val=xLb;
                    }

                    // Non-positive x values, including every row when there is no time array,
                    // become the previous x plus 1. Without times the x values run 1, 2, 3 and so
                    // on.
                    if(val<=0)
                    val= aIdx+1;

                    values.add(new Entry(val, (float) mData.getDatas().get(arrIdx).getNowPrice(), vmodel));
                    // The open-interest entries share the price entries' x values and model, so
                    // both series line up at each point.
                    aMValues.add(new Entry(val, (float) mData.getDatas().get(arrIdx).getOpenInterest(), vmodel));

                    aIdx=(int) val;
                    float preClose = 0f;
                    // The bar's extra value is a direction flag: 1 for a rise, -1 for a fall, 0
                    // for no change. The first row compares with the previous close, and later
                    // rows compare with the row before.
                    if(i==0){

                        if(mData.getDatas().get(arrIdx).getNowPrice()==mData.getPreClose())
                            preClose= 0f;
                        else
                            preClose = (mData.getDatas().get(arrIdx).getNowPrice() > mData.getPreClose()) ? 1f : -1f;
                    }else{
                        if(mData.getDatas().get(arrIdx).getNowPrice()==(mData.getDatas().get(arrIdx-1).getNowPrice()))
                            preClose= 0f;
                        else
                            preClose = (mData.getDatas().get(arrIdx).getNowPrice() > mData.getDatas().get(arrIdx-1).getNowPrice()) ? 1f : -1f;

                    }
                    barEntries.add(new BarEntry(val, mData.getDatas().get(arrIdx).getVolume(), preClose));
                }
                arrIdx++;
            }
            // When both charts still hold data sets, the new values are swapped in place. Styles,
            // axis ranges, offsets and x labels from the last full build are kept.
            if ((lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) &&
                    (naBarChart.getData() != null && naBarChart.getData().getDataSetCount() > 0)) {

                //line
                d1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                d1.setValues(values);
                d1.notifyDataSetChanged();
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();

                // In this branch the volume chart's set 0 is the bar set and set 1 is the line
                // set.
                d2 = (LineDataSet) naBarChart.getData().getDataSetByIndex(1);
                d2.setValues(aMValues);
                d2.notifyDataSetChanged();
                barDataSet = (BarDataSet) naBarChart.getData().getDataSetByIndex(0);
                barDataSet.setValues(barEntries);
                barDataSet.notifyDataSetChanged();
                barChart.getData().notifyDataChanged();
                barChart.notifyDataSetChanged();
            } else {
                // The left offset is half a slot without times. For example, a width of 1080 and
                // 270 rows give 2. With times it is width / maxCount * small, so 1080 / 200 * 10
                // gives 54.
                float x = CommonUtil.getMangeWidth(getContext());
                float allX=0f;
                if(xDateArray == null){
                    allX= (x / mData.getDatas().size() / 2f);
                }else{
                     allX=(x/maxCount*small)  ;
                }
                lineChart.getViewPortHandler().setLeftX(allX);
                naBarChart.getViewPortHandler().setLeftX(allX);

                // getXLabels returns xLabels itself, so this keeps the same map, and every later
                // getXLabels call clears and refills it.
                setXLabels(getXLabels());
                setBottomMarkerView(kLineDat);

                // Both charts keep 15 dp at the top; the volume chart also keeps 30 dp at the
                // bottom for its time labels.
                lineChart.setViewPortOffsets(0f, CommonUtil.dip2px(mContext, 15), 0f, 0f);
                naBarChart.setViewPortOffsets(0f, CommonUtil.dip2px(mContext, 15), 0f, CommonUtil.dip2px(mContext, 30));
                // create a dataset and give it a type
                d1 = new LineDataSet(values, "分时线");
                d1.setDrawCircleDashMarker(false);
                d1.setDrawValues(false);
                d1.setLineWidth(kLineWidth);
                d1.setDrawFilled(true);
                String fillCl = kLineColor;
                // In full mode one colour is used for both the line and the fill. Otherwise the
                // line uses up and down colours, and the fill and highlight circle take the up
                // colour.
                if(isFull==true){
                    d1.setTimeLineEnable(false);
                    d1.setColor(Color.parseColor(kLineColor));
                }else{
                    d1.setTimeLineEnable(true);
                    fillCl =upKLineColor;
                    d1.setColors(new int[]{Color.parseColor(upKLineColor)});
                    d1.setmDownLineColor(Color.parseColor(downKLineColor));
                }
                Drawable gDrawable= getGradientDrawable(fillCl);
                d1.setFillDrawable(gDrawable);

                d1.setHighLightColor(a_2.a(mContext,R.color.highLight_Color));
                d1.setHighlightLineWidth(2f);
                d1.setHighlightEnabled(true);
                d1.setHighlightCircleColor(Color.parseColor(fillCl));
                d1.setDrawHighlightCircleIndicator(true);

                // This later call overrides the false set above, so the dashed marker is drawn, at
                // the index from setPointIndex.
                d1.setDrawCircleDashMarker(true);
                d1.setDrawDashLineIndex(pointIndex);
                d1.setDrawCircles(false); // 是否绘制拐点
                d1.setAxisDependency(YAxis.AxisDependency.LEFT);
                d1.setPrecision(precision);
                //分时盘口  数据格式判断
                d1.setTimeDayType(1);

                d1.setmClosePrice(closePrice);
                d1.setHighLightColor(a_2.a(mContext, R.color.highLight_Color));
                // create a data object with the data sets
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(d1);
                LineData data = new LineData(dataSets);
                lineChart.setData(data);

                //成交量 设置
                barDataSet = new BarDataSet(barEntries, "成交量");
                barDataSet.setHighLightColor(a_2.a(mContext, R.color.highLight_Color));
                barDataSet.setHighlightEnabled(true);
                barDataSet.setHighlightLineWidth(2f);
                barDataSet.setDrawValues(false);
                barDataSet.setNeutralColor(a_2.a(mContext, R.color.vol_color));
                barDataSet.setIncreasingColor(a_2.a(mContext, R.color.vol_color));
                barDataSet.setDecreasingColor(a_2.a(mContext, R.color.vol_color));
                barDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
                barDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
                CombinedData combinedData = new CombinedData();
                BarData barData=new BarData(barDataSet);
                combinedData.setData(barData);

                // With a time array and every volume equal to zero, the lower pane gets a line
                // built from the price entries in values. Its right labels are hidden; otherwise
                // the right axis runs from 0 to the combined data's maximum.
                if ( (xDateArray != null)&&barDataSet.getYMax() == barDataSet.getYMin() && (barDataSet.getYMax() == 0f) && (barDataSet.getYMin() == 0f)) {
                    d2 = new LineDataSet(values, "成交量");
                    d2.setDrawValues(false);
                    d2.setLineWidth(2f);

                    d2.setHighlightEnabled(true);
                    d2.setHighlightLineWidth(2f);
                    d2.setDrawHighlightCircleIndicator(true);
                    d2.setDrawCircleDashMarker(true);
                    d2.setDrawCircles(false); // 是否绘制拐点
                    d2.setTimeDayType(1);
                    d2.setColor(a_2.a(mContext, R.color.volLineC));
                    d2.setHighlightCircleColor(a_2.a(mContext, R.color.volLineC));
                    axisRightNaBar.setDrawLabels(false);

                    ArrayList<ILineDataSet> dataSet2 = new ArrayList<>();
                    dataSet2.add(d2);
                    LineData data2 = new LineData(dataSet2);
                    combinedData.setData(data2);
                } else {

                    axisRightNaBar.setDrawLabels(true);
                    axisRightNaBar.setAxisMinimum(0f);
                    axisRightNaBar.setAxisMaximum(combinedData.getYMax());
                }

                naBarChart.setData(combinedData);
                // The price axis is made symmetric about a non-zero close price. For close 10 with
                // data from 9.5 to 10.2, the larger distance is 0.5, so the axis runs 9.5 to 10.5.
                if((xDateArray != null)&&( NumberUtils.String2Double(closePrice)!=0)){
                    float upDiff=(float) Math.max(Math.abs( NumberUtils.String2Double(closePrice)-d1.getYMax()),Math.abs( NumberUtils.String2Double(closePrice)-d1.getYMin()));

                    float upVal=(float) NumberUtils.String2Double(closePrice)+upDiff;

                    float downVal=(float) NumberUtils.String2Double(closePrice)-upDiff;
                    this.axisLeftLine.setAxisMaximum(upVal);
                    this.axisLeftLine.setAxisMinimum(downVal);

                    axisRightLine.setAxisMaximum(axisLeftLine.getAxisMaximum());
                    axisRightLine.setAxisMinimum(axisLeftLine.getAxisMinimum());
                }else{
                    // Without a base price, the data set's close price becomes the midpoint of its
                    // own range, and both axes fit the data exactly.
                    d1.setmClosePrice((d1.getYMin()+d1.getYMax())/2f + "");
                    this.axisLeftLine.setAxisMinimum(d1.getYMin());
                    this.axisLeftLine.setAxisMaximum(d1.getYMax());

                    axisRightLine.setAxisMaximum(d1.getYMax());
                    axisRightLine.setAxisMinimum(d1.getYMin());

                }

                xAxisLine.setXLabels(getXLabels());
                // The label count is the number of keys just built, not forced, so the axis may
                // place ticks differently.
                xAxisLine.setLabelCount(getXLabels().size(), false);

                if(xDateArray!=null){
                    // The second argument is the widest visible x range. With times it is at least
                    // maxCount, so 150 rows with maxCount 200 allow a span of 200.
                    lineChart.setVisibleXRange(0, mData.getDatas().size()>maxCount?mData.getDatas().size():maxCount);
                    naBarChart.setVisibleXRange(0, mData.getDatas().size()>maxCount?mData.getDatas().size():maxCount);
                }else{
                    lineChart.setVisibleXRange(0, mData.getDatas().size());
                    naBarChart.setVisibleXRange(0, mData.getDatas().size());

                }
                // Both charts scroll toward x = rows - 1; the volume chart gets the same move
                // below.
                lineChart.moveViewToX(mData.getDatas().size() - 1);

                // The volume axis asks for dateNumber labels and draws the same label map as the
                // price axis.
                xAxisNaBar.setLabelCount(dateNumber, false);
                xAxisNaBar.setXLabels(getXLabels());
                naBarChart.moveViewToX(mData.getDatas().size() - 1);
            }
            // Returning here keeps the "no data" text below for the null case only.
            return;
        } else {
            // Null data also drops the raw array, so later setters find nothing to reparse.
            DataArr = null;
            cirCleView.setVisibility(GONE);
        }
        // Charts without data show this text on the next draw, and the invalidate calls force that
        // draw.
        lineChart.setNoDataText(getResources().getString(R.string.no_data));
        naBarChart.setNoDataText(getResources().getString(R.string.no_data));
        lineChart.invalidate();
        naBarChart.invalidate();
    }

}

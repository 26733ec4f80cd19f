/*
 * A custom Android frame view that draws an intraday price line above a combined chart of volume
 * bars and an open-interest line, and reports touch selections to React Native. setData parses a
 * JSON row array into a TimeDataManage and a KLineDataManage, and setDataToChart turns each parsed
 * point into entries for the price line, the bars and the open-interest line. If both charts
 * already hold data sets it only swaps their values; otherwise it builds and styles the data sets
 * and sets axis ranges and labels. initChart has to run before the first setDataToChart, because
 * it fills the axis fields and installs the listeners the build step and selection callbacks rely
 * on. Most setters store a value and, when data is shown, clear the charts, re-parse the saved
 * rows in DataArr and rebuild, so DataArr, mData, kLineDat and xDateArray are the state shared
 * across calls.
 */
package com.github.mikephil.charting.stockChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.NumberUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.c_2;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 国家队分时图
 */

public class NationalTimeChart extends BaseChart {
    /**
     * Lower bound for the visible x range when xDateArray is set, and the divisor that turns the
     * first point's offset into a pixel shift in setDataToChart.
     */
    private int maxCount = 200;//最多可放200个数据
    private Context mContext;
    private TimeLineChart lineChart;
    private TimeLineChart volLineChart;
    /**
     * Second parse of the same JSON rows, handed to the bar chart's marker view; setters reuse it
     * as it is when they rebuild.
     */
    private KLineDataManage kLineDat;
    /**
     * Maps an x key to label text; getXLabels clears and refills this instance, and setXLabels
     * only swaps the reference.
     */
    private SparseArray<String> xLabels = new SparseArray<>();
    private String kLineColor = "#AA2F2C";//分时线颜色
    private float kLineWidth = 1;//分时线线宽
    private float kVolLineWidth = 1;//持仓线线宽
    private String kVolLineColor = "#009E86";//持仓线颜色
    /**
     * Parsed data now on screen; null means nothing is shown, which is what every setter checks
     * before rebuilding.
     */
    private TimeDataManage mData;
    private String upKLineColor = "#B2302D";//分时线 涨部分颜色
    private String downKLineColor = "#00A84B";//分时线 跌部分颜色
    /**
     * Raw rows kept so setters and setAddArrData can re-parse; setDataToChart sets it to null when
     * it receives no data.
     */
    private JSONArray DataArr;
    private MyCombinedChart naBarChart;
    /**
     * Number of x labels; getXLabels divides by this minus one, so it has to be at least 2.
     */
    private int dateNumber = 6;//k线图自定义X轴刻度显示个数
    /**
     * Exactly "yyyy-MM-dd" switches getXLabels to date text; any other value gives hour text.
     */
    private String dateType = "HH";//X轴时间样式
    private TimeBarChart barChart;
    /**
     * Time strings; when set, x positions are time offsets from its first entry and labels span
     * its first to last entry.
     */
    private Object[] xDateArray;//日期数组
    private BarDataSet barDataSet;
    /**
     * Two colors paired in order with the two description strings passed in initChart.
     */
    private int[] colorArray;
    /**
     * Handed to d1.setDrawDashLineIndex, which only happens when the data sets are built.
     */
    private int pointIndex = 0;//选中某个点
    /**
     * Price line data set, held by lineChart; d2 is the open-interest line at index 1 of the bar
     * chart's combined data.
     */
    private LineDataSet d1;
    private LineDataSet d2;
    private boolean isFull = false;
    /**
     * Repositioned by onEventMainThread and hidden by cleanData and by setDataToChart when there
     * is no data.
     */
    FrameLayout cirCleView;//十字线按钮
    /**
     * Read with NumberUtils.String2Double; a nonzero value together with xDateArray centers the
     * price axis on it.
     */
    private String closePrice = "0.0000";//基准点

    //x轴设置
    TimeXAxis xAxisLine;
    TimeXAxis xAxisVolLine;
    TimeXAxis xAxisNaBar;
    //y轴设置
    YAxis axisLeftLine;
    YAxis axisLeftVolLine;
    YAxis axisLeftNaBar;
    //右侧label的y坐标轴
    YAxis axisRightLine;
    YAxis axisRightVolLine;
    YAxis axisRightNaBar;

    /**
     * Delegates with null attributes so both construction paths run the same setup.
     */
    public NationalTimeChart(Context context) {
        this(context, null);
    }

    public NationalTimeChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is inflated into this view first so that the findViewById calls below resolve
        // its children.
        LayoutInflater.from(context).inflate(R.layout.national_view_time, this);
        lineChart = findViewById(R.id.na_line_chart);
        naBarChart = findViewById(R.id.na_barchart);
        cirCleView = findViewById(R.id.na_circle_frame_time);
        c_2.c().b(this);
        // Resolved once here; initChart passes them to setDescriptionCustom in the same order as
        // its two strings.
        colorArray = new int[]{a_2.a(mContext, R.color.vol_title_color), a_2.a(mContext, R.color.vol_titlePo_color)};
    }

    /**
     * 设置渐变背景
     *
     * @param color
     * @return
     */
    public static Drawable getGradientDrawable(String color) {
        // Top stop is the given color and bottom stop is fully transparent, giving the fill under
        // the price line; Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        int[] colors = {Color.parseColor(color), Color.parseColor("#00000000")};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        return drawable;
    }

    /**
     * 设置markerView
     */
    private void setBottomMarkerView(KLineDataManage klineData) {
        //k线图
        BarBottomMarkerView kmv = new BarBottomMarkerView(mContext, R.layout.my_markerview);
        // The marker is fed the K-line parse rather than mData, so it reads whatever kLineDat held
        // when the data sets were last built.
        naBarChart.setMarker(kmv, klineData, TimeType.TIME_DATE);
    }

    private void setShowLabels(boolean show) {
        // Only the price chart's left and bottom labels and the bar chart's left labels are
        // toggled; cleanData passes false.
        lineChart.getAxisLeft().setDrawLabels(show);
        lineChart.getXAxis().setDrawLabels(show);
        naBarChart.getAxisLeft().setDrawLabels(show);
    }

    /**
     * 清除所有数据
     */
    public void cleanData() {
        // Both charts are cleared under the line chart's check alone, since setDataToChart fills
        // them together; with their data sets emptied, the next setDataToChart fails its update
        // check and rebuilds with the current style fields.
        if (lineChart != null && lineChart.getLineData() != null) {
            setShowLabels(false);
            lineChart.clearValues();//清除数据
            naBarChart.clearValues();//清除数据
        }
        // The crosshair button is hidden even when there was no data to clear.
        if (cirCleView != null) {//清除十字按钮
            cirCleView.setVisibility(GONE);//消失
        }
    }

    public void eventBusUnregister() {
        c_2.c().c(this);//取消订阅
    }

    /**
     * Joins today's date with a clock string such as "10:30" and converts it; getXLabels treats
     * the result as seconds, and an unparseable string throws ParseException.
     */
    public long getDateTime(String data) throws ParseException {
        String todayDate = DataTimeUtil.getTodayDate();
        return DataTimeUtil.StringToDate(todayDate + " " + data);
    }

    public SparseArray<String> getXLabels() throws ParseException {
        // With at least two time strings the labels are spread evenly in time; otherwise they are
        // picked from data points by index.
        if (xDateArray != null && xDateArray.length > 1) {
            xLabels.clear();
            //接口获取X轴展示时间
            long dateFirst = getDateTime((String) xDateArray[0]) + (60);//加1分钟 格式化数据
            long dataLast = getDateTime((String) xDateArray[xDateArray.length - 1]);//最后一个数据
            long dataTwoLast = dataLast - dateFirst; //总体间隔长度（不计开头 结尾）
            // Example with dateNumber 6 and times 09:30 to 15:00: the span is 19800 − 60 = 19740,
            // so itemNumber is 3948 and the keys are 0, 3948, 7896, 11844, 15792 and 19740.
            int itemNumber = (int) dataTwoLast / (dateNumber - 1);//取平均每份数据的长度（秒）
            if (xLabels.size() == 0 && mData != null) {
                for (int i = 0; i < dateNumber; i++) {
                    long dataResult = dateFirst + (long) (itemNumber) * i;//每份设置结束数据总值
                    // Only the label text changes for the last slot. Its key stays i × itemNumber,
                    // so the keys are still ascending.
                    if (i == dateNumber - 1) {//设置最后一份数据
                        dataResult = dataLast + (600);
                    }
                    String dateResult = "";//最终显示的值
                    // Both formatters take the computed time, so only the text format changes with
                    // dateType, not the key.
                    if ("yyyy-MM-dd".equals(dateType)) {
                        dateResult = DataTimeUtil.secToDateLine((long) dataResult);
                    } else {
                        dateResult = DataTimeUtil.secToHour((long) dataResult);
                    }
                    xLabels.put(i * itemNumber, dateResult); //放入的key只是数据一定是从小到大
                }
            }
        } else {
            xLabels.clear();
            // This branch reads mData before the size check, so it expects data to be set. For 241
            // points and 6 labels the spacing is 48, and the labels come from points 0, 48, 96,
            // 144, 192 and 240.
            int itemNumber = mData.getDatas().size() / (dateNumber - 1);//取平均每份数据的长度
            // Labels are filled only with more than two data points; with fewer the array is left
            // empty and the axes get no labels.
            if (xLabels.size() == 0 && mData != null && mData.getDatas().size() > 2) {
                for (int i = 0; i < dateNumber; i++) {
                    int dataResult = i * itemNumber;
                    if (i == dateNumber - 1) {//设置最后一份数据
                        dataResult = mData.getDatas().size() - 1;//设置为长度
                    }
                    String dateResult = "";//最终显示的值
                    if (dataResult < mData.getDatas().size()) {
                        if ("yyyy-MM-dd".equals(dateType)) {
                            dateResult = DataTimeUtil.secToDateLine(mData.getDatas().get(dataResult).getTimeMills());
                        } else {
                            dateResult = DataTimeUtil.secToHour(mData.getDatas().get(dataResult).getTimeMills());
                        }
                    }
                    xLabels.put(i * itemNumber, dateResult); //放入的key只是数据一定是从小到大
                }
            }
        }
        return xLabels;
    }

    /**
     * 初始化图表
     */
    public void initChart(boolean landscape) {
        // Stored in the field from BaseChart; it also picks the bar chart's left axis position
        // below.
        this.landscape = landscape;
        /*********Line***************/
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText(getResources().getString(R.string.loading));
        lineChart.getLegend().setEnabled(false);//隐藏标记
        lineChart.setDescription(null);//隐藏右下角描述
        /*********naBar***************/
        naBarChart.setDrawBorders(false);
        naBarChart.setDragEnabled(false);
        // The bar chart can be scaled along x only, while dragging and the price chart's scaling
        // stay off.
        naBarChart.setScaleXEnabled(true);
        naBarChart.setScaleYEnabled(false);
        naBarChart.getLegend().setEnabled(false);//隐藏标记
        naBarChart.setDragDecelerationEnabled(false);
        naBarChart.setDragDecelerationFrictionCoef(0.6f);
        naBarChart.setDoubleTapToZoomEnabled(false);
        naBarChart.setNoDataText(getResources().getString(R.string.loading));
        // The strings are given in the same order as the colors in colorArray.
        naBarChart.setDescriptionCustom(colorArray, new String[]{getResources().getString(R.string.vol_name),
                getResources().getString(R.string.vol_name_po)});//自定义label示例
        /*****************xaxis******************/
        //X轴设置
        xAxisLine = (TimeXAxis) lineChart.getXAxis();
        xAxisLine.setDrawAxisLine(false);//隐藏x轴
        xAxisLine.setTextColor(a_2.a(mContext, R.color.label_text));
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setAvoidFirstLastClipping(true);
        xAxisLine.setDrawGridLines(false);
        xAxisLine.setDrawLabels(false);//隐藏底部Label长度
        /*****************axisLeft******************/
        //左侧Y轴线 隐藏
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setDrawGridLines(false);//背景线
        axisLeftLine.setValueLineInside(true);
        axisLeftLine.setDrawTopBottomGridLine(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setDrawLabels(false);
        /*****************axisRight******************/
        //右侧Y轴线
        axisRightLine = lineChart.getAxisRight();
        // Forcing two labels shows only the axis minimum and maximum, which setDataToChart later
        // fixes.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setDrawTopBottomGridLine(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);
        axisRightLine.setValueLineInside(true);
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setDrawLabels(true);
        axisRightLine.setTextColor(a_2.a(mContext, R.color.right_label_text));
        axisRightLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // precision is read each time a label is formatted, so a later setPrecision
                // affects labels without rebuilding the formatter.
                return NumberUtils.keepPrecisionR(value, precision);//精度
            }
        });
        axisRightLine.setGridLineWidth(1);
        axisRightLine.enableGridDashedLine(CommonUtil.dip2px(mContext, 1), CommonUtil.dip2px(mContext, 2), 0);//是否为虚线
        /***************bar*************/
        xAxisNaBar = (TimeXAxis) naBarChart.getXAxis();
        xAxisNaBar.setDrawGridLines(false);//背景线
        xAxisNaBar.setDrawAxisLine(false);//底部线
        xAxisNaBar.setDrawLabels(true);//底部Label长度
        xAxisNaBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisNaBar.setAvoidFirstLastClipping(false);
        xAxisNaBar.setDrawLimitLinesBehindData(false);
        //left axis
        //y 左
        axisLeftNaBar = naBarChart.getAxisLeft();
        // Only a starting value: setDataToChart replaces both limits with the open-interest line's
        // range.
        axisLeftNaBar.setAxisMinimum(0.0f);
        axisLeftNaBar.setDrawGridLines(false);//背景线
        axisLeftNaBar.setDrawAxisLine(false);//底部线
        axisLeftNaBar.setDrawLabels(false);
        axisLeftNaBar.setValueLineInside(true);
        // Landscape puts labels outside the plot, portrait inside it.
        axisLeftNaBar.setPosition(landscape ? YAxis.YAxisLabelPosition.OUTSIDE_CHART : YAxis.YAxisLabelPosition.INSIDE_CHART);
        //y右
        axisRightNaBar = naBarChart.getAxisRight();
        axisRightNaBar.setDrawLabels(true);
        axisRightNaBar.setDrawGridLines(false);//背景线
        axisRightNaBar.setDrawAxisLine(false);//底部线
        axisRightNaBar.setLabelCount(2, true);
        axisRightNaBar.setTextColor(a_2.a(mContext, R.color.right_label_text));
        axisRightNaBar.setDrawTopBottomGridLine(false);
        axisRightNaBar.setValueLineInside(true);
        axisRightNaBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightNaBar.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Zero decimals, since this axis carries volume values.
                return NumberUtils.keepPrecision(value, 0);//精度
            }
        });
        /****************图表联动 时间**********************/
        gestureListenerLine = new CoupleChartGestureListener(lineChart, new Chart[]{naBarChart});
        gestureListenerBar = new CoupleChartGestureListener(naBarChart, new Chart[]{lineChart});
        lineChart.setOnChartGestureListener(gestureListenerLine);
        naBarChart.setOnChartGestureListener(gestureListenerBar);
        // Tapping the price line mirrors the highlight into the bar chart and sends the selected
        // price to the JS side.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                naBarChart.highlightValues(null);//隐藏成交量底部十字架
                WritableMap event = new WritableNativeMap();
                event.putBoolean("isEnd", true);
                linePointEnd(event);
                //点击状态完毕监听
                if (mHighlightValueSelectedListener != null) {
                    // Index 0 with false tells the listener that the selection ended.
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, 0, false);
                }
            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                lineChart.highlightValue(h);
                // Uses the same x on data set 0 of the bar chart, which holds the bars, so its
                // crosshair lines up with the price line.
                Highlight barHighlight = new Highlight(h.getX(), 0, h.getStackIndex());//成交量要显示出底部线
                barHighlight.setDataIndex(1);//成交量要显示出底部线
                barHighlight.setDataIndex(0);//成交量要显示出底部线
                naBarChart.highlightValues(new Highlight[]{barHighlight});
                // Entries built from a parsed point carry that TimeDataModel as their data, so
                // price and index come straight from the point.
                TimeDataModel timeModel = (TimeDataModel) e.getData();
                String selectPrice = "";
                int selectIndex = 0;
                if (timeModel != null) {
                    selectPrice = NumberUtils.keepPrecisionR((float) timeModel.getNowPrice(), precision);
                    selectIndex = timeModel.getArrIndex();
                } else {
                    // Otherwise the entry's x is used as an index into mData to find the price.
                    selectPrice = NumberUtils.keepPrecisionR((float) mData.getDatas().get((int) e.getX()).getNowPrice(), precision);
                    selectIndex = (int) e.getX();
                }
                WritableMap event = new WritableNativeMap();
                event.putString("linePointData", selectPrice);
                event.putInt("linePointIndex", selectIndex);
                // The price is formatted to precision before it is put in the event.
                linePointChanged(event);
                //点击状态完毕监听
                if (mHighlightValueSelectedListener != null) {
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, (int) e.getX(), true);
                }
            }
        });
        // Selection on the bar chart is mirrored onto the price line, the reverse of the listener
        // above.
        naBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                lineChart.highlightValues(null);//隐藏分时线十字架
                WritableMap event = new WritableNativeMap();
                event.putBoolean("isEnd", true);
                linePointEnd(event);
                //点击状态完毕监听
                if (mHighlightValueSelectedListener != null) {
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, 0, false);
                }
            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The bar chart is re-highlighted on data set 0 even when the touch hit the
                // open-interest line, so the bar crosshair always shows.
                Highlight barHighlight = new Highlight(h.getX(), 0, h.getStackIndex());//成交量要显示出底部线
                barHighlight.setDataIndex(1);//成交量要显示出底部线
                barHighlight.setDataIndex(0);//成交量要显示出底部线
                naBarChart.highlightValues(new Highlight[]{barHighlight});
                Highlight barLineHighlight = new Highlight(h.getX(), 0, h.getStackIndex());
                barLineHighlight.setDataIndex(1);
                lineChart.highlightValues(new Highlight[]{barLineHighlight});
                // Finds the price entry with the same x by a linear scan, so the reported price is
                // the line's value at that position, not the bar's.
                LineDataSet datasetWillet = (LineDataSet) (((LineData) lineChart.getData()).getDataSetByIndex(0));
                TimeDataModel timeModel = null;
                for (int index = 0; index < datasetWillet.getEntryCount(); index++) {//遍历查找当前数据
                    if (datasetWillet.getEntryForIndex(index).getX() == e.getX()) {
                        timeModel = (TimeDataModel) (datasetWillet.getEntryForIndex(index).getData());
                        break;
                    }
                }
                String selectPrice = "";
                int selectIndex = 0;
                if (timeModel != null) {
                    selectPrice = NumberUtils.keepPrecisionR((float) timeModel.getNowPrice(), precision);
                    selectIndex = timeModel.getArrIndex();
                } else {
                    selectPrice = NumberUtils.keepPrecisionR((float) mData.getDatas().get((int) e.getX()).getNowPrice(), precision);
                    selectIndex = (int) e.getX();
                }
                WritableMap event = new WritableNativeMap();
                event.putString("linePointData", selectPrice);
                event.putInt("linePointIndex", selectIndex);
                linePointChanged(event);
                //点击状态完毕监听
                if (mHighlightValueSelectedListener != null) {
                    mHighlightValueSelectedListener.onDayHighlightValueListener(mData, (int) e.getX(), true);
                }
            }
        });
    }

    /**
     * Assumes the view was created with a ReactContext, otherwise the cast throws; the event goes
     * to the JS component bound to this view's id.
     */
    public void linePointChanged(WritableMap event) {
        ((ReactContext) getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(
                        getId(),
                        "onLinePointChanged",
                        event);
    }

    /**
     * Sent with isEnd true from both onNothingSelected callbacks, under the name "onLinePointEnd".
     */
    public void linePointEnd(WritableMap event) {
        ((ReactContext) getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(
                        getId(),
                        "onLinePointEnd",
                        event);
    }

    /**
     * 接收事件通知
     *
     * @param event
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        // Only method 1 is handled; events with any other method are ignored.
        if (event.method == 1) {
            //十字线刷新
            CirclePositionTime circlePositionTime = (CirclePositionTime) event.obj;
            // Centers the button on the given point; for a width of 40 and cx of 100, x becomes
            // 80.
            cirCleView.setX(circlePositionTime.cx - cirCleView.getWidth() / 2);
            cirCleView.setY(circlePositionTime.cy - cirCleView.getHeight() / 2);
        }
    }

    public void setAddArrData(JSONArray arrayNew) throws JSONException, ParseException {
        // Only the first element is read, and it has to be an array of rows: optJSONArray yields
        // null otherwise and the loop would throw.
        JSONArray dayData = arrayNew.optJSONArray(0);
        for (int i = 0; i < dayData.length(); i++) {//遍历数据
            JSONArray arr = dayData.optJSONArray(i);//单项数据
            // Appends to the rows from the last setData, so that call must have received a
            // non-null array.
            this.DataArr.put(arr);//数据保存
        }
        // The whole array is parsed again, not just the new rows.
        setData(DataArr);//重新解析数据
    }

    /**
     * k线设置数据源
     *
     * @param arr
     * @throws JSONException
     * @throws ParseException
     */
    public void setData(JSONArray arr) throws JSONException, ParseException {
        // Stored before parsing so later setters can re-parse, and kept even when null.
        this.DataArr = arr;
        if (arr == null) {//接口数据为空 提示
            setDataToChart(null, null);
        } else {
            cleanData();//清除数据
            // This local shadows the field; the field is only assigned inside setDataToChart.
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(arr);
            kLineDat = new KLineDataManage(mContext);
            kLineDat.parseKlineData(arr);//解析数据
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置数据源参数
     *
     * @param data
     * @throws ParseException
     */
    public void setDataToChart(TimeDataManage data, KLineDataManage klineData) throws ParseException {
        // The field is replaced first so every helper called below, getXLabels included, sees the
        // new data.
        this.mData = data;
        if (mData == null) {//接口数据为空 提示
            // Dropping the rows as well means later setters find mData null and do not rebuild old
            // data.
            DataArr = null;
            cirCleView.setVisibility(GONE);
            lineChart.setNoDataText(getResources().getString(R.string.no_data));//无数据提示
            naBarChart.setNoDataText(getResources().getString(R.string.no_data));//无数据提示
            lineChart.invalidate();
            naBarChart.invalidate();
            return;
        }
        ArrayList<Entry> dataSets = new ArrayList<>();//分时线
        ArrayList<Entry> dataVolLine = new ArrayList<>();//持仓线
        ArrayList<BarEntry> dataBars = new ArrayList<>();//成交量
        float barColorStart = 0;//涨跌标识
        int arr_id = 0;//数组id
        float lineOffsetX = 0;//分时线初始offsertX
        int lastArrId = 0;//上次存储的数据id
        // arr_id steps with i, so both read the same point.
        for (int i = 0; i < mData.getDatas().size(); i++) {//遍历数据
            TimeDataModel model = mData.getDatas().get(arr_id);
            // A null point adds NaN entries at x = i to all three lists and leaves lastArrId
            // unchanged.
            if (model == null) {//安卓遍历null会出现崩溃 因此加空数据占位
                dataSets.add(new Entry(i, Float.NaN, 0.0f));
                dataVolLine.add(new Entry(i, Float.NaN, 0.0f));
                dataBars.add(new BarEntry(i, Float.NaN, (float) 0.0f));
            } else {
                //xdata不为空是动态X轴
                int arrIndex = 0;
                if (xDateArray != null) {
                    long start = getDateTime((String) xDateArray[0]);//开始时间
                    // Offset of the point's time from the first time string; it becomes the x
                    // position.
                    arrIndex = (int) (model.getTimeMills() - start);
                    // Only the first point's offset is kept, and only when it is larger than 2; it
                    // sets the pixel shift when the data sets are built.
                    if (i == 0 && arrIndex > 2) {//如果第一个数据不为0
                        lineOffsetX = model.getTimeMills() - start;//偏移值
                    }
                    // Example with times 09:00, 11:30, 13:00: a point at 13:05 has offset 14700,
                    // and since it is at or past 13:00 the 5400 between the second and third times
                    // is taken off, giving 9300.
                    if (xDateArray.length > 2) {
                        long nuanStart = getDateTime((String) xDateArray[2]);//第三个时间点
                        if (model.getTimeMills() >= nuanStart) {//判断如果当前也大于
                            arrIndex = (int) (arrIndex - (getDateTime((String) xDateArray[2]) - getDateTime((String) xDateArray[1])));
                        }
                    }
                }
                // Without xDateArray every offset is 0, so points get x = 1, 2, 3 and so on, each
                // one more than the previous stored x.
                if (arrIndex <= 0) {//新数据存储id
                    arrIndex = lastArrId + 1;//如果arrindex获取错误 自动+1补位
                }
                dataSets.add(new Entry(arrIndex, (float) mData.getDatas().get(i).getNowPrice(), model));//设置分时数据
                dataVolLine.add(new Entry(arrIndex, (float) mData.getDatas().get(i).getOpenInterest(), model));//设置持仓数据
                // Flag 1, 0 or −1: the first point is compared with the previous close, each later
                // point with the point before it.
                if (i == 0) {
                    if (mData.getDatas().get(i).getNowPrice() == mData.getPreClose()) {
                        barColorStart = 0;
                    } else if (mData.getDatas().get(i).getNowPrice() > mData.getPreClose()) {//收盘价跟前一天收盘价比较
                        barColorStart = 1;
                    } else {
                        barColorStart = -1;
                    }
                } else {//差值
                    if (mData.getDatas().get(i).getNowPrice() == mData.getDatas().get(i - 1).getNowPrice()) {
                        barColorStart = 0;
                    } else if (mData.getDatas().get(i).getNowPrice() > mData.getDatas().get(i - 1).getNowPrice()) {//与上一个数据比较
                        barColorStart = 1;
                    } else {
                        barColorStart = -1;
                    }
                }
                // The flag rides along as the bar entry's data.
                dataBars.add(new BarEntry(arrIndex, mData.getDatas().get(i).getVolume(), (Object) barColorStart));
                lastArrId = arrIndex;
            }
            arr_id++;
        }
        // If both charts already hold data sets only their values change; styles, axis limits,
        // labels and offsets stay as the last build left them.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0 &&
                naBarChart.getData() != null && naBarChart.getData().getDataSetCount() > 0) {//数据更新
            //分时线
            d1 = (LineDataSet) (((LineData) lineChart.getData()).getDataSetByIndex(0));
            d1.setValues(dataSets);
            d1.notifyDataSetChanged();
            ((LineData) lineChart.getData()).notifyDataChanged();
            lineChart.notifyDataSetChanged();
            //持仓量
            d2 = (LineDataSet) (((CombinedData) naBarChart.getData()).getDataSetByIndex(1));
            d2.setValues(dataVolLine);
            d2.notifyDataSetChanged();
            //成交量
            barDataSet = (BarDataSet) (((CombinedData) naBarChart.getData()).getDataSetByIndex(0));
            barDataSet.setValues(dataBars);
            barDataSet.notifyDataSetChanged();
            ((CombinedData) naBarChart.getData()).notifyDataChanged();
            naBarChart.notifyDataSetChanged();
        } else {//创建
            //分时线
            d1 = new LineDataSet(dataSets, "分时线");
            //计算offsetX
            float lineOffsetLeftX = CommonUtil.getMangeWidth(getContext());
            if (xDateArray == null) {
                // Example: a width of 1080 and 241 points shift the start by 1080 / 241 / 2, about
                // 2.24 pixels.
                lineOffsetLeftX = (lineOffsetLeftX / mData.getDatas().size()) / 2;//默认分时图最小左移为左部分
            } else {
                // Example: a width of 1080, maxCount 200 and a first offset of 30 shift the start
                // by 5.4 × 30 = 162 pixels.
                lineOffsetLeftX = (((lineOffsetLeftX / maxCount)) * lineOffsetX);//默认分时图最小左移为左部分
            }
            lineChart.getViewPortHandler().setLeftX(lineOffsetLeftX);
            naBarChart.getViewPortHandler().setLeftX(lineOffsetLeftX);
            // Applies the current precision before d1 is styled with it below.
            setPrecision(precision);
            // Labels are computed from the new mData here; getXLabels runs again below for each
            // axis and rebuilds the same instance each time.
            setXLabels(getXLabels());//x轴刻度
            setBottomMarkerView(klineData);
            // Both charts keep 15 dp at the top; only the bar chart reserves 30 dp at the bottom,
            // since only its x labels are drawn.
            lineChart.setViewPortOffsets(0, CommonUtil.dip2px(mContext, 15), 0f, 0);
            naBarChart.setViewPortOffsets(0, CommonUtil.dip2px(mContext, 15), 0f, CommonUtil.dip2px(mContext, 30));
            d1.setDrawValues(false);
            d1.setLineWidth(kLineWidth);
            d1.setColor(Color.parseColor(kLineColor));
            d1.setDrawFilled(true);//颜色阴影
            Drawable aliphaColor = getGradientDrawable(kLineColor);//背景渐变色
            d1.setFillDrawable(aliphaColor);
            d1.setHighLightColor(a_2.a(mContext, R.color.highLight_Color));//被选中的线的颜色
            d1.setHighlightLineWidth(2);//被选中的线的线宽
            d1.setHighlightEnabled(true);//十字线
            d1.setHighlightCircleColor(Color.parseColor(kLineColor));//分时线选中圆点颜色
            d1.setDrawHighlightCircleIndicator(true);//分时线选中圆点长按选中效果开启
            d1.setDrawCircleDashMarker(true);
            d1.setDrawDashLineIndex(pointIndex);//点击选中某个点
            d1.setDrawCircles(false);//是否绘制点
            //默认颜色从属于左右线的数据 则默认左侧 右侧线取左侧值
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setPrecision(precision);
            d1.setTimeDayType(1);
            d1.setmClosePrice(closePrice);
            // The price chart holds this single data set, so index 0 is the price line wherever it
            // is read.
            ArrayList<ILineDataSet> radarSet = new ArrayList<>();
            radarSet.add(d1);
            LineData clineData = new LineData(radarSet);
            lineChart.setData(clineData);
            /**
             * 成交量
             */
            barDataSet = new BarDataSet(dataBars, "成交量");
            barDataSet.setHighLightColor(a_2.a(mContext, R.color.highLight_Color));
            barDataSet.setHighlightCircleColor(Color.parseColor(kVolLineColor));
            barDataSet.setDrawHighlightCircleIndicator(true);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setHighlightLineWidth(2);
            barDataSet.setDrawValues(false);
            barDataSet.setNeutralColor(a_2.a(mContext, R.color.vol_color));
            barDataSet.setIncreasingColor(a_2.a(mContext, R.color.vol_color));
            barDataSet.setDecreasingColor(a_2.a(mContext, R.color.vol_color));
            barDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
            barDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
            // Bars use the bar chart's right axis, and the open-interest line below uses its left
            // axis.
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            CombinedData kvollineData = new CombinedData();
            kvollineData.setData(new BarData(barDataSet));
            /****************持仓量********************/
            d2 = new LineDataSet(dataVolLine, "持仓量");
            d2.setDrawValues(false);
            d2.setLineWidth(2);
            d2.setColor(a_2.a(mContext, R.color.volLine));
            d2.setHighlightEnabled(true);
            d2.setHighlightLineWidth(2);
            d2.setHighLightColor(a_2.a(mContext, R.color.highLight_Color));
            d2.setHighlightCircleColor(Color.parseColor(kVolLineColor));
            d2.setDrawHighlightCircleIndicator(true);
            d2.setDrawCircleDashMarker(true);
            d2.setDrawCircles(false);//是否绘制点
            d2.setTimeDayType(1);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ArrayList<ILineDataSet> volSets = new ArrayList<>();
            volSets.add(d2);
            LineData volLineData = new LineData(volSets);
            kvollineData.setData(volLineData);
            naBarChart.setData(kvollineData);//绑定数据
            //Y轴
            axisLeftNaBar.setAxisMaximum(d2.getYMax());
            axisLeftNaBar.setAxisMinimum(d2.getYMin());
            axisLeftLine.setAxisMinimum(d1.getYMin());
            axisLeftLine.setAxisMaximum(d1.getYMax());
            // Example: with closePrice 10, a high of 10.5 and a low of 9.8, the larger distance is
            // 0.5, so both price axes run from 9.5 to 10.5.
            if (xDateArray != null && NumberUtils.String2Double(closePrice) != 0) { //不等于0 进而 说明有基准值 变成涨跌相同 对半分
                //左右基准值一致 影响y轴
                // 默认配置相同 以左侧Y轴为基准值 设置右侧YaxsiLimite线
                float maxMin = ((float) Math.max(
                        Math.abs(NumberUtils.String2Double(closePrice) - d1.getYMax()),
                        Math.abs(NumberUtils.String2Double(closePrice) - d1.getYMin())));
                float OriginMax = (float) (NumberUtils.String2Double(closePrice)) + maxMin;
                float OriginMin = (float) (NumberUtils.String2Double(closePrice)) - maxMin;
                axisLeftLine.setAxisMaximum(OriginMax);
                axisLeftLine.setAxisMinimum(OriginMin);
                axisRightLine.setAxisMaximum(axisLeftLine.getAxisMaximum());
                axisRightLine.setAxisMinimum(axisLeftLine.getAxisMinimum());
            } else { //没有设置基准值 自动根据最大最小值取平均值
                // Without a base value the midpoint is stored as text; for 9.8 and 10.5 that is
                // "10.15".
                d1.setmClosePrice((d1.getYMin() + d1.getYMax()) / 2f + "");
                axisLeftLine.setAxisMinimum(d1.getYMin());
                axisLeftLine.setAxisMaximum(d1.getYMax());
                axisRightLine.setAxisMaximum(d1.getYMax());
                axisRightLine.setAxisMinimum(d1.getYMin());
            }
            // The label count follows the number of labels just built, so an empty label array
            // gives a count of 0.
            xAxisLine.setXLabels(getXLabels());
            xAxisLine.setLabelCount(getXLabels().size(), false);
            if (xDateArray != null) {
                // With xDateArray the range is at least maxCount, so a short series fills only its
                // share of the width.
                lineChart.setVisibleXRange(0, mData.getDatas().size() > maxCount ? mData.getDatas().size() : maxCount);
                naBarChart.setVisibleXRange(0, mData.getDatas().size() > maxCount ? mData.getDatas().size() : maxCount);
            } else {
                lineChart.setVisibleXRange(0, mData.getDatas().size());
                naBarChart.setVisibleXRange(0, mData.getDatas().size());
            }
            // Scrolls to the last point index; the bar chart is moved the same way below.
            lineChart.moveViewToX(mData.getDatas().size() - 1);
            /********************成交量******************/
            xAxisNaBar.setLabelCount(dateNumber, false);
            xAxisNaBar.setXLabels(getXLabels());
            axisRightNaBar.setAxisMinimum(0.0f);
            // Volume is scaled from zero up to the largest bar.
            axisRightNaBar.setAxisMaximum(barDataSet.getYMax());
            naBarChart.moveViewToX(mData.getDatas().size() - 1);
        }
    }


    /**
     * 设置 X轴最大显示刻度数量
     * set x_order
     */
    public void setDateNumber(int number) throws ParseException {
        // Labels are computed only when the data sets are built, so the charts are cleared and
        // rebuilt from DataArr with the saved kLineDat.
        this.dateNumber = number;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set datetype
     *
     * @param datetype
     */
    public void setDateType(String datetype) throws ParseException {
        // Rebuilds the same way so getXLabels formats the labels with the new type.
        this.dateType = datetype;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set DownKLineColor
     */
    public void setDownKLineColor(String color) throws ParseException {
        // Stores the value and rebuilds from DataArr when data is shown.
        this.downKLineColor = color;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set isfull
     */
    public void setIsFull(boolean isfull) throws ParseException {
        // Stores the flag and, with data shown, clears and rebuilds from DataArr.
        this.isFull = isfull;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set KVollineColor
     */
    public void setKVolLineColor(String color) throws ParseException {
        // Read for the highlight circle colors of the bars and of the open-interest line, which
        // are only set while building, hence the rebuild.
        this.kVolLineColor = color;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set KVollineWidth
     */
    public void setKVollineWidth(float width) throws ParseException {
        // Stores the value; the rebuild runs only when data is shown.
        this.kVolLineWidth = width;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set maxCount
     */
    public void setMaxCount(int maxCount) throws ParseException {
        // Changes both the minimum visible range and the per-slot pixel size in the build step, so
        // the rebuild is needed.
        this.maxCount = maxCount;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置offse
     * 设置左侧偏移量
     *
     * @param lineDataSet
     */
    public void setOffsetX(ILineDataSet lineDataSet) {
        // Needs a non-empty data set; the first entry's value coordinates are turned into pixels
        // with the left axis transformer, and that x becomes the left edge of both viewports.
        Entry e = lineDataSet.getEntryForIndex(0);
        MPPointD pixelsPoint = lineChart.getRendererLeftYAxis().getTransformer()//分时线暂时以左侧x轴为基准
                .getPixelForValues(e.getX(), e.getY());
        lineChart.getViewPortHandler().setLeftX((float) pixelsPoint.x);
        naBarChart.getViewPortHandler().setLeftX((float) pixelsPoint.x);
    }

    /**
     * 设置选中某个点
     *
     * @param pointIndex
     */
    public void setPointIndex(int pointIndex) throws ParseException {
        // Takes effect through d1's dash-line index, which is only applied when the data sets are
        // built.
        this.pointIndex = pointIndex;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置基准点
     *
     * @param closePrice
     */
    public void setPointRate(String closePrice) throws ParseException {
        // A nonzero value with xDateArray set centers the price axes on it during the rebuild.
        this.closePrice = closePrice;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * set setUpKLineColor
     */
    public void setUpKLineColor(String color) throws ParseException {
        // Stores the color and rebuilds from DataArr when data is shown.
        this.upKLineColor = color;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置X_verLabels
     *
     * @param labels
     */
    public void setXLabels(SparseArray<String> labels) {
        // Replaces the shared reference; later getXLabels calls clear and refill whatever instance
        // is held here.
        this.xLabels = labels;
    }

    /**
     * 设置kLineColor
     *
     * @param color
     */
    public void setkLineColor(String color) throws ParseException {
        // The line color also sets the gradient fill and the highlight circle, all applied while
        // building.
        this.kLineColor = color;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }

    }

    /**
     * 设置kLineWidth
     *
     * @param lineWidth
     */
    public void setkLineWidth(float lineWidth) throws ParseException {
        // The width is applied to d1 only while building, so data shown now is rebuilt.
        this.kLineWidth = lineWidth;
        if (mData != null) {//如有数据循环加载
            cleanData();
            TimeDataManage mData = new TimeDataManage();
            mData.parseTimeData(DataArr);
            setDataToChart(mData, kLineDat);
        }
    }

    /**
     * 设置 xdata
     */
    public void setxDateArray(Object[] xdata) throws ParseException {
        // Setting null empties the charts and drops DataArr, so data has to be set again after new
        // time strings arrive; a non-null array rebuilds x positions and labels from the saved
        // rows.
        this.xDateArray = xdata;
        if (xDateArray == null) {//接口数据为空 提示
            setDataToChart(null, null);
        } else {
            if (mData != null) {//如有数据循环加载
                cleanData();
                TimeDataManage mData = new TimeDataManage();
                mData.parseTimeData(DataArr);
                setDataToChart(mData, kLineDat);
            }
        }
    }
}

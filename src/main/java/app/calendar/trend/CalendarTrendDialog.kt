/*
 * Shows a line chart of an indicator's history in a dialog, loading the points through a view
 * model keyed by the index code stored in the arguments. onStart checks that the parent
 * CalendarFragment still reports this session and code as visible, then starts the view model and
 * applies its current state. Later states arrive through the collector set up in setupListeners.
 * Each new list of points becomes chart data on a background dispatcher, and a fresh chart view is
 * then built on the main thread and swapped into the frame layout. The shared closed flag, set by
 * closeDialog, cancel or dismiss, makes later states be ignored and closes the view model.
 */
package app.calendar.trend

import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseBindingDialogFragment
import app.chart.marker.ChartPointMarkerModel
import app.chart3.LineChartBean
import app.chart3.RealtimeLineChartData
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.StringIds
import app.mimevo.AxisTicks
import calendar.funds.TrendMarkerView
import com.melretra.qeubee.mobile.databinding.DialogCalendarTrendBinding
import com.melretra.qeubee.mobile.home.ui.CalendarFragment
import com.melretra.qeubee.mobile.home.ui.dialog.CalendarTrendViewModel
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.EconomicEventUiModel
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.TrendPoint
import com.melretra.qeubee.ui.chart.RealtimeLineChartView
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import rc.DateFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer

/**
 * Dialog that shows the history trend chart of a calendar economic indicator.
 */
class CalendarTrendDialog : BaseBindingDialogFragment<DialogCalendarTrendBinding>() {

    companion object {
        /**
         * Argument keys shared by newInstance and the getters below, so a key changed on one side
         * alone makes its value read back as the fallback.
         */
        private const val ARG_SESSION = "session"
        private const val ARG_INDEX_CODE = "index_code"
        private const val ARG_TITLE = "title"

        /**
         * Puts the session, index code and title into the arguments bundle, which the getters read
         * on each access instead of keeping copies in fields.
         */
        fun newInstance(
            event: EconomicEventUiModel,
            session: Long,
        ): CalendarTrendDialog {
            return CalendarTrendDialog().apply {
                setArguments(
                    bundleOf(
                        ARG_SESSION to session,
                        ARG_INDEX_CODE to event.indexCode,
                        ARG_TITLE to event.title
                    )
                )
            }
        }
    }

    /**
     * Falls back to 0 when no arguments are set, and canLoadData rejects any value not above 0, so
     * such a dialog closes itself in onStart.
     */
    private val sessionId: Long
        get() = arguments?.getLong(ARG_SESSION) ?: 0L

    /**
     * Empty when the argument is missing, which canLoadData also rejects.
     */
    private val indexCode: String
        get() = arguments?.getString(ARG_INDEX_CODE).orEmpty()

    /**
     * Kept as a Lazy so closeDialog and notifyCalendarClosed can check isInitialized and avoid
     * creating the view model only to close it.
     */
    private val viewModelLazy: Lazy<CalendarTrendViewModel> = viewModels()

    private val viewModel: CalendarTrendViewModel
        get() = viewModelLazy.value

    /**
     * These colors stay 0 until observeData resolves them, and buildChartData and configureChart
     * read them, so they must be set before the first chart is built.
     */
    private var lineColor: Int = 0
    private var axisTextColor: Int = 0
    private var xAxisTextColor: Int = 0
    private var gridColor: Int = 0

    /**
     * The chart attached to frameLayout, or null while none is attached; refreshPageState uses
     * null to show loading in place of content.
     */
    private var chartView: RealtimeLineChartView? = null

    /**
     * Last applied list, compared by equality with each incoming state so an unchanged list does
     * not rebuild the chart.
     */
    private var points: List<TrendPoint>? = null

    /**
     * State resolved from the latest PageState, before refreshPageState swaps content for loading
     * while no chart exists.
     */
    private var viewState: PageState2 = PageState2.LoadingState
    /**
     * Cancelled whenever new points arrive or the binding is destroyed, so only the newest build
     * can attach its chart.
     */
    private var chartPrepareJob: Job? = null
    /**
     * Set to true and never reset here; it guards applyPageState, the state collector and
     * closeDialog.
     */
    private var closed = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogCalendarTrendBinding {
        return DialogCalendarTrendBinding.inflate(inflater, container, false)
    }

    override fun setupWindow() {
        super.setupWindow()
        // Turns off the light-appearance flag for both system bars, so their icons use the variant
        // meant for dark backgrounds.
        dialog?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }
    }

    override fun observeData() {
        val context = requireBinding().root.context

        lineColor = ResourceUtils.getColorCompat(context, ColorIds.trendLine)
        axisTextColor = ResourceUtils.getColorCompat(context, ColorIds.axisLabel)
        xAxisTextColor = ResourceUtils.getColorCompat(context, ColorIds.xAxisLabel)
        gridColor = ResourceUtils.getColorCompat(context, ColorIds.gridLine)

        // A missing or blank title argument falls back to the default trend title string.
        requireBinding().textView.text = arguments?.getString(ARG_TITLE).orEmpty().ifBlank {
            ResourceUtils.getString(context, StringIds.trendDialogTitle)
        }
    }

    override fun setupListeners() {
        // States emitted later are applied only while the dialog is open and the parent still
        // shows this trend; otherwise they are dropped without closing the dialog.
        viewModel.state.collectShared { state ->
            if (!closed && canLoadData()) {
                applyPageState(state)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A dialog that is already closed, or whose trend the parent no longer shows, dismisses
        // itself instead of loading.
        if (closed || !canLoadData()) {
            closeDialog()
            return
        }
        viewModel.start(indexCode)
        // Applies the current value at once, so the page shows a state before the collector
        // delivers anything.
        applyPageState(viewModel.state.value)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Marks the dialog closed and informs the parent before the base class handles the cancel.
        notifyCalendarClosed()
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The parent is notified on dismiss only while a binding still exists.
        if (getBinding() != null) {
            notifyCalendarClosed()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyBinding(binding: DialogCalendarTrendBinding) {
        // Stops a pending build first, then clears points so a later binding rebuilds the chart
        // instead of seeing an equal list and skipping it.
        chartPrepareJob?.cancel()
        chartPrepareJob = null
        points = null
        binding.pageState.clear()
        removeChartView()
        viewState = PageState2.LoadingState
        super.onDestroyBinding(binding)
    }

    /**
     * True only when both the session and the index code match what this dialog was created with.
     */
    fun isShowingTrend(expectedSession: Long, expectedCode: String): Boolean {
        return sessionId == expectedSession && indexCode == expectedCode
    }

    private fun applyPageState(pageState: PageState<List<TrendPoint>>) {
        if (closed) {
            return
        }

        // The emptiness check casts the value to List<*>, so it expects the page value to be a
        // list.
        viewState = pageState.resolveStateDefault { (it as List<*>).isEmpty() }

        // A null value counts as an empty list, which removes any chart.
        val targetPoints = pageState.value.orEmpty()
        if (points != targetPoints) {
            chartPrepareJob?.cancel()
            // Stores a copy, so later changes to the source list cannot alter the value compared
            // on the next state.
            points = targetPoints.toList()

            if (targetPoints.isEmpty()) {
                removeChartView()
            } else {
                val pointsSnapshot = targetPoints.toList()
                val binding = requireBinding()
                // Runs in the view lifecycle scope, so destroying the view also cancels the build.
                chartPrepareJob = viewLifecycleOwner.lifecycleScope.launch {
                    val preparedChartData = withContext(Dispatchers.Default) {
                        buildChartData(pointsSnapshot)
                    }
                    // Throws if the job was cancelled while the data was being built, so a
                    // superseded build stops here.
                    ensureActive()
                    // Drops the result when the dialog has closed, the binding was replaced, or a
                    // newer list has been stored in the meantime.
                    if (isClosed() || getBinding() !== binding || points != pointsSnapshot) {
                        return@launch
                    }
                    removeChartView()
                    val newChartView = configureChart(preparedChartData, pointsSnapshot)
                    requireBinding().frameLayout.addView(
                        newChartView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    chartView = newChartView
                    // Needed after attaching, because the call at the end of applyPageState ran
                    // while chartView was still null and so showed loading.
                    refreshPageState()
                }
            }
        }

        refreshPageState()
    }

    private fun refreshPageState() {
        // For example, a content state whose chart is still being built shows loading, and the
        // same state shows content once the chart is attached.
        val stateToShow = if (viewState is PageState2.ContentState && chartView == null) {
            PageState2.LoadingState
        } else {
            viewState
        }
        requireBinding().pageState.showState(
            stateToShow,
            onRetry = {
                if (canLoadData()) {
                    viewModel.retry()
                } else {
                    closeDialog()
                }
            }
        )
    }

    private fun canLoadData(): Boolean {
        // All three must hold: a positive session, a non-blank code, and a CalendarFragment parent
        // that reports this pair as visible; any other parent gives false.
        return sessionId > 0 && indexCode.isNotBlank() &&
            (parentFragment as? CalendarFragment)?.isEconomicTrendVisible(
                session = sessionId,
                indexCode = indexCode
            ) == true
    }

    fun closeDialog() {
        // Repeat calls do nothing, so the view model is closed and dismiss() is called once.
        if (closed) {
            return
        }
        closed = true
        if (viewModelLazy.isInitialized()) {
            viewModel.close()
        }
        dismiss()
    }

    /**
     * Unlike closeDialog, this does not call dismiss, because it runs from onCancel and onDismiss
     * while the dialog is already going away.
     */
    private fun notifyCalendarClosed() {
        closed = true
        if (viewModelLazy.isInitialized()) {
            viewModel.close()
        }
        (parentFragment as? CalendarFragment)
            ?.dismissEconomicTrend(sessionId)
    }

    /**
     * Needs a non-empty list, since first() throws otherwise, and applyPageState calls it only for
     * non-empty lists. The x values are list indices, not dates, so three points sit at 0, 1 and 2
     * however far apart their dates are.
     */
    private fun buildChartData(sourcePoints: List<TrendPoint>): RealtimeLineChartData {
        val firstPoint = sourcePoints.first()
        val lastPoint = sourcePoints.last()
        val firstDate: LocalDate = firstPoint.date
        val lastDate: LocalDate = lastPoint.date
        val entries = sourcePoints.mapIndexed { index, point ->
            Entry(
                index.toFloat(),
                point.value,
                ChartPointMarkerModel(
                    title = DateFormatter.formatDate(point.date.toString()),
                    value = point.displayValue,
                    color = lineColor
                )
            )
        }

        val lineChartBean = LineChartBean(
            label = "",
            entries = entries,
            color = lineColor
        )

        val firstLabel = DateFormatter.formatDate(firstDate.toString())
        // Data that starts and ends on the same day reuses the first label.
        val lastLabel = if (firstDate == lastDate) {
            firstLabel
        } else {
            DateFormatter.formatDate(lastDate.toString())
        }

        // The label list is as long as the point list, with text only at the first and last index;
        // a single point matches index 0 first and gets firstLabel.
        return RealtimeLineChartData(
            lines = listOf(lineChartBean),
            xAxisLabels = List(sourcePoints.size) { index ->
                when (index) {
                    0 -> firstLabel
                    sourcePoints.lastIndex -> lastLabel
                    else -> ""
                }
            },
            yAxisConfig = AxisTicks.computeAxis(listOf(lineChartBean))
        )
    }

    private fun configureChart(
        data: RealtimeLineChartData,
        sourcePoints: List<TrendPoint>,
    ): RealtimeLineChartView {
        val context = requireContext()
        val yAxisConfigForFormat = data.yAxisConfig
        // Fraction digits come from the y axis configuration and are 0 when there is none.
        val decimalCount =
            yAxisConfigForFormat?.fractionDigits ?: 0
        // Rounds half-up after going through the float's string form; for example, with 2 digits
        // 1.005f becomes "1.005", then 1.01, and is shown as "1.01", while 12345.6 with 1 digit is
        // shown as "12,345.6".
        val yAxisValueFormatter = object : ValueFormatter() {
            private val decimalFormat = DecimalFormat(
                "#,##0",
                DecimalFormatSymbols.getInstance(
                    Locale.US
                )
            ).apply {
                minimumFractionDigits = decimalCount
                maximumFractionDigits = decimalCount
            }

            override fun getFormattedValue(value: Float): String {
                // Non-finite values show "--", since BigDecimal cannot parse the strings for NaN
                // or infinity.
                if (!value.isFinite()) {
                    return "--"
                }
                return decimalFormat.format(
                    BigDecimal(value.toString())
                        .setScale(
                            decimalCount,
                            RoundingMode.HALF_UP
                        )
                )
            }
        }
        return RealtimeLineChartView(context).apply {
            tooltipMarker = TrendMarkerView(context)
            setChartData(data)
            legend.setEnabled(false)
            setMinOffset(10f)
            axisLeft.apply {
                setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
                setTextColor(axisTextColor)
                setTextSize(10f)
                setXOffset(6f)
                setValueFormatter(yAxisValueFormatter)
                setDrawGridLines(true)
                setGridColor(gridColor)
                setGridLineWidth(1f)
            }
            val leftAxisRenderer = object : YAxisRenderer(
                viewPortHandler,
                axisLeft,
                getTransformer(
                    YAxis.AxisDependency.LEFT
                )
            ) {
                // Draws the Y labels just above their grid lines.
                override fun drawYLabels(
                    canvas: Canvas,
                    x: Float,
                    anchors: FloatArray,
                    offset: Float,
                ) {
                    // Ignores the passed offset and uses minus the descent minus 2dp, so each
                    // label's baseline sits that far above its grid line.
                    super.drawYLabels(
                        canvas,
                        x,
                        anchors,
                        -mAxisLabelPaint.fontMetrics.descent - ResourceUtils.dpIntToPx(2),
                    )
                }
            }
            setRendererLeftYAxis(leftAxisRenderer)

            // Extra top offset so the topmost Y label drawn above its grid line stays visible.
            run {
                // Measures the label for the axis maximum with the renderer's paint, set to the
                // axis typeface and size, because that topmost label is the one that could be
                // clipped.
                val paint = leftAxisRenderer.getPaintAxisLabels()

                paint.typeface =
                    axisLeft.getTypeface()

                paint.textSize =
                    axisLeft.getTextSize()

                val label =
                    yAxisValueFormatter.getFormattedValue(
                        axisLeft.getAxisMaximum()
                    )

                val rect = Rect()

                paint.getTextBounds(
                    label,
                    0,
                    label.length,
                    rect
                )

                // rect.top is negative for text above the baseline, so subtracting it adds the
                // text height; at density 3, with descent 6px and top -27px, this gives 30 + 6 + 6
                // + 27 = 69px.
                val topOffsetPx =
                    ResourceUtils.dpIntToPx(10) +
                        paint.fontMetrics.descent +
                        ResourceUtils.dpIntToPx(2) -
                        rect.top

                // setExtraOffsets takes dp, so the pixel sum is divided by one dp; the 69px
                // example becomes 23dp.
                val topOffsetDp =
                    topOffsetPx /
                        ResourceUtils.dpIntToPx(
                            1
                        )

                setExtraOffsets(
                    10f, // left
                    topOffsetDp, // top
                    10f, // right
                    10f  // bottom
                )
            }

            xAxis.apply {
                setTextColor(xAxisTextColor)
                setTextSize(10f)
                setYOffset(8F)
            }

            // The last label index, which is 0 for a single point.
            val xAxisMax = data.xAxisLabels.lastIndex.toFloat()
            val isSinglePoint = xAxisMax == 0f

            val isSameStartEndDate =
                sourcePoints.first().date ==
                    sourcePoints.last().date
            // The middle index; for lastIndex 4 this is point 2.
            val singlePointXPosition =
                sourcePoints.lastIndex / 2
            val singlePointDate =
                sourcePoints[singlePointXPosition].date
            val singlePointLabelDate =
                if (sourcePoints.lastIndex % 2 != 0) {
                    singlePointDate.plusDays(
                        ChronoUnit.DAYS.between(
                            singlePointDate,
                            sourcePoints[singlePointXPosition + 1].date
                        ) / 2
                    )
                } else {
                    singlePointDate
                }
            val singlePointLabel =
                DateFormatter.formatDate(
                    singlePointLabelDate.toString()
                )

            // A single point gets the range -0.5 to 0.5, which puts it in the centre with the
            // middle at 0.
            xAxis.setAxisMinimum(
                if (isSinglePoint) -0.5F else 0F
            )

            xAxis.setAxisMaximum(
                if (isSinglePoint) 0.5F else xAxisMax
            )

            // The middle label and the vertical limit line are both placed at the average of
            // xAxis.getAxisMinimum() and xAxis.getAxisMaximum().
            val l_label =
                (xAxis.getAxisMinimum() +
                    xAxis.getAxisMaximum()) / 2

            xAxis.setGranularityEnabled(false)
            // Forces exactly three labels at the minimum, middle and maximum; for an axis from 0
            // to 4 they fall at 0, 2 and 4, matching l_label 2.
            xAxis.setLabelCount(3, true)

            // Removes old limit lines first, so only one vertical line at the middle remains.
            xAxis.removeAllLimitLines()
            xAxis.addLimitLine(
                LimitLine(l_label)
                    .apply { setLineColor(gridColor); setLineWidth(1f) })
            xAxis.setDrawLimitLinesBehindData(false)
            // Labels at the first and last point and the middle date, or only the middle label when start and end dates match.
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // When the start and end dates match, which includes a single point, only the
                    // middle position gets a label, showing that shared date.
                    if (isSameStartEndDate &&
                        abs(value - l_label) <
                        0.001f
                    ) {
                        return data.xAxisLabels.first()
                    }
                    if (!isSameStartEndDate &&
                        abs(value)
                        < 0.001f
                    ) {
                        return data.xAxisLabels.first()
                    }

                    if (!isSameStartEndDate &&
                        abs(value - l_label) <
                        0.001f
                    ) {
                        return singlePointLabel
                    }

                    // Compares with xAxisMax, which equals the axis maximum whenever there is more
                    // than one point.
                    if (!isSameStartEndDate &&
                        abs(value - xAxisMax) <
                        0.001f
                    ) {
                        return data.xAxisLabels.last()
                    }

                    return ""
                }
            })
            ((this.data as LineData).getDataSetByIndex(0) as LineDataSet).apply {
                // Fills below the line with a gradient from the line color at alpha 128 to
                // transparent, down to the chart's y minimum.
                this.setDrawFilled(true)
                this.setFillDrawable(
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            ColorUtils.setAlphaComponent(
                                lineColor,
                                128
                            ),
                            0
                        )
                    )
                )
                this.setFillFormatter { _, provider ->
                    provider.getYChartMin()
                }
                this.setDrawHorizontalHighlightIndicator(true)
                this.enableDashedHighlightLine(4f, 4f, 0f)
                this.setHighLightColor(
                    xAxisTextColor
                )

                // Circles are drawn only for a lone point, so that point stays visible.
                this.setDrawCircles(sourcePoints.size == 1)
                this.setCircleColor(lineColor)
                this.setCircleRadius(3f)
                this.setDrawCircleHole(
                    false
                )
            }
        }
    }

    private fun removeChartView() {
        // Stops animation and touch handling and clears the chart before it is detached;
        // requireBinding means this may only run while a binding exists.
        chartView?.let { chart ->
            chart.animate().cancel()
            chart.onTouchCancelled()
            chart.clearChart()
        }
        (requireBinding().frameLayout)
            .removeAllViews()
        chartView = null
    }

    /**
     * Read by the chart build coroutine to discard results that finish after the dialog has
     * closed.
     */
    fun isClosed(): Boolean {
        return closed
    }

}

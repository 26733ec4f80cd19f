/*
 * Shows a card with a title, an update time and a line chart of intraday quotes for one cell of a
 * bill rate matrix, with a floating marker that follows the touched point. setData rebuilds three
 * per-institution maps from the bean's sequenceMap, each keyed by a row key from
 * TpshMatrixView.buildRowKey. It then picks the previously selected row, or the default one, and
 * passes it to showDetail. Each series is either the sequence's quotes padded by fillDateGaps or,
 * when the sequence has no quotes, a flat line built from a matching detail. showDetail draws the
 * series for the item's institution and row key, or clears the card through resetChart when there
 * is none.
 */
package com.melretra.qeubee.mobile.market.ui.capital.billcard

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.http.resp.BillTPSHBean
import com.melretra.base.http.resp.DetailBean
import com.melretra.base.http.resp.SequenceBean
import com.melretra.base.http.resp.StateBean
import rc.DateFormatter
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import app.util.CommonUtils
import app.util.ThrottleGate
import v6.DensityUtils

@SuppressLint("SetTextI18n")
class BillCardView(context: Activity) : LinearLayout(context) {
    private val activity: Activity = context

    private lateinit var title: TextView
    private lateinit var ivCapture: ImageView
    private lateinit var updateTime: TextView
    private lateinit var lineChart: LineChartView

    /**
     * Overlay that shows the touched point's price and time; its left margin is recomputed on
     * every selection.
     */
    private lateinit var rlMarker: RelativeLayout
    private lateinit var markerPrice: TextView
    private lateinit var markerTime: TextView
    private lateinit var tvMax: TextView
    private lateinit var tvMin: TextView
    private lateinit var leftTime: TextView
    private lateinit var rightTime: TextView

    // 当前选中的单元格位置（用于数据更新后恢复选中状态）
    private var selectedKey: TpshMatrixView.CellSelectionKey? = null
    /**
     * Stays null until setOnCaptureClickListener is called, so until then a tap on the capture
     * icon does nothing.
     */
    private var captureListener: OnCaptureClickListener? = null

    /**
     * Each map belongs to one institution and maps a row key to that row's series; all three are
     * cleared and refilled together on every setData.
     */
    private val bothStateOwnedLines = LinkedHashMap<String, List<StateBean>>()
    private val stateOwnedDscBigCityBankLines = LinkedHashMap<String, List<StateBean>>()
    private val bothBigCityBankLines = LinkedHashMap<String, List<StateBean>>()


    /**
     * The lateinit views are bound here, so they exist before any call to setData or showDetail.
     */
    init {
        orientation = VERTICAL
        initViews()
    }

    /**
     * When sequenceMap is null or details is null or empty, the call returns without touching the
     * card, so the previous content stays on screen.
     */
    fun setData(allData: BillTPSHBean?) {

        if (allData?.sequenceMap == null
            || allData.details.isNullOrEmpty()

        ) {
            return
        }
        try {
            // Cleared first so that row keys from an earlier payload cannot survive into this one.
            bothStateOwnedLines.clear()
            stateOwnedDscBigCityBankLines.clear()
            bothBigCityBankLines.clear()

            // The map key is passed on as tradeDate, and collectTerms and buildTermLines compare
            // it with each detail's term.
            allData.sequenceMap!!.entries.forEach { (time, bean) ->
                if (bean != null) {
                    fillSequence(time, bean, allData)
                }
            }

            val rows = TpshMatrixView.buildRows(allData)
            if (rows.isNotEmpty()) {
                // Restores the cell that was shown before the refresh when it still exists;
                // otherwise the default cell is used.
                val selectedIndex = TpshMatrixView.findSelectedIndex(rows, selectedKey)
                val targetIndex = selectedIndex ?: TpshMatrixView.defaultSelectionIndex(rows)

                showDetail(rows[targetIndex])
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The layout is inflated without attaching it and is added as this view's only child at the
     * end.
     */
    private fun initViews() {
        val view = LayoutInflater.from(activity)
            .inflate(ResourceIdsLayout.view_bill_card, this, false)
        title = view.findViewById(ResourceIds2.tv_title)
        ivCapture = view.findViewById(ResourceIds2.iv_capture)

        ivCapture.setOnClickListener {
            // Taps that come within the throttle interval are ignored, so a quick double tap fires
            // onCapture only once.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            captureListener?.onCapture()
        }

        updateTime = view.findViewById(ResourceIds2.tv_update_time)

        rlMarker = view.findViewById(ResourceIds2.rl_marker)
        markerPrice = view.findViewById(ResourceIds2.tv_marker_price)
        markerTime = view.findViewById(ResourceIds2.tv_marker_time)
        tvMax = view.findViewById(ResourceIds2.tv_max)
        tvMin = view.findViewById(ResourceIds2.tv_min)

        lineChart = view.findViewById(ResourceIds2.line_chart)
        lineChart.setMarkerPaintColor(ColorIds.chart_line)
        lineChart.setOnValueSelectedListener(object : LineChartView.ValueSelectedListener {
            override fun onValueSelected(point: Entry?, highlight: Highlight) {
                if (point == null) return
                if (rlMarker.visibility == GONE) {
                    rlMarker.visibility = VISIBLE
                }
                val data = point.data
                // Only entries built in showDetail carry a StateBean as their data, and only those
                // update the price and time texts.
                if (data is StateBean) {
                    markerPrice.text = CommonUtils.formatDecimal4(data.quoteVal.toString())
                    markerTime.text = formatDateTime(data.dateTime, "HH:mm:ss")
                    rlMarker.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                    )
                }
                // Deferred with post so the marker's width is read after layout. The width of
                // 350dp is fixed here and not taken from the chart.
                rlMarker.post(Runnable {
                    val layoutParams =
                        rlMarker.layoutParams as ViewGroup.MarginLayoutParams
                    // Centres the marker on the touched x, shifted left by 15dp. With a width of
                    // 100, dp2px(15f)=45 and xPx=60 this gives -50-45+60=-35, which is then
                    // clamped to 0.
                    var marginLeft =
                        -(rlMarker.width / 2) - DensityUtils.dp2px(15f) + highlight.xPx
                            .toInt()

                    val rightPx: Float = DensityUtils.dp2px(350F).toFloat() - highlight.xPx
                    val markerCenterRight: Float = rightPx - (rlMarker.width / 2)
                    // 标记框不超出图表左右边界
                    if (marginLeft < 0) {
                        marginLeft = 0
                    } else {
                        // Pins the marker near the right edge. With dp2px(350F)=1050, xPx=1000 and
                        // width 100, markerCenterRight=50-50=0<45, so marginLeft becomes
                        // 1050-100-90=860 instead of 905.
                        if (markerCenterRight < DensityUtils.dp2px(15f)) marginLeft =
                            DensityUtils.dp2px(350F) - rlMarker.width - DensityUtils.dp2px(30f)
                    }

                    layoutParams.leftMargin = marginLeft
                    rlMarker.layoutParams = layoutParams
                })
            }

            override fun onNothingSelected() {
                rlMarker.visibility = GONE
            }
        })
        leftTime = view.findViewById(ResourceIds2.tv_left_time)
        rightTime = view.findViewById(ResourceIds2.tv_right_time)

        addView(view)
    }


    /**
     * Saves the item as the current selection and fills the card from the stored series; a null
     * item changes nothing.
     */
    @SuppressLint("CheckResult")
    fun showDetail(
        item: DetailBean?,
        hideMarkerLayout: Boolean = false,
        highlightedIndex: Int = -1,
        needTransition: Boolean = true
    ) {
        if (item == null) {
            return
        }
        // 记录当前选中的单元格位置
        selectedKey = TpshMatrixView.toCellSelectionKey(item)

        rlMarker.visibility = if (hideMarkerLayout) GONE else VISIBLE

        // getTitle gives "" for an unknown institution, so such an item with term "3M" gets the
        // title "-3M".
        title.text = getTitle(item.institution) +
                    (if (item.term.isNullOrEmpty()) "" else "-" + item.term)

        // 根据所选矩阵单元格的期限和期限名称获取折线图数据
        val selectedRowKey = TpshMatrixView.buildRowKey(item.term, item.termName)
        // An institution that is not one of the three, or a row key that is not stored, gives an
        // empty list and clears the card.
        val lineData = when (item.institution) {
            "bothBigCityBank" -> bothBigCityBankLines[selectedRowKey]
            "bothStateOwned" -> bothStateOwnedLines[selectedRowKey]
            "stateOwnedDscBigCityBank" -> stateOwnedDscBigCityBankLines[selectedRowKey]
            else -> null
        }?.filter { it.quoteVal != null } ?: emptyList()
        if (lineData.isNotEmpty()) {
            LogUtils.v("institution: ${item.institution}, lineData: $lineData")
            updateTime.text = formatDateTime(item.dateTime, "yyyy/MM/dd HH:mm:ss")
            leftTime.text = formatDateTime(lineData.firstOrNull()?.dateTime, "HH:mm:ss")
            rightTime.text = formatDateTime(lineData.lastOrNull()?.dateTime, "HH:mm:ss")

            // Quotes are shown through Double.toString, unlike the marker, which formats them to
            // four decimals.
            tvMax.text = lineData.map { it.quoteVal ?: 0.0 }.maxOrNull().toString()
            tvMin.text = lineData.map { it.quoteVal ?: 0.0 }.minOrNull().toString()

            // The x value is the list index, so the points are evenly spaced whatever their times.
            // Each bean rides along as the entry's data for the marker.
            val chartPoints: MutableList<Entry> = ArrayList<Entry>()
            for (i in lineData.indices) {
                chartPoints.add(
                    Entry(
                        i.toFloat(),
                        CommonUtils.toFloatOrZero(lineData[i].quoteVal.toString()),
                        lineData[i]
                    )
                )
            }
            lineChart.setChartData(
                chartPoints,
                -1,
                false,
                needTransition,
                ColorIds.chart_line,
                ResourceIdsMain.bg_chart_fill
            )
            return
        }
        resetChart()
    }

    /**
     * 按期限键分别记录三类机构的分时序列
     */
    private fun fillSequence(
        tradeDate: String?,
        sequenceBean: SequenceBean,
        allData: BillTPSHBean
    ) {
        // Each institution's series is stored under every row key that collectTerms finds for this
        // map key.
        val terms = collectTerms(allData, tradeDate)
        bothStateOwnedLines.putAll(terms, buildLineData(
            sequenceBean.bothStateOwned, tradeDate,
            "bothStateOwned", allData
        ))
        stateOwnedDscBigCityBankLines.putAll(terms, buildLineData(
            sequenceBean.stateOwnedDscBigCityBank, tradeDate,
            "stateOwnedDscBigCityBank", allData
        ))
        bothBigCityBankLines.putAll(terms, buildLineData(
            sequenceBean.bothBigCityBank, tradeDate,
            "bothBigCityBank", allData
        ))
    }

    // 每个键保存一份独立的副本
    private fun MutableMap<String, List<StateBean>>.putAll(
        keys: List<String>,
        lines: List<StateBean>
    ) {
        // An existing key is overwritten, so a later sequence entry that yields the same row key
        // replaces an earlier one.
        for (key in keys) {
            this[key] = lines.toMutableList()
        }
    }

    /**
     * A null sequence gives an empty list. Entries with a null quote are dropped first, and only
     * when none remain does the code fall back to a flat line from the details.
     */
    private fun buildLineData(
        sequenceList: List<StateBean?>?,
        tradeDate: String?,
        institution: String?,
        allData: BillTPSHBean
    ): MutableList<StateBean> {
        return sequenceList?.let {
            val termList = it.filterNotNull().filter { item -> item.quoteVal != null }.toMutableList()
            if (termList.isNotEmpty()) {
                return fillDateGaps(termList)
            }
            val detailItems = allData.details
            if (detailItems.isNullOrEmpty()) {
                return mutableListOf()
            }
            return buildTermLines(detailItems, tradeDate, institution)
        } ?: mutableListOf()
    }

    private fun buildTermLines(
        details: List<DetailBean?>,
        tradeDate: String?,
        institution: String?
    ): MutableList<StateBean> {
        val detailList = details.filterNotNull()
        val result = mutableListOf<StateBean>()
        for (detail in detailList) {
            // Only a detail whose term equals the map key and whose institution matches is used.
            if (detail.term != tradeDate || detail.institution != institution) {
                continue
            }
            // The search stops at the first matching detail; if its quote is null the result stays
            // empty and later details are not tried.
            detail.quoteVal ?: break

            // Every slot gets the same quote, so the series is a flat line at that detail's price.
            val times = CommonUtils.getTradingTimeSlots("", false)
            if (times.isNotEmpty()) {
                for (time in times) {
                    result.add(
                        StateBean(
                            dateTime = time,
                            term = detail.term,
                            termName = detail.termName,
                            institution = detail.institution,
                            quoteVal = detail.quoteVal
                        )
                    )
                }
            }
            break
        }
        return result
    }

    /**
     * Pads a series so the chart has points across hour gaps and up to the end of the trading day,
     * each new point copying the quote of the point before it.
     */
    private fun fillDateGaps(data: List<StateBean>): MutableList<StateBean> {
        val dataList: MutableList<StateBean> = ArrayList<StateBean>()

        // With one point, the list is copied as it is and only the trailing fill below applies.
        if (data.size > 1) {
            dataList.add(data.get(0))
            // 数据时间填充
            for (j in 1..<data.size) {
                val lastDate = data.get(j - 1).dateTime
                val dateTime = data.get(j).dateTime

                // A point whose own time or previous time is null or empty is dropped, not kept.
                if (lastDate.isNullOrEmpty() || dateTime.isNullOrEmpty()) {
                    continue
                }

                // Points within the same hour as the previous one are kept without padding.
                if (CommonUtils.isSameHour(lastDate, dateTime)) {
                    dataList.add(data.get(j))
                    continue
                }

                // For each time returned between the two points, a copy of the previous point is
                // added with its quote.
                val dateGap = CommonUtils.getHourlyTimesBetween(lastDate, dateTime)
                for (s in dateGap) {
                    val stateBean = StateBean(
                        dateTime = s,
                        term = data.get(j - 1).term,
                        termName = data.get(j - 1).termName,
                        institution = data.get(j - 1).institution,
                        quoteVal = data.get(j - 1).quoteVal
                    )
                    dataList.add(stateBean)
                }
                // The real point itself is appended only when isOnTheHour returns false for its
                // time.
                if (!CommonUtils.isOnTheHour(dateTime)) {
                    dataList.add(data.get(j))
                }


            }
        } else {
            dataList.addAll(data)
        }

        // 用最后一条数据补全当天剩余的交易时间点
        if (dataList.isEmpty()) {
            return dataList
        }
        val last = dataList.last()
        val lastTime = last.dateTime
        // Each time slot returned for the last point's time gets a copy of that last point.
        val times: List<String?> = CommonUtils.getTradingTimeSlots(lastTime)
        if (times.isNotEmpty()) {
            for (s in times) {
                val bean: StateBean = StateBean(
                    dateTime = s,
                    term = last.term,
                    termName = last.termName,
                    institution = last.institution,
                    quoteVal = last.quoteVal
                )
                dataList.add(bean)
            }
        }
        return dataList
    }


    fun setOnCaptureClickListener(listener: OnCaptureClickListener) {
        this.captureListener = listener
    }

    interface OnCaptureClickListener {
        fun onCapture()
    }

    /**
     * Maps the three institution codes to their display labels; any other value gives an empty
     * string.
     */
    private fun getTitle(institution: String?): String {
        return when (institution) {
            "bothStateOwned" -> "双国股(普国)"
            "stateOwnedDscBigCityBank" -> "国贴大商"
            "bothBigCityBank" -> "双大商"
            else -> ""
        }
    }

    private fun formatDateTime(date: String?, format: String?): String {
        // 先按 yyyy-MM-dd HH:mm:ss.SSS 解析，失败时再用通用解析
        val dateTimeMs = DateFormatter.reformat(date, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")
        // When reformat gives null, the raw string is formatted instead, and a null date yields
        // "--".
        val parsed = dateTimeMs ?: if (date == null) return "--" else date
        return DateFormatter.format(parsed, format ?: DateFormatter.DISPLAY)
    }

    /**
     * Returns row keys in first-seen order without duplicates, taken from details and from the
     * three termMap lists whose term equals the map key.
     */
    private fun collectTerms(
        allData: BillTPSHBean,
        tradeDate: String?
    ): List<String> {
        val set = linkedSetOf<String>()
        val detailList = mutableListOf<DetailBean>()
        detailList.addAll((allData.details?.filterNotNull() ?: emptyList()))
        detailList.addAll(
            (allData.termMap?.bothStateOwned?.filterNotNull() ?: emptyList())
        )
        detailList.addAll(
            (allData.termMap?.stateOwnedDscBigCityBank?.filterNotNull() ?: emptyList())
        )
        detailList.addAll(
            (allData.termMap?.bothBigCityBank?.filterNotNull() ?: emptyList())
        )
        for (detail in detailList) {
            if (detail.term != tradeDate) {
                continue
            }
            set.add(TpshMatrixView.buildRowKey(detail.term, detail.termName))
        }
        // When nothing matches, a key built from the map key alone is used, so the series is still
        // stored under some row key.
        if (set.isEmpty()) {
            set.add(TpshMatrixView.buildRowKey(tradeDate, null))
        }
        return set.toList()
    }

    /**
     * Hides the marker and blanks every label, so a cell with no series never shows values left
     * from the previous cell.
     */
    private fun resetChart() {
        rlMarker.visibility = GONE
        markerPrice.text = ""
        markerTime.text = ""
        updateTime.text = ""
        tvMax.text = ""
        tvMin.text = ""
        leftTime.text = ""
        rightTime.text = ""

        // 清空图表数据
        lineChart.clearChart()
    }
}

/*
 * Groups the inputs for one chart: date strings, plotted Entry points, x-axis labels, a fill-width
 * flag and upper and lower y offsets.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.github.mikephil.charting.data.Entry

/**
 * Plain class, so instances compare by identity; only label and totalCount can change after
 * construction.
 */
class BillChartData(

    val dateTimeList: List<String> = emptyList(),
    val entryList: List<Entry> = emptyList(),
    val xLabelList: List<String> = emptyList(),
    val fillWidth: Boolean = true,

    val yHighestOffset: Float = 0f,

    val yLowestOffset: Float = 0f,

    var label: String = "",

    var totalCount: Int = 96
)

/*
 * Extension helpers that turn bill line data into chart-ready form. getListByTerm picks one term's
 * item list out of a RealTimeBean. getTimeShareChartData maps a list of items to indexed chart
 * points with formatted time strings and fixed axis labels. socketDataToRealBean converts a socket
 * line record into a RealTimeItemBean and fills defaults for missing fields.
 */
@file:JvmName("BillLineBeanKt")

package com.melretra.qeubee.mobile.market.ui.capital.bean

import app.util.CommonUtils
import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketLineBean
import java.text.SimpleDateFormat
import com.github.mikephil.charting.data.Entry

fun RealTimeBean.getListByTerm(term: String?): List<RealTimeItemBean>? {
    // A null or empty term gives an empty list, while an unknown term gives null from the map
    // lookup.
    if (term.isNullOrEmpty()) {
        return mutableListOf()
    }
    val termList = mapOf(
        "6M" to m6,
        "5M" to m5,
        "4M" to m4,
        "3M" to m3,
        "2M" to m2,
        "1M" to m1,
        "0M" to m0,
    )
    // "托收" (collection) is stored under the 0M term
    val key = if (term == "托收") "0M" else term
    // Null items are dropped into a new list, so "3M" returns only m3's non-null items and "7M"
    // returns null.
    return termList[key]?.filterNotNull()?.toMutableList()
}

fun List<RealTimeItemBean>?.getTimeShareChartData(
    formatType: SimpleDateFormat = CommonUtils.getHourMinuteFormat(),
): BillChartData {
    if (this.isNullOrEmpty()) {
        return BillChartData()
    }

    // These axis labels are fixed and do not depend on the items' actual times.
    val yyTitle = listOf("09:00", "13:00", "17:00")

    val values = mutableListOf<Entry>()
    val date = mutableListOf<String>()
    forEachIndexed {index, item ->
        val value = item.price?.toFloat() ?: 0f
        val day = CommonUtils.formatDateString(item.dateTime, formatType)
        values.add(Entry(index.toFloat(), value))
        date.add(day)
    }
    return BillChartData(
        dateTimeList = date,
        entryList = values,
        xLabelList = yyTitle,
        fillWidth = false,
        yHighestOffset = 0.02f, yLowestOffset = 0.02f
    )
}

fun BillLineSocketLineBean.socketDataToRealBean(
    formatType: String = CommonUtils.getHourMinutePattern(),
): RealTimeItemBean {
    return RealTimeItemBean(
        id = this.id,
        term = this.term.orEmpty(),
        price = this.price ?: 0.0,
        dateTime = CommonUtils.formatTimestamp(this.dateTime ?: 0L, formatType),
    )
}

/*
 * Picks one term's price list out of a PriceDataBean and turns it into chart data: each item
 * becomes an Entry at its list index, with a slash-dated x label and up to three selected labels.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.github.mikephil.charting.data.Entry
import app.date.DateFormatter
import app.util.CommonUtils

fun PriceDataBean.getListByTerm(term: String?): List<PriceItemBean>? {
    // An unrecognised or null term yields null, and null items inside a list are dropped.
    return when (term) {
        "6M" -> m6
        "5M" -> m5
        "4M" -> m4
        "3M" -> m3
        "2M" -> m2
        "1M" -> m1
        "托收" -> m0
        else -> null
    }?.filterNotNull()?.toMutableList()
}

/**
 * 将 PriceItemBean 列表转换为 BillChartData，并按 isClosePrice/avgPrc 填充 y 值
 */
fun List<PriceItemBean>?.toChartEntryByPrice(isClosePrice: Boolean): BillChartData {
    val cdPntList = ArrayList<Entry>()
    val xAxis = ArrayList<String>()
    val selectedPoints = ArrayList<String>()
    this?.forEachIndexed { index, item ->
        xAxis.add(DateFormatter.convertDateFormat(item.tradeDt, "yyyy-MM-dd",
            "yyyy/MM/dd"))
        val y = if (isClosePrice) {
            item.cloPrc
        } else {
            item.avgPrc
        }
        // The item itself rides along as the entry's data object.
        cdPntList.add(Entry(index.toFloat(), CommonUtils.toFloatOrZero(y), item))
    }
    when (xAxis.size) {
        0 -> {}
        1 -> {
            selectedPoints.add(xAxis[0])
        }
        2 -> {
            selectedPoints.add(xAxis[0])
            selectedPoints.add(xAxis[1])
        }
        else -> {
            // For five labels this picks indices 0, 2 (5 / 2) and 4.
            selectedPoints.add(xAxis[0])
            selectedPoints.add(xAxis[xAxis.size / 2])
            selectedPoints.add(xAxis[xAxis.size - 1])
        }
    }
    return BillChartData(
        xAxis,
        cdPntList,
        selectedPoints,
        true,
        0.01f,
        0.01f
    )
}

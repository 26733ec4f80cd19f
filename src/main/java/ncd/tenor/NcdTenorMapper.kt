/*
 * Builds an NcdDueDate from the response's dueDate map by reading the 1M, 3M, 6M, 9M and 1Y keys.
 */
package ncd.tenor

import app.ncd.NcdDueDate
import app.ncd.NcdDueDateCell
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdBasicResp

fun NcdBasicResp.toTenorCurve(): NcdDueDate {

    return NcdDueDate(
        oneMonth     = toDueDateCell("1M"),
        threeMonth   = toDueDateCell("3M"),
        sixMonth     = toDueDateCell("6M"),
        nineMonth    = toDueDateCell("9M"),
        oneYear      = toDueDateCell("1Y"),
    )
}

fun NcdBasicResp.toDueDateCell(tenor: String): NcdDueDateCell? {
    // A null dueDate map or an absent tenor key gives a null cell; otherwise date, gap and
    // exchangeGap are copied into a new cell.
    val cell = dueDate?.get(tenor) ?: return null
    return NcdDueDateCell(
        date = cell.date,
        gap = cell.gap,
        exchangeGap = cell.exchangeGap
    )
}

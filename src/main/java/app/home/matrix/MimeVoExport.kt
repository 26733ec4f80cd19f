/*
 * Formats Spread Matrix curve data, quotation table data and a date as plain text. Each public
 * function delegates to a private formatter that picks the section matching selection.key and
 * writes it with fixed separators. Null or missing data gives a near-empty string, or null for the
 * date, rather than failing.
 */
package app.home.matrix

import app.mimevo.MimeVoSelection
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveResp
import com.melretra.qeubee.mobile.home.bean.MimeVoDateResp
import com.melretra.qeubee.mobile.home.bean.MimeVoTableResp
import com.melretra.qeubee.mobile.home.bean.date
import com.melretra.qeubee.mobile.home.bean.typeName
import com.melretra.qeubee.mobile.home.bean.xday
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/*
 * Spread Matrix 曲线数据、报价表数据与日期的纯文本格式化。
 */

fun curveTextOf(list: List<MimeVoCurveResp>?, selection: MimeVoSelection): String =
    formatCurveData(list, selection)

fun tableTextOf(resp: MimeVoTableResp?, selection: MimeVoSelection): String =
    formatTableData(resp, selection)

fun dateTextOf(resp: MimeVoDateResp?): String? =
    formatDate(resp)

private fun formatCurveData(list: List<MimeVoCurveResp>?, selection: MimeVoSelection): String {
    val seriesList = list.orEmpty()
    // Only the first series matching selection.key is written; with no match, the output is just
    // the separator "|".
    val series = seriesList.firstOrNull { it.type == selection.key }
    val sb = StringBuilder()
    sb.append(series?.type ?: "").append('|')
    series?.chartData.orEmpty().forEach { line ->
        sb.append(line.lable ?: "").append(':')
        // Each line comes out as label:xday,key=value;...| with its points ordered by xday.
        line.points.orEmpty().sortedBy { it.xday.orEmpty() }.forEach { point ->
            val xday = point.xday.orEmpty()
            sb.append(xday)
            // 按键排序后输出，保证结果稳定
            point.toSortedMap().forEach { (k, v) ->
                sb.append(',').append(k).append('=').append(v ?: "")
            }
            sb.append(';')
        }
        sb.append('|')
    }
    return sb.toString()
}

private fun formatTableData(resp: MimeVoTableResp?, selection: MimeVoSelection): String {
    val yieldList = resp?.yieldList.orEmpty()
    val section = yieldList.firstOrNull { it.yieldType == selection.key }
    val sb = StringBuilder()
    sb.append(section?.yieldType ?: "").append('|')
    section?.headers.orEmpty().forEach { header ->
        sb.append(header.key ?: "").append('=').append(header.header ?: "").append(';')
    }
    sb.append('|')
    // Headers with a null key still appear in the header part but add no column to the rows.
    val headerKeys = section?.headers.orEmpty().mapNotNull { it.key }
    section?.list.orEmpty().forEach { row ->
        sb.append(row.date ?: "").append(',').append(row.typeName ?: "")
        // Row values follow header order, and a missing value is written as empty.
        headerKeys.forEach { key -> sb.append(',').append(row[key] ?: "") }
        sb.append(';')
    }
    return sb.toString()
}

private fun formatDate(resp: MimeVoDateResp?): String? {
    val date = resp?.date?.toString() ?: return null
    return parseCompactDate(date)
}

private fun parseCompactDate(value: String): String? {
    // Only the plain eight-character yyyyMMdd form is accepted, because BASIC_ISO_DATE also allows
    // an offset suffix, which this length check rejects. Unparseable input gives null, and valid
    // input is reformatted as yyyy-MM-dd.
    if (value.length != 8) return null
    return runCatching {
        LocalDate.parse(value, DateTimeFormatter.BASIC_ISO_DATE)
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }.getOrNull()
}

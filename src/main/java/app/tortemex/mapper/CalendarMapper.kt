/*
 * Turns a response whose content is a list of calendar beans into a response of calendar entries,
 * copying type and date from each bean.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCalendarBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexCalendarEntry

internal fun mapCalendarResp(resp: BaseResp<Any?>): BaseResp<List<TorteMexCalendarEntry>> = resp.mapContent { toCalendarList(it as List<TorteMexCalendarBean>?) }

internal fun toCalendarEntry(bean: TorteMexCalendarBean): TorteMexCalendarEntry =
    TorteMexCalendarEntry(
        type = bean.type,
        date = bean.date,
    )

/**
 * A null list maps to an empty list, and order and duplicates are kept as given.
 */
internal fun toCalendarList(list: List<TorteMexCalendarBean>?): List<TorteMexCalendarEntry> = (list ?: emptyList()).map(::toCalendarEntry)

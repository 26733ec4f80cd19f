/*
 * Maps a response whose content is a list of CdcHistory beans into TorteMexCdcHistoryPoint values,
 * one point per bean in input order, with no identity check.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCdcHistoryBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexCdcHistoryPoint

internal fun mapCdcHistoryResp(resp: BaseResp<Any?>): BaseResp<List<TorteMexCdcHistoryPoint>> = resp.mapContent { mapCdcHistoryList(it as List<TorteMexCdcHistoryBean>?) }

/**
 * A null list becomes an empty list, so the mapped content is a non-null list.
 */
internal fun mapCdcHistoryList(list: List<TorteMexCdcHistoryBean>?): List<TorteMexCdcHistoryPoint> = (list ?: emptyList()).map(::toCdcHistoryEntry)

/**
 * Only valCleanPrice and valYield are renamed, to cleanPrice and valuationYield. The other fields
 * keep their names.
 */
internal fun toCdcHistoryEntry(bean: TorteMexCdcHistoryBean): TorteMexCdcHistoryPoint =
    TorteMexCdcHistoryPoint(
        date = bean.date,
        tenor = bean.tenor,
        cleanPrice = bean.valCleanPrice,
        valuationYield = bean.valYield,
        modifiedDuration = bean.modifiedDuration,
        convexity = bean.convexity,
        basisPointValue = bean.basisPointValue,
        accruedInterest = bean.accruedInterest,
        dirtyPrice = bean.dirtyPrice,
        option = bean.option,
    )

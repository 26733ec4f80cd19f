/*
 * Maps a list of Fenics history beans into TorteMexFenicsHistoryPoint values, one point per bean
 * in order. A null list becomes empty.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexFenicsHistoryBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexFenicsHistoryPoint

/**
 * Bean names with ask become offer in the output: askYtm goes to offerYield and askSpdToBmk to
 * offerSpreadToBenchmark. quotesCount becomes quoteCount.
 */
internal fun toFenicsHistoryEntry(bean: TorteMexFenicsHistoryBean): TorteMexFenicsHistoryPoint =
    TorteMexFenicsHistoryPoint(
        date = bean.date,
        bidPrice = bean.bidPrc,
        offerPrice = bean.askPrc,
        midPrice = bean.midPrc,
        bidYield = bean.bidYtm,
        offerYield = bean.askYtm,
        midYield = bean.midYtm,
        bidSpreadToBenchmark = bean.bidSpdToBmk,
        offerSpreadToBenchmark = bean.askSpdToBmk,
        midSpreadToBenchmark = bean.midSpdToBmk,
        midZSpread = bean.midZSpd,
        quoteCount = bean.quotesCount,
    )

/**
 * Content must be a List or null for the cast to succeed.
 */
internal fun mapFenicsHistoryResp(resp: BaseResp<Any?>): BaseResp<List<TorteMexFenicsHistoryPoint>> = resp.mapContent { mapFenicsHistoryList(it as List<TorteMexFenicsHistoryBean>?) }

internal fun mapFenicsHistoryList(list: List<TorteMexFenicsHistoryBean>?): List<TorteMexFenicsHistoryPoint> = (list ?: emptyList()).map(::toFenicsHistoryEntry)

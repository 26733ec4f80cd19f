package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexQuoteBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexQuote

/**
 * The raw bean's isinCode is checked before mapping, since the cast in identityOf fits only
 * TorteMexQuoteBean. The mapped quote carries no isin field.
 */
internal fun mapQuoteResp(resp: BaseResp<Any?>, expectedIsin: String): BaseResp<TorteMexQuote?> = checkIdentity(resp, expectedIsin, identityOf = { (it as TorteMexQuoteBean).isinCode }).mapContent { toNullableQuote(it as TorteMexQuoteBean?) }

internal fun toNullableQuote(bean: TorteMexQuoteBean?): TorteMexQuote? = bean?.let { toQuote(it) }

internal fun toQuote(bean: TorteMexQuoteBean): TorteMexQuote =
    TorteMexQuote(
        bidAndOfferYield = bean.bidAndOfrYield,
        bidAndOfferPrice = bean.bidAndOfrPrice,
        quoteTime = bean.time,
        marketDateTime = bean.marketDateTime,
        midPrice = bean.midPrc,
        changeBp = bean.changeBp,
        spread = bean.spread,
        netPriceChange = bean.tradePrcNetChg,
        contributorId = bean.contributorId,
    )

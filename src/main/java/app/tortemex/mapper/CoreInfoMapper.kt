/*
 * Maps a core-info response to one TorteMexCoreInfo per bond after checking the bean's isin
 * against the expected ISIN. The list content is cut to its first bean, and checkIdentity then
 * compares that bean's isin without regard to case. When the two differ, it fails the response
 * with a mismatch message, and only a passing bean is converted. The output's isin is taken from
 * the caller, not from the bean.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCoreInfoBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexCoreInfo

/**
 * Content must be a List or null, since any other type makes the cast throw ClassCastException. A
 * response that already failed is returned by checkIdentity without being checked.
 */
internal fun mapCoreInfoResp(resp: BaseResp<Any?>, expectedIsin: String): BaseResp<TorteMexCoreInfo?> {
    // The list is reduced to its first bean before the check, because identityOf casts to a single
    // TorteMexCoreInfoBean. Later elements are ignored, and a null or empty list passes
    // through as null content.
    val checkedResp = checkIdentity(
        resp.mapContent { firstCoreInfoBean(it as List<TorteMexCoreInfoBean>?) },
        expectedIsin,
        identityOf = { (it as TorteMexCoreInfoBean).isin },
    )
    // Content nulled by a failed check maps to null through toNullableCoreInfo.
    return checkedResp.mapContent { toNullableCoreInfo(expectedIsin, it as TorteMexCoreInfoBean?) }
}

internal fun firstCoreInfoBean(list: List<TorteMexCoreInfoBean>?): TorteMexCoreInfoBean? = list?.firstOrNull()

internal fun toNullableCoreInfo(expectedIsin: String, bean: TorteMexCoreInfoBean?): TorteMexCoreInfo? = bean?.let { toCoreInfo(it, expectedIsin) }

/**
 * Every field except isin is copied under the same name. isin is expectedIsin, which a passed
 * check makes equal to the bean's isin ignoring case: a bean "ab1" checked against "AB1" yields
 * "AB1".
 */
internal fun toCoreInfo(bean: TorteMexCoreInfoBean, expectedIsin: String): TorteMexCoreInfo =
    TorteMexCoreInfo(
        isin = expectedIsin,
        securityId = bean.securityId,
        securityName = bean.securityName,
        chineseIssuerName = bean.chineseIssuerName,
        issuerTicker = bean.issuerTicker,
        currency = bean.currency,
        institutionType = bean.institutionType,
        businessStructure = bean.businessStructure,
        currentCoupon = bean.currentCoupon,
        coupon = bean.coupon,
        floaterFormula = bean.floaterFormula,
        paymentCategory = bean.paymentCategory,
        couponFrequency = bean.couponFrequency,
        dayCountConvention = bean.dayCountConvention,
        paymentRank = bean.paymentRank,
        issueAndRemainingTenor = bean.issueAndRemainingTenor,
        issueStructure = bean.issueStructure,
        finalObligorName = bean.finalObligorName,
        riskRegion = bean.riskRegion,
        industry = bean.industry,
        registration = bean.registration,
        parAmount = bean.parAmount,
        minimumIncrement = bean.minimumIncrement,
        minimumPiece = bean.minimumPiece,
        commonCode = bean.commonCode,
        cusipOrStockCode = bean.cusipOrStockCode,
        cmuCode = bean.cmuCode,
        equityTicker = bean.equityTicker,
        lei = bean.lei,
        mainExchange = bean.mainExchange,
        exchanges = bean.exchanges,
        clearing = bean.clearing,
        governingLaw = bean.governingLaw,
        saleRestrictions = bean.saleRestrictions,
        useOfProceeds = bean.useOfProceeds,
        terms = bean.terms,
        priceHistory = bean.priceHistory,
        amountOutstanding = bean.amountOutstanding,
        amountIssuedAndOutstanding = bean.amountIssuedAndOutstanding,
        amountIssued = bean.amountIssued,
    )

/*
 * Converts a TorteMex info response into a TorteMexHeader: mapBondResponse hands the response, the
 * expected ISIN and a selector for the bean's isinCode to checkIdentity, then maps the content
 * through toBondInfo.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexInfoBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexHeader

/**
 * The header's isin comes from expectedIsin, not from the bean's isinCode; every other field is
 * copied from a bean property.
 */
fun TorteMexInfoBean.toBondInfo(expectedIsin: String): TorteMexHeader =
    TorteMexHeader(
        isin = expectedIsin,
        issuerSkyCode = skyIssuerCode,
        name = bondName,
        issueTenor = issueTenor,
        remainingTenor = tenor,
        currency = currency,
        registration = regs,
        bondRating = bondRating,
        issuerRating = issuerRating,
        industry = industry,
        riskRegion = riskRgnl,
        hotSector = hotPlate,
        bondCount = bondCount,
        primaryTag = bondTag,
        maturityTag = bondTag2,
        capitalTag = bondTag3,
        defaultedTag = defaultedTag,
        issuerName = issuerNameCn,
        isChinaIssuer = chinaSkyIssuerCode,
    )

/**
 * The mapping lambda yields null when the bean is null.
 */
fun BaseResp<TorteMexInfoBean>.mapBondResponse(expectedIsin: String) =
    checkIdentity(this, expectedIsin) { (it as TorteMexInfoBean).isinCode }
        .mapContent { bean ->
            (bean as TorteMexInfoBean?)?.toBondInfo(expectedIsin)
        }

package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexInfoBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexHeader

/**
 * The header's isin is always expectedIsin, never a code read from the bean, so the result carries
 * the ISIN that was asked for.
 */
fun TorteMexInfoBean.toBondInfo(expectedIsin: String): TorteMexHeader =
    TorteMexHeader(
        isin = expectedIsin,
        skyIssuerCode = skyIssuerCode,
        bondName = bondName,
        issueTenor = issueTenor,
        tenor = tenor,
        currency = currency,
        regs = regs,
        bondRating = bondRating,
        issuerRating = issuerRating,
        industry = industry,
        riskRgnl = riskRgnl,
        hotPlate = hotPlate,
        bondCount = bondCount,
        bondTag = bondTag,
        bondTag2 = bondTag2,
        bondTag3 = bondTag3,
        defaultedTag = defaultedTag,
        issuerNameCn = issuerNameCn,
        chinaSkyIssuerCode = chinaSkyIssuerCode,
    )

/**
 * The bean's isinCode is handed to checkIdentity before mapping. A null bean maps to null content
 * rather than to a header.
 */
fun BaseResp<TorteMexInfoBean>.mapBondResponse(expectedIsin: String) =
    checkIdentity(expectedIsin) { it.isinCode }
        .mapContent { bean ->
            bean?.toBondInfo(expectedIsin)
        }

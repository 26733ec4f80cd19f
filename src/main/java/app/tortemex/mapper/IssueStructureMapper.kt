package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexIssueStructureBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexIssueStructure

/**
 * isin comes from expectedIsin, not from the bean. After mapIssueStructureResp checks it,
 * bean.isinCode equals expectedIsin ignoring case, so the result uses the caller's spelling. A
 * direct call gets no identity check at all.
 */
internal fun toIssueStructure(bean: TorteMexIssueStructureBean, expectedIsin: String): TorteMexIssueStructure {
    return TorteMexIssueStructure(
        isin = expectedIsin,
        shortName = bean.shortName,
        issueStructureType = bean.issueStructureType,
        issueStructure = bean.issueStructure,
        doubleIssueStructure = bean.doubleIssueStructure,
        finalObligorTickerNameCN = bean.finalObligorTickerNameCN,
        issuerEquityTickerNameCN = bean.issuerEquityTickerNameCN,
        issuerNameCN = bean.issuerNameCN,
        guarantorEquityTickerNameCN = bean.guarantorEquityTickerNameCN,
        keepwellTickerNameCN = bean.keepwellTickerNameCN,
        sblcEquityTickerNameCN = bean.sblcEquityTickerNameCN,
        letterComfortTickerNameCN = bean.letterComfortTickerNameCN,
        letterComfortTickerInstitution = bean.letterComfortTickerInstitution,
        loanPackEquityTickerNameCN = bean.loanPackEquityTickerNameCN,
        guarantorType = bean.guarantorType,
        guarantyType = bean.guarantyType,
        spInstitutionName = bean.spInstitutionName,
        spInstitutionCode = bean.spInstitutionCode,
        issuerObligorSpInstitution = bean.issuerObligorSpInstitution,
        guarantorObligorSpInstitution = bean.guarantorObligorSpInstitution,
        guarantorSpInstitution = bean.guarantorSpInstitution,
        sblcObligorSpInstitution = bean.sblcObligorSpInstitution,
        sblcSpInstitution = bean.sblcSpInstitution,
        keepwellTickerObligorSpInstitution = bean.keepwellTickerObligorSpInstitution,
        keepwellTickerSpInstitution = bean.keepwellTickerSpInstitution,
        finalObligorSpInstitution = bean.finalObligorSpInstitution,
        finalSpInstitution = bean.finalSpInstitution,
        partCo = bean.partCo,
        partCoInstitution = bean.partCoInstitution,
        ultmPartCo = bean.ultmPartCo,
        ultmPartCoInstitution = bean.ultmPartCoInstitution,
        chinaPartCo = bean.chinaPartCo,
        chinaUltmPart = bean.chinaUltmPart,
        chinaFinalObligor = bean.chinaFinalObligor,
        chinaIssuerEquity = bean.chinaIssuerEquity,
        chinaGuarantorEquity = bean.chinaGuarantorEquity,
        chinaKeepwellTicker = bean.chinaKeepwellTicker,
        chinaSblcEquity = bean.chinaSblcEquity,
        chinaLetterComfort = bean.chinaLetterComfort,
        chinaLoanPack = bean.chinaLoanPack,
    )
}

internal fun mapIssueStructureResp(resp: BaseResp, expectedIsin: String): BaseResp {
    // The check must run on the raw bean, before mapContent. identityOf casts to
    // TorteMexIssueStructureBean, which the mapped type would not match. Here the content is a
    // single bean, not a list.
    val checkedResp = checkIdentity(resp, expectedIsin, identityOf = { (it as TorteMexIssueStructureBean).isinCode })
    return checkedResp.mapContent { toNullableIssueStructure(expectedIsin, it as TorteMexIssueStructureBean?) }
}

/**
 * A null bean maps to null instead of throwing.
 */
internal fun toNullableIssueStructure(expectedIsin: String, bean: TorteMexIssueStructureBean?): TorteMexIssueStructure? = bean?.let { toIssueStructure(it, expectedIsin) }

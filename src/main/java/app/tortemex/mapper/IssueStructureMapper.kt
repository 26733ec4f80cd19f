/*
 * Maps an issue-structure response, whose content is a single bean rather than a list, to a
 * TorteMexIssueStructure after checking the bean's isinCode against the expected ISIN.
 * mapIssueStructureResp calls checkIdentity on the raw response and then maps the content, so a
 * mismatching bean yields a failed response with null content. toIssueStructure copies the bean
 * and renames many of its fields.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexIssueStructureBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexIssueStructure

/**
 * isin is set from expectedIsin, not from isinCode, so the output carries the caller's casing.
 * Most TickerNameCN fields map to a Name field, for example keepwellTickerNameCN to keepwellName.
 * Each china-prefixed flag gets an isChina prefix, for example chinaLoanPack to isChinaLoanPack
 * and chinaPartCo to isChinaParentCompany.
 */
internal fun toIssueStructure(bean: TorteMexIssueStructureBean, expectedIsin: String): TorteMexIssueStructure {
    return TorteMexIssueStructure(
        isin = expectedIsin,
        shortName = bean.shortName,
        structureType = bean.issueStructureType,
        structure = bean.issueStructure,
        doubleStructure = bean.doubleIssueStructure,
        finalObligorName = bean.finalObligorTickerNameCN,
        issuerEquityName = bean.issuerEquityTickerNameCN,
        issuerName = bean.issuerNameCN,
        guarantorEquityName = bean.guarantorEquityTickerNameCN,
        keepwellName = bean.keepwellTickerNameCN,
        standbyLetterOfCreditName = bean.sblcEquityTickerNameCN,
        letterOfComfortName = bean.letterComfortTickerNameCN,
        letterOfComfortInstitution = bean.letterComfortTickerInstitution,
        loanPackName = bean.loanPackEquityTickerNameCN,
        guarantorType = bean.guarantorType,
        guarantyType = bean.guarantyType,
        spInstitutionName = bean.spInstitutionName,
        spInstitutionCode = bean.spInstitutionCode,
        issuerObligorInstitution = bean.issuerObligorSpInstitution,
        guarantorObligorInstitution = bean.guarantorObligorSpInstitution,
        guarantorInstitution = bean.guarantorSpInstitution,
        standbyLetterObligorInstitution = bean.sblcObligorSpInstitution,
        standbyLetterInstitution = bean.sblcSpInstitution,
        keepwellObligorInstitution = bean.keepwellTickerObligorSpInstitution,
        keepwellInstitution = bean.keepwellTickerSpInstitution,
        finalObligorInstitution = bean.finalObligorSpInstitution,
        finalInstitution = bean.finalSpInstitution,
        parentCompany = bean.partCo,
        parentCompanyInstitution = bean.partCoInstitution,
        ultimateParentCompany = bean.ultmPartCo,
        ultimateParentInstitution = bean.ultmPartCoInstitution,
        isChinaParentCompany = bean.chinaPartCo,
        isChinaUltimateParent = bean.chinaUltmPart,
        isChinaFinalObligor = bean.chinaFinalObligor,
        isChinaIssuerEquity = bean.chinaIssuerEquity,
        isChinaGuarantorEquity = bean.chinaGuarantorEquity,
        isChinaKeepwell = bean.chinaKeepwellTicker,
        isChinaStandbyLetter = bean.chinaSblcEquity,
        isChinaLetterOfComfort = bean.chinaLetterComfort,
        isChinaLoanPack = bean.chinaLoanPack,
    )
}

internal fun mapIssueStructureResp(resp: BaseResp<Any?>, expectedIsin: String): BaseResp<TorteMexIssueStructure?> {
    // The check must run on the raw bean, before mapContent. identityOf casts to
    // TorteMexIssueStructureBean, which the mapped type would not match. Here the content is a
    // single bean, not a list.
    val checkedResp = checkIdentity(resp, expectedIsin, identityOf = { (it as TorteMexIssueStructureBean).isinCode })
    // Content must be the bean itself or null, since a list here would fail the cast. A check
    // failure leaves null content, which toNullableIssueStructure turns into null.
    return checkedResp.mapContent { toNullableIssueStructure(expectedIsin, it as TorteMexIssueStructureBean?) }
}

/**
 * A null bean gives null, and expectedIsin is passed through only to fill the isin field.
 */
internal fun toNullableIssueStructure(expectedIsin: String, bean: TorteMexIssueStructureBean?): TorteMexIssueStructure? = bean?.let { toIssueStructure(it, expectedIsin) }

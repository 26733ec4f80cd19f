/*
 * Maps an issuer response to one TorteMexIssuer, checked against an issuer sky code instead of an
 * ISIN. mapIssuerResp reduces the list content to its first bean, checks that bean's
 * skyInstitutionCode under the label "Overseas bond issuer", and then maps the bean.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexIssuerBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexIssuer

/**
 * Unlike the ISIN mappers, this copies skyInstitutionCode from the bean, not from the expected
 * value. tel and addr are renamed to telephone and address, and the other fields keep their names.
 */
internal fun toIssuer(bean: TorteMexIssuerBean): TorteMexIssuer =
    TorteMexIssuer(
        skyInstitutionCode = bean.skyInstitutionCode,
        chineseName = bean.chineseName,
        englishName = bean.englishName,
        legalForm = bean.legalForm,
        stateOwnership = bean.stateOwnership,
        registrationStatus = bean.registrationStatus,
        establishmentDate = bean.establishmentDate,
        legalRepresentative = bean.legalRepresentative,
        lei = bean.lei,
        unifiedCreditCode = bean.unifiedCreditCode,
        registrationCurrency = bean.registrationCurrency,
        registeredCapital = bean.registeredCapital,
        operatingPeriod = bean.operatingPeriod,
        registrationAuthority = bean.registrationAuthority,
        telephone = bean.tel,
        website = bean.website,
        address = bean.addr,
        description = bean.description,
        businessStructure = bean.businessStructure,
        businessScope = bean.businessScope,
        industryLevelOne = bean.industryLevelOne,
        industryLevelTwo = bean.industryLevelTwo,
        issuerIndustry = bean.issuerIndustry,
        parentCompany = bean.parentCompany,
        ultimateParentCompany = bean.ultimateParentCompany,
    )

internal fun mapIssuerResp(
    resp: BaseResp<Any?>,
    expectedIssuerSkyCode: String,
): BaseResp<TorteMexIssuer?> {
    val checkedResp = resp.mapContent { firstIssuerBean(it as List<TorteMexIssuerBean>?) }.let {
        // A mismatch yields the message "Overseas bond issuer mismatch: expected=..., actual=..."
        // with null content. Null content skips the check.
        checkIdentity(it, expectedIssuerSkyCode, label = "Overseas bond issuer", identityOf = { bean : Any? -> (bean as TorteMexIssuerBean).skyInstitutionCode })
    }
    return checkedResp.mapContent { toNullableIssuer(it as TorteMexIssuerBean?) }
}

internal fun toNullableIssuer(bean: TorteMexIssuerBean?): TorteMexIssuer? = bean?.let { toIssuer(it) }

internal fun firstIssuerBean(list: List<TorteMexIssuerBean>?): TorteMexIssuerBean? = list?.firstOrNull()

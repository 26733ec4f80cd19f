/*
 * Maps an important-terms response to at most one TorteMexImportantTerms, taken from the first
 * bean of the list content. No identity check runs here: the first bean is mapped as is and later
 * beans are dropped.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexImportantTermsBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexImportantTerms

/**
 * Each field is copied under the same name, and nothing is derived or renamed.
 */
internal fun toImportantTerms(bean: TorteMexImportantTermsBean): TorteMexImportantTerms =
    TorteMexImportantTerms(
        limitationOnSubsidiaryDebt = bean.limitationOnSubsidiaryDebt,
        restrictionOnActivities = bean.restrictionOnActivities,
        negativePledge = bean.negativePledge,
        fundamentalChange = bean.fundamentalChange,
        certainSalesOfAssets = bean.certainSalesOfAssets,
        changeOfControlPutPrice = bean.changeOfControlPutPrice,
        limitationOnSaleAndLeaseback = bean.limitationOnSaleAndLeaseback,
        materialAdverseChangeClause = bean.materialAdverseChangeClause,
        crossDefault = bean.crossDefault,
        debtServiceCoverageRatio = bean.debtServiceCoverageRatio,
        cashFlowToDebtServiceRatio = bean.cashFlowToDebtServiceRatio,
        collectiveActionClause = bean.collectiveActionClause,
        changeOfControl = bean.changeOfControl,
        restrictedPayments = bean.restrictedPayments,
        limitOfIndebtedness = bean.limitOfIndebtedness,
        negativeCovenant = bean.negativeCovenant,
        mergerRestrictions = bean.mergerRestrictions,
        forceMajeure = bean.forceMajeure,
    )

/**
 * Content must be a List or null, since other types make the cast throw ClassCastException.
 */
internal fun mapImportantTermsResp(resp: BaseResp<Any?>): BaseResp<TorteMexImportantTerms?> = resp.mapContent { toNullableImportantTerms(it as List<TorteMexImportantTermsBean>?) }

internal fun toNullableImportantTerms(list: List<TorteMexImportantTermsBean>?): TorteMexImportantTerms? {
    // A null or empty list stops here with null, so the mapped content is null rather than an
    // empty terms object.
    val bean = list?.firstOrNull() ?: return null
    return toImportantTerms(bean)
}

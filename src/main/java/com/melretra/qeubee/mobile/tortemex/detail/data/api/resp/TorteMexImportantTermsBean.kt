/*
 * Holds the important-terms section of a detail response as decoded by kotlinx.serialization, with
 * one nullable text field per contract term.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TorteMexImportantTermsBean(
    // 对子公司的借款限制
    @SerialName("limitation_on_subsidiary_debt") val limitationOnSubsidiaryDebt:String? = null,
    // 对经营活动的限制
    @SerialName("restriction_on_activities") val restrictionOnActivities:String? = null,
    // 负担条款
    @SerialName("negative_pledge") val negativePledge:String? = null,
    // 基本变更
    @SerialName("fundamental_change") val fundamentalChange:String? = null,
    // 对部分资产的出售
    @SerialName("certain_sales_of_assets") val certainSalesOfAssets:String? = null,
    // 实体控制权变动时的回拨价格
    @SerialName("change_of_control_putprice") val changeOfControlPutPrice:String? = null,
    // 对敲出返租的限制
    @SerialName("limitation_on_sale_and_leaseback") val limitationOnSaleAndLeaseback:String? = null,
    // 重大不利变更条款
    @SerialName("material_adverse_change_clause") val materialAdverseChangeClause:String? = null,
    // 交叉违约
    @SerialName("cross_default") val crossDefault:String? = null,
    // 偿债覆盖率
    @SerialName("debt_service_coverage_ratio") val debtServiceCoverageRatio:String? = null,
    // 现金偿债覆盖率
    @SerialName("cash_flow_to_debt_service_ratio") val cashFlowToDebtServiceRatio:String? = null,
    // 集体行动条款
    @SerialName("collective_action_clause") val collectiveActionClause:String? = null,
    // 实体控制权变动
    @SerialName("change_of_control") val changeOfControl:String? = null,
    // 限定支付
    @SerialName("restricted_payments") val restrictedPayments:String? = null,
    // 对债务的限额
    @SerialName("limit_of_indebtedness") val limitOfIndebtedness:String? = null,
    // 限制性条款
    @SerialName("negative_covenant") val negativeCovenant:String? = null,
    // 合并限制
    @SerialName("merger_restrictions") val mergerRestrictions:String? = null,
    // 不可抗力(违约)
    @SerialName("force_majeure") val forceMajeure:String? = null,
)

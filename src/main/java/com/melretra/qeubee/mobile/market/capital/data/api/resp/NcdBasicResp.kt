/*
 * Describes a JSON response payload that kotlinx.serialization decodes into one flat data class,
 * with nested broker, due-date, bank and contact entries held in other response types.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property is nullable with a null default, so an absent key or an explicit null decodes to
 * null; groupItems stays an untyped JsonElement, and tpReportUrl reads the TPReportUrl key.
 */
@Serializable
data class NcdBasicResp(
    val issueDate: String? = null,
    val startDate: String? = null,
    val brokers: List<NcdBrokerResp?>? = null,
    val dueDate: Map<String, NcdDueDateCellResp?>? = null,
    val rates: List<String?>? = null,
    val groupItems: JsonElement? = null,
    val qq: String? = null,
    val mobile: String? = null,
    val telephone: String? = null,
    val userName: String? = null,
    val customerOrgName: String? = null,
    val companyCode: String? = null,
    val hotBanks: List<NcdHotBankResp?>? = null,
    val fees: List<String?>? = null,
    val brokerContactInfo: Map<String, List<NcdContactInfoResp?>?>? = null,
    val isShowPingAnLogo: Boolean? = null,
    val isShowAdsActivity: Boolean? = null,
    val earliestDate: String? = null,
    val rateBanks: List<NcdRateBankResp?>? = null,
    val brokerReportUrl: String? = null,
    @SerialName("TPReportUrl") val tpReportUrl: String? = null,
)

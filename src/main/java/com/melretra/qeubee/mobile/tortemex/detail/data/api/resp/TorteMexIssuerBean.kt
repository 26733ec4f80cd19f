/*
 * Holds an issuer profile decoded from a JSON response with kotlinx.serialization, mapping each
 * JSON key onto a Kotlin property.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TorteMexIssuerBean(
    @SerialName("inst_code_sky") val skyInstitutionCode: String? = null,
    @SerialName("name_cn") val chineseName: String? = null,
    @SerialName("name_en") val englishName: String? = null,
    @SerialName("lei_lgl_frm") val legalForm: String? = null,
    @SerialName("soe_pri") val stateOwnership: String? = null,
    @SerialName("reg_status") val registrationStatus: String? = null,
    @SerialName("estab_dt") val establishmentDate: String? = null,
    @SerialName("legal_rep") val legalRepresentative: String? = null,
    @SerialName("lei_id") val lei: String? = null,
    @SerialName("uni_code") val unifiedCreditCode: String? = null,
    @SerialName("reg_currency") val registrationCurrency: String? = null,
    @SerialName("from_to") val operatingPeriod: String? = null,
    @SerialName("reg_inst") val registrationAuthority: String? = null,
    val tel: String? = null,
    val website: String? = null,
    val addr: String? = null,
    @SerialName("co_des") val description: String? = null,
    @SerialName("bus_strc") val businessStructure: String? = null,
    @SerialName("bus_scope") val businessScope: String? = null,
    @SerialName("industry_level_1") val industryLevelOne: String? = null,
    @SerialName("industry_level_2") val industryLevelTwo: String? = null,
    @SerialName("issr_idst") val issuerIndustry: String? = null,
    @SerialName("part_co") val parentCompany: String? = null,
    @SerialName("ultm_part_co") val ultimateParentCompany: String? = null,
    @SerialName("registered_cap") val registeredCapital: Double? = null
)

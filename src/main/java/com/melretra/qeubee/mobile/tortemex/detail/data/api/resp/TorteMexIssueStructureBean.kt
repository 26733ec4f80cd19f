/*
 * Declares one serializable data holder of nullable text and Boolean fields with no logic of its
 * own, converted to and from JSON by kotlinx.serialization wherever it is used.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class TorteMexIssueStructureBean(
    val isinCode: String? = null,
    val shortName: String? = null,
    val issueStructureType: String? = null,
    val issueStructure: String? = null,
    val doubleIssueStructure: String? = null,
    val finalObligorTickerNameCN: String? = null,
    val issuerEquityTickerNameCN: String? = null,
    val issuerNameCN: String? = null,
    val guarantorEquityTickerNameCN: String? = null,
    val keepwellTickerNameCN: String? = null,
    val sblcEquityTickerNameCN: String? = null,
    val letterComfortTickerNameCN: String? = null,
    val letterComfortTickerInstitution: String? = null,
    val loanPackEquityTickerNameCN: String? = null,
    val guarantorType: String? = null,
    val guarantyType: String? = null,
    val spInstitutionName: String? = null,
    val spInstitutionCode: String? = null,
    val issuerObligorSpInstitution: String? = null,
    val guarantorObligorSpInstitution: String? = null,
    val guarantorSpInstitution: String? = null,
    val sblcObligorSpInstitution: String? = null,
    val sblcSpInstitution: String? = null,
    val keepwellTickerObligorSpInstitution: String? = null,
    val keepwellTickerSpInstitution: String? = null,
    val finalObligorSpInstitution: String? = null,
    val finalSpInstitution: String? = null,
    val partCo: String? = null,
    val partCoInstitution: String? = null,
    val ultmPartCo: String? = null,
    val ultmPartCoInstitution: String? = null,
    val chinaPartCo: Boolean? = null,
    val chinaUltmPart: Boolean? = null,
    val chinaFinalObligor: Boolean? = null,
    val chinaIssuerEquity: Boolean? = null,
    val chinaGuarantorEquity: Boolean? = null,
    val chinaKeepwellTicker: Boolean? = null,
    val chinaSblcEquity: Boolean? = null,
    val chinaLetterComfort: Boolean? = null,
    val chinaLoanPack: Boolean? = null,
)

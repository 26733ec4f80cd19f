/*
 * Holds one institution role record decoded from API JSON by kotlinx.serialization, mapping its
 * JSON keys to property names.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an object missing any of these keys still decodes.
 */
@Serializable
data class TorteMexInstitutionRoleBean(
    @SerialName("isin_code") val isin: String? = null,
    @SerialName("role_typ") val roleType: String? = null,
    @SerialName("role_typ_nbr") val roleNumber: Int? = null,
    @SerialName("inst_full_nm") val institutionNames: String? = null,
    @SerialName("role_typ_category") val roleCategory: String? = null,
)

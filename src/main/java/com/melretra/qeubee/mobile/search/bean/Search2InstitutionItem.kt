/*
 * Describes one institution entry; both fields default to null, so serialized input may omit
 * either.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable
import marker.DataBean

@Serializable
@DataBean
data class Search2InstitutionItem(
    val institutionCode: String? = null,
    val compname: String? = null
)

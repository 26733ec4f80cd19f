/*
 * Serializable pair of optional company name and name, both defaulting to null.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class TenderUploaderBean(
    val companyName: String? = null,
    val name: String? = null
){
}

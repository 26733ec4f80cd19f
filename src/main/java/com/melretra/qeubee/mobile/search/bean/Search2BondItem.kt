/*
 * Serializable bond search hit; every field defaults to null, so absent keys decode to null.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class Search2BondItem(
    val secId: String? = null,
    val bondCodePar: String? = null,
    val listMarket: String? = null,
    val bondShortNameCn: String? = null,
    val compname: String? = null,
)

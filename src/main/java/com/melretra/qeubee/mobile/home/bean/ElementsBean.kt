/*
 * Pairs two string keys with an optional nested FimDealStatDailyBean; absent fields decode as
 * null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class ElementsBean(
    val ckey: String? = null,
    val rkey: String? = null,
    val fimDealStatDaily: FimDealStatDailyBean? = null,
)

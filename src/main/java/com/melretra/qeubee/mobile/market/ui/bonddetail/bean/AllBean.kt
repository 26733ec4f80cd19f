/*
 * Holds an optional list of possibly-null BusinessInfoBean entries for kotlinx serialization.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

@Serializable
data class AllBean(
    val mapList: List<BusinessInfoBean?>? = null,
)

/*
 * Serializable pair of one common function and a nullable list of others; any part may be null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeGridMoreBean(
    val commonFunction: CommonFunctionBean? = null,
    val otherFunctionList: List<CommonFunctionBean?>? = null,
)

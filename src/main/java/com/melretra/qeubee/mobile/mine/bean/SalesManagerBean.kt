/*
 * Serializable empName and mobile pair; fields missing from input decode as null.
 */
package com.melretra.qeubee.mobile.mine.bean

import kotlinx.serialization.Serializable

@Serializable
data class SalesManagerBean(
    val empName: String? = null,
    val mobile: String? = null,
)

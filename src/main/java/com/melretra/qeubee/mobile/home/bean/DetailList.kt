/*
 * Every field is nullable and defaults to null, so input that leaves out any of these keys still
 * decodes.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class DetailList(
    val qbMi: Int? = null,
    val clickDateStr: String? = null,
    val clickWeek: String? = null,
    val status: Int? = null,
    val isBigBenefit: Int? = null
)

/*
 * Describes one bond file for serialization; every field is nullable and defaults to null, so
 * missing keys still decode.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class BondFileItemBean(
    val fileId: String? = null,
    val fileName: String? = null,
    val fileType: String? = null,
    val publishDate: String? = null
)

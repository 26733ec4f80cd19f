/*
 * Serializable filter for a live collection query; each criterion is a nullable string defaulting
 * to null.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

@Serializable
data class LiveCollectionQueryRequest(
    val categoryId: String? = null,
    val liveStatus: String? = null,
    val subCategoryId: String? = null
)

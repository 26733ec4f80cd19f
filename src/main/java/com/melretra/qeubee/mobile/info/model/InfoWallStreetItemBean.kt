/*
 * One serializable item whose fields are all nullable and default to null when their keys are
 * absent.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoWallStreetItemBean(
    val content: String? = null,
    val newsId: String? = null,
    val pubTime: String? = null,
    val score: Int? = null,
    val title: String? = null,
)

/*
 * Serializable news item; absent fields decode as null, id as empty.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoRecommendBeanItem(
    val coverUrl: String? = null,
    val date: String? = null,
    val id: String = "",
    val isImportant: Boolean? = null,
    val newsType: String? = null,
    val pic: String? = null,
    val title: String? = null,
    var isRead: Boolean = false
)

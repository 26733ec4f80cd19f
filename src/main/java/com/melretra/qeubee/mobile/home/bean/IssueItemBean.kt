/*
 * Serializable issue entry whose type, text total and integer count all default to null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class IssueItemBean(
    val type: String? = null,
    val issueTotal: String? = null,
    val issueCount: Int? = null
)

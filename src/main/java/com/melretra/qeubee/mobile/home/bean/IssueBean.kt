/*
 * Serializable pair of optional issue-item lists, credit and rate, each defaulting to null when
 * absent.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class IssueBean(
    val credit: List<IssueItemBean>? = null,
    val rate: List<IssueItemBean>? = null
)

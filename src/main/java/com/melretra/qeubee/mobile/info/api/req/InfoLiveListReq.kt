/*
 * Carries a live-list request's filters and paging for kotlinx serialization; callers must supply
 * pagingArgs, statusList, categoryId and isPriorityLiving, and every other field has a default.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoLiveListReq(
    val isTest: Boolean = false,
    val pagingArgs: InfoLivePagingArgs,
    val searchKey: String = "",
    val isCloseConference: Boolean = false,
    val statusList: List<String>,
    val categoryId: String,
    val isPriorityLiving: Boolean,
    val subCategoryId: String = "",
)

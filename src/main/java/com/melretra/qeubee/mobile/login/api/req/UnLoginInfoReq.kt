/*
 * Serializable request body pairing an importance flag and section id with nested pagingArgs.
 */
package com.melretra.qeubee.mobile.login.api.req

import kotlinx.serialization.Serializable

@Serializable
data class UnLoginInfoReq(
    val isImportant:Boolean,
    val sectionId:String,
    val pagingArgs:UnLoginInfoPagingReq
)

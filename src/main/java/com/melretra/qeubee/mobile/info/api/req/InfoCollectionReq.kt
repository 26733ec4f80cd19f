/*
 * Serializable request around collection paging arguments; only pagingArgs must be given,
 * isCollection defaults true.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoCollectionReq(
    val isCollection: Boolean = true,
    val pagingArgs: InfoCollectionPagingArgs,
    val collectionId: Int = 0
)

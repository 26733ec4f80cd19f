package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Single-item form of FavoriteItemMultiBelongReq; the same caller rule applies.
 */
@Serializable
data class FavoriteItemBelongReq(
    val item: String,
    // Left out of the payload while null
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val caller: String? = null
)

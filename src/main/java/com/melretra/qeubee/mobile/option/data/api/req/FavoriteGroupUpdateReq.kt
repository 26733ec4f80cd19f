package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Group update body: groupName appears only when set; afterGroupId always appears, even as null.
 */
@Serializable
data class FavoriteGroupUpdateReq(
    val groupId: String,
    // Left out of the payload while null
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val groupName: String? = null,
    // Always sent, even as null
    @EncodeDefault
    val afterGroupId: String? = null
)

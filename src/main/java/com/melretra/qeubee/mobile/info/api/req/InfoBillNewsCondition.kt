/*
 * Date filter for bill news; isSeriousness is omitted from the JSON while it is null.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class InfoBillNewsCondition(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val isSeriousness: Boolean? = null,
    val date: String,
)

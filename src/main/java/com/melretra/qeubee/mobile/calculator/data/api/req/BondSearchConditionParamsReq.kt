package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault is experimental in kotlinx.serialization.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BondSearchConditionParamsReq(
    // Only sent when set, even if defaults are encoded
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var searchString: String? = null,
    var type: String? = "CN",
)

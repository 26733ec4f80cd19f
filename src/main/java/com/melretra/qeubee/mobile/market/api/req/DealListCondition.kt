package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

// Null fields are never written to the output
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class DealListCondition(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val bondId: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val contributor: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val dayRangeEnum: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val issuerCode: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val valuationType: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val startDate:String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val endDate:String? = null,


    )

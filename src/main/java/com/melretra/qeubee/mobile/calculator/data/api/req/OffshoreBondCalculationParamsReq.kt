package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

// Optional nullable fields are left out of the request while they are null.
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class OffshoreBondCalculationParamsReq(
    val bondKey: String = "KongFuBond",
    val interbankRule: String = "KongFuBond",
    val listedMarket: String = "CIB",
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val isCustom: Boolean? = null,
    val returnCashflow: Boolean = true,
    val roundCleanPrice: Boolean = false,

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val couponFrequency: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val couponType: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val customIssuePrice: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val interestBasis: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val interestStartDate: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val maturityDate: String? = null,
    val settlementDate: String,

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val fixedCoupon: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val cleanPrice: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val fullPrice: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val yield: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val notional: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val eom: Boolean? = null,
)

package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 此处接口字段可能为空，具体看实际解析结果
 */
@Serializable
data class TorteMexCategoryBean(
    @SerialName("isin_code")
    val isin: String? = null,
    @SerialName("c_max_notice_days")
    val maximumCallNoticeDays: String? = null,
    @SerialName("c_start_date")
    val callStartDate: String? = null,
    @SerialName("cpn_frequency")
    val couponFrequency: String? = null,
    @SerialName("c_frequency")
    val callFrequency: String? = null,
    @SerialName("int_pay_grc_pd")
    val interestPaymentGracePeriod: String? = null,
    val parity: Double? = null,
    @SerialName("maturity_date")
    val maturityDate: String? = null,
    @SerialName("payment_category")
    val paymentCategory: String? = null,
    @SerialName("day_count_convention")
    val dayCountConvention: String? = null,
    @SerialName("p_price")
    val putPrice: Double? = null,
    @SerialName("cross_default")
    val crossDefault: String? = null,
    @SerialName("c_typ")
    val callType: String? = null,
    @SerialName("prin_pay_grc_pd")
    val principalPaymentGracePeriod: String? = null,
    @SerialName("issue_date")
    val issueDate: String? = null,
    @SerialName("mandatory_payment_interest")
    val mandatoryInterestPayment: String? = null,
    @SerialName("is_coco")
    val isContingentConvertible: String? = null,
    @SerialName("stock_price")
    val stockPrice: Double? = null,
    @SerialName("benchmark_tsy_issue")
    val benchmarkTreasuryIssue: String? = null,
    @SerialName("put_discrete")
    val putDiscrete: String? = null,
    @SerialName("cap_trigger_indicator")
    val capitalTriggerIndicator: String? = null,
    @SerialName("hybrid_cumulative_indicator")
    val hybridCumulativeIndicator: String? = null,
    @SerialName("c_min_notice_days")
    val minimumCallNoticeDays: String? = null,
    @SerialName("stock_ticker")
    val stockTicker: String? = null,
    @SerialName("loss_absorption_fea")
    val lossAbsorptionFeature: String? = null,
    val coupon: String? = null,
    @SerialName("is_perpetual")
    val isPerpetual: String? = null,
    @SerialName("has_cpn_stepup_fixed")
    val hasFixedCouponStepUp: String? = null,
    @SerialName("conversion_price")
    val conversionPrice: Double? = null,
    @SerialName("c_price")
    val callPrice: Double? = null,
    @SerialName("cap_trigger_level")
    val capitalTriggerLevel: Double? = null,
    @SerialName("c_method_type")
    val callMethodType: String? = null,
    @SerialName("deferrable_interest_payment")
    val deferrableInterestPayment: String? = null,
    @SerialName("p_frequency")
    val putFrequency: String? = null,
    @SerialName("c_end_date")
    val callEndDate: String? = null,
    @SerialName("p_max_notice_days")
    val maximumPutNoticeDays: String? = null,
    @SerialName("initial_conversion_premium")
    val initialConversionPremium: Double? = null,
    @SerialName("basel_iii_des")
    val baselThreeDescription: String? = null,
    @SerialName("cap_trigger_type")
    val capitalTriggerType: String? = null,
    @SerialName("p_min_notice_days")
    val minimumPutNoticeDays: String? = null,
    @SerialName("percent_premium")
    val premiumPercent: Double? = null,
    @SerialName("conversion_ratio")
    val conversionRatio: Double? = null,
    @SerialName("has_cpn_stepup_float")
    val hasFloatingCouponStepUp: String? = null,
    @SerialName("p_next_date")
    val nextPutDate: String? = null,
)

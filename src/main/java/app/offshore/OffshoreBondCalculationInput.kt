package app.offshore

/* ================================================================
 * 境外债券计算 — 计算输入参数模型
 * ================================================================ */

/**
 * 收益率计算请求参数。
 */
data class OffshoreBondCalculationInput(
    // 带默认值的字段
    val bondKey: String = "KongFuBond",
    val interbankRule: String = "KongFuBond",
    val listedMarket: String = "CIB",
    val isCustom: Boolean? = null,
    val returnCashflow: Boolean = true,
    val roundCleanPrice: Boolean = false,
    val couponFrequency: String? = null,
    val couponType: String? = null,
    val customIssuePrice: Double? = null,
    val interestBasis: String? = null,
    val interestStartDate: String? = null,
    val maturityDate: String? = null,
    val settlementDate: String,
    val fixedCoupon: Double? = null,
    // 三选一价格字段
    val cleanPrice: Double? = null,
    val fullPrice: Double? = null,
    val yield: Double? = null,
    val notional: Double? = null,
    val eom: Boolean? = null
)

package app.offshore

/**
 * 境外债券计算结果。
 */
data class OffshoreCalculationResult(
    val accruedAmount: String?,
    val accruedDays: String?,
    val cleanPrice: String?,
    val fullPrice: String?,
    val yield: String?,
    val settlementAmount: String?,
    val macaulayDuration: String?,
    val modifiedDuration: String?,
    val pvbp: String?,
    val convexity: String?,
    val cashflow: List<Any>?
)

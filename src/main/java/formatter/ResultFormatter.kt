/*
 * The offshore display methods are thin scaleNumber calls. They shift by 2 for decimal yields and
 * fixed coupons and by 0 for values already in display units. Input that is not a number gives an
 * empty string, except in the two coupon methods, which give null.
 */
package formatter

/**
 * 离岸债计算结果的显示格式：收益率、票息为小数（0.05），显示为百分数；价格、久期等按精度保留小数。
 */
object ResultFormatter {
    fun formatCleanPrice(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatFullPrice(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    /**
     * Precision 3 turns "0.05" into "5.000".
     */
    fun formatYield(value: String?, precision: Int): String = scaleNumber(value, 2, precision) ?: ""

    /** 已是百分数的票息文本按精度重排，非数字返回 null。 */
    fun formatCouponRate(value: String?, precision: Int): String? = scaleNumber(value, 0, precision)

    /** 资料中的小数票息显示为百分数；无票息返回 null。 */
    fun formatFixedCoupon(value: Double?, precision: Int = 4): String? =
        value?.let { scaleNumber(it.toString(), 2, precision) }

    fun formatAccruedAmount(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    /**
     * Days are rounded half-up to a whole number, so "30.5" shows "31".
     */
    fun formatAccruedDays(value: String?): String = scaleNumber(value, 0, 0) ?: ""

    fun formatSettlementAmount(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatMacaulayDuration(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatModifiedDuration(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatPvbp(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatConvexity(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    /**
     * Uses the onshore rule, so "2,500,000" shows "250". Input that is not a number shows "".
     */
    fun formatNotional(value: String?): String = DetailFormatter.formatNotionalDetail(value)
}

/*
 * Merges user-entered field values with a bond's calculation profile into one calculation input.
 * Each user value is trimmed first and, when present, overrides the profile value; otherwise the
 * profile value is used. Percent coupons are divided by 100 (for example "5" becomes 0.05), and
 * notional is multiplied by 10000 (for example "100" becomes 1000000.0). A base input is built
 * first, and then the chosen one of clean price, full price or yield is copied into it.
 */
package app.offshore

import format.NumberFormats
import numeric.NumericStrings
import rc.DateFormatter

/**
 * 构建收益率/现金流查询请求参数。
 * 将用户输入值与计算资料合并，组装为计算输入。
 */
fun buildInput(
    calcInfo: OffshoreBondCalculationProfile,
    allFieldValues: Map<String, Any?>,
    threeChoiceState: Pair<String?, String?>,
    fixedCouponInput: String?,
    notionalInput: String?
): OffshoreBondCalculationInput {
    // 基础字段
    val settlementDate = NumberFormats.trimOrNull(allFieldValues["settlementDate"] as String?)
        ?: DateFormatter.formatToday("yyyyMMdd")
    // Coupon frequency and type come only from the profile, and user field values never override
    // them.
    val couponFreq = calcInfo.couponFrequency
    val couponType = calcInfo.couponType ?: ""

    // CustomIssuePrice 字段（用户输入优先）
    val customPrice = NumberFormats.trimOrNull(allFieldValues["customIssuePrice"] as String?)
        ?.let { NumericStrings.toDoubleOrNull(it) }
        ?: calcInfo.customIssuePrice

    // Bond 字段（用户输入优先）
    val interestBasisVal = NumberFormats.trimOrNull(allFieldValues["interestBasis"] as String?)
        ?: calcInfo.interestBasis
    // When normalizeDate returns null, the profile's date is used instead.
    val interestStartDateVal = DateFormatter.normalizeDate(
        NumberFormats.trimOrNull(allFieldValues["interestStartDate"] as String?)
    ) ?: calcInfo.interestStartDate
    val maturityDateVal = DateFormatter.normalizeDate(
        NumberFormats.trimOrNull(allFieldValues["maturityDate"] as String?)
    ) ?: calcInfo.maturityDate

    // FixedCoupon（用户输入，需从 % 转换为小数）
    val fixedCoupon = NumberFormats.trimOrNull(fixedCouponInput)
        ?.let { NumericStrings.toDoubleOrNull(it) }
        ?.let { it / 100.0 }
        ?: calcInfo.fixedCoupon

    // Notional: 用户输入值 * 10000
    val notionalYuan = NumberFormats.trimOrNull(notionalInput)
        ?.let { NumericStrings.toDoubleOrNull(it) }
        ?.let { it * 10000.0 }

    // Fields not passed here, such as bondKey, listedMarket and returnCashflow, keep their data
    // class defaults.
    val base = OffshoreBondCalculationInput(
        couponFrequency = couponFreq,
        couponType = couponType,
        customIssuePrice = customPrice,
        interestBasis = interestBasisVal,
        interestStartDate = interestStartDateVal,
        maturityDate = maturityDateVal,
        settlementDate = settlementDate,
        fixedCoupon = fixedCoupon,
        notional = notionalYuan
    )

    // 合并三选一
    val (choiceKey, choiceValue) = threeChoiceState
    // A price field is set only when both key and value are non-null, and an unknown key returns
    // base unchanged. The value is passed through without the divide-by-100 used for fixedCoupon,
    // so ("yield", "3.5") gives 3.5.
    return if (choiceKey != null && choiceValue != null) {
        when (choiceKey) {
            "cleanPrice" -> base.copy(cleanPrice = NumericStrings.toDoubleOrNull(choiceValue))
            "fullPrice" -> base.copy(fullPrice = NumericStrings.toDoubleOrNull(choiceValue))
            "yield" -> base.copy(yield = NumericStrings.toDoubleOrNull(choiceValue))
            else -> base
        }
    } else base
}

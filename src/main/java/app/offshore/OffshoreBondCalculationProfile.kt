package app.offshore

/**
 * 境外债券计算所用的债券资料。
 */
data class OffshoreBondCalculationProfile(
    val shortName: String?,
    val remainTime: String?,
    val couponFrequency: String?,
    val couponFrequencyCn: String?,
    val couponType: String?,
    val couponTypeCn: String?,
    val currency: String?,
    val customIssuePrice: Double?,
    val fixedCoupon: Double?,
    val interestBasis: String?,
    val interestStartDate: String?,
    val maturityDate: String?,
    val isinCode: String?
)

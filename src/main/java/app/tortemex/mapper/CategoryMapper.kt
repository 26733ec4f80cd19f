/*
 * Maps a category response to a single TorteMexCategory for one bond, guarded by an ISIN check.
 * mapCategoryResp first reduces the list content to its first bean, then hands that to
 * checkIdentity from IdentityChecks, and only then converts the bean, so the check sees the raw
 * bean type. A mismatch turns the response into a failure with null content. Otherwise toCategory
 * copies the bean field by field.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCategoryBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexCategory

/**
 * Precondition: content must be a List or null, since any other type makes the cast throw
 * ClassCastException. A response that already failed skips the check inside checkIdentity.
 */
internal fun mapCategoryResp(resp: BaseResp<Any?>, expectedIsin: String): BaseResp<TorteMexCategory?> {
    // The list is cut to its first bean before checking. identityOf casts the content to one
    // TorteMexCategoryBean, so checking the raw list would fail the cast. Any further elements
    // are dropped.
    val checkedResp = checkIdentity(
        resp.mapContent { firstCategoryBean(it as List<TorteMexCategoryBean>?) },
        expectedIsin,
        identityOf = { (it as TorteMexCategoryBean).isin },
    )
    // Content that a failed check has cleared is null, and toNullableCategory maps null to null
    // rather than to a category.
    return checkedResp.mapContent { toNullableCategory(expectedIsin, it as TorteMexCategoryBean?) }
}

/**
 * Null and empty lists both give null.
 */
internal fun firstCategoryBean(list: List<TorteMexCategoryBean>?): TorteMexCategoryBean? = list?.firstOrNull()

internal fun toNullableCategory(expectedIsin: String, bean: TorteMexCategoryBean?): TorteMexCategory? = bean?.let { toCategory(it, expectedIsin) }

/**
 * isin comes from expectedIsin rather than from the bean. After a passing check the two differ at
 * most in letter case: a bean isin "ab1" with expected "AB1" yields a category whose isin is
 * "AB1". Every other field is copied unchanged under the same name.
 */
internal fun toCategory(bean: TorteMexCategoryBean, expectedIsin: String): TorteMexCategory =
    TorteMexCategory(
        isin = expectedIsin,
        maximumCallNoticeDays = bean.maximumCallNoticeDays,
        callStartDate = bean.callStartDate,
        couponFrequency = bean.couponFrequency,
        callFrequency = bean.callFrequency,
        interestPaymentGracePeriod = bean.interestPaymentGracePeriod,
        parity = bean.parity,
        maturityDate = bean.maturityDate,
        paymentCategory = bean.paymentCategory,
        dayCountConvention = bean.dayCountConvention,
        putPrice = bean.putPrice,
        crossDefault = bean.crossDefault,
        callType = bean.callType,
        principalPaymentGracePeriod = bean.principalPaymentGracePeriod,
        issueDate = bean.issueDate,
        mandatoryInterestPayment = bean.mandatoryInterestPayment,
        isContingentConvertible = bean.isContingentConvertible,
        stockPrice = bean.stockPrice,
        benchmarkTreasuryIssue = bean.benchmarkTreasuryIssue,
        putDiscrete = bean.putDiscrete,
        capitalTriggerIndicator = bean.capitalTriggerIndicator,
        hybridCumulativeIndicator = bean.hybridCumulativeIndicator,
        minimumCallNoticeDays = bean.minimumCallNoticeDays,
        stockTicker = bean.stockTicker,
        lossAbsorptionFeature = bean.lossAbsorptionFeature,
        coupon = bean.coupon,
        isPerpetual = bean.isPerpetual,
        hasFixedCouponStepUp = bean.hasFixedCouponStepUp,
        conversionPrice = bean.conversionPrice,
        callPrice = bean.callPrice,
        capitalTriggerLevel = bean.capitalTriggerLevel,
        callMethodType = bean.callMethodType,
        deferrableInterestPayment = bean.deferrableInterestPayment,
        putFrequency = bean.putFrequency,
        callEndDate = bean.callEndDate,
        maximumPutNoticeDays = bean.maximumPutNoticeDays,
        initialConversionPremium = bean.initialConversionPremium,
        baselThreeDescription = bean.baselThreeDescription,
        capitalTriggerType = bean.capitalTriggerType,
        minimumPutNoticeDays = bean.minimumPutNoticeDays,
        premiumPercent = bean.premiumPercent,
        conversionRatio = bean.conversionRatio,
        hasFloatingCouponStepUp = bean.hasFloatingCouponStepUp,
        nextPutDate = bean.nextPutDate,
    )

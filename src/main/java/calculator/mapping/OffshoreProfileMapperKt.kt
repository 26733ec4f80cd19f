/*
 * Copies an offshore bond profile response into an OffshoreBondCalculationProfile field for field,
 * with no conversion. Each value passes through as given, including both the plain and the Cn
 * variants of coupon frequency and coupon type, so both forms stay available to the caller.
 */
package calculator.mapping

import app.offshore.OffshoreBondCalculationProfile
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreBondCalculationProfileResp

internal fun OffshoreBondCalculationProfileResp.toOffshoreProfile(): OffshoreBondCalculationProfile {
  return OffshoreBondCalculationProfile(
    shortName = this.shortName,
    remainTime = this.remainTime,
    couponFrequency = this.couponFrequency,
    couponFrequencyCn = this.couponFrequencyCn,
    couponType = this.couponType,
    couponTypeCn = this.couponTypeCn,
    currency = this.currency,
    customIssuePrice = this.customIssuePrice,
    fixedCoupon = this.fixedCoupon,
    interestBasis = this.interestBasis,
    interestStartDate = this.interestStartDate,
    maturityDate = this.maturityDate,
    isinCode = this.isinCode
  )
}

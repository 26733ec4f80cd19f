/*
 * Holds mutable inputs with fixed defaults, and derives a coupon rate, a term label and a
 * validation message on demand from the string fields. Dates are read as yyyyMMdd text, and a
 * field that is empty or does not parse yields 0.0 or "" rather than an error.
 */
package app.offshore

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

data class OffshoreNoIsinCalculationInput(
    val bondKey: String = "KongFuBond",
    val interbankRule: String = "KongFuBond",
    val listedMarket: String = "CIB",
    val customIssuePrice: Double = 100.0,
    val returnCashflow: Boolean = true,
    val roundCleanPrice: Boolean = false,
    val isCustom: Boolean = true,
    var interestStartDate: String = "",
    var maturityDate: String = "",
    var couponType: String = "FRB",
    var couponFrequency: String = "S",
    var fixedCoupon: String = "",
    var interestBasis: String = "30E/360"
) {
    val fixedCouponRate: Double
        get() = try {
            if (fixedCoupon.isEmpty()) {
                0.0
            } else {
                // The coupon is entered in percent, so "3.5" becomes 0.035.
                fixedCoupon.toDouble() * 0.01
            }
        } catch (_: Exception) {
            0.0
        }

    val termLabel: String
        get() {
            if (interestStartDate.isEmpty() || maturityDate.isEmpty()) {
                return ""
            }
            return try {
                val fmt = DateTimeFormatter.ofPattern("yyyyMMdd")
                val start = LocalDate.parse(interestStartDate, fmt)
                val end = LocalDate.parse(maturityDate, fmt)
                val days = ChronoUnit.DAYS.between(start, end)
                // A term under 365 days shows as days, so 180 days gives "180D". Longer terms use
                // a 365-day year, so 730 days gives "2.0Y".
                if (days < 365) {
                    "${days}D"
                } else {
                    val years = days.toDouble() / 365.0
                    "%.1fY".format(years)
                }
            } catch (_: Exception) {
                ""
            }
        }

    /**
     * The checks run in order and return the first message that applies, or null when all of them
     * pass.
     */
    fun validationError(): String? = when {
        interestStartDate.isEmpty() -> "起息日期不能为空"
        maturityDate.isEmpty() -> "到期日期不能为空"
        // This is a text comparison, which orders correctly only for equal-length yyyyMMdd
        // strings. Equal dates are rejected too.
        interestStartDate >= maturityDate -> "起息日期必须早于到期日期"
        // The coupon may be left empty only when the coupon type is "DSC".
        couponType != "DSC" && fixedCoupon.isEmpty() -> "票息不能为空"
        else -> null
    }
}

/*
 * Pairs each coupon frequency code with its Chinese display name, and narrows the choices to those
 * valid for a coupon type code.
 */
package app.offshore

/**
 * 无 ISIN 模式的付息频率选项。all() 中前四项即固定利率可选项，顺序与下拉列表一致；
 * 利随本清与贴现只有到期一次（N）。
 */
enum class CouponFrequency(val code: String, val displayName: String) {
    A("A", "每年"),
    S("S", "每半年"),
    Q("Q", "每季度"),
    M("M", "每月"),
    N("N", "到期一次");

    companion object {
        fun all(): List<CouponFrequency> = entries

        /**
         * PAM or DSC gives only N. Any other code, FRB or unknown, gives A, S, Q and M in
         * declaration order.
         */
        fun forCouponType(couponType: String): List<CouponFrequency> =
            if (couponType == "PAM" || couponType == "DSC") listOf(N) else entries.filter { it != N }
    }
}

/*
 * Pairs each coupon type's request code with its Chinese display name.
 * CouponFrequency.forCouponType keys on the PAM and DSC codes.
 */
package app.offshore

/**
 * 无 ISIN 模式的付息方式选项。
 */
enum class CouponType(val code: String, val displayName: String) {
    FRB("FRB", "固定利率"),
    PAM("PAM", "利随本清"),
    DSC("DSC", "贴现");

    companion object {
        fun all(): List<CouponType> = entries
    }
}

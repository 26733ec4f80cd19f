/*
 * Lists the day-count bases. code and displayName are the same text for every entry, and all()
 * returns them in declaration order.
 */
package app.offshore

/**
 * 无 ISIN 模式的计息基准选项，code 即请求中的 interestBasis。
 */
enum class InterestBasis(val code: String, val displayName: String) {
    THIRTY_E_360("30E/360", "30E/360"),
    THIRTY_360("30/360", "30/360"),
    ACT_360("ACT/360", "ACT/360"),
    ACT_365("ACT/365", "ACT/365"),
    ACT_ACT("ACT/ACT", "ACT/ACT");

    companion object {
        fun all(): List<InterestBasis> = entries
    }
}

/*
 * Holds the four suffix strings that formatWithUnits appends, one per magnitude tier.
 */
package format

data class ChineseUnitSuffixes(
    val base: String,
    val wan: String,
    val yi: String,
    val wanYi: String,
)

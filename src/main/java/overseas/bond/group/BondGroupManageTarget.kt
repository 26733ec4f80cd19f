/*
 * Identifies one bond by ISIN and name; category defaults to USD_BOND.
 */
package overseas.bond.group

data class BondGroupManageTarget(
    val isin: String,
    val displayName: String,
    val category: String = "USD_BOND"
)

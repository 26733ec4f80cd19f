package overseas.bond.group

/**
 * Targets built without a category get USD_BOND.
 */
internal data class TorteMexGroupManageTarget(
    val isin: String,
    val displayName: String,
    val category: String = "USD_BOND"
)

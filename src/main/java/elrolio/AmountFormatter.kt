package elrolio

/**
 * Texts of the credit issuance rows: issue amounts (亿) and the listing market's name.
 */
object AmountFormatter {
    /** A missing amount shows "--"; a number loses its trailing zeros, so "12.50" shows "12.5". */
    fun formatAmount(amount: String?): String {
        if (amount.isNullOrBlank()) return "--"
        return amount.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: amount
    }

    /** The market codes of the tree (CIB, SSE, SZE, see BondFormatter.exchangeSuffix) by name. */
    fun marketName(listedMarket: String?): String = when (listedMarket?.uppercase()) {
        "CIB" -> "银行间"
        "SSE" -> "上交所"
        "SZE" -> "深交所"
        null, "" -> "--"
        else -> listedMarket
    }
}

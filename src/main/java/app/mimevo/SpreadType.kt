package app.mimevo

/**
 * The bond kinds of the credit-spread card's first tab row, in the order they show. [key] leads
 * the card's request keys ("rate:maturity", see [MimeVoSelection.key]); [label] is the tab's name.
 */
enum class SpreadType(val key: String, val label: String) {
    RATE("rate", "利率"),
    LOCAL("local", "地方"),
    URBAN("urban", "城投"),
    INDUSTRY("industry", "产业");

    companion object {
        /** The table's tenor columns, in the order they show; [MimeVoMapper] keeps no other header. */
        val tenorOrder = listOf("1Y", "3Y", "5Y", "7Y", "10Y")

        fun defaultTypes(): List<SpreadType> = entries

        /** The tenor lines of a curve that is no term spread, as its points key them (chart.term's "Y10" form). */
        fun defaultTermKeys(): List<String> = listOf("Y1", "Y3", "Y5", "Y7", "Y10")
    }
}

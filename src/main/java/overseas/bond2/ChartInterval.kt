package overseas.bond2

/**
 * The chart range picked on the market tab; value is what the history calls send as intervalType.
 */
enum class ChartInterval(val value: String) {
    THREE_MONTHS("3M"),
    ONE_YEAR("1Y"),
    CURRENT_YEAR("YTD"),
}

package app.mimevo

/**
 * The matrix detail statistics' columns ([MimeVoStatisticsColumns], [MimeVoCellFormatter]); a column's
 * table id is its name.
 */
enum class StatisticsColumn {
    BOND_CODE_TENOR,
    BOND_SHORT_NAME_TENOR,
    BOND_SHORT_NAME_TENOR_TYPE,
    DEAL_COUNT,
    LATEST,
    TODAY_AVG,
    YESTERDAY_AVG,
    HIGH,
    LOW,
    PREVIOUS_CLOSE,
    LATEST_MINUS_PREVIOUS_CLOSE,
    CCDC_VALUATION,
    LATEST_MINUS_CCDC,
    NATURE,
    COUPON_RATE,
    UPDATE_TIME;

    fun key(): String = name
}

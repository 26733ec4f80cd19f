package app.mimevo

/**
 * The matrix detail trade list's columns, in the order the callers list them ([MimeVoColumns],
 * [MatrixCellMapper]). A column's table id is its name: [MimeVoColumns] reads it as [key],
 * [MatrixCellMapper] as [id].
 */
enum class MatrixColumn {
    BOND_CODE_TENOR,
    BOND_SHORT_NAME_TENOR,
    BOND_SHORT_NAME_TENOR_TYPE,
    TRADE_PRICE,
    TRADE_SIDE,
    BROKER,
    PREVIOUS_CLOSE,
    TRADE_PREV_CLOSE,
    CCDC_VALUATION,
    TRADE_CCDC,
    NATURE,
    COUPON_RATE,
    UPDATE_TIME;

    val id: String get() = name
    val key: String get() = name
}

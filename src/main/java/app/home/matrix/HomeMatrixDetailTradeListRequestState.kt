/*
 * Immutable snapshot of a trade-list query, which HomeMatrixDetailListRequestFactory turns into a
 * request.
 */
package app.home.matrix

internal data class HomeMatrixDetailTradeListRequestState(
    val rowSysKey: String,
    val columnSysKey: String,
    val lastDealTime: String,
    val lastExecId: String,
    val sortField: String,
    val sortOrder: String,
    val isLoadMore: Boolean
)

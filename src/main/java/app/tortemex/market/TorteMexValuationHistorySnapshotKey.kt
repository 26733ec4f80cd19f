package app.tortemex.market

import overseas.bond2.ChartInterval

/** 估值历史缓存 key：ISIN + interval。 */
internal data class TorteMexValuationHistorySnapshotKey(
    val isin: String,
    val interval: ChartInterval,
)

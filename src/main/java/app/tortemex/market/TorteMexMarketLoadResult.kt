package app.tortemex.market

import app.snapshot.CacheResult

import overseas.bond2.TorteMexHistory
import overseas.bond2.TorteMexQuote

/**
 * 海外债行情读取结果：`quote` 为实时行情（读取失败时为 null），`history` 为估值历史缓存结果。
 */
internal data class TorteMexMarketLoadResult(
    val quote: TorteMexQuote?,
    val history: CacheResult<TorteMexHistory?>?,
    val quoteSucceeded: Boolean,
) {
    /** 行情读取成功，或历史结果为 Fresh / Updated / Unchanged 时可用。 */
    val isUsable: Boolean
        get() = quoteSucceeded ||
            history is CacheResult.Fresh ||
            history is CacheResult.Updated ||
            history is CacheResult.Unchanged
}

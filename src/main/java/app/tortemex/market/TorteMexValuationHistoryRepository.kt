package app.tortemex.market

import app.snapshot.CacheMode
import app.snapshot.CacheResult
import app.snapshot.KeyedSnapshotPolicy
import app.snapshot.SnapshotCache
import app.snapshot.SnapshotCache3
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotDiagnostics
import app.snapshot.SnapshotRequest

import overseas.bond2.DataSource
import overseas.bond2.TorteMexHistory
import overseas.bond2.TorteMexQuote

import tortemex.detail.repository.IssuanceDataSource

/**
 * 按数据源（FENICS / CDC）分别缓存估值历史点，缓存 key 为 ISIN + interval。
 */
internal class TorteMexValuationHistoryRepository(dataSource: IssuanceDataSource) {
    /**
     * Each source has its own cache, so FENICS and CDC points for the same ISIN and interval never
     * share an entry. An empty list is the fallback value.
     */
    private val fenicsCache = SnapshotCache.create(
        historyPolicy("valuation_history_fenics"),
        { key: TorteMexValuationHistorySnapshotKey -> dataSource.getFenicsValuationHistory(key.isin, key.interval) },
        { emptyFenicsPoints() },
    )
    private val cdcCache = SnapshotCache.create(
        historyPolicy("valuation_history_cdc"),
        { key: TorteMexValuationHistorySnapshotKey -> dataSource.getCdcValuationHistory(key.isin, key.interval) },
        { emptyCdcPoints() },
    )

    /**
     * 读取估值历史。
     *
     * 非 revalidate 且首次读取结果为 Fresh 时，先把该结果交给 `onFresh`，
     * 再以 Revalidate 重新读取一次并返回其结果。
     */
    suspend fun load(
        key: TorteMexRequestKey,
        revalidate: Boolean,
        onFresh: (TorteMexHistory) -> Unit,
    ): CacheResult<TorteMexHistory?> {
        // The snapshot key omits the source; the source picks the cache instead.
        val historyKey = TorteMexValuationHistorySnapshotKey(key.isin, key.interval)
        return when (key.source) {
            // Mappers take the interval from the key, so the history always matches the requested
            // interval.
            DataSource.FENICS -> fetchHistory(fenicsCache, historyKey, revalidate, { points -> fenicsSeries(historyKey, points) }, onFresh)
            DataSource.CDC -> fetchHistory(cdcCache, historyKey, revalidate, { points -> cdcSeries(historyKey, points) }, onFresh)
        }
    }

    private suspend fun fetchHistory(
        cache: SnapshotCache<TorteMexValuationHistorySnapshotKey, List<TorteMexQuote>>,
        key: TorteMexValuationHistorySnapshotKey,
        revalidate: Boolean,
        mapper: (List<TorteMexQuote>) -> TorteMexHistory,
        onFresh: (TorteMexHistory) -> Unit,
    ): CacheResult<TorteMexHistory?> {
        // Labels the request so that selection reads and forced revalidations stay
        // distinguishable.
        val loadSource = if (revalidate) "valuation_history_revalidate" else "valuation_history_selection"
        val firstResult = cache.load(
            key = key,
            request = SnapshotRequest(
                source = loadSource,
                mode = if (revalidate) CacheMode.REVALIDATE else CacheMode.USE_IF_FRESH,
            ),
        )
        // Revalidate calls and non-Fresh results return at once; only a Fresh hit triggers the
        // second load.
        if (revalidate || firstResult !is CacheResult.Fresh) {
            return mapValue(firstResult, mapper)
        }

        // Fresh 结果先交给 onFresh，再强制 Revalidate 一次。
        onFresh(mapper(firstResult.rawValue))
        // The caller thus gets two values: the cached one through onFresh, then the revalidated
        // result tagged as a revalidate load.
        val revalidateResult = cache.load(key, SnapshotRequest("valuation_history_revalidate", CacheMode.REVALIDATE))
        return mapValue(revalidateResult, mapper)
    }

    private companion object {
        /**
         * The fingerprint is the list hash, and content equality compares point lists with equals.
         * Diagnostics carry the ISIN's hash rather than the ISIN, plus the interval name.
         */
        fun historyPolicy(source: String) = KeyedSnapshotPolicy(
            cache = SnapshotCache3(3, Long.MAX_VALUE),
            contentPolicy = SnapshotContentPolicy(
                fingerprintValue = { points: List<TorteMexQuote> -> points.hashCode().toString() },
                areContentValuesEqual = { old: List<TorteMexQuote>, new: List<TorteMexQuote> -> old == new },
            ),
            diagnostics = SnapshotDiagnostics(
                includeMetadata = { key: TorteMexValuationHistorySnapshotKey ->
                    "$source:${key.isin.hashCode()}:${key.interval.name}"
                },
            ),
        )

        fun emptyFenicsPoints(): List<TorteMexQuote> = emptyList()

        fun emptyCdcPoints(): List<TorteMexQuote> = emptyList()
    }

    private fun fenicsSeries(
        key: TorteMexValuationHistorySnapshotKey,
        points: List<TorteMexQuote>,
    ) = TorteMexHistory.FenicsHistory(
        interval = key.interval,
        points = points,
    )

    private fun cdcSeries(
        key: TorteMexValuationHistorySnapshotKey,
        points: List<TorteMexQuote>,
    ) = TorteMexHistory.CdcHistory(
        interval = key.interval,
        points = points,
    )

    // 把缓存中的原始历史点映射为图表历史，Dropped / Failure 的缺省字段回到默认值。
    private fun mapValue(
        result: CacheResult<List<TorteMexQuote>>,
        mapper: (List<TorteMexQuote>) -> TorteMexHistory,
    ): CacheResult<TorteMexHistory?> = when (result) {
        is CacheResult.Fresh -> CacheResult.Fresh(mapper(result.rawValue), result.fingerprint, result.diagnostics)
        is CacheResult.Updated -> CacheResult.Updated(mapper(result.rawValue), result.fingerprint, result.diagnostics)
        is CacheResult.Unchanged -> CacheResult.Unchanged(mapper(result.rawValue), result.fingerprint, result.diagnostics)
        is CacheResult.Dropped -> CacheResult.Dropped(
            result.rawValue?.let(mapper),
            result.fingerprint,
            result.reason,
            result.diagnostics,
        )
        is CacheResult.Failure -> CacheResult.Failure(
            result.rawValue?.let(mapper),
            result.error,
            result.fingerprint,
            result.diagnostics,
        )
    }
}

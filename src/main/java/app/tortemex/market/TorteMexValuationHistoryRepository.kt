/*
 * Reads valuation history for one ISIN and interval from one of two snapshot caches, chosen by the
 * request's data source. The raw point list is then turned into a chart history. Both caches use
 * the same policy shape and differ only in their fetch function and label. load picks the cache,
 * fetchHistory runs the cache reads, and mapValue carries each cache outcome over into a
 * history-typed result.
 */
package app.tortemex.market

import app.snapshot.CacheMode
import app.snapshot.CacheResult
import app.snapshot.KeyedSnapshotPolicy
import app.snapshot.SnapshotCache
import app.snapshot.SnapshotCachePolicy
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotDiagnostics
import app.snapshot.SnapshotRequest

import overseas.bond2.DataSource
import overseas.bond2.TorteMexCdcHistoryPoint
import overseas.bond2.TorteMexFenicsHistoryPoint
import overseas.bond2.TorteMexHistory

import tortemex.detail.repository.TorteMexDetailDataSource

/**
 * 按数据源（FENICS / CDC）分别缓存估值历史点，缓存 key 为 ISIN + interval。
 */
internal class TorteMexValuationHistoryRepository(dataSource: TorteMexDetailDataSource) {
    /**
     * FENICS points. The fetch lambda passes the key's ISIN and interval straight to the data
     * source.
     */
    private val fenicsCache = SnapshotCache.create(
        historyPolicy<TorteMexFenicsHistoryPoint>("valuation_history_fenics"),
        { key: TorteMexValuationHistorySnapshotKey -> dataSource.fetchFenicsHistory(key.isin, key.interval) },
        { emptyFenicsPoints() },
    )
    /**
     * Same setup for CDC points, kept in a separate cache so the two sources never share an entry
     * for one ISIN and interval.
     */
    private val cdcCache = SnapshotCache.create(
        historyPolicy<TorteMexCdcHistoryPoint>("valuation_history_cdc"),
        { key: TorteMexValuationHistorySnapshotKey -> dataSource.fetchCdcHistory(key.isin, key.interval) },
        { emptyCdcPoints() },
    )

    /**
     * 读取估值历史。
     *
     * 非 revalidate 且首次读取结果为 Fresh 时，先把该结果交给 `onFresh`，
     * 再以 Revalidate 重新读取一次并返回其结果。
     */
    suspend fun load(
        key: TorteMexMarketRequestKey,
        revalidateHistoryOnly: Boolean,
        onFresh: (TorteMexHistory) -> Unit,
    ): CacheResult<TorteMexHistory?> {
        val revalidate = revalidateHistoryOnly
        // The data source is not part of the snapshot key. FENICS and CDC stay apart only through
        // the cache chosen below.
        val historyKey = TorteMexValuationHistorySnapshotKey(key.isin, key.interval)
        return when (key.source) {
            DataSource.FENICS -> fetchHistory(fenicsCache, historyKey, revalidate, { points -> fenicsSeries(historyKey, points) }, onFresh)
            DataSource.CDC -> fetchHistory(cdcCache, historyKey, revalidate, { points -> cdcSeries(historyKey, points) }, onFresh)
        }
    }

    private suspend fun <P : Any> fetchHistory(
        cache: SnapshotCache<TorteMexValuationHistorySnapshotKey, List<P>>,
        key: TorteMexValuationHistorySnapshotKey,
        revalidate: Boolean,
        mapper: (List<P>) -> TorteMexHistory,
        onFresh: (TorteMexHistory) -> Unit,
    ): CacheResult<TorteMexHistory?> {
        // The request source tag records which of the two read modes started this load.
        val loadSource = if (revalidate) "valuation_history_revalidate" else "valuation_history_selection"
        val firstResult = cache.load(
            key = key,
            request = SnapshotRequest(
                source = loadSource,
                cacheMode = if (revalidate) CacheMode.REVALIDATE else CacheMode.USE_IF_FRESH,
            ),
        )
        // A revalidating read, or any outcome other than Fresh (Updated, Unchanged, Dropped,
        // Failure), returns after one load. Only a Fresh hit in normal mode goes on to a second
        // load.
        if (revalidate || firstResult !is CacheResult.Fresh) {
            return mapValue(firstResult, mapper)
        }

        // Fresh 结果先交给 onFresh，再强制 Revalidate 一次。
        onFresh(mapper(firstResult.value))
        // This second load always uses the revalidate tag and mode. Callers receive its result,
        // not the Fresh one.
        val revalidateResult = cache.load(key, SnapshotRequest("valuation_history_revalidate", CacheMode.REVALIDATE))
        return mapValue(revalidateResult, mapper)
    }

    private companion object {
        /**
         * Content counts as unchanged when the lists are equal. The signature is the list's
         * hashCode as text, and the key label shows the ISIN only as its hashCode next to the
         * interval name.
         */
        fun <P> historyPolicy(source: String) = KeyedSnapshotPolicy<TorteMexValuationHistorySnapshotKey, List<P>>(
            cache = SnapshotCachePolicy(3, Long.MAX_VALUE),
            content = SnapshotContentPolicy(
                signatureOf = { points: List<P> -> points.hashCode().toString() },
                areEquivalent = { old: List<P>, new: List<P> -> old == new },
            ),
            diagnostics = SnapshotDiagnostics(
                keyLabel = { key: TorteMexValuationHistorySnapshotKey ->
                    "$source:${key.isin.hashCode()}:${key.interval.name}"
                },
            ),
        )

        /**
         * Empty lists typed for each cache's point type, passed as the factory's third argument.
         */
        fun emptyFenicsPoints(): List<TorteMexFenicsHistoryPoint> = emptyList()

        fun emptyCdcPoints(): List<TorteMexCdcHistoryPoint> = emptyList()
    }

    /**
     * Both mappers take the interval from the key, not from the points.
     */
    private fun fenicsSeries(
        key: TorteMexValuationHistorySnapshotKey,
        points: List<TorteMexFenicsHistoryPoint>,
    ) = TorteMexHistory.FenicsHistory(
        interval = key.interval,
        points = points,
    )

    private fun cdcSeries(
        key: TorteMexValuationHistorySnapshotKey,
        points: List<TorteMexCdcHistoryPoint>,
    ) = TorteMexHistory.CdcHistory(
        interval = key.interval,
        points = points,
    )

    // 把缓存中的原始历史点映射为图表历史，Dropped / Failure 的缺省字段回到默认值。
    private fun <P> mapValue(
        result: CacheResult<List<P>>,
        mapper: (List<P>) -> TorteMexHistory,
    ): CacheResult<TorteMexHistory?> = when (result) {
        is CacheResult.Fresh -> CacheResult.Fresh(mapper(result.value), result.metadata, result.joined)
        is CacheResult.Updated -> CacheResult.Updated(mapper(result.value), result.metadata, result.joined)
        is CacheResult.Unchanged -> CacheResult.Unchanged(mapper(result.value), result.metadata, result.joined)
        is CacheResult.Dropped -> CacheResult.Dropped(
            result.previous?.let(mapper),
            result.expectedGeneration,
            result.actualGeneration,
            result.joined,
            result.reason,
            result.mutationWindow,
        )
        is CacheResult.Failure -> CacheResult.Failure(
            result.previous?.let(mapper),
            result.error,
            result.metadata,
            result.joined,
            result.reason,
        )
    }
}

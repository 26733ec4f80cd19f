/*
 * Describes chart history for one chart interval as one of two variants, each of which fixes its
 * own data source instead of taking it as a parameter.
 */
package overseas.bond2

sealed interface TorteMexHistory {
    val source: DataSource
    val interval: ChartInterval

    /**
     * True only when both the source and the interval equal the given ones.
     */
    fun matches(source: DataSource, interval: ChartInterval): Boolean {
        return this.source == source && this.interval == interval
    }

    data class CdcHistory(
        override val interval: ChartInterval,
        val points: List<TorteMexCdcHistoryPoint>?,
    ) : TorteMexHistory {
        override val source: DataSource = DataSource.CDC
    }

    data class FenicsHistory(
        override val interval: ChartInterval,
        val points: List<TorteMexFenicsHistoryPoint>?,
    ) : TorteMexHistory {
        override val source: DataSource = DataSource.FENICS
    }
}

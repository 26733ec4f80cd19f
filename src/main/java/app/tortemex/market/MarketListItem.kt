/*
 * Models the rows of the market list as a closed set of types: one chart row, a table header row
 * per data source, and quote rows that carry either Fenics or CDC values. Every row exposes a
 * string key, built from fixed text, the source name, or the formatted date plus the row position,
 * so rows can be told apart.
 */
package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.DataSource

/**
 * Closed hierarchy, so a `when` over rows has to handle History, TableHeader and both QuoteItem
 * kinds.
 */
sealed interface MarketListItem {
    val key: String

    data class History(
        val chart: TorteMexMarketChartUiModel,
        val source: DataSource,
        val interval: ChartInterval
    ) : MarketListItem {
        /**
         * Fixed key; toUiModel adds at most one History row per list.
         */
        override val key: String = "market:history"
    }

    data class TableHeader(
        val source: DataSource
    ) : MarketListItem {
        /**
         * Key includes the source name, so a Fenics header and a CDC header never share a key.
         */
        override val key: String = "market:table-header:${source.name}"
    }

    sealed interface QuoteItem : MarketListItem {
        val index: Int
        val date: String?
        val isLast: Boolean

        data class Fenics(
            override val index: Int,
            override val date: String?,
            override val isLast: Boolean,
            val bidPrice: Double?,
            val offerPrice: Double?,
            val midPrice: Double?,
            val bidYield: Double?,
            val offerYield: Double?,
            val midYield: Double?,
            val bidSpreadToBenchmark: Double?,
            val offerSpreadToBenchmark: Double?,
            val midSpreadToBenchmark: Double?,
            val midZSpread: Double?,
            val quoteCount: Int?
        ) : QuoteItem {
            /**
             * The index makes the key unique within one list even when dates repeat or are null; a
             * null date gives "fenics::0" for the first row.
             */
            override val key: String = "fenics:${date.orEmpty()}:$index"
        }

        data class Cdc(
            override val index: Int,
            override val date: String?,
            override val isLast: Boolean,
            val cleanPrice: Double?,
            val valuationYield: Double?,
            val modifiedDuration: Double?,
            val convexity: Double?,
            val basisPointValue: Double?,
            val accruedInterest: Double?,
            val dirtyPrice: Double?,
            val option: String?
        ) : QuoteItem {
            /**
             * Same scheme as Fenics with a "cdc" prefix, so rows of the two sources never collide.
             */
            override val key: String = "cdc:${date.orEmpty()}:$index"
        }
    }
}

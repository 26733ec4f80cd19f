/*
 * Turns a valuation snapshot into the market screen model. summaryOf formats the header and
 * current quote. The history is first checked against the selected source and interval, then
 * becomes chart entries and newest-first table rows. toUiModel joins both into one list, and the
 * table is shown only when the chart has something to plot.
 */
package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.DataSource
import overseas.bond2.TorteMexCdcHistoryPoint
import overseas.bond2.TorteMexFenicsHistoryPoint
import overseas.bond2.TorteMexHistory
import overseas.bond2.TorteMexValuationSnapshot
import market.toBpStatus
import com.github.mikephil.charting.data.Entry
import rc.DateFormatter
import format.cleanOrNull
import format.displayOrDefault
import format.formatScaledDouble
import app.keyboard.getTextColorOnRest

/**
 * The header is read as non-null while the quote may be absent; each missing or null field falls
 * back through displayOrDefault.
 */
fun TorteMexValuationSnapshot.summaryOf(): TorteMexMarketSummaryUiModel {
    val header = this.header
    val quote = this.quote
    return TorteMexMarketSummaryUiModel(
        midPrice = quote?.midPrice.displayOrDefault(),
        midPriceColorRes = quote
            ?.takeIf { it.midPrice.cleanOrNull() != null }
            ?.changeBp
            .toBpStatus()
            .let(::getTextColorOnRest),
        marketDateTime = DateFormatter.reformat(
            quote?.marketDateTime,
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy/MM/dd HH:mm"
        ).displayOrDefault(),
        bidAndOfferYield = quote?.bidAndOfferYield.displayOrDefault(),
        bidAndOfferPrice = quote?.bidAndOfferPrice.displayOrDefault(),
        issueTenor = header.issueTenor.displayOrDefault(),
        remainingTenor = header.remainingTenor.displayOrDefault(),
        currency = header.currency.displayOrDefault(),
        registration = header.registration.displayOrDefault(),
        bondRating = header.bondRating.displayOrDefault(),
        issuerRating = header.issuerRating.displayOrDefault()
    )
}

fun TorteMexHistory?.historyItems(source: DataSource, interval: ChartInterval): List<MarketListItem> {
    val history = this
    // Guards against history loaded for a different source or interval, so a stale response yields
    // no rows.
    if (history == null || history.source != source || history.interval != interval) {
        return emptyList()
    }

    return buildList {
        when (history) {
            is TorteMexHistory.FenicsHistory -> {
                // Null or empty points add nothing, not even a header. Sorting by date descending
                // puts the newest point at index 0. With three points the list is a header plus
                // rows 0, 1 and 2, and only row 2 has isLast set.
                history.points
                    ?.takeIf { it.isNotEmpty() }
                    ?.sortedByDescending { it.date }
                    ?.let { points ->
                    add(MarketListItem.TableHeader(source))
                    points.forEachIndexed { index, point ->
                        add(point.toQuoteItem(index, isLast = index == points.lastIndex))
                    }
                }
            }

            is TorteMexHistory.CdcHistory -> {
                // Same steps as the Fenics branch, applied to CDC points.
                history.points?.takeIf { it.isNotEmpty() }?.sortedByDescending { it.date }?.let { points ->
                    add(MarketListItem.TableHeader(source))
                    points.forEachIndexed { index, point ->
                        add(point.toQuoteItem(index, isLast = index == points.lastIndex))
                    }
                }
            }
        }
    }
}

fun TorteMexHistory?.toChartUiModel(source: DataSource, interval: ChartInterval): TorteMexMarketChartUiModel? {
    val history = this
    // Same source and interval guard as historyItems, returning null instead of an empty list.
    if (history == null || history.source != source || history.interval != interval) {
        return null
    }

    // Chart points keep the order they arrive in; unlike the table rows, they are not sorted.
    return when (history) {
        is TorteMexHistory.FenicsHistory -> history.points.toFenicsChartUiModel()
        is TorteMexHistory.CdcHistory -> history.points.toCdcChartUiModel()
    }
}

private fun TorteMexFenicsHistoryPoint.toQuoteItem(index: Int, isLast: Boolean): MarketListItem.QuoteItem.Fenics {
    return MarketListItem.QuoteItem.Fenics(
        index = index,
        date = DateFormatter.toChartLabel(date),
        isLast = isLast,
        bidPrice = bidPrice,
        offerPrice = offerPrice,
        midPrice = midPrice,
        bidYield = bidYield,
        offerYield = offerYield,
        midYield = midYield,
        bidSpreadToBenchmark = bidSpreadToBenchmark,
        offerSpreadToBenchmark = offerSpreadToBenchmark,
        midSpreadToBenchmark = midSpreadToBenchmark,
        midZSpread = midZSpread,
        quoteCount = quoteCount
    )
}

private fun TorteMexCdcHistoryPoint.toQuoteItem(index: Int, isLast: Boolean): MarketListItem.QuoteItem.Cdc {
    return MarketListItem.QuoteItem.Cdc(
        index = index,
        date = DateFormatter.toChartLabel(date),
        isLast = isLast,
        cleanPrice = cleanPrice,
        valuationYield = valuationYield,
        modifiedDuration = modifiedDuration,
        convexity = convexity,
        basisPointValue = basisPointValue,
        accruedInterest = accruedInterest,
        dirtyPrice = dirtyPrice,
        option = option
    )
}

/**
 * Produces one display string per column: 11 cells for Fenics and 8 for CDC. Missing values show
 * as "--".
 */
fun MarketListItem.QuoteItem.toRowCells(): List<String> {
    return when (this) {
        is MarketListItem.QuoteItem.Fenics -> listOf(
            bidPrice.formatValue(),
            offerPrice.formatValue(),
            midPrice.formatValue(),
            bidYield.formatValue(),
            offerYield.formatValue(),
            midYield.formatValue(),
            bidSpreadToBenchmark.formatValue(),
            offerSpreadToBenchmark.formatValue(),
            midSpreadToBenchmark.formatValue(),
            midZSpread.formatValue(),
            quoteCount?.toString() ?: "--"
        )

        is MarketListItem.QuoteItem.Cdc -> listOf(
            cleanPrice.formatValue(),
            valuationYield.formatValue(),
            modifiedDuration.formatValue(),
            convexity.formatValue(),
            basisPointValue.formatValue(),
            accruedInterest.formatValue(),
            dirtyPrice.formatValue(),
            option.displayOrDefault()
        )
    }
}

internal fun Double?.formatValue(): String {
    // Passes scale 4, the "--" placeholder for null and grouping to formatScaledDouble.
    return formatScaledDouble(4, "--", useGrouping = true)
}

/**
 * The source and interval come from the control state, so history that does not match them yields
 * a null chart and no rows.
 */
fun TorteMexValuationSnapshot.toUiModel(controlState: TorteMexMarketControlUiState): TorteMexMarketUiModel {
    val source = controlState.source
    val interval = controlState.interval
    val chart = history.toChartUiModel(source, interval)
    // Table rows are added only when the chart is available and has at least one entry. A CDC
    // history whose clean prices are all null or non-finite therefore gives an empty list, though
    // its chart model is still returned.
    val items = if (chart?.isAvailable == true && chart.chartEntries.isNotEmpty()) {
        buildList {
            // The History row always comes before the header and quote rows.
            add(MarketListItem.History(chart = chart, source = source, interval = interval))
            addAll(history.historyItems(source, interval))
        }
    } else {
        emptyList()
    }
    return TorteMexMarketUiModel(
        summary = summaryOf(),
        source = source,
        interval = interval,
        chart = chart,
        items = items
    )
}

private fun List<TorteMexCdcHistoryPoint>?.toCdcChartUiModel(): TorteMexMarketChartUiModel {
    val points = this ?: emptyList()
    return TorteMexMarketChartUiModel(
        isAvailable = this != null,
        chartLabels = points.map { DateFormatter.toChartLabel(it.date) },
        chartEntries = points.toCdcChartEntries()
    )
}

// Non-finite prices are left out of the chart.
private fun List<TorteMexCdcHistoryPoint>.toCdcChartEntries(): List<Entry> =
    mapIndexedNotNull { index, point ->
        point.cleanPrice?.takeIf { it.isFinite() }?.let { Entry(index.toFloat(), it.toFloat()) }
    }

private fun List<TorteMexFenicsHistoryPoint>?.toFenicsChartUiModel(): TorteMexMarketChartUiModel {
    val points = this ?: emptyList()
    return TorteMexMarketChartUiModel(
        isAvailable = this != null,
        chartLabels = points.map { DateFormatter.toChartLabel(it.date) },
        chartEntries = points.toFenicsChartEntries()
    )
}

// Non-finite prices are left out of the chart.
private fun List<TorteMexFenicsHistoryPoint>.toFenicsChartEntries(): List<Entry> =
    mapIndexedNotNull { index, point ->
        point.midPrice?.takeIf { it.isFinite() }?.let { Entry(index.toFloat(), it.toFloat()) }
    }

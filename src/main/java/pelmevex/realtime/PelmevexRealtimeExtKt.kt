/*
 * Merges a websocket quote into a list of DtoList rows, producing new rows only when a field
 * visible on screen would display differently. applyRealtimeUpdates sends each row through
 * mergeRealtimeQuote. That function matches the row by secUniCode, copies in the quote's non-null
 * values, and asks hasVisibleChange whether any visible field's text differs. The text for each
 * field comes from fieldValueText, which reuses the DtoList formatters, so comparisons follow
 * exactly what the screen shows.
 */
package pelmevex.realtime

import app.table.DiagnosticLogger
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import format.formatScaledDouble
import rank.RankMetric

/**
 * Every PelmevexRealtimeField value, for callers that want all fields compared.
 */
val allFields: Set<PelmevexRealtimeField> = PelmevexRealtimeField.values().toSet()

// Returns the merged list, or null when no item was changed by the quote.
fun List<DtoList>.applyRealtimeUpdates(
    socketBean: PelmevexFundQuoteSocketBean,
    visibleFields: Set<PelmevexRealtimeField>
): List<DtoList>? {
    // Unchanged rows keep their original instance. The list is still rebuilt, but it is discarded
    // when nothing changed.
    var hasChange = false
    val merged = map { item ->
        val updated = item.mergeRealtimeQuote(socketBean, visibleFields)
        if (updated == null || updated == item) {
            item
        } else {
            hasChange = true
            updated
        }
    }
    return if (hasChange) merged else null
}

private fun DtoList.hasVisibleChange(
    updated: DtoList,
    visibleFields: Set<PelmevexRealtimeField>
): Boolean {
    // Compares formatted text rather than raw numbers. For example, a pctChange move from 1.231 to
    // 1.234 formats the same at scale 2 and counts as no change. An empty visibleFields set always
    // yields false.
    return visibleFields.any { field -> fieldValueText(field) != updated.fieldValueText(field) }
}

// Returns null when the quote belongs to another security or changes none of the visible fields.
fun DtoList.mergeRealtimeQuote(
    socketBean: PelmevexFundQuoteSocketBean,
    visibleFields: Set<PelmevexRealtimeField>
): DtoList? {
    val map = socketBean.columnValueMap
    // The camelCase key wins. The snake_case key is used only when the camelCase one is null or
    // blank.
    val secUniCode = map.secUniCode.orEmpty().ifBlank { map.sec_uni_code.orEmpty() }
    // A quote with no code never matches, even against a row whose own secUniCode is blank.
    if (secUniCode.isBlank() || this.secUniCode != secUniCode) {
        return null
    }

    // Each quote value overrides the row only when it is present. The short name must also be
    // non-blank. tradePrice arrives as text, so an unparseable price keeps the old value.
    val updated = copy(
        pelmevexShortName = map.secShortName?.takeUnless { it.isBlank() } ?: pelmevexShortName,
        tradePrice = map.tradePrice?.toDoubleOrNull() ?: tradePrice,
        netChange = map.tradePriceNetChange ?: netChange,
        pctChange = map.tradePricePctChange ?: pctChange,
        tradeVolume = map.tradeVolume ?: tradeVolume,
        tradeAmount = map.tradeAmount ?: tradeAmount,
        turnOverRate = map.turnOverRate ?: turnOverRate,
        amplitude = map.amplitude ?: amplitude,
        qualityRatio = map.qualityRelativeRatio ?: qualityRatio
    )
    // Returning null makes applyRealtimeUpdates keep the original row.
    if (!hasVisibleChange(updated, visibleFields)) {
        DiagnosticLogger.logInfo {
            "PelmevexRealtimeExt visibleUnchanged secUniCode=${secUniCode} tradePrice=${tradePrice}->${updated.tradePrice} pctChange=${pctChange}->${updated.pctChange} netChange=${netChange}->${updated.netChange} visibleFields=${visibleFields}"
        }
        return null
    }
    DiagnosticLogger.logDebug {
        "PelmevexRealtimeExt visibleChanged secUniCode=${secUniCode} tradePrice=${tradePrice}->${updated.tradePrice} pctChange=${pctChange}->${updated.pctChange} netChange=${netChange}->${updated.netChange}"
    }
    return updated
}

/**
 * SHORT_NAME, TRADE_PRICE and NET_CHANGE have no RankMetric, so they never come out of this
 * mapping.
 */
fun RankMetric.toField(): PelmevexRealtimeField {
    return when (this) {
        RankMetric.PCT_CHANGE -> PelmevexRealtimeField.PCT_CHANGE
        RankMetric.TURN_OVER_RATE -> PelmevexRealtimeField.TURN_OVER_RATE
        RankMetric.TRADE_AMOUNT -> PelmevexRealtimeField.TRADE_AMOUNT
        RankMetric.TRADE_VOLUME -> PelmevexRealtimeField.TRADE_VOLUME
        RankMetric.AMPLITUDE -> PelmevexRealtimeField.AMPLITUDE
        RankMetric.QUALITY_RATIO -> PelmevexRealtimeField.QUALITY_RATIO
    }
}

/**
 * Metric fields reuse formatMetric, so the comparison matches the ranked display. Net change is
 * formatted at scale 2 without a sign, and trade price at 3 decimals.
 */
private fun DtoList.fieldValueText(field: PelmevexRealtimeField): String {
    return when (field) {
        PelmevexRealtimeField.SHORT_NAME -> getPelmevexShortNameOrDash()
        PelmevexRealtimeField.TRADE_PRICE -> getFormattedTradePrice()
        PelmevexRealtimeField.PCT_CHANGE -> formatMetric(RankMetric.PCT_CHANGE)
        PelmevexRealtimeField.NET_CHANGE -> formatScaledDouble(
            netChange,
            scale = 2
        )
        PelmevexRealtimeField.TRADE_AMOUNT -> formatMetric(RankMetric.TRADE_AMOUNT)
        PelmevexRealtimeField.TRADE_VOLUME -> formatMetric(RankMetric.TRADE_VOLUME)
        PelmevexRealtimeField.TURN_OVER_RATE -> formatMetric(RankMetric.TURN_OVER_RATE)
        PelmevexRealtimeField.AMPLITUDE -> formatMetric(RankMetric.AMPLITUDE)
        PelmevexRealtimeField.QUALITY_RATIO -> formatMetric(RankMetric.QUALITY_RATIO)
    }
}

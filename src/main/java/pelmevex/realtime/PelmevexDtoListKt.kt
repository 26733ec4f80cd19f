/*
 * Extension helpers on DtoList that turn its nullable numeric fields into rounded values and
 * display strings, chosen per RankMetric. Rounding goes through roundHalfUp, at 2 decimals for
 * most fields, 0 for trade volume and 3 by default for trade price. Display strings come from
 * formatScaledDouble with a scale, an optional plus sign and an optional suffix. The realtime
 * merge compares formatMetric output to decide whether a row's display changed.
 */
package pelmevex.realtime

import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.common.model.BpStatus
import format.formatScaledDouble
import format.roundHalfUp
import market.toBpStatus
import rank.RankMetric

fun DtoList.getRoundedAmplitude(): Double? {
    return roundHalfUp(amplitude, 2)
}

fun DtoList.getPelmevexCodeOrDash(): String {
    // Blank means empty or whitespace only. Either case is shown as "--".
    return if (pelmevexCode.isBlank()) "--" else pelmevexCode
}

fun DtoList.getPelmevexShortNameOrDash(): String {
    return if (pelmevexShortName.isBlank()) "--" else pelmevexShortName
}

fun formatPercent(value: Double?): String {
    return formatScaledDouble(
        value,
        scale = 2,
        suffix = "%"
    )
}

fun formatNumber(value: Double?): String {
    return formatScaledDouble(
        value,
        scale = 2
    )
}

fun formatSignedPercent(value: Double?): String {
    return formatScaledDouble(
        value,
        scale = 2,
        showPlus = true,
        suffix = "%"
    )
}

/**
 * The unit suffix is appended to whatever formatScaledDouble returns, including its output for a
 * null value.
 */
fun formatTenThousand(value: Double?): String {
    return formatScaledDouble(
        value,
        scale = 2
    ) + "万"
}

/**
 * Scale 0 shows a whole number followed by the unit suffix.
 */
fun formatLots(value: Double?): String {
    return formatScaledDouble(
        value,
        scale = 0
    ) + "手"
}

/**
 * Only PCT_CHANGE derives a status, from the sign via toBpStatus. Every other metric yields
 * INVALID. The when is exhaustive, so a new RankMetric entry will not compile until it is handled
 * here.
 */
fun DtoList.getStatus(metric: RankMetric): BpStatus {
    return when (metric) {
        RankMetric.PCT_CHANGE -> getPctChangeStatus()
        RankMetric.TURN_OVER_RATE,
        RankMetric.TRADE_AMOUNT,
        RankMetric.TRADE_VOLUME,
        RankMetric.AMPLITUDE,
        RankMetric.QUALITY_RATIO -> BpStatus.INVALID
    }
}

/**
 * Only PCT_CHANGE gets a plus sign. Turnover rate and amplitude get a percent suffix without a
 * sign.
 */
fun DtoList.formatMetric(metric: RankMetric): String {
    return when (metric) {
        RankMetric.PCT_CHANGE -> formatSignedPercent(pctChange)
        RankMetric.TURN_OVER_RATE -> formatPercent(turnOverRate)
        RankMetric.TRADE_AMOUNT -> formatTenThousand(tradeAmount)
        RankMetric.TRADE_VOLUME -> formatLots(tradeVolume)
        RankMetric.AMPLITUDE -> formatPercent(amplitude)
        RankMetric.QUALITY_RATIO -> formatNumber(qualityRatio)
    }
}

/**
 * Each metric rounds at 2 decimals except TRADE_VOLUME, which rounds at 0.
 */
fun DtoList.getRoundedMetric(metric: RankMetric): Double? {
    return when (metric) {
        RankMetric.PCT_CHANGE -> getRoundedPctChange()
        RankMetric.TURN_OVER_RATE -> getRoundedTurnOverRate()
        RankMetric.TRADE_AMOUNT -> getRoundedTradeAmount()
        RankMetric.TRADE_VOLUME -> getRoundedTradeVolume()
        RankMetric.AMPLITUDE -> getRoundedAmplitude()
        RankMetric.QUALITY_RATIO -> getRoundedQualityRatio()
    }
}

fun DtoList.getRoundedNetChange(): Double? {
    return roundHalfUp(netChange, 2)
}

fun DtoList.getRoundedPctChange(): Double? {
    return roundHalfUp(pctChange, 2)
}

fun DtoList.getRoundedQualityRatio(): Double? {
    return roundHalfUp(qualityRatio, 2)
}

fun DtoList.getRoundedTradeAmount(): Double? {
    return roundHalfUp(tradeAmount, 2)
}

fun DtoList.getPctChangeStatus(): BpStatus = pctChange.toBpStatus()

fun DtoList.getRoundedTradePrice(decimalPlaces: Int = 3): Double? {
    return roundHalfUp(tradePrice, decimalPlaces)
}

/**
 * Uses 3 decimals, the same default as getRoundedTradePrice.
 */
fun DtoList.getFormattedTradePrice(): String {
    return getFormattedTradePrice(3)
}

fun DtoList.getFormattedTradePrice(decimalPlaces: Int): String {
    return formatScaledDouble(
        tradePrice,
        scale = decimalPlaces
    )
}

fun DtoList.getRoundedTradeVolume(): Double? {
    return roundHalfUp(tradeVolume, 0)
}

fun DtoList.getRoundedTurnOverRate(): Double? {
    return roundHalfUp(turnOverRate, 2)
}

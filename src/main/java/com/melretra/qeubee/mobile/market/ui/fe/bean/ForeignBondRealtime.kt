/*
 * Applies incoming foreign bond deal messages to cached list items and table cells, and builds
 * country_term keys. Whenever an incoming number is missing or not finite, the cached value is
 * kept. DOUBLE_RANGE and validChangeBp hold the shared finiteness check.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import com.melretra.qeubee.websocket.consumer.data.resp.ForeignBondDealBean
import app.quote.BpStatusParser
import app.text.trimNonEmpty
import format.formatNumericString
import format.formatScaledDouble
import app.table3.TableCell

/**
 * Only items whose countryCode and term both match the deal get a new yieldRate and changeValue. A
 * NaN or infinite price keeps the old yieldRate, while a finite 2.5 becomes "2.5".
 */
fun List<FTBItemBean>.applyForeignBondDeal(deal: ForeignBondDealBean): List<FTBItemBean> =
    map { item ->
        if (item.countryCode != deal.country || item.term != deal.term) {
            return@map item
        }
        item.copy(
            yieldRate = deal.dealPrice
                ?.takeIf { it in DOUBLE_RANGE }
                ?.toString()
                ?: item.yieldRate,
            changeValue = deal.validChangeBp() ?: item.changeValue,
        )
    }

fun ForeignBondDealBean.applyToTreasuryCell(cached: TableCell): TableCell {
    val price = dealPrice?.takeIf { it in DOUBLE_RANGE }
    val changeBp = validChangeBp()

    // The price is shown with 4 decimals and the change as a signed BP string; bp is parsed from
    // the same valid change string.
    return cached.copy(
        mainText = price?.let {
            formatScaledDouble(
                it,
                scale = 4,
            )
        } ?: cached.mainText,
        subText = changeBp?.let {
            formatNumericString(
                it,
                scale = 2,
                showPlus = true,
                suffix = "BP",
            )
        } ?: cached.subText,
        bp = changeBp?.let(BpStatusParser::parse) ?: cached.bp,
    )
}

fun foreignBondSubscriptionKeys(
    countries: List<String>,
    terms: List<String>,
): List<String> {
    val countryList = countries.trimNonEmpty()
    val termList = terms.trimNonEmpty()
    // Every country is paired with every term, so ["US"] and ["2Y", "10Y"] give US_2Y and US_10Y;
    // an empty filtered list gives no keys.
    return countryList.flatMap { country ->
        termList.map { term -> "${country}_$term" }
    }
}

/**
 * Keeps the original string only when it parses to a finite double; "abc", "NaN" and "Infinity"
 * all give null.
 */
private fun ForeignBondDealBean.validChangeBp(): String? =
    changeBp?.takeIf { it.toDoubleOrNull()?.let { value -> value in DOUBLE_RANGE } == true }

/**
 * NaN fails both bounds and each infinity falls outside, so membership means finite.
 */
private val DOUBLE_RANGE = -Double.MAX_VALUE..Double.MAX_VALUE

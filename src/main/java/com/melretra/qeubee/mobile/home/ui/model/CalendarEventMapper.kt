/*
 * Turns calendar API responses into UI models. mapEvents fills empty defaults for missing fields
 * and orders events by parsed time, mapHistory keeps only history points dated within the two
 * years up to today that have finite numeric results, and formatEventLabel renders one event into
 * a caller-supplied template.
 */
package com.melretra.qeubee.mobile.home.ui.model

import com.melretra.qeubee.mobile.home.api.resp.CalendarEconomicEventResp
import com.melretra.qeubee.mobile.home.api.resp.CalendarEconomicHistoryResp
import format.NumberFormats
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The template receives six arguments in order: the date as uuuu/MM/dd, then time, title,
 * previous, expected and result, each blank one replaced by placeholder.
 */
fun CalendarUiState.EconomicEventUiModel.formatEventLabel(
    date: LocalDate,
    template: String,
    placeholder: String
): String {
    val formattedDate = date.format(
        DateTimeFormatter.ofPattern("uuuu/MM/dd", Locale.ROOT)
    )

    fun orPlaceholder(value: String): String =
        if (value.isBlank()) placeholder else value

    return String.format(
        Locale.ROOT,
        template,
        formattedDate,
        orPlaceholder(time),
        orPlaceholder(title),
        orPlaceholder(previous),
        orPlaceholder(expected),
        orPlaceholder(result)
    )
}

/**
 * Times LocalTime cannot parse sort as LocalTime.MAX, so those events go last; sortedWith is
 * stable, so they keep their input order.
 */
private fun sortTime(time: String): LocalTime =
    runCatching { LocalTime.parse(time) }.getOrNull() ?: LocalTime.MAX

/**
 * Maps raw API data into UI-ready models.
 */
fun List<CalendarEconomicEventResp>.mapEvents(): List<CalendarUiState.EconomicEventUiModel> {
    return map { event ->
        val regionFlag = event.nationalFlag
            ?.takeIf { it.isNotEmpty() && it.all { c -> c in 'a'..'z' || c in '0'..'9' || c == '_' } }
            ?: "other"

        CalendarUiState.EconomicEventUiModel(
            id = event.id ?: "",
            indexCode = event.indexCode ?: "",
            country = event.country ?: "",
            flagUrl = "https://assets.example/spa-resources/fina-cal/images/national_flag_$regionFlag.png",
            time = event.time ?: "",
            importanceLevel = when (event.importance) {
                "高" -> 3
                "中" -> 2
                else -> null
            },
            title = event.title ?: "",
            previous = NumberFormats.formatDecimalMinimal(event.previous),
            expected = NumberFormats.formatDecimalMinimal(event.expected),
            result = event.result ?: ""
        )
    }.sortedWith(compareBy { sortTime(it.time) })
}


fun List<CalendarEconomicHistoryResp>.mapHistory(today: LocalDate): List<CalendarUiState.TrendPoint> {
    val rangeStart = today.minusYears(2L)
    val rangeEnd = today
    return mapNotNull { item ->
        val date = item.dt?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (date == null || date.isBefore(rangeStart) || date.isAfter(rangeEnd)) {
            return@mapNotNull null
        }
        // Results that don't parse as a Float, or parse to NaN or infinity, are dropped; the raw
        // string is kept next to the value, so "1.50" gives 1.5 and "1.50".
        item.result?.let { result ->
            result.toFloatOrNull()
                ?.takeIf { it.isFinite() }
                ?.let { value -> CalendarUiState.TrendPoint(date, value, result, item.id ?: "") }

        }

    }.sortedBy { it.date }
}

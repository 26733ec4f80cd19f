/*
 * Builds two blocks of screen state from JSON text embedded in the view model and publishes each
 * one through its own StateFlow. requestMatrixData parses a map from row key to entries,
 * collectTerms sorts every term found across the rows, and buildMatrixUIState lines five fixed
 * rows up against those terms. requestTargetData parses chart models, keeps four types in a fixed
 * order, and has calculateXPosition turn each point's epoch-second ts into an x offset within that
 * type's hours, dropping points outside them. The two flows share no state, so either request may
 * run first, and each call rebuilds its state completely.
 */
package com.melretra.qeubee.mobile.login.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeMatrixRow
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeMatrixTypeLastDeal
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeMatrixTypeModel
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeMatrixUIState
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeTargetModel
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeTargetUiState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import util.BpFormats

/**
 * Nothing in this class launches a coroutine or switches threads. Both request methods parse their
 * JSON and assign the flow value on whatever thread calls them, so a call from the main thread
 * does all the Gson work there. State lives as long as the view model instance. Calling a request
 * method again parses the same text once more and overwrites the flow with a newly built value.
 * Because StateFlow compares by equals, collectors are notified again only if the new value is not
 * equal to the current one.
 */
class UnLoginHomeViewModel: BaseViewModelN() {

    /**
     * Private mutable backing for the matrix, written only by requestMatrixData. It starts as a
     * default-constructed UnLoginHomeMatrixUIState(), so anything collecting before the first
     * request sees that default rather than waiting. Each write replaces the whole state object
     * with one built by buildMatrixUIState. No code here changes a state object after it has been
     * published, so a collector that keeps a reference to an earlier value still holds that
     * value's own titles and rows.
     */
    private val _matrixUIState: MutableStateFlow<UnLoginHomeMatrixUIState> =
        MutableStateFlow(UnLoginHomeMatrixUIState())

    /**
     * Read-only view handed to the UI. asStateFlow only wraps the same flow, so collectors see
     * every value assigned to _matrixUIState and cannot write to it themselves. A new collector
     * receives the current value at once, then each later assignment. Because StateFlow keeps only
     * the latest value, a slow collector can skip values that are assigned faster than it reads
     * them.
     */
    val matrixUIState: StateFlow<UnLoginHomeMatrixUIState> = _matrixUIState.asStateFlow()
    /**
     * 矩阵
     * */
    fun requestMatrixData() {
        // The anonymous TypeToken subclass records the full generic type Map<String,
        // List<UnLoginHomeMatrixTypeModel>>, which Gson needs in order to build model objects for
        // the list elements. Passing a raw Map class instead would give nested maps rather than
        // models. A new Gson instance is created on each call. If the text is not valid JSON or
        // does not fit the type, Gson throws a JsonSyntaxException. It is not caught here, so it
        // leaves requestMatrixData and the flow keeps its previous value.
        val matrixData = Gson().fromJson<Map<String, List<UnLoginHomeMatrixTypeModel>>>(
            matrixJson,
            object : TypeToken<Map<String, List<UnLoginHomeMatrixTypeModel>>>() {}.type
        )
        // The flow is assigned only once the whole state object exists, so collectors never
        // observe a partly filled matrix. An exception in parsing or in buildMatrixUIState leaves
        // the old value in place. Nothing is merged with the previous value: the titles and rows
        // of an older state are discarded completely, even when the new data has fewer terms. If
        // two calls overlap on different threads, collectors end with whichever assignment happens
        // last.
        _matrixUIState.value = buildMatrixUIState(matrixData)
    }
    /**
     * Produces titles and rows in three steps: collect every term, fix the row order, then fill
     * one cell per term in each row. With the embedded data the titles come out as 1Y, 3Y, 5Y, 7Y,
     * 10Y, 超长, and each of the five rows gets six cells. The row count is always five, whatever
     * keys the map holds. A missing key gives a row of default cells. A key that is not in
     * matrixKeys still adds its terms to the titles, but it gets no row of its own.
     */
    private fun buildMatrixUIState(data: Map<String, List<UnLoginHomeMatrixTypeModel>>): UnLoginHomeMatrixUIState {
        // 1. 收集全量期限
        val allTerms = collectTerms(data)

        // 2. 定义固定行顺序 & 显示名称
        val matrixKeys = listOf("gz", "gk", "kh", "nf", "df")
        // Display names for the row keys, each with a newline between its two characters, so the
        // name splits over two lines when shown as text. A key without an entry here would fall
        // back to the raw key as its name. All five keys of matrixKeys have entries, so that
        // fallback only comes into play if a key is added to matrixKeys without a name here. Row
        // order comes from matrixKeys, not from this map or from the order of keys in the JSON.
        val titleMap = mapOf(
            "gz" to "国\n债",
            "gk" to "国\n开",
            "kh" to "口\n行",
            "nf" to "农\n发",
            "df" to "地\n方"
        )

        // 3. 生成完整 Rows
        val rows = matrixKeys.map { type ->
            val sourceList = data[type] ?: emptyList()
            // For each title term this scans the row's entries for one whose term matches,
            // ignoring case. find stops at the first match, so a second entry with the same term
            // in one row never shows. If no entry matches, or the match has a null lastDeal, the
            // cell becomes a default UnLoginHomeMatrixTypeLastDeal(), so no cell is ever null.
            // Example: the df list has no 3Y entry, so the df row's second cell, under 3Y, is a
            // default deal. The kh and nf rows likewise get a default sixth cell under 超长.
            val rowList = allTerms.map { term ->
                sourceList.find { it.term.equals(term, true) }
                    ?.lastDeal ?: UnLoginHomeMatrixTypeLastDeal()
            }
            // Each row pairs its display name with cells in the same order as allTerms. A row is
            // built even when the parsed map has no list for the key. In that case sourceList is
            // empty and every cell is a default deal, so the UI always receives five rows of equal
            // length. With the embedded data, the kh row holds real deals under 1Y, 3Y, 5Y, 7Y and
            // 10Y and ends with a default deal under 超长.
            UnLoginHomeMatrixRow(
                categoryName = titleMap[type] ?: type,
                cells = rowList
            )
        }
        // titles and rows are paired by index. Cell i of every row belongs under titles[i], which
        // holds because rowList was built by mapping over the same allTerms.
        return UnLoginHomeMatrixUIState(
            titles = allTerms,
            rows = rows
        )
    }

    /**
     * Gathers the column titles from every list in the map, including lists under keys that get no
     * row, keeps one copy of each term and sorts them. With the embedded data the five lists
     * contribute 27 term strings, which reduce to six distinct values. An empty map gives an empty
     * list, and every row built from it then has no cells.
     */
    private fun collectTerms(data: Map<String, List<UnLoginHomeMatrixTypeModel>>): List<String> {
        // Concatenates the lists in the map's iteration order. That order does not reach the
        // result: the sort below, with its text tie-break, places any two distinct strings in a
        // fixed order, so the returned list depends only on which terms occur. An empty list under
        // a key adds nothing.
        val values: Collection<UnLoginHomeMatrixTypeModel> = data.values.flatten()
        // One term per entry, with duplicates kept. 7Y, 1Y, 5Y and 10Y each appear five times,
        // once from each row's list. 3Y appears four times because df lacks it, and 超长 three
        // times, from gz, gk and df. That makes the 27 strings that distinct then collapses to
        // six.
        val list = values.map { it.term }
        // Terms with a numeric length first, ordered by that number, then by text
        val numericSuffixComparator = compareBy<String> { it.dropLast(1).toIntOrNull() ?: Int.MAX_VALUE }
        // The sort key drops the final character and parses the rest as an Int. For example, 10Y
        // gives 10, so 10Y follows 7Y instead of coming before 1Y, where plain text order would
        // put it. A term whose remainder is not an integer gets Int.MAX_VALUE and sorts after
        // every numbered term; for 超长 the remainder is 超. Several such terms fall back to text
        // order among themselves. The dropped character is never compared, so a term like 6M would
        // key to 6 and sit between 5Y and 7Y.
        return list.distinct().sortedWith(numericSuffixComparator.thenBy { it })
    }

    /**
     * Private mutable backing for the chart list, written only by requestTargetData. It starts
     * empty, so collectors see no charts until the first request has finished. Each request
     * replaces the list as a whole rather than adding to it, so calling requestTargetData twice
     * never doubles the entries.
     */
    private val _targetUIState = MutableStateFlow<List<UnLoginHomeTargetUiState>>(emptyList())
    /**
     * Read-only view of the chart list for the UI. Its order is the display order set by
     * requiredTypes. Its length is the number of parsed models whose type passed the filter, which
     * is four with the embedded data. Collectors cannot write to it; only requestTargetData
     * changes it.
     */
    val targetUIState: StateFlow<List<UnLoginHomeTargetUiState>> = _targetUIState.asStateFlow()
    /**
     * 标的
     * */
    fun requestTargetData() {
        // Parses the chart models with a TypeToken, so Gson builds UnLoginHomeTargetModel objects
        // for the list elements. As with the matrix, a fresh Gson is created per call. A
        // JsonSyntaxException for malformed text is not caught, so it leaves requestTargetData
        // before the flow is touched and the previous list stays. The returned list keeps JSON
        // array order, which matters only until the sort below replaces it.
        val targetModels = Gson().fromJson<List<UnLoginHomeTargetModel>>(
            targetJson,
            object : TypeToken<List<UnLoginHomeTargetModel>>() {}.type
        )
        // Serves both as the filter and as the sort key for the output. The embedded data has six
        // models. R001 and R007 are not listed and are dropped, leaving gz, sz, zq and qh, which
        // the sort reorders to gz, zq, qh, sz. A listed type with no model produces no entry, so
        // the list can be shorter than four. Two models of the same type both stay, side by side
        // in parsed order, because sortedBy is stable.
        val requiredTypes = listOf("gz", "zq", "qh", "sz")
        // Axis length per type, stored as totalCount. Each value equals the width of that type's
        // accepted window in calculateXPosition: gz and zq 72000 − 28800 = 43200 seconds, sz 64800
        // − 32400 = 32400, and qh 7200 for the morning plus 8100 for the afternoon = 15300. A
        // change to a window there needs the matching change here. The ?: 0 at the use site is not
        // reached for types that pass the filter, since every entry of requiredTypes has a value.
        val customXMax = mapOf(
            "gz" to 43200,
            "zq" to 43200,
            "sz" to 32400,
            "qh" to 15300
        )
        // Filters first, then orders, then converts, so calculateXPosition runs only for models
        // whose type it has a window for. The sort key is the position in requiredTypes. It is
        // never -1 here, because the filter has already removed every type indexOf would fail to
        // find. map keeps the sorted order, and each element's totalCount, colours and points all
        // come from the same model.
        val uiStateList = targetModels
            .filter { it.type in requiredTypes }
            // keep the order given by requiredTypes
            .sortedBy { requiredTypes.indexOf(it.type) }
            .map { model ->
                val xMax = customXMax[model.type] ?: 0
                // Converts source points to chart points, keeping their source order; nothing here
                // sorts by x. A ts that does not parse as a Long makes let skip, which gives null.
                // A valid ts whose time of day is outside the window gives a negative x.
                // mapNotNull drops both, so the result can be shorter than lineData, or empty.
                // Every gz and zq point in the embedded data falls inside its window, while sz and
                // qh lose their earliest points.
                val processedData = model.lineData.mapNotNull { data ->
                    data.ts.toLongOrNull()?.let { ts ->
                        val x = calculateXPosition(model.type, ts)
                        // A y that fails to parse becomes 0f, so the point is kept and drawn at
                        // zero rather than dropped the way a bad ts is. The raw point object is
                        // passed as the third argument, next to the parsed x and y. The x given to
                        // LineDataModel is already an offset inside the window, not a timestamp.
                        // Float keeps about seven significant digits, enough for values such as
                        // 3050.78 or 2.3025 in the embedded data.
                        if (x >= 0) LineDataModel(x, data.y.toFloatOrNull() ?: 0f, data)
                        else null
                    }
                }
                // True only for qh and sz, and false for gz and zq. It is the only per-type input
                // given to BpFormats in this method; the colour calls below read model.bp alone.
                // Because the type check is passed as a boolean rather than as the type string,
                // any other type would be treated like gz and zq, though only the four listed
                // types reach this point.
                val hasBpFormat = model.type == "qh" || model.type == "sz"
                // The result of getBpColor is stored in displayChangeText, while colorOf and
                // textColorOf supply the background and text colour fields from the same bp
                // string. All three are computed once per model when the list is built, not when
                // it is displayed. For the four kept embedded models, bp is a signed decimal
                // string such as -0.3 or 0.075.
                val bpColor = BpFormats.getBpColor(model.bp, hasBpFormat)

                // totalCount must cover the largest x in lineData so that points fill the axis
                // without overrunning it.
                UnLoginHomeTargetUiState(
                    model = model,
                    lineData = processedData,
                    bpBgColor = BpFormats.colorOf(model.bp),
                    bpTextColor = BpFormats.textColorOf(model.bp),
                    displayChangeText = bpColor,
                    totalCount = xMax
                )
            }

        // Single assignment of the finished list. If any point's ts lies outside the range Instant
        // accepts, Instant.ofEpochSecond throws a DateTimeException. That exception leaves this
        // method before this line, so the previous list stays and none of the charts is updated.
        // An empty result, for instance when no model has a listed type, is still assigned and
        // replaces a previous non-empty list.
        _targetUIState.value = uiStateList
    }
    /**
     * Returns how many seconds after the window start the ts falls on its day, as a Float. It
     * returns -1f when the time is outside the window or the type is unknown, and callers treat
     * any negative value as no point. Ranges include both ends. The windows are sz 09:00–18:00, gz
     * and zq 08:00–20:00, and qh 09:30–11:30 and 13:00–15:15 with the gap cut out. Only the time
     * of day counts, so points with the same clock time on different days get the same x.
     */
    fun calculateXPosition(type: String, timestamp: Long): Float {
        // The time of day comes from the market's fixed zone, not the JVM's default zone, so the
        // same ts lands at the same x on every device. The timestamp must
        // be in epoch seconds. A millisecond value would be read as a far-off instant whose time
        // of day has no relation to the real one.
        val instant = Instant.ofEpochSecond(timestamp).atZone(ZoneId.of("Asia/Shanghai")).toLocalTime()
        // A value in 0..86399 that every window below is measured against. The zone is applied
        // before the time of day is taken, so UTC midnight, which is 08:00 in Shanghai, counts as
        // 28800 here, not 0. Example with the first gz point, ts 1718065651: it is 1651 seconds
        // after a UTC midnight at 1718064000, and Shanghai runs at UTC+8. totalSeconds is
        // therefore 1651 + 28800 = 30451, which is 08:27:31.
        val totalSeconds = instant.toSecondOfDay()
        return when (type) {
            "sz" -> {
                // The sz window is 32400..64800, 09:00 to 18:00, giving x from 0 to 32400.
                // Example: sz ts 1718067417 gives 32217, just before 09:00, so it returns -1f. The
                // next ts, 1718067657, gives 32457 and x = 57. The return inside the branch exits
                // calculateXPosition itself, not just the when expression.
                if (totalSeconds !in 32400..64800) return -1f
                (totalSeconds - 32400).toFloat()
            }

            "gz", "zq" -> {
                // gz and zq share the window 28800..72000, 08:00 to 20:00, giving x from 0 to
                // 43200. Example: the first zq point, ts 1718064814, gives 814 + 28800 = 29614
                // seconds and x = 814. No embedded gz or zq point is dropped. The latest, gz ts
                // 1718098375, gives 63175, still before 72000.
                if (totalSeconds !in 28800..72000) return -1f
                (totalSeconds - 28800).toFloat()
            }

            "qh" -> {
                // Two sessions are joined end to end. The morning, 34200..41400 (09:30 to 11:30),
                // maps to 0..7200. The afternoon, 46800..54900 (13:00 to 15:15), has 39600
                // subtracted, so it maps to 7200..15300. This cuts out the 5400-second midday gap
                // and puts 11:30 and 13:00 at the same x. Times in the gap hit else and return -1f
                // without reaching toFloat. Examples: ts 1718069579 gives 34379 and x = 179; ts
                // 1718082059 gives 46859 and x = 7259; the last point, ts 1718090099, gives 54899
                // and x = 15299.
                when (totalSeconds) {
                    in 34200..41400 -> totalSeconds - 34200 // 上午段
                    in 46800..54900 -> totalSeconds - 39600 // 下午段
                    else -> return -1f
                }.toFloat()
            }

            else -> -1f
        }
    }
    /**
     * Embedded matrix data: a JSON object keyed by the five row keys. Each key holds entries with
     * a term and a lastDeal of type, rate and bp, alongside fields this class does not read. The
     * kh and nf lists have no 超长 entry, and the df list has no 3Y entry, which is what gives those
     * rows default cells. Several bp and yesClosePrice values are JSON null. As a raw string it
     * keeps the text exactly as written, indentation included, which JSON ignores as whitespace.
     */
    private var matrixJson = """{
        "gz": [
        {
            "creditLevel": null,
            "term": "7Y",
            "bondKey": "Z0003002024GOVBGB06",
            "listedMarket": "CIB",
            "bondCode": "240006.IB",
            "bondName": "24附息国债06",
            "remaintTime": "6.79Y",
            "dealCount": "223",
            "yesClosePrice": "2.2025",
            "lastDeal": {"type": "gvn", "rate": "2.196", "bp": "-0.65"},
            "count": 223
        },
        {
            "creditLevel": null,
            "term": "5Y",
            "bondKey": "Z0003002024GOVBGB01",
            "listedMarket": "CIB",
            "bondCode": "240001.IB",
            "bondName": "24附息国债01",
            "remaintTime": "4.60Y",
            "dealCount": "98",
            "yesClosePrice": "2.0450",
            "lastDeal": {"type": "tkn", "rate": "2.0425", "bp": "-0.25"},
            "count": 98
        },
        {
            "creditLevel": null,
            "term": "3Y",
            "bondKey": "Z0003002024GOVBGB10",
            "listedMarket": "CIB",
            "bondCode": "240010.IB",
            "bondName": "24附息国债10",
            "remaintTime": "2.93Y",
            "dealCount": "86",
            "yesClosePrice": "1.8850",
            "lastDeal": {"type": "tkn", "rate": "1.8825", "bp": "-0.25"},
            "count": 86
        },
        {
            "creditLevel": null,
            "term": "1Y",
            "bondKey": "Z0003002024GOVBGB31DSC",
            "listedMarket": "CIB",
            "bondCode": "249931.IB",
            "bondName": "24贴现国债31",
            "remaintTime": "58D",
            "dealCount": "37",
            "yesClosePrice": null,
            "lastDeal": {"type": "tkn", "rate": "1.49", "bp": null},
            "count": 37
        },
        {
            "creditLevel": null,
            "term": "10Y",
            "bondKey": "Z0003002024GOVBGB04",
            "listedMarket": "CIB",
            "bondCode": "240004.IB",
            "bondName": "24附息国债04",
            "remaintTime": "9.71Y",
            "dealCount": "357",
            "yesClosePrice": "2.3070",
            "lastDeal": {"type": "gvn", "rate": "2.303", "bp": "-0.4"},
            "count": 357
        },
        {
            "creditLevel": null,
            "term": "超长",
            "bondKey": "Z0003002023GOVBGB23",
            "listedMarket": "CIB",
            "bondCode": "230023.IB",
            "bondName": "23附息国债23",
            "remaintTime": "29.35Y",
            "dealCount": "697",
            "yesClosePrice": "2.5400",
            "lastDeal": {"type": "gvn", "rate": "2.529", "bp": "-1.1"},
            "count": 697
        }
        ],
        "gk": [
        {
            "creditLevel": null,
            "term": "7Y",
            "bondKey": "G0001242022FINPBB10",
            "listedMarket": "CIB",
            "bondCode": "220210.IB",
            "bondName": "22国开10",
            "remaintTime": "7.86Y",
            "dealCount": "63",
            "yesClosePrice": "2.3425",
            "lastDeal": {"type": "gvn", "rate": "2.34", "bp": "-0.25"},
            "count": 63
        },
        {
            "creditLevel": null,
            "term": "5Y",
            "bondKey": "G0001242024FINPBB03",
            "listedMarket": "CIB",
            "bondCode": "240203.IB",
            "bondName": "24国开03",
            "remaintTime": "4.70Y",
            "dealCount": "241",
            "yesClosePrice": "2.0975",
            "lastDeal": {"type": "tkn", "rate": "2.095", "bp": "-0.25"},
            "count": 241
        },
        {
            "creditLevel": null,
            "term": "3Y",
            "bondKey": "G0001242023FINPBB08",
            "listedMarket": "CIB",
            "bondCode": "230208.IB",
            "bondName": "23国开08",
            "remaintTime": "3.95Y",
            "dealCount": "103",
            "yesClosePrice": "2.0900",
            "lastDeal": {"type": "gvn", "rate": "2.0865", "bp": "-0.35"},
            "count": 103
        },
        {
            "creditLevel": null,
            "term": "1Y",
            "bondKey": "G0001242019FINPBB08",
            "listedMarket": "CIB",
            "bondCode": "190208.IB",
            "bondName": "19国开08",
            "remaintTime": "21D",
            "dealCount": "50",
            "yesClosePrice": "1.6100",
            "lastDeal": {"type": "tkn", "rate": "1.62", "bp": "1.0"},
            "count": 50
        },
        {
            "creditLevel": null,
            "term": "10Y",
            "bondKey": "G0001242024FINPBB05",
            "listedMarket": "CIB",
            "bondCode": "240205.IB",
            "bondName": "24国开05",
            "remaintTime": "9.58Y",
            "dealCount": "748",
            "yesClosePrice": "2.3895",
            "lastDeal": {"type": "tkn", "rate": "2.3825", "bp": "-0.7"},
            "count": 748
        },
        {
            "creditLevel": null,
            "term": "超长",
            "bondKey": "G0001242023FINPBB20SQS",
            "listedMarket": "CIB",
            "bondCode": "09230220.IB",
            "bondName": "23国开清发20",
            "remaintTime": "19.12Y",
            "dealCount": "56",
            "yesClosePrice": "2.5350",
            "lastDeal": {"type": "tkn", "rate": "2.525", "bp": "-1.0"},
            "count": 56
        }
        ],
        "kh": [
        {
            "creditLevel": null,
            "term": "7Y",
            "bondKey": "Z0001892021FINPBB10",
            "listedMarket": "CIB",
            "bondCode": "210310.IB",
            "bondName": "21进出10",
            "remaintTime": "7.10Y",
            "dealCount": "13",
            "yesClosePrice": "2.3000",
            "lastDeal": {"type": "gvn", "rate": "2.3025", "bp": "0.25"},
            "count": 13
        },
        {
            "creditLevel": null,
            "term": "5Y",
            "bondKey": "Z0001892024FINPBB05",
            "listedMarket": "CIB",
            "bondCode": "240305.IB",
            "bondName": "24进出05",
            "remaintTime": "4.76Y",
            "dealCount": "12",
            "yesClosePrice": null,
            "lastDeal": {"type": "tkn", "rate": "2.152", "bp": null},
            "count": 12
        },
        {
            "creditLevel": null,
            "term": "3Y",
            "bondKey": "Z0001892022FINPBB05",
            "listedMarket": "CIB",
            "bondCode": "220305.IB",
            "bondName": "22进出05",
            "remaintTime": "2.63Y",
            "dealCount": "5",
            "yesClosePrice": "2.0100",
            "lastDeal": {"type": "tkn", "rate": "2.01", "bp": "0.0"},
            "count": 5
        },
        {
            "creditLevel": null,
            "term": "1Y",
            "bondKey": "Z0001892022FINPBB06",
            "listedMarket": "CIB",
            "bondCode": "220303.IB",
            "bondName": "22进出03",
            "remaintTime": "364D",
            "dealCount": "46",
            "yesClosePrice": "1.7850",
            "lastDeal": {"type": "gvn", "rate": "1.765", "bp": "-2.0"},
            "count": 46
        },
        {
            "creditLevel": null,
            "term": "10Y",
            "bondKey": "Z0001892024FINPBB10",
            "listedMarket": "CIB",
            "bondCode": "240310.IB",
            "bondName": "24进出10",
            "remaintTime": "9.84Y",
            "dealCount": "49",
            "yesClosePrice": "2.4175",
            "lastDeal": {"type": "gvn", "rate": "2.4125", "bp": "-0.5"},
            "count": 49
        }
        ],
        "nf": [
        {
            "creditLevel": null,
            "term": "7Y",
            "bondKey": "Z0002072021FINPBB05",
            "listedMarket": "CIB",
            "bondCode": "210405.IB",
            "bondName": "21农发05",
            "remaintTime": "6.95Y",
            "dealCount": "13",
            "yesClosePrice": "2.2950",
            "lastDeal": {"type": "gvn", "rate": "2.29", "bp": "-0.5"},
            "count": 13
        },
        {
            "creditLevel": null,
            "term": "5Y",
            "bondKey": "Z0002072024FINPBB05",
            "listedMarket": "CIB",
            "bondCode": "240405.IB",
            "bondName": "24农发05",
            "remaintTime": "4.83Y",
            "dealCount": "23",
            "yesClosePrice": "2.1500",
            "lastDeal": {"type": "gvn", "rate": "2.1525", "bp": "0.25"},
            "count": 23
        },
        {
            "creditLevel": null,
            "term": "3Y",
            "bondKey": "Z0002072024FINPBB03",
            "listedMarket": "CIB",
            "bondCode": "240403.IB",
            "bondName": "24农发03",
            "remaintTime": "2.75Y",
            "dealCount": "38",
            "yesClosePrice": "2.0100",
            "lastDeal": {"type": "gvn", "rate": "2.0075", "bp": "-0.25"},
            "count": 38
        },
        {
            "creditLevel": null,
            "term": "1Y",
            "bondKey": "Z0002072024FINPBB01",
            "listedMarket": "CIB",
            "bondCode": "240401.IB",
            "bondName": "24农发01",
            "remaintTime": "260D",
            "dealCount": "52",
            "yesClosePrice": "1.7600",
            "lastDeal": {"type": "gvn", "rate": "1.765", "bp": "0.5"},
            "count": 52
        },
        {
            "creditLevel": null,
            "term": "10Y",
            "bondKey": "Z0002072024FINPBB10",
            "listedMarket": "CIB",
            "bondCode": "240410.IB",
            "bondName": "24农发10",
            "remaintTime": "9.81Y",
            "dealCount": "178",
            "yesClosePrice": "2.4175",
            "lastDeal": {"type": "tkn", "rate": "2.41", "bp": "-0.75"},
            "count": 178
        }
        ],
        "df": [
        {
            "creditLevel": null,
            "term": "7Y",
            "bondKey": "S0006842024LGBLLB26",
            "listedMarket": "CIB",
            "bondCode": "2405352.IB",
            "bondName": "24四川债26",
            "remaintTime": "6.97Y",
            "dealCount": "1",
            "yesClosePrice": "2.3075",
            "lastDeal": {"type": "tkn", "rate": "2.2975", "bp": "-1.0"},
            "count": 1
        },
        {
            "creditLevel": null,
            "term": "5Y",
            "bondKey": "T0002192024LGBLLB09",
            "listedMarket": "CIB",
            "bondCode": "198992.IB",
            "bondName": "24天津09",
            "remaintTime": "4.87Y",
            "dealCount": "1",
            "yesClosePrice": null,
            "lastDeal": {"type": "tkn", "rate": "2.18", "bp": null},
            "count": 1
        },
        {
            "creditLevel": null,
            "term": "1Y",
            "bondKey": "G0003342023LGBLLB45",
            "listedMarket": "CIB",
            "bondCode": "198925.IB",
            "bondName": "23甘肃45",
            "remaintTime": "1.50Y",
            "dealCount": "1",
            "yesClosePrice": null,
            "lastDeal": {"type": "tkn", "rate": "1.78", "bp": null},
            "count": 1
        },
        {
            "creditLevel": null,
            "term": "10Y",
            "bondKey": "N0002112023LGBLLB26",
            "listedMarket": "CIB",
            "bondCode": "2371112.IB",
            "bondName": "23内蒙古债26",
            "remaintTime": "9.24Y",
            "dealCount": "2",
            "yesClosePrice": null,
            "lastDeal": {"type": "tkn", "rate": "2.43", "bp": null},
            "count": 2
        },
        {
            "creditLevel": null,
            "term": "超长",
            "bondKey": "G0001432024LGBLLB42",
            "listedMarket": "CIB",
            "bondCode": "2405338.IB",
            "bondName": "24广东债42",
            "remaintTime": "29.97Y",
            "dealCount": "5",
            "yesClosePrice": "2.6100",
            "lastDeal": {"type": "tkn", "rate": "2.5975", "bp": "-1.25"},
            "count": 5
        }
        ]
    }
"""

    /**
     * Embedded chart data: a JSON array of six models. requestTargetData reads only type, bp, and
     * each point's ts and y; the whole model object is also passed on in each UI state. Each
     * point's x string repeats its ts and is never used as a position, since x is recomputed from
     * ts. R001 and R007 are filtered out, so their points never reach calculateXPosition. The kept
     * entries give ts in epoch seconds, as calculateXPosition requires, while createTime holds a
     * millisecond-sized value that this class does not read.
     */
    private var targetJson = """[
        {
            "transType": null,
            "updateNewTrade": false,
            "type": "R001",
            "targetCode": null,
            "targetKey": null,
            "targetSub": null,
            "price": "1.7249",
            "bp": "2.9753",
            "realbpforszzj": "1.7249%",
            "weighted": null,
            "createTime": 0,
            "nowPoint": null,
            "lineData": [
            {"x": "1717603200", "y": "1.7249", "ts": "1717603200"},
            {"x": "1717516800", "y": "1.7318", "ts": "1717516800"},
            {"x": "1717430400", "y": "1.7344", "ts": "1717430400"},
            {"x": "1717344000", "y": "1.7893", "ts": "1717344000"},
            {"x": "1717084800", "y": "1.8591", "ts": "1717084800"},
            {"x": "1716998400", "y": "1.7957", "ts": "1716998400"},
            {"x": "1716912000", "y": "1.8740", "ts": "1716912000"},
            {"x": "1716825600", "y": "1.8564", "ts": "1716825600"},
            {"x": "1716739200", "y": "1.8200", "ts": "1716739200"},
            {"x": "1716480000", "y": "1.8056", "ts": "1716480000"},
            {"x": "1716393600", "y": "1.8079", "ts": "1716393600"},
            {"x": "1716307200", "y": "1.8177", "ts": "1716307200"},
            {"x": "1716220800", "y": "1.8069", "ts": "1716220800"},
            {"x": "1716134400", "y": "1.7610", "ts": "1716134400"},
            {"x": "1715875200", "y": "1.7519", "ts": "1715875200"},
            {"x": "1715788800", "y": "1.7608", "ts": "1715788800"},
            {"x": "1715702400", "y": "1.7656", "ts": "1715702400"},
            {"x": "1715616000", "y": "1.8030", "ts": "1715616000"},
            {"x": "1715529600", "y": "1.8230", "ts": "1715529600"},
            {"x": "1715356800", "y": "1.7364", "ts": "1715356800"},
            {"x": "1715270400", "y": "1.7379", "ts": "1715270400"},
            {"x": "1715184000", "y": "1.8034", "ts": "1715184000"},
            {"x": "1715097600", "y": "1.8800", "ts": "1715097600"},
            {"x": "1715011200", "y": "1.8194", "ts": "1715011200"},
            {"x": "1714924800", "y": "1.8506", "ts": "1714924800"},
            {"x": "1714406400", "y": "1.9991", "ts": "1714406400"},
            {"x": "1714320000", "y": "1.8871", "ts": "1714320000"},
            {"x": "1714233600", "y": "1.8186", "ts": "1714233600"},
            {"x": "1714060800", "y": "1.8808", "ts": "1714060800"},
            {"x": "1713974400", "y": "1.9090", "ts": "1713974400"},
            {"x": "1713888000", "y": "1.8659", "ts": "1713888000"},
            {"x": "1713801600", "y": "1.8746", "ts": "1713801600"},
            {"x": "1713715200", "y": "1.8634", "ts": "1713715200"},
            {"x": "1713456000", "y": "1.8675", "ts": "1713456000"},
            {"x": "1713369600", "y": "1.8641", "ts": "1713369600"},
            {"x": "1713283200", "y": "1.8145", "ts": "1713283200"},
            {"x": "1713196800", "y": "1.7965", "ts": "1713196800"},
            {"x": "1713110400", "y": "1.7928", "ts": "1713110400"},
            {"x": "1712851200", "y": "1.7964", "ts": "1712851200"},
            {"x": "1712764800", "y": "1.8128", "ts": "1712764800"},
            {"x": "1712678400", "y": "1.8173", "ts": "1712678400"},
            {"x": "1712592000", "y": "1.8184", "ts": "1712592000"},
            {"x": "1712505600", "y": "1.8196", "ts": "1712505600"},
            {"x": "1712419200", "y": "1.7269", "ts": "1712419200"},
            {"x": "1712073600", "y": "1.7039", "ts": "1712073600"},
            {"x": "1711987200", "y": "1.8224", "ts": "1711987200"},
            {"x": "1711900800", "y": "1.8780", "ts": "1711900800"},
            {"x": "1711641600", "y": "2.1723", "ts": "1711641600"},
            {"x": "1711555200", "y": "1.9269", "ts": "1711555200"},
            {"x": "1711468800", "y": "1.8839", "ts": "1711468800"},
            {"x": "1711382400", "y": "1.8941", "ts": "1711382400"},
            {"x": "1711296000", "y": "1.8951", "ts": "1711296000"},
            {"x": "1711036800", "y": "1.8984", "ts": "1711036800"},
            {"x": "1710950400", "y": "1.9115", "ts": "1710950400"},
            {"x": "1710864000", "y": "1.8930", "ts": "1710864000"},
            {"x": "1710777600", "y": "1.8751", "ts": "1710777600"},
            {"x": "1710691200", "y": "1.8531", "ts": "1710691200"},
            {"x": "1710432000", "y": "1.8562", "ts": "1710432000"},
            {"x": "1710345600", "y": "1.8623", "ts": "1710345600"},
            {"x": "1710259200", "y": "1.8462", "ts": "1710259200"},
            {"x": "1710172800", "y": "1.8327", "ts": "1710172800"},
            {"x": "1710086400", "y": "1.8406", "ts": "1710086400"},
            {"x": "1709827200", "y": "1.8343", "ts": "1709827200"},
            {"x": "1709740800", "y": "1.8414", "ts": "1709740800"},
            {"x": "1709654400", "y": "1.8456", "ts": "1709654400"},
            {"x": "1709568000", "y": "1.8596", "ts": "1709568000"},
            {"x": "1709481600", "y": "1.8355", "ts": "1709481600"},
            {"x": "1709222400", "y": "1.8226", "ts": "1709222400"},
            {"x": "1709136000", "y": "1.7664", "ts": "1709136000"},
            {"x": "1709049600", "y": "1.7955", "ts": "1709049600"},
            {"x": "1708963200", "y": "1.9194", "ts": "1708963200"},
            {"x": "1708876800", "y": "1.9022", "ts": "1708876800"},
            {"x": "1708617600", "y": "1.8655", "ts": "1708617600"},
            {"x": "1708531200", "y": "1.7682", "ts": "1708531200"},
            {"x": "1708444800", "y": "1.8183", "ts": "1708444800"},
            {"x": "1708358400", "y": "1.7303", "ts": "1708358400"},
            {"x": "1708272000", "y": "1.7033", "ts": "1708272000"},
            {"x": "1708185600", "y": "1.6731", "ts": "1708185600"},
            {"x": "1707408000", "y": "1.8519", "ts": "1707408000"},
            {"x": "1707321600", "y": "1.6605", "ts": "1707321600"},
            {"x": "1707235200", "y": "1.8251", "ts": "1707235200"},
            {"x": "1707148800", "y": "1.8717", "ts": "1707148800"},
            {"x": "1707062400", "y": "1.8307", "ts": "1707062400"},
            {"x": "1706976000", "y": "1.7438", "ts": "1706976000"},
            {"x": "1706803200", "y": "1.7523", "ts": "1706803200"},
            {"x": "1706716800", "y": "1.8696", "ts": "1706716800"},
            {"x": "1706630400", "y": "2.0107", "ts": "1706630400"},
            {"x": "1706544000", "y": "1.7923", "ts": "1706544000"},
            {"x": "1706457600", "y": "1.8650", "ts": "1706457600"},
            {"x": "1706198400", "y": "2.0704", "ts": "1706198400"},
            {"x": "1706112000", "y": "2.1261", "ts": "1706112000"},
            {"x": "1706025600", "y": "1.9765", "ts": "1706025600"},
            {"x": "1705939200", "y": "1.8994", "ts": "1705939200"},
            {"x": "1705852800", "y": "1.8897", "ts": "1705852800"},
            {"x": "1705593600", "y": "1.8639", "ts": "1705593600"},
            {"x": "1705507200", "y": "1.8766", "ts": "1705507200"},
            {"x": "1705420800", "y": "2.0246", "ts": "1705420800"},
            {"x": "1705334400", "y": "1.9703", "ts": "1705334400"},
            {"x": "1705248000", "y": "1.8269", "ts": "1705248000"},
            {"x": "1704988800", "y": "1.8215", "ts": "1704988800"},
            {"x": "1704902400", "y": "1.7822", "ts": "1704902400"},
            {"x": "1704816000", "y": "1.7404", "ts": "1704816000"},
            {"x": "1704729600", "y": "1.7324", "ts": "1704729600"},
            {"x": "1704643200", "y": "1.7369", "ts": "1704643200"},
            {"x": "1704384000", "y": "1.7324", "ts": "1704384000"},
            {"x": "1704297600", "y": "1.7360", "ts": "1704297600"},
            {"x": "1704211200", "y": "1.7179", "ts": "1704211200"},
            {"x": "1704124800", "y": "1.7025", "ts": "1704124800"},
            {"x": "1703779200", "y": "1.8335", "ts": "1703779200"},
            {"x": "1703692800", "y": "1.5915", "ts": "1703692800"},
            {"x": "1703606400", "y": "1.5570", "ts": "1703606400"},
            {"x": "1703520000", "y": "1.5973", "ts": "1703520000"},
            {"x": "1703433600", "y": "1.6836", "ts": "1703433600"},
            {"x": "1703174400", "y": "1.7139", "ts": "1703174400"},
            {"x": "1703088000", "y": "1.8432", "ts": "1703088000"},
            {"x": "1703001600", "y": "1.7271", "ts": "1703001600"},
            {"x": "1702915200", "y": "1.7156", "ts": "1702915200"},
            {"x": "1702828800", "y": "1.7471", "ts": "1702828800"},
            {"x": "1702569600", "y": "1.7110", "ts": "1702569600"},
            {"x": "1702483200", "y": "1.7582", "ts": "1702483200"},
            {"x": "1702396800", "y": "1.7672", "ts": "1702396800"},
            {"x": "1702310400", "y": "1.8972", "ts": "1702310400"},
            {"x": "1702224000", "y": "1.9278", "ts": "1702224000"},
            {"x": "1701964800", "y": "1.7955", "ts": "1701964800"},
            {"x": "1701878400", "y": "1.7861", "ts": "1701878400"},
            {"x": "1701792000", "y": "1.7453", "ts": "1701792000"},
            {"x": "1701705600", "y": "1.8330", "ts": "1701705600"},
            {"x": "1701619200", "y": "1.8187", "ts": "1701619200"},
            {"x": "1701360000", "y": "1.7116", "ts": "1701360000"},
            {"x": "1701273600", "y": "2.4983", "ts": "1701273600"},
            {"x": "1701187200", "y": "1.7224", "ts": "1701187200"},
            {"x": "1701100800", "y": "1.7816", "ts": "1701100800"},
            {"x": "1701014400", "y": "1.8796", "ts": "1701014400"},
            {"x": "1700755200", "y": "1.9355", "ts": "1700755200"},
            {"x": "1700668800", "y": "2.0232", "ts": "1700668800"},
            {"x": "1700582400", "y": "2.0366", "ts": "1700582400"},
            {"x": "1700496000", "y": "2.0120", "ts": "1700496000"},
            {"x": "1700409600", "y": "2.0165", "ts": "1700409600"},
            {"x": "1700150400", "y": "2.0055", "ts": "1700150400"},
            {"x": "1700064000", "y": "2.0560", "ts": "1700064000"},
            {"x": "1699977600", "y": "1.9789", "ts": "1699977600"},
            {"x": "1699891200", "y": "2.0169", "ts": "1699891200"},
            {"x": "1699804800", "y": "1.8514", "ts": "1699804800"},
            {"x": "1699545600", "y": "1.7871", "ts": "1699545600"},
            {"x": "1699459200", "y": "1.7483", "ts": "1699459200"},
            {"x": "1699372800", "y": "1.8157", "ts": "1699372800"},
            {"x": "1699286400", "y": "1.7231", "ts": "1699286400"}
            ],
            "publishTotal": null,
            "publishTotalDVal": null,
            "keys": null,
            "sourceIds": null,
            "bondName": null,
            "title": "R001",
            "indexPREPoint": null
        },
        {
            "transType": null,
            "updateNewTrade": false,
            "type": "R007",
            "targetCode": null,
            "targetKey": null,
            "targetSub": null,
            "price": "1.8349",
            "bp": "3.3669",
            "realbpforszzj": "1.8349%",
            "weighted": null,
            "createTime": 0,
            "nowPoint": null,
            "lineData": [
            {"x": "1717603200", "y": "1.8349", "ts": "1717603200"},
            {"x": "1717516800", "y": "1.8330", "ts": "1717516800"},
            {"x": "1717430400", "y": "1.8415", "ts": "1717430400"},
            {"x": "1717344000", "y": "1.8381", "ts": "1717344000"},
            {"x": "1717084800", "y": "1.8655", "ts": "1717084800"},
            {"x": "1716998400", "y": "1.9594", "ts": "1716998400"},
            {"x": "1716912000", "y": "1.9670", "ts": "1716912000"},
            {"x": "1716825600", "y": "1.9537", "ts": "1716825600"},
            {"x": "1716739200", "y": "1.9370", "ts": "1716739200"},
            {"x": "1716480000", "y": "1.8229", "ts": "1716480000"},
            {"x": "1716393600", "y": "1.8293", "ts": "1716393600"},
            {"x": "1716307200", "y": "1.8580", "ts": "1716307200"},
            {"x": "1716220800", "y": "1.8582", "ts": "1716220800"},
            {"x": "1716134400", "y": "1.8153", "ts": "1716134400"},
            {"x": "1715875200", "y": "1.8040", "ts": "1715875200"},
            {"x": "1715788800", "y": "1.8168", "ts": "1715788800"},
            {"x": "1715702400", "y": "1.8216", "ts": "1715702400"},
            {"x": "1715616000", "y": "1.8420", "ts": "1715616000"},
            {"x": "1715529600", "y": "1.8738", "ts": "1715529600"},
            {"x": "1715356800", "y": "1.8595", "ts": "1715356800"},
            {"x": "1715270400", "y": "1.8674", "ts": "1715270400"},
            {"x": "1715184000", "y": "1.8941", "ts": "1715184000"},
            {"x": "1715097600", "y": "1.8985", "ts": "1715097600"},
            {"x": "1715011200", "y": "1.8914", "ts": "1715011200"},
            {"x": "1714924800", "y": "1.9419", "ts": "1714924800"},
            {"x": "1714406400", "y": "2.0899", "ts": "1714406400"},
            {"x": "1714320000", "y": "2.1059", "ts": "1714320000"},
            {"x": "1714233600", "y": "1.9692", "ts": "1714233600"},
            {"x": "1714060800", "y": "1.9673", "ts": "1714060800"},
            {"x": "1713974400", "y": "1.9683", "ts": "1713974400"},
            {"x": "1713888000", "y": "1.9460", "ts": "1713888000"},
            {"x": "1713801600", "y": "1.9206", "ts": "1713801600"},
            {"x": "1713715200", "y": "1.9023", "ts": "1713715200"},
            {"x": "1713456000", "y": "1.9013", "ts": "1713456000"},
            {"x": "1713369600", "y": "1.9291", "ts": "1713369600"},
            {"x": "1713283200", "y": "1.9322", "ts": "1713283200"},
            {"x": "1713196800", "y": "1.9257", "ts": "1713196800"},
            {"x": "1713110400", "y": "1.9022", "ts": "1713110400"},
            {"x": "1712851200", "y": "1.8865", "ts": "1712851200"},
            {"x": "1712764800", "y": "1.9162", "ts": "1712764800"},
            {"x": "1712678400", "y": "1.9330", "ts": "1712678400"},
            {"x": "1712592000", "y": "1.9387", "ts": "1712592000"},
            {"x": "1712505600", "y": "1.9682", "ts": "1712505600"},
            {"x": "1712419200", "y": "1.8337", "ts": "1712419200"},
            {"x": "1712073600", "y": "1.9785", "ts": "1712073600"},
            {"x": "1711987200", "y": "2.0968", "ts": "1711987200"},
            {"x": "1711900800", "y": "2.1387", "ts": "1711900800"},
            {"x": "1711641600", "y": "2.8088", "ts": "1711641600"},
            {"x": "1711555200", "y": "2.3754", "ts": "1711555200"},
            {"x": "1711468800", "y": "2.4124", "ts": "1711468800"},
            {"x": "1711382400", "y": "2.3349", "ts": "1711382400"},
            {"x": "1711296000", "y": "2.2815", "ts": "1711296000"},
            {"x": "1711036800", "y": "2.0761", "ts": "1711036800"},
            {"x": "1710950400", "y": "2.0759", "ts": "1710950400"},
            {"x": "1710864000", "y": "2.0148", "ts": "1710864000"},
            {"x": "1710777600", "y": "2.0008", "ts": "1710777600"},
            {"x": "1710691200", "y": "1.9958", "ts": "1710691200"},
            {"x": "1710432000", "y": "1.9770", "ts": "1710432000"},
            {"x": "1710345600", "y": "2.0084", "ts": "1710345600"},
            {"x": "1710259200", "y": "1.9899", "ts": "1710259200"},
            {"x": "1710172800", "y": "1.9907", "ts": "1710172800"},
            {"x": "1710086400", "y": "1.9996", "ts": "1710086400"},
            {"x": "1709827200", "y": "1.9843", "ts": "1709827200"},
            {"x": "1709740800", "y": "1.9917", "ts": "1709740800"},
            {"x": "1709654400", "y": "2.0148", "ts": "1709654400"},
            {"x": "1709568000", "y": "2.0315", "ts": "1709568000"},
            {"x": "1709481600", "y": "2.0209", "ts": "1709481600"},
            {"x": "1709222400", "y": "1.9890", "ts": "1709222400"},
            {"x": "1709136000", "y": "2.0382", "ts": "1709136000"},
            {"x": "1709049600", "y": "2.0704", "ts": "1709049600"},
            {"x": "1708963200", "y": "2.1349", "ts": "1708963200"},
            {"x": "1708876800", "y": "2.1542", "ts": "1708876800"},
            {"x": "1708617600", "y": "2.1247", "ts": "1708617600"},
            {"x": "1708531200", "y": "2.0087", "ts": "1708531200"},
            {"x": "1708444800", "y": "1.9636", "ts": "1708444800"},
            {"x": "1708358400", "y": "1.9321", "ts": "1708358400"},
            {"x": "1708272000", "y": "2.0629", "ts": "1708272000"},
            {"x": "1708185600", "y": "1.8562", "ts": "1708185600"},
            {"x": "1707408000", "y": "1.8524", "ts": "1707408000"},
            {"x": "1707321600", "y": "1.7973", "ts": "1707321600"},
            {"x": "1707235200", "y": "1.9684", "ts": "1707235200"},
            {"x": "1707148800", "y": "2.0117", "ts": "1707148800"},
            {"x": "1707062400", "y": "2.0922", "ts": "1707062400"},
            {"x": "1706976000", "y": "1.9866", "ts": "1706976000"},
            {"x": "1706803200", "y": "2.2306", "ts": "1706803200"},
            {"x": "1706716800", "y": "2.2242", "ts": "1706716800"},
            {"x": "1706630400", "y": "2.3049", "ts": "1706630400"},
            {"x": "1706544000", "y": "2.3120", "ts": "1706544000"},
            {"x": "1706457600", "y": "2.3720", "ts": "1706457600"},
            {"x": "1706198400", "y": "2.5102", "ts": "1706198400"},
            {"x": "1706112000", "y": "2.4800", "ts": "1706112000"},
            {"x": "1706025600", "y": "2.2061", "ts": "1706025600"},
            {"x": "1705939200", "y": "2.1680", "ts": "1705939200"},
            {"x": "1705852800", "y": "2.1494", "ts": "1705852800"},
            {"x": "1705593600", "y": "2.1164", "ts": "1705593600"},
            {"x": "1705507200", "y": "2.1575", "ts": "1705507200"},
            {"x": "1705420800", "y": "2.3341", "ts": "1705420800"},
            {"x": "1705334400", "y": "2.2948", "ts": "1705334400"},
            {"x": "1705248000", "y": "2.2268", "ts": "1705248000"},
            {"x": "1704988800", "y": "2.1626", "ts": "1704988800"},
            {"x": "1704902400", "y": "2.1771", "ts": "1704902400"},
            {"x": "1704816000", "y": "2.1708", "ts": "1704816000"},
            {"x": "1704729600", "y": "2.1818", "ts": "1704729600"},
            {"x": "1704643200", "y": "2.1364", "ts": "1704643200"},
            {"x": "1704384000", "y": "2.1762", "ts": "1704384000"},
            {"x": "1704297600", "y": "2.1643", "ts": "1704297600"},
            {"x": "1704211200", "y": "2.1390", "ts": "1704211200"},
            {"x": "1704124800", "y": "2.1000", "ts": "1704124800"},
            {"x": "1703779200", "y": "2.2513", "ts": "1703779200"},
            {"x": "1703692800", "y": "2.9494", "ts": "1703692800"},
            {"x": "1703606400", "y": "3.6837", "ts": "1703606400"},
            {"x": "1703520000", "y": "4.4034", "ts": "1703520000"},
            {"x": "1703433600", "y": "3.9793", "ts": "1703433600"},
            {"x": "1703174400", "y": "2.0897", "ts": "1703174400"},
            {"x": "1703088000", "y": "2.1970", "ts": "1703088000"},
            {"x": "1703001600", "y": "2.1863", "ts": "1703001600"},
            {"x": "1702915200", "y": "2.1466", "ts": "1702915200"},
            {"x": "1702828800", "y": "2.2148", "ts": "1702828800"},
            {"x": "1702569600", "y": "2.1548", "ts": "1702569600"},
            {"x": "1702483200", "y": "2.2019", "ts": "1702483200"},
            {"x": "1702396800", "y": "2.2432", "ts": "1702396800"},
            {"x": "1702310400", "y": "2.3617", "ts": "1702310400"},
            {"x": "1702224000", "y": "2.3674", "ts": "1702224000"},
            {"x": "1701964800", "y": "2.2460", "ts": "1701964800"},
            {"x": "1701878400", "y": "2.1937", "ts": "1701878400"},
            {"x": "1701792000", "y": "2.2170", "ts": "1701792000"},
            {"x": "1701705600", "y": "2.2225", "ts": "1701705600"},
            {"x": "1701619200", "y": "2.1045", "ts": "1701619200"},
            {"x": "1701360000", "y": "2.1051", "ts": "1701360000"},
            {"x": "1701273600", "y": "2.6535", "ts": "1701273600"},
            {"x": "1701187200", "y": "3.3163", "ts": "1701187200"},
            {"x": "1701100800", "y": "3.1193", "ts": "1701100800"},
            {"x": "1701014400", "y": "3.0330", "ts": "1701014400"},
            {"x": "1700755200", "y": "2.9352", "ts": "1700755200"},
            {"x": "1700668800", "y": "2.2775", "ts": "1700668800"},
            {"x": "1700582400", "y": "2.3027", "ts": "1700582400"},
            {"x": "1700496000", "y": "2.2371", "ts": "1700496000"},
            {"x": "1700409600", "y": "2.2185", "ts": "1700409600"},
            {"x": "1700150400", "y": "2.2467", "ts": "1700150400"},
            {"x": "1700064000", "y": "2.2536", "ts": "1700064000"},
            {"x": "1699977600", "y": "2.2419", "ts": "1699977600"},
            {"x": "1699891200", "y": "2.2520", "ts": "1699891200"},
            {"x": "1699804800", "y": "2.0947", "ts": "1699804800"},
            {"x": "1699545600", "y": "2.0233", "ts": "1699545600"},
            {"x": "1699459200", "y": "2.0377", "ts": "1699459200"},
            {"x": "1699372800", "y": "2.0333", "ts": "1699372800"},
            {"x": "1699286400", "y": "2.0241", "ts": "1699286400"}
            ],
            "publishTotal": null,
            "publishTotalDVal": null,
            "keys": null,
            "sourceIds": null,
            "bondName": null,
            "title": "R007",
            "indexPREPoint": null
        },
        {
            "transType": null,
            "updateNewTrade": false,
            "type": "gz",
            "targetCode": "240004.IB",
            "targetKey": "Z0003002024GOVBGB04",
            "targetSub": null,
            "price": "2.304",
            "bp": "-0.3",
            "realbpforszzj": null,
            "weighted": null,
            "createTime": 1718098451430,
            "nowPoint": null,
            "lineData": [
            {"x": "1718065651", "y": "2.305", "ts": "1718065651"},
            {"x": "1718065837", "y": "2.305", "ts": "1718065837"},
            {"x": "1718066052", "y": "2.305", "ts": "1718066052"},
            {"x": "1718066509", "y": "2.305", "ts": "1718066509"},
            {"x": "1718066741", "y": "2.305", "ts": "1718066741"},
            {"x": "1718066942", "y": "2.305", "ts": "1718066942"},
            {"x": "1718067174", "y": "2.305", "ts": "1718067174"},
            {"x": "1718067377", "y": "2.305", "ts": "1718067377"},
            {"x": "1718067662", "y": "2.304", "ts": "1718067662"},
            {"x": "1718068281", "y": "2.304", "ts": "1718068281"},
            {"x": "1718068490", "y": "2.304", "ts": "1718068490"},
            {"x": "1718068682", "y": "2.303", "ts": "1718068682"},
            {"x": "1718068909", "y": "2.303", "ts": "1718068909"},
            {"x": "1718069145", "y": "2.303", "ts": "1718069145"},
            {"x": "1718069431", "y": "2.304", "ts": "1718069431"},
            {"x": "1718069702", "y": "2.305", "ts": "1718069702"},
            {"x": "1718069938", "y": "2.304", "ts": "1718069938"},
            {"x": "1718070220", "y": "2.304", "ts": "1718070220"},
            {"x": "1718070548", "y": "2.303", "ts": "1718070548"},
            {"x": "1718070743", "y": "2.303", "ts": "1718070743"},
            {"x": "1718070985", "y": "2.303", "ts": "1718070985"},
            {"x": "1718071183", "y": "2.303", "ts": "1718071183"},
            {"x": "1718071398", "y": "2.3015", "ts": "1718071398"},
            {"x": "1718071653", "y": "2.302", "ts": "1718071653"},
            {"x": "1718071873", "y": "2.302", "ts": "1718071873"},
            {"x": "1718072070", "y": "2.302", "ts": "1718072070"},
            {"x": "1718072279", "y": "2.302", "ts": "1718072279"},
            {"x": "1718072476", "y": "2.302", "ts": "1718072476"},
            {"x": "1718072706", "y": "2.302", "ts": "1718072706"},
            {"x": "1718073075", "y": "2.302", "ts": "1718073075"},
            {"x": "1718073457", "y": "2.302", "ts": "1718073457"},
            {"x": "1718073639", "y": "2.3025", "ts": "1718073639"},
            {"x": "1718073973", "y": "2.3025", "ts": "1718073973"},
            {"x": "1718074350", "y": "2.3025", "ts": "1718074350"},
            {"x": "1718074614", "y": "2.3025", "ts": "1718074614"},
            {"x": "1718074879", "y": "2.303", "ts": "1718074879"},
            {"x": "1718075083", "y": "2.303", "ts": "1718075083"},
            {"x": "1718075439", "y": "2.303", "ts": "1718075439"},
            {"x": "1718075715", "y": "2.304", "ts": "1718075715"},
            {"x": "1718076465", "y": "2.303", "ts": "1718076465"},
            {"x": "1718079765", "y": "2.3025", "ts": "1718079765"},
            {"x": "1718080206", "y": "2.3025", "ts": "1718080206"},
            {"x": "1718082594", "y": "2.3025", "ts": "1718082594"},
            {"x": "1718083212", "y": "2.3025", "ts": "1718083212"},
            {"x": "1718083798", "y": "2.3035", "ts": "1718083798"},
            {"x": "1718084050", "y": "2.3035", "ts": "1718084050"},
            {"x": "1718084388", "y": "2.3035", "ts": "1718084388"},
            {"x": "1718084584", "y": "2.3035", "ts": "1718084584"},
            {"x": "1718085014", "y": "2.303", "ts": "1718085014"},
            {"x": "1718085473", "y": "2.3025", "ts": "1718085473"},
            {"x": "1718085732", "y": "2.302", "ts": "1718085732"},
            {"x": "1718086107", "y": "2.302", "ts": "1718086107"},
            {"x": "1718086320", "y": "2.303", "ts": "1718086320"},
            {"x": "1718086771", "y": "2.304", "ts": "1718086771"},
            {"x": "1718087007", "y": "2.3035", "ts": "1718087007"},
            {"x": "1718087264", "y": "2.3035", "ts": "1718087264"},
            {"x": "1718087538", "y": "2.303", "ts": "1718087538"},
            {"x": "1718087721", "y": "2.3025", "ts": "1718087721"},
            {"x": "1718087917", "y": "2.3025", "ts": "1718087917"},
            {"x": "1718088166", "y": "2.3025", "ts": "1718088166"},
            {"x": "1718088770", "y": "2.303", "ts": "1718088770"},
            {"x": "1718089412", "y": "2.303", "ts": "1718089412"},
            {"x": "1718089988", "y": "2.3025", "ts": "1718089988"},
            {"x": "1718090210", "y": "2.3025", "ts": "1718090210"},
            {"x": "1718090392", "y": "2.3025", "ts": "1718090392"},
            {"x": "1718090874", "y": "2.3025", "ts": "1718090874"},
            {"x": "1718091683", "y": "2.3025", "ts": "1718091683"},
            {"x": "1718092475", "y": "2.303", "ts": "1718092475"},
            {"x": "1718092659", "y": "2.303", "ts": "1718092659"},
            {"x": "1718092849", "y": "2.303", "ts": "1718092849"},
            {"x": "1718093047", "y": "2.3035", "ts": "1718093047"},
            {"x": "1718093376", "y": "2.3035", "ts": "1718093376"},
            {"x": "1718093565", "y": "2.3035", "ts": "1718093565"},
            {"x": "1718093822", "y": "2.3035", "ts": "1718093822"},
            {"x": "1718094123", "y": "2.303", "ts": "1718094123"},
            {"x": "1718094431", "y": "2.303", "ts": "1718094431"},
            {"x": "1718094789", "y": "2.303", "ts": "1718094789"},
            {"x": "1718095030", "y": "2.303", "ts": "1718095030"},
            {"x": "1718095211", "y": "2.3035", "ts": "1718095211"},
            {"x": "1718095578", "y": "2.3025", "ts": "1718095578"},
            {"x": "1718095781", "y": "2.303", "ts": "1718095781"},
            {"x": "1718095964", "y": "2.303", "ts": "1718095964"},
            {"x": "1718096235", "y": "2.303", "ts": "1718096235"},
            {"x": "1718096423", "y": "2.303", "ts": "1718096423"},
            {"x": "1718096605", "y": "2.3035", "ts": "1718096605"},
            {"x": "1718096788", "y": "2.304", "ts": "1718096788"},
            {"x": "1718097651", "y": "2.304", "ts": "1718097651"},
            {"x": "1718097921", "y": "2.304", "ts": "1718097921"},
            {"x": "1718098170", "y": "2.304", "ts": "1718098170"},
            {"x": "1718098375", "y": "2.304", "ts": "1718098375"}
            ],
            "publishTotal": null,
            "publishTotalDVal": null,
            "keys": null,
            "sourceIds": null,
            "bondName": "24附息国债04",
            "title": "10Y国债",
            "indexPREPoint": {"x": null, "y": "2.307", "ts": null}
        },
        {
            "transType": null,
            "updateNewTrade": false,
            "type": "sz",
            "targetCode": "000001",
            "targetKey": null,
            "targetSub": null,
            "price": "3028.05",
            "bp": "-23.23",
            "realbpforszzj": "-0.761%",
            "weighted": null,
            "createTime": 1718098432906,
            "nowPoint": null,
            "lineData": [
            {"x": "1718066217", "y": "3050.78", "ts": "1718066217"},
            {"x": "1718066457", "y": "3050.78", "ts": "1718066457"},
            {"x": "1718066697", "y": "3050.78", "ts": "1718066697"},
            {"x": "1718066937", "y": "3050.78", "ts": "1718066937"},
            {"x": "1718067177", "y": "3050.78", "ts": "1718067177"},
            {"x": "1718067417", "y": "3050.78", "ts": "1718067417"},
            {"x": "1718067657", "y": "3050.78", "ts": "1718067657"},
            {"x": "1718067897", "y": "3050.78", "ts": "1718067897"},
            {"x": "1718068137", "y": "3050.78", "ts": "1718068137"},
            {"x": "1718068377", "y": "3050.78", "ts": "1718068377"},
            {"x": "1718068617", "y": "3050.78", "ts": "1718068617"},
            {"x": "1718068857", "y": "3050.78", "ts": "1718068857"},
            {"x": "1718069097", "y": "3050.78", "ts": "1718069097"},
            {"x": "1718069337", "y": "3042.13", "ts": "1718069337"},
            {"x": "1718069519", "y": "3039.64", "ts": "1718069519"},
            {"x": "1718069759", "y": "3033.72", "ts": "1718069759"},
            {"x": "1718069999", "y": "3034.16", "ts": "1718069999"},
            {"x": "1718070239", "y": "3032.77", "ts": "1718070239"},
            {"x": "1718070479", "y": "3030.43", "ts": "1718070479"},
            {"x": "1718070719", "y": "3028.37", "ts": "1718070719"},
            {"x": "1718070959", "y": "3025.29", "ts": "1718070959"},
            {"x": "1718071199", "y": "3024.99", "ts": "1718071199"},
            {"x": "1718071439", "y": "3021.32", "ts": "1718071439"},
            {"x": "1718071679", "y": "3020.98", "ts": "1718071679"},
            {"x": "1718071919", "y": "3021.73", "ts": "1718071919"},
            {"x": "1718072159", "y": "3019.14", "ts": "1718072159"},
            {"x": "1718072399", "y": "3019.31", "ts": "1718072399"},
            {"x": "1718072639", "y": "3023.13", "ts": "1718072639"},
            {"x": "1718072879", "y": "3021.38", "ts": "1718072879"},
            {"x": "1718073119", "y": "3019.49", "ts": "1718073119"},
            {"x": "1718073359", "y": "3018.43", "ts": "1718073359"},
            {"x": "1718073599", "y": "3016.24", "ts": "1718073599"},
            {"x": "1718073839", "y": "3014.63", "ts": "1718073839"},
            {"x": "1718074079", "y": "3018.1", "ts": "1718074079"},
            {"x": "1718074319", "y": "3018.19", "ts": "1718074319"},
            {"x": "1718074559", "y": "3022.35", "ts": "1718074559"},
            {"x": "1718074799", "y": "3025.27", "ts": "1718074799"},
            {"x": "1718075039", "y": "3022.01", "ts": "1718075039"},
            {"x": "1718075279", "y": "3023.14", "ts": "1718075279"},
            {"x": "1718075519", "y": "3019.5", "ts": "1718075519"},
            {"x": "1718075759", "y": "3020.19", "ts": "1718075759"},
            {"x": "1718075999", "y": "3021.57", "ts": "1718075999"},
            {"x": "1718076239", "y": "3018.95", "ts": "1718076239"},
            {"x": "1718076479", "y": "3018.68", "ts": "1718076479"},
            {"x": "1718076717", "y": "3017.73", "ts": "1718076717"},
            {"x": "1718076957", "y": "3017.73", "ts": "1718076957"},
            {"x": "1718077197", "y": "3017.73", "ts": "1718077197"},
            {"x": "1718077437", "y": "3017.73", "ts": "1718077437"},
            {"x": "1718077677", "y": "3017.73", "ts": "1718077677"},
            {"x": "1718077917", "y": "3017.73", "ts": "1718077917"},
            {"x": "1718078157", "y": "3017.73", "ts": "1718078157"},
            {"x": "1718078397", "y": "3017.73", "ts": "1718078397"},
            {"x": "1718078637", "y": "3017.73", "ts": "1718078637"},
            {"x": "1718078877", "y": "3017.73", "ts": "1718078877"},
            {"x": "1718079117", "y": "3017.73", "ts": "1718079117"},
            {"x": "1718079357", "y": "3017.73", "ts": "1718079357"},
            {"x": "1718079597", "y": "3017.73", "ts": "1718079597"},
            {"x": "1718079837", "y": "3017.73", "ts": "1718079837"},
            {"x": "1718080077", "y": "3017.73", "ts": "1718080077"},
            {"x": "1718080317", "y": "3017.73", "ts": "1718080317"},
            {"x": "1718080557", "y": "3017.73", "ts": "1718080557"},
            {"x": "1718080797", "y": "3017.73", "ts": "1718080797"},
            {"x": "1718081037", "y": "3017.73", "ts": "1718081037"},
            {"x": "1718081277", "y": "3017.73", "ts": "1718081277"},
            {"x": "1718081517", "y": "3017.73", "ts": "1718081517"},
            {"x": "1718081757", "y": "3017.73", "ts": "1718081757"},
            {"x": "1718081997", "y": "3017.73", "ts": "1718081997"},
            {"x": "1718082179", "y": "3018.02", "ts": "1718082179"},
            {"x": "1718082419", "y": "3018.73", "ts": "1718082419"},
            {"x": "1718082659", "y": "3017.97", "ts": "1718082659"},
            {"x": "1718082899", "y": "3015.93", "ts": "1718082899"},
            {"x": "1718083139", "y": "3015.29", "ts": "1718083139"},
            {"x": "1718083379", "y": "3017.24", "ts": "1718083379"},
            {"x": "1718083619", "y": "3018.58", "ts": "1718083619"},
            {"x": "1718083859", "y": "3020.29", "ts": "1718083859"},
            {"x": "1718084099", "y": "3017.9", "ts": "1718084099"},
            {"x": "1718084339", "y": "3022.1", "ts": "1718084339"},
            {"x": "1718084579", "y": "3022.53", "ts": "1718084579"},
            {"x": "1718084819", "y": "3021.33", "ts": "1718084819"},
            {"x": "1718085059", "y": "3024.25", "ts": "1718085059"},
            {"x": "1718085299", "y": "3024.88", "ts": "1718085299"},
            {"x": "1718085539", "y": "3023.62", "ts": "1718085539"},
            {"x": "1718085779", "y": "3024.81", "ts": "1718085779"},
            {"x": "1718086019", "y": "3022.96", "ts": "1718086019"},
            {"x": "1718086259", "y": "3020.61", "ts": "1718086259"},
            {"x": "1718086499", "y": "3027.54", "ts": "1718086499"},
            {"x": "1718086739", "y": "3031.16", "ts": "1718086739"},
            {"x": "1718086979", "y": "3033.74", "ts": "1718086979"},
            {"x": "1718087219", "y": "3035.05", "ts": "1718087219"},
            {"x": "1718087459", "y": "3032.68", "ts": "1718087459"},
            {"x": "1718087699", "y": "3030.33", "ts": "1718087699"},
            {"x": "1718087939", "y": "3032.55", "ts": "1718087939"},
            {"x": "1718088179", "y": "3030.47", "ts": "1718088179"},
            {"x": "1718088419", "y": "3029.76", "ts": "1718088419"},
            {"x": "1718088659", "y": "3029.63", "ts": "1718088659"},
            {"x": "1718088899", "y": "3029.44", "ts": "1718088899"},
            {"x": "1718089139", "y": "3031.07", "ts": "1718089139"},
            {"x": "1718089377", "y": "3028.05", "ts": "1718089377"},
            {"x": "1718089558", "y": "3028.05", "ts": "1718089558"},
            {"x": "1718089797", "y": "3028.05", "ts": "1718089797"},
            {"x": "1718089978", "y": "3028.05", "ts": "1718089978"},
            {"x": "1718090217", "y": "3028.05", "ts": "1718090217"},
            {"x": "1718090457", "y": "3028.05", "ts": "1718090457"},
            {"x": "1718090697", "y": "3028.05", "ts": "1718090697"},
            {"x": "1718090937", "y": "3028.05", "ts": "1718090937"}
            ],
            "publishTotal": null,
            "publishTotalDVal": null,
            "keys": null,
            "sourceIds": null,
            "bondName": null,
            "title": "上证指数",
            "indexPREPoint": {"x": null, "y": "3051.2787", "ts": null}
        },
        {
            "transType": null,
            "updateNewTrade": false,
            "type": "zq",
            "targetCode": "240205.IB",
            "targetKey": "G0001242024FINPBB05",
            "targetSub": null,
            "price": "2.383",
            "bp": "-0.65",
            "realbpforszzj": null,
            "weighted": null,
            "createTime": 1718098433026,
            "nowPoint": null,
            "lineData": [
            {"x": "1718064814", "y": "2.39", "ts": "1718064814"},
            {"x": "1718065024", "y": "2.39", "ts": "1718065024"},
            {"x": "1718065243", "y": "2.39", "ts": "1718065243"},
            {"x": "1718065537", "y": "2.39", "ts": "1718065537"},
            {"x": "1718065749", "y": "2.388", "ts": "1718065749"},
            {"x": "1718065959", "y": "2.386", "ts": "1718065959"},
            {"x": "1718066205", "y": "2.387", "ts": "1718066205"},
            {"x": "1718066430", "y": "2.3875", "ts": "1718066430"},
            {"x": "1718066747", "y": "2.3875", "ts": "1718066747"},
            {"x": "1718067056", "y": "2.3875", "ts": "1718067056"},
            {"x": "1718067273", "y": "2.3875", "ts": "1718067273"},
            {"x": "1718067551", "y": "2.3872", "ts": "1718067551"},
            {"x": "1718067772", "y": "2.387", "ts": "1718067772"},
            {"x": "1718068069", "y": "2.387", "ts": "1718068069"},
            {"x": "1718068267", "y": "2.387", "ts": "1718068267"},
            {"x": "1718068463", "y": "2.387", "ts": "1718068463"},
            {"x": "1718068663", "y": "2.3865", "ts": "1718068663"},
            {"x": "1718068875", "y": "2.387", "ts": "1718068875"},
            {"x": "1718069185", "y": "2.387", "ts": "1718069185"},
            {"x": "1718069433", "y": "2.387", "ts": "1718069433"},
            {"x": "1718069661", "y": "2.3875", "ts": "1718069661"},
            {"x": "1718069847", "y": "2.3875", "ts": "1718069847"},
            {"x": "1718070045", "y": "2.386", "ts": "1718070045"},
            {"x": "1718070242", "y": "2.3855", "ts": "1718070242"},
            {"x": "1718070466", "y": "2.385", "ts": "1718070466"},
            {"x": "1718070649", "y": "2.385", "ts": "1718070649"},
            {"x": "1718070843", "y": "2.385", "ts": "1718070843"},
            {"x": "1718071026", "y": "2.385", "ts": "1718071026"},
            {"x": "1718071303", "y": "2.385", "ts": "1718071303"},
            {"x": "1718071486", "y": "2.383", "ts": "1718071486"},
            {"x": "1718071677", "y": "2.384", "ts": "1718071677"},
            {"x": "1718071934", "y": "2.384", "ts": "1718071934"},
            {"x": "1718072204", "y": "2.384", "ts": "1718072204"},
            {"x": "1718072394", "y": "2.384", "ts": "1718072394"},
            {"x": "1718072631", "y": "2.385", "ts": "1718072631"},
            {"x": "1718072827", "y": "2.385", "ts": "1718072827"},
            {"x": "1718073049", "y": "2.385", "ts": "1718073049"},
            {"x": "1718073291", "y": "2.3845", "ts": "1718073291"},
            {"x": "1718073594", "y": "2.384", "ts": "1718073594"},
            {"x": "1718073958", "y": "2.385", "ts": "1718073958"},
            {"x": "1718074155", "y": "2.385", "ts": "1718074155"},
            {"x": "1718074419", "y": "2.3845", "ts": "1718074419"},
            {"x": "1718074625", "y": "2.385", "ts": "1718074625"},
            {"x": "1718074807", "y": "2.3845", "ts": "1718074807"},
            {"x": "1718075033", "y": "2.385", "ts": "1718075033"},
            {"x": "1718075284", "y": "2.385", "ts": "1718075284"},
            {"x": "1718075479", "y": "2.384", "ts": "1718075479"},
            {"x": "1718075670", "y": "2.3855", "ts": "1718075670"},
            {"x": "1718075982", "y": "2.385", "ts": "1718075982"},
            {"x": "1718076235", "y": "2.385", "ts": "1718076235"},
            {"x": "1718076627", "y": "2.3845", "ts": "1718076627"},
            {"x": "1718077489", "y": "2.385", "ts": "1718077489"},
            {"x": "1718082336", "y": "2.3845", "ts": "1718082336"},
            {"x": "1718082624", "y": "2.3841", "ts": "1718082624"},
            {"x": "1718083036", "y": "2.3845", "ts": "1718083036"},
            {"x": "1718083222", "y": "2.384", "ts": "1718083222"},
            {"x": "1718083411", "y": "2.384", "ts": "1718083411"},
            {"x": "1718083660", "y": "2.384", "ts": "1718083660"},
            {"x": "1718083850", "y": "2.384", "ts": "1718083850"},
            {"x": "1718084069", "y": "2.384", "ts": "1718084069"},
            {"x": "1718084561", "y": "2.3845", "ts": "1718084561"},
            {"x": "1718085184", "y": "2.3845", "ts": "1718085184"},
            {"x": "1718085457", "y": "2.3845", "ts": "1718085457"},
            {"x": "1718085712", "y": "2.384", "ts": "1718085712"},
            {"x": "1718085914", "y": "2.384", "ts": "1718085914"},
            {"x": "1718086105", "y": "2.384", "ts": "1718086105"},
            {"x": "1718086339", "y": "2.384", "ts": "1718086339"},
            {"x": "1718086562", "y": "2.384", "ts": "1718086562"},
            {"x": "1718086769", "y": "2.384", "ts": "1718086769"},
            {"x": "1718086997", "y": "2.385", "ts": "1718086997"},
            {"x": "1718087234", "y": "2.385", "ts": "1718087234"},
            {"x": "1718087465", "y": "2.3845", "ts": "1718087465"},
            {"x": "1718087696", "y": "2.384", "ts": "1718087696"},
            {"x": "1718088175", "y": "2.3835", "ts": "1718088175"},
            {"x": "1718088520", "y": "2.3835", "ts": "1718088520"},
            {"x": "1718088704", "y": "2.384", "ts": "1718088704"},
            {"x": "1718088930", "y": "2.384", "ts": "1718088930"},
            {"x": "1718089386", "y": "2.384", "ts": "1718089386"},
            {"x": "1718089597", "y": "2.384", "ts": "1718089597"},
            {"x": "1718089801", "y": "2.383", "ts": "1718089801"},
            {"x": "1718090102", "y": "2.383", "ts": "1718090102"},
            {"x": "1718090298", "y": "2.383", "ts": "1718090298"},
            {"x": "1718090601", "y": "2.383", "ts": "1718090601"},
            {"x": "1718090791", "y": "2.3825", "ts": "1718090791"},
            {"x": "1718091174", "y": "2.383", "ts": "1718091174"},
            {"x": "1718091358", "y": "2.383", "ts": "1718091358"},
            {"x": "1718092061", "y": "2.383", "ts": "1718092061"},
            {"x": "1718092345", "y": "2.383", "ts": "1718092345"},
            {"x": "1718092531", "y": "2.384", "ts": "1718092531"},
            {"x": "1718092724", "y": "2.384", "ts": "1718092724"},
            {"x": "1718092933", "y": "2.384", "ts": "1718092933"},
            {"x": "1718093374", "y": "2.384", "ts": "1718093374"},
            {"x": "1718093555", "y": "2.3835", "ts": "1718093555"},
            {"x": "1718093974", "y": "2.3835", "ts": "1718093974"},
            {"x": "1718094379", "y": "2.3825", "ts": "1718094379"},
            {"x": "1718094562", "y": "2.3825", "ts": "1718094562"},
            {"x": "1718094770", "y": "2.3825", "ts": "1718094770"},
            {"x": "1718094957", "y": "2.383", "ts": "1718094957"},
            {"x": "1718095245", "y": "2.383", "ts": "1718095245"},
            {"x": "1718095826", "y": "2.3825", "ts": "1718095826"},
            {"x": "1718096098", "y": "2.3825", "ts": "1718096098"},
            {"x": "1718096288", "y": "2.3825", "ts": "1718096288"},
            {"x": "1718096506", "y": "2.3825", "ts": "1718096506"},
            {"x": "1718096879", "y": "2.383", "ts": "1718096879"},
            {"x": "1718097340", "y": "2.383", "ts": "1718097340"},
            {"x": "1718097671", "y": "2.383", "ts": "1718097671"},
            {"x": "1718097902", "y": "2.383", "ts": "1718097902"},
            {"x": "1718098317", "y": "2.383", "ts": "1718098317"}
            ],
            "publishTotal": null,
            "publishTotalDVal": null,
            "keys": null,
            "sourceIds": null,
            "bondName": "24国开05",
            "title": "10Y国开",
            "indexPREPoint": {"x": null, "y": "2.3895", "ts": null}
        },
        {
            "transType": null,
            "updateNewTrade": false,
            "type": "qh",
            "targetCode": "T2409",
            "targetKey": "CFFEXTF05100030000A9",
            "targetSub": null,
            "price": "104.76",
            "bp": "0.075",
            "realbpforszzj": "0.072%",
            "weighted": null,
            "createTime": 1718098433067,
            "nowPoint": null,
            "lineData": [
            {"x": "1718069340", "y": "104.7", "ts": "1718069340"},
            {"x": "1718069579", "y": "104.68", "ts": "1718069579"},
            {"x": "1718069817", "y": "104.68", "ts": "1718069817"},
            {"x": "1718069999", "y": "104.7", "ts": "1718069999"},
            {"x": "1718070239", "y": "104.725", "ts": "1718070239"},
            {"x": "1718070478", "y": "104.73", "ts": "1718070478"},
            {"x": "1718070659", "y": "104.73", "ts": "1718070659"},
            {"x": "1718070899", "y": "104.71", "ts": "1718070899"},
            {"x": "1718071136", "y": "104.725", "ts": "1718071136"},
            {"x": "1718071319", "y": "104.745", "ts": "1718071319"},
            {"x": "1718071559", "y": "104.765", "ts": "1718071559"},
            {"x": "1718071799", "y": "104.75", "ts": "1718071799"},
            {"x": "1718072036", "y": "104.755", "ts": "1718072036"},
            {"x": "1718072219", "y": "104.765", "ts": "1718072219"},
            {"x": "1718072459", "y": "104.755", "ts": "1718072459"},
            {"x": "1718072699", "y": "104.75", "ts": "1718072699"},
            {"x": "1718072935", "y": "104.755", "ts": "1718072935"},
            {"x": "1718073119", "y": "104.74", "ts": "1718073119"},
            {"x": "1718073359", "y": "104.75", "ts": "1718073359"},
            {"x": "1718073599", "y": "104.74", "ts": "1718073599"},
            {"x": "1718073839", "y": "104.735", "ts": "1718073839"},
            {"x": "1718074079", "y": "104.725", "ts": "1718074079"},
            {"x": "1718074319", "y": "104.725", "ts": "1718074319"},
            {"x": "1718074548", "y": "104.735", "ts": "1718074548"},
            {"x": "1718074738", "y": "104.72", "ts": "1718074738"},
            {"x": "1718074919", "y": "104.72", "ts": "1718074919"},
            {"x": "1718075159", "y": "104.72", "ts": "1718075159"},
            {"x": "1718075399", "y": "104.73", "ts": "1718075399"},
            {"x": "1718075637", "y": "104.72", "ts": "1718075637"},
            {"x": "1718075819", "y": "104.73", "ts": "1718075819"},
            {"x": "1718076052", "y": "104.725", "ts": "1718076052"},
            {"x": "1718076237", "y": "104.73", "ts": "1718076237"},
            {"x": "1718076419", "y": "104.73", "ts": "1718076419"},
            {"x": "1718082059", "y": "104.75", "ts": "1718082059"},
            {"x": "1718082293", "y": "104.75", "ts": "1718082293"},
            {"x": "1718082478", "y": "104.75", "ts": "1718082478"},
            {"x": "1718082719", "y": "104.755", "ts": "1718082719"},
            {"x": "1718082946", "y": "104.75", "ts": "1718082946"},
            {"x": "1718083136", "y": "104.755", "ts": "1718083136"},
            {"x": "1718083317", "y": "104.755", "ts": "1718083317"},
            {"x": "1718083499", "y": "104.76", "ts": "1718083499"},
            {"x": "1718083736", "y": "104.74", "ts": "1718083736"},
            {"x": "1718083917", "y": "104.74", "ts": "1718083917"},
            {"x": "1718084158", "y": "104.735", "ts": "1718084158"},
            {"x": "1718084339", "y": "104.735", "ts": "1718084339"},
            {"x": "1718084579", "y": "104.73", "ts": "1718084579"},
            {"x": "1718084819", "y": "104.73", "ts": "1718084819"},
            {"x": "1718085059", "y": "104.725", "ts": "1718085059"},
            {"x": "1718085299", "y": "104.74", "ts": "1718085299"},
            {"x": "1718085538", "y": "104.735", "ts": "1718085538"},
            {"x": "1718085776", "y": "104.745", "ts": "1718085776"},
            {"x": "1718085958", "y": "104.745", "ts": "1718085958"},
            {"x": "1718086196", "y": "104.74", "ts": "1718086196"},
            {"x": "1718086437", "y": "104.75", "ts": "1718086437"},
            {"x": "1718086619", "y": "104.75", "ts": "1718086619"},
            {"x": "1718086859", "y": "104.74", "ts": "1718086859"},
            {"x": "1718087099", "y": "104.72", "ts": "1718087099"},
            {"x": "1718087339", "y": "104.745", "ts": "1718087339"},
            {"x": "1718087578", "y": "104.74", "ts": "1718087578"},
            {"x": "1718087819", "y": "104.76", "ts": "1718087819"},
            {"x": "1718088059", "y": "104.765", "ts": "1718088059"},
            {"x": "1718088298", "y": "104.76", "ts": "1718088298"},
            {"x": "1718088479", "y": "104.76", "ts": "1718088479"},
            {"x": "1718088719", "y": "104.75", "ts": "1718088719"},
            {"x": "1718088959", "y": "104.75", "ts": "1718088959"},
            {"x": "1718089198", "y": "104.735", "ts": "1718089198"},
            {"x": "1718089379", "y": "104.75", "ts": "1718089379"},
            {"x": "1718089619", "y": "104.765", "ts": "1718089619"},
            {"x": "1718089859", "y": "104.77", "ts": "1718089859"},
            {"x": "1718090099", "y": "104.76", "ts": "1718090099"}
            ],
            "publishTotal": null,
            "publishTotalDVal": null,
            "keys": null,
            "sourceIds": null,
            "bondName": null,
            "title": '10Y国债期货',
            "indexPREPoint": {"x": null, "y": "104.685", "ts": null}
        }
    ]"""
}

/*
 * Backend stand-in (see Backend.kt): the home tab's 债市 page — the deal matrix of a bond type (today's deals of the
 * store's bonds, by kind and remaining term) with its pushes and a cell's detail, and the credit-spread card's date, table and curves,
 * computed from the yield curves of stubs/backend/data/spreadCurves.json.
 */
package backend

import backend.Envelope.STATUS_CONTENT
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlin.random.Random

object BondMarketRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"

    /** The matrix's bond types (the app's BondTypes codes) and the store's bondType of each. */
    private val BOND_TYPES = mapOf("rate_bond" to "rate", "llb" to "local", "credit_bond" to "credit", "ncd" to "ncd")
    private val RATE_TERMS = listOf("1Y", "3Y", "5Y", "7Y", "10Y")
    private val NCD_TERMS = listOf("1M", "3M", "6M", "9M", "1Y")
    /** The credit tab's issuer kinds, in the order of its sub-tabs (the request's subType; 0 is all). */
    private val CREDIT_KINDS = listOf("全部", "城投", "产业", "银行二级", "银行永续", "商业银行", "证券普通", "证券次级")

    override fun register(backend: Backend) = with(backend) {
        get(MOBILE + "home/matrix/{bondType}/deal", STATUS_CONTENT) {
            matrix(arg("bondType").orEmpty(), int("subType", 0))
        }
        // the spread card: its latest day, and a day's table or the curves up to it ("rate:maturity", "urban:107", ...)
        get(MOBILE + "home/spread/date", STATUS_CONTENT) {
            mapOf("date" to curveDays().lastOrNull()?.replace("-", "")?.toLong())
        }
        get(MOBILE + "home/spread/table", STATUS_CONTENT) {
            val type = arg("type") ?: refuse("缺少type")
            val date = arg("date") ?: curveDays().last()
            val (headers, rows) = spreads(type, date, referenceYears())
            mapOf("yieldList" to listOf(mapOf("yieldType" to type, "headers" to headers.map { mapOf("header" to it.second, "key" to it.first) },
                "list" to rows.map { (name, values) -> mapOf("date" to date, "typeName" to name) + values.mapValues { fmt(it.value) } })))
        }
        get(MOBILE + "home/spread/curve", STATUS_CONTENT) {
            val type = arg("type") ?: refuse("缺少type")
            val days = curveDays().filter { it <= (arg("date") ?: it) }
            val byDay = days.map { day -> day to spreads(type, day, referenceYears()) }
            val names = byDay.flatMap { (_, table) -> table.second.map { it.first } }.distinct()
            // a curve's points carry its tenors as the chart keys them ("Y10"), its term spreads as the table does
            val chartKey = { key: String -> if (type.endsWith(":term")) key else "Y" + key.removeSuffix("Y") }
            listOf(mapOf("type" to type, "chartData" to names.map { name ->
                mapOf("lable" to name, "points" to byDay.mapNotNull { (day, table) ->
                    table.second.firstOrNull { it.first == name }?.let { (_, values) ->
                        mapOf("xday" to day) + values.map { (k, v) -> chartKey(k) to fmt(v) }
                    }
                })
            }))
        }

        // a cell's detail (row and column of the matrix): its deals today, newest first, a page after the last one shown;
        // each bond's statistics of the day; a bond's deals of the day
        post(MOBILE + "home/matrix/{bondType}/detail/list", STATUS_CONTENT) {
            val deals = cellBonds().flatMap { bond -> dealsToday(store, bond["bondKey"]).map { detailItem(bond, it) } }
                .sortedWith(compareByDescending<Map<String, Any?>> { it["dealTime"].toString() }.thenByDescending { it["execId"].toString() })
            val after = deals.indexOfFirst { it["execId"] == arg("execId") } + 1
            deals.drop(after).take(int("pageSize", 20))
        }
        post(MOBILE + "home/matrix/{bondType}/detail/statistics", STATUS_CONTENT) {
            val rows = cellBonds().mapNotNull { bond ->
                val today = dealsToday(store, bond["bondKey"]).map { (it["yield"] as Number).toDouble() }.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val before = store.list("deals").filter { it["bondKey"] == bond["bondKey"] && it !in dealsToday(store, bond["bondKey"]) }
                    .map { (it["yield"] as Number).toDouble() }
                detailItem(bond, null) + mapOf("totDealNbr" to today.size, "avgYld" to round(today.average(), 4), "highYld" to today.max(),
                    "lowYld" to today.min(), "prevAvgYld" to before.takeIf { it.isNotEmpty() }?.let { round(it.average(), 4) })
            }
            val sorted = arg("sortBy")?.let { key -> rows.sortedBy { (it[key] as? Number)?.toDouble() ?: 0.0 } } ?: rows
            if (arg("sortOrder").equals("desc", ignoreCase = true)) sorted.reversed() else sorted
        }
        get(MOBILE + "home/matrix/detail/trade", STATUS_CONTENT) {
            val bond = store.find("bonds", "bondKey", arg("bondKey")) ?: refuse("债券不存在")
            dealsToday(store, bond["bondKey"]).map { detailItem(bond, it) }
        }

        // a new deal of a bond of each subscribed matrix, pushed to its cell on the nb socket
        every {
            subscribed("nb").filter { it.startsWith("NbHomeMatrix|") }.forEach { sub ->
                val code = sub.substringAfter('|')
                val bond = matrixBonds(store, code, 0).randomOrNull() ?: return@forEach
                val last = dealsToday(store, bond["bondKey"]).lastOrNull()?.get("yield") as? Double ?: (bond["preClose"] as Number).toDouble()
                store.list("deals") += mutableMapOf("execId" to "E" + System.nanoTime(), "bondKey" to bond["bondKey"],
                    "listedMarket" to bond["listedMarket"], "dealTime" to System.currentTimeMillis(), "volume" to 1000,
                    "tradeMethod" to Random.nextInt(1, 4), "broker" to "国利", "yield" to round(last + 0.0025 * Random.nextInt(-2, 3), 4))
                val cell = cells(store, code, 0).firstOrNull { it.third["bondKey"] == bond["bondKey"] } ?: return@forEach
                val content = mapOf("ckey" to cell.first, "rkey" to cell.second, "type" to code, "content" to mapOf("fimDealStatDaily" to cell.third))
                sockets.push("nb/", mapOf("message" to Backend.gson.toJson(mapOf("category" to "NbHomeMatrix", "content" to content))))
            }
        }
    }

    // ---- the deal matrix ----

    private fun Call.matrix(code: String, subType: Int): Map<String, Any?> {
        val terms = terms(store, code)
        val cells = cells(store, code, subType)
        val rows = cells.map { it.second }.distinct()
        return mapOf(
            "columns" to terms.map { mapOf("sysKey" to it, "name" to it, "key" to it) },
            "rows" to rows.map { mapOf("sysKey" to it, "name" to it, "key" to it) },
            "elements" to cells.map { (term, row, daily) -> mapOf("ckey" to term, "rkey" to row, "fimDealStatDaily" to daily) },
        )
    }

    private fun terms(store: Store, code: String): List<String> =
        if (code == "credit_bond") (store.obj("homeDefaults")["creditTerms"] as? List<*>).orEmpty().map { it.toString() } else if (code == "ncd") NCD_TERMS else RATE_TERMS

    /** A term's years ("3M" a quarter, "5Y" five). */
    private fun termYears(term: String): Double = if (term.endsWith("M")) term.removeSuffix("M").toDouble() / 12 else term.removeSuffix("Y").toDouble()

    /** The years [bond] has still to run. */
    private fun years(bond: Record): Double = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(bond["maturityDate"].toString())) / 365.0

    /**
     * The cell of [bond] on the matrix [code]: its row (the kind of a rate or local bond, else its rating) and its term,
     * the one of [terms] nearest its remaining years.
     */
    private fun cellOf(bond: Record, code: String, terms: List<String>): Pair<String, String?> {
        val years = years(bond)
        return (if (code == "rate_bond" || code == "llb") bond["bondTypeJunior"] else bond["bondRating"]).toString() to terms.minByOrNull { abs(termYears(it) - years) }
    }

    /** The bonds of the matrix [code] (of the credit kind [subType] on the credit tab). */
    private fun matrixBonds(store: Store, code: String, subType: Int): List<Record> {
        val kind = CREDIT_KINDS.getOrNull(subType)?.takeIf { subType > 0 }
        val kinds = store.obj("creditKinds")
        return store.list("bonds").filter { it["bondType"] == BOND_TYPES[code] && (kind == null || kinds[it["issuerCode"]] == kind) }
    }

    /**
     * Each cell (term, row, its latest deal today) of the bonds traded today, the bond of the cell's latest deal: rows
     * are the kinds of rate and local bonds, the ratings of the others; a bond's term is the column nearest its remaining years.
     */
    private fun cells(store: Store, code: String, subType: Int): List<Triple<String, String, Map<String, Any?>>> {
        val terms = terms(store, code)
        return matrixBonds(store, code, subType).mapNotNull { bond ->
            val deal = dealsToday(store, bond["bondKey"]).lastOrNull() ?: return@mapNotNull null
            val (row, term) = cellOf(bond, code, terms)
            if (term == null) return@mapNotNull null
            val yield = (deal["yield"] as Number).toDouble()
            val preClose = (bond["preClose"] as Number).toDouble()
            deal["dealTime"] as Number to Triple(term, row, mapOf(
                "secCodePar" to bond["secCodePar"], "shortName" to bond["shortName"], "cdcValuation" to bond["cdcValuation"],
                "remainingTermStr" to "%.2fY".format(years(bond)), "preClose" to preClose, "yield" to yield,
                "bondKey" to bond["bondKey"], "listedMarket" to bond["listedMarket"], "bp" to round((yield - preClose) * 100, 2),
            ))
        }.groupBy { it.second.first to it.second.second }.map { (_, same) -> same.maxBy { it.first.toLong() }.second }
    }

    /** The bonds of the detail's cell: the matrix [bondType] path's bonds in the request's row and column. */
    private fun Call.cellBonds(): List<Record> {
        val code = arg("bondType").orEmpty()
        val terms = terms(store, code)
        return matrixBonds(store, code, 0).filter { bond -> cellOf(bond, code, terms) == arg("rowSysKey") to arg("columnSysKey") }
    }

    /** A detail row (HomeMatrixDetailItemBean) of [bond], with [deal] where it is one deal. */
    private fun detailItem(bond: Record, deal: Record?): Map<String, Any?> {
        val yield = (deal?.get("yield") as? Number)?.toDouble()
        return mapOf(
            "bondKey" to bond["bondKey"], "listedMarket" to bond["listedMarket"], "secCodePar" to bond["secCodePar"],
            "shortName" to bond["shortName"], "bondTypeJunior" to bond["bondTypeJunior"], "couponRate" to bond["couponRate"],
            "remainingTermStr" to "%.2fY".format(years(bond)), "cdcValuation" to bond["cdcValuation"], "preClose" to bond["preClose"],
            "yield" to yield, "execId" to deal?.get("execId"), "contributorName" to deal?.get("broker"), "tradeMethod" to deal?.get("tradeMethod"),
            "dealTime" to (deal?.get("dealTime") as? Number)?.let {
                java.time.Instant.ofEpochMilli(it.toLong()).atZone(Store.ZONE).toLocalTime().withNano(0).toString()
            },
            "yieldMinusCdcValuation" to yield?.let { round((it - (bond["cdcValuation"] as Number).toDouble()) * 100, 2) },
            "yieldMinusPreClose" to yield?.let { round((it - (bond["preClose"] as Number).toDouble()) * 100, 2) },
        )
    }

    /** Today's deals of a bond, oldest first. */
    private fun dealsToday(store: Store, bondKey: Any?): List<Record> {
        val start = LocalDate.now().atStartOfDay(Store.ZONE).toInstant().toEpochMilli()
        return store.list("deals").filter { it["bondKey"] == bondKey && (it["dealTime"] as Number).toLong() >= start }
            .sortedBy { (it["dealTime"] as Number).toLong() }
    }

    // ---- the spread card ----

    private fun Call.curveDays(): List<String> = store.list("spreadCurves").map { it["date"].toString() }.distinct().sorted()

    /** The term spreads' reference in years (the request's term, "10Y" or "Y10"; 10 without one). */
    private fun Call.referenceYears(): Int = arg("term")?.filter(Char::isDigit)?.toIntOrNull() ?: 10

    /**
     * A day's table of [type] ("<curve type>:<kind>"): its headers (key, text) and rows (name, values by key). maturity:
     * the curves' yields in percent; yieldSpread: the rate curves against 国债, 107: the type's curves against 国开, term:
     * each curve's longer term against its shorter one where one of them is the reference; spreads in bp.
     */
    private fun Call.spreads(type: String, day: String, reference: Int): Pair<List<Pair<String, String>>, List<Pair<String, Map<String, Double>>>> {
        val (curveType, kind) = type.substringBefore(':') to type.substringAfter(':')
        val ofDay = store.list("spreadCurves").filter { it["date"] == day }
        val curves = ofDay.filter { it["type"] == curveType }
        fun Record.y(term: String) = (this[term] as Number).toDouble()
        val tenors = RATE_TERMS.map { it to it }
        return when (kind) {
            "maturity" -> tenors to curves.map { c -> c["name"].toString() to RATE_TERMS.associateWith { c.y(it) } }
            "yieldSpread", "107" -> {
                val base = ofDay.firstOrNull { it["type"] == "rate" && it["name"] == if (kind == "107") "国开" else "国债" } ?: return tenors to emptyList()
                tenors to curves.filter { it !== base }.map { c ->
                    (if (kind == "107") c["name"].toString() else "${c["name"]}-${base["name"]}") to RATE_TERMS.associateWith { round((c.y(it) - base.y(it)) * 100, 2) }
                }
            }
            "term" -> {
                val pairs = RATE_TERMS.map { it.removeSuffix("Y").toInt() }.filter { it != reference }
                    .map { if (it > reference) it to reference else reference to it }
                pairs.map { (long, short) -> "$long-${short}Y" to "${long}Y-${short}Y" } to curves.map { c ->
                    c["name"].toString() to pairs.associate { (long, short) -> "$long-${short}Y" to round((c.y("${long}Y") - c.y("${short}Y")) * 100, 2) }
                }
            }
            else -> emptyList<Pair<String, String>>() to emptyList()
        }
    }

    private fun fmt(value: Double): String = round(value, 4).toString()

    /** [value] at [places] decimals, the precision the service sends (yields 4, bp 2). */
    fun round(value: Double, places: Int): Double {
        val scale = Math.pow(10.0, places.toDouble())
        return (value * scale).roundToLong() / scale
    }
}

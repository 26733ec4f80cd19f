/*
 * Backend stand-in (see Backend.kt): the market tab's 资金 pages and its PelmeVex page (the socket part's issues). 拆借:
 * the day's rates of stubs/backend/data/lendingFunds.json (each fund's intraday points and the day before's weighted
 * rate); 同业存单: the quotes of ncdQuotes.json as the rating × term matrix and the terms' due dates; 同业存款: the
 * institutions of deposits.json by kind; 票据: the trading calendar and the day's TPSH quotes of tpshQuotes.json; the
 * PelmeVex page: the funds of pelmevexFunds.json and their sectors (pelmevexSections.json).
 */
package backend

import backend.Envelope.CODE_DATA
import backend.Envelope.META_DATA
import backend.Envelope.RAW
import backend.Envelope.RET_CODE_DATA
import backend.Envelope.STATUS_CONTENT
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object SocketRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"
    private const val PELMEVEX = "node/api/k8s/fund-market/pelmevex/"
    private val TERM_MONTHS = mapOf("1M" to 1L, "3M" to 3L, "6M" to 6L, "9M" to 9L, "1Y" to 12L)

    override fun register(backend: Backend) = with(backend) {
        // 拆借: each fund's latest rate, its weighted rate over the day and the bp move from the day before's
        get(MOBILE + "fund", STATUS_CONTENT) {
            store.list("lendingFunds").filter { arg("type") == null || Store.same(it["fundType"], arg("type")) }.map { fund ->
                val rates = points(fund).map { it["rate"] as Double }
                val weighted = rates.average()
                mapOf("fundCode" to fund["fundCode"], "fundName" to fund["fundName"], "fundType" to fund["fundType"],
                    "weighted" to "%.4f".format(weighted), "recentRate" to "%.4f".format(rates.last()),
                    "bp" to "%.2f".format((weighted - fund["prevWeighted"] as Double) * 100), "date" to "${points(fund).last()["ts"]}")
            }
        }
        get(MOBILE + "fund/timeSharing", STATUS_CONTENT) {
            val fund = store.find("lendingFunds", "fundCode", arg("fundCode")) ?: refuse("无此品种")
            mapOf("fundCode" to fund["fundCode"], "fundType" to fund["fundType"],
                "lineData" to points(fund).map { mapOf("rate" to "%.4f".format(it["rate"]), "ts" to "${it["ts"]}") })
        }

        // 同业存单: the due date of each term from today, and the quotes of the asked terms by rating, term and offer
        get("node/api/ncd/v1/pageBasic", META_DATA) {
            val today = LocalDate.now()
            mapOf("issueDate" to today.toString(), "rates" to store.list("ncdQuotes").map { it["rating"] }.distinct(),
                "dueDate" to TERM_MONTHS.mapValues { (_, months) ->
                    val due = today.plusMonths(months)
                    mapOf("date" to due.toString(), "gap" to ChronoUnit.DAYS.between(today, due), "exchangeGap" to 0)
                })
        }
        post("node/api/ncd/v1/allQuoteMatrix", META_DATA) {
            val terms = (obj()["term"] as? List<*>)?.map { it.toString() } ?: TERM_MONTHS.keys.toList()
            mapOf("matrix" to store.list("ncdQuotes").filter { it["term"] in terms }.groupBy { it["rating"].toString() }.mapValues { (rating, quotes) ->
                quotes.groupBy { it["term"].toString() }.mapValues { (_, byTerm) ->
                    byTerm.associate { it["offerId"].toString() to (it - "rating" + mapOf("rate" to rating, "available" to true)) }
                }
            })
        }

        // 同业存款: the institutions' rates by term, grouped by their kind, for the day asked
        post("ncdIndex/api/ncd/v1/deposit/query", META_DATA) {
            mapOf("date" to arg("date"), "map" to store.list("deposits").groupBy { it["type"].toString() }.mapValues { (_, rows) ->
                rows.map { row ->
                    mapOf("id" to row["id"], "institutionCode" to row["institutionCode"], "institutionName" to row["institutionName"]) +
                        (row["rates"] as Map<*, *>).entries.associate { (term, rate) -> "term" + term.toString().lowercase() to "%.2f".format(rate) }
                }
            })
        }

        // 票据: the weekends around the day asked (the app's trading calendar), the TPSH right of a formal account and
        // the day's TPSH quotes: each term and institution's latest, and their quotes through the day
        post("node/api/k8s/bill-quotation/holiday-info", RAW) {
            val day = arg("date")?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.now()
            (-30L..30L).map { day.plusDays(it) }.filter { it.dayOfWeek == DayOfWeek.SATURDAY || it.dayOfWeek == DayOfWeek.SUNDAY }.map { it.toString() }
        }
        post("node/api/k8s/bill-quotation/tpsh/auth", META_DATA) { mapOf("hasAuth" to (user?.get("kind") == "formal")) }
        post("node/api/k8s/bill-quotation/tpsh/full", CODE_DATA) {
            if (user?.get("kind") != "formal") refuse("暂无权限", 403)
            val quotes = store.list("tpshQuotes").sortedBy { it["dateTime"].toString() }
            mapOf("dateTime" to quotes.lastOrNull()?.get("dateTime"),
                "details" to quotes.groupBy { it["term"] to it["institution"] }.values.map { day ->
                    day.last() + ("change" to "%.4f".format(day.last()["quoteVal"] as Double - day.first()["quoteVal"] as Double).toDouble())
                },
                "sequenceMap" to quotes.groupBy { it["term"].toString() }.mapValues { (_, byTerm) -> byTerm.groupBy { it["institution"].toString() } })
        }

        // PelmeVex: the funds against their previous close, the sectors' indices from their funds, and the fund list of a
        // sector (or of the account's followed funds)
        get(PELMEVEX + "index/marketView", RET_CODE_DATA) {
            val funds = store.list("pelmevexFunds").map(::quote)
            val amount = funds.sumOf { it["tradeAmount"] as Double }
            val prev = store.list("pelmevexFunds").sumOf { it["prevAmount"] as Double }
            mapOf("riseNum" to funds.count { (it["pctChange"] as Double) > 0 }, "flatNum" to funds.count { it["pctChange"] == 0.0 },
                "fallNum" to funds.count { (it["pctChange"] as Double) < 0 }, "riseAmt" to amount.toLong(),
                "comparePrevAmt" to (amount - prev).toLong(), "comparePrevRate" to (amount - prev) / prev)
        }
        get(PELMEVEX + "app/sectionIndex", RET_CODE_DATA) {
            store.list("pelmevexSections").map { section ->
                val funds = store.list("pelmevexFunds").filter { it["sectionId"] == section["sectionId"] }.map(::quote)
                val pct = funds.map { it["pctChange"] as Double }.average()
                val lead = funds.maxByOrNull { it["pctChange"] as Double }
                mapOf("sectionId" to section["sectionId"], "sectionName" to section["sectionName"], "pctChange" to round2(pct),
                    "indexValue" to round2(section["baseIndex"] as Double * (1 + pct / 100)), "tradeAmount" to funds.sumOf { it["tradeAmount"] as Double },
                    "leadSecUniCode" to lead?.get("secUniCode"), "leadSecShortName" to lead?.get("pelmevexShortName"), "leadPctChange" to lead?.get("pctChange"))
            }
        }
        post(PELMEVEX + "app/list", RET_CODE_DATA) {
            val followed = (user?.get("pelmevexFocus") as? List<*>).orEmpty().map { it.toString() }
            store.list("pelmevexFunds").filter { fund ->
                (arg("sectionId") == null || fund["sectionId"] == arg("sectionId")) && (arg("onlyFocus") != "true" || fund["pelmevexCode"] in followed)
            }.map(::quote)
        }
    }

    private fun points(fund: Record): List<Map<*, *>> = (fund["points"] as List<*>).map { it as Map<*, *> }

    private fun round2(value: Double) = Math.round(value * 100) / 100.0

    /** A fund as the list shows it: its move from the previous close. */
    private fun quote(fund: Record): Map<String, Any?> {
        val price = fund["tradePrice"] as Double
        val pre = fund["preClose"] as Double
        return fund - "sectionId" - "preClose" - "prevAmount" + mapOf("netChange" to round2(price - pre), "pctChange" to round2((price - pre) / pre * 100))
    }
}

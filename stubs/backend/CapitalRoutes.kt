/*
 * Backend stand-in (see Backend.kt): the market tab's 资金 pages — lending rates (funds.json, the day's ticks in
 * fundTicks.json, daily history and SHIBOR fixings in fundHistory.json), NCD quotes (ncdQuotes.json, ncdBrokers.json),
 * interbank deposits (deposits.json), bills (billQuotes.json, the rediscount index billIndex.json, direct discount
 * prices directBills.json, the TPSH quotes tpsh.json, non-trading days holidays.json) and forfaiting (forfaitings.json,
 * served as its H5 page). A user's published bill demands stay among the quotes; collections stay on the account.
 */
package backend

import backend.Envelope.CODE_DATA
import backend.Envelope.META_DATA
import backend.Envelope.RAW
import backend.Envelope.STATUS_CONTENT
import backend.WatchlistRoutes.strings
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.random.Random

object CapitalRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"
    private const val BILL = "node/api/k8s/bill-quotation/"
    private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** The bill terms as the publish screen sends them (months, 0 for 托收) and as the quote lines name them. */
    private val BILL_TERMS = listOf("0", "1", "2", "3", "4", "5", "6")
    private val BANK_TYPES = mapOf("1" to "国股", "2" to "城商", "3" to "三农", "4" to "其他")

    override fun register(backend: Backend) = with(backend) {
        // lending: each fund's rates of the day from its ticks (DR, GC), or its fixing (SHIBOR)
        get(MOBILE + "fund", STATUS_CONTENT) {
            store.list("funds").filter { arg("type").isNullOrEmpty() || it["fundType"] == arg("type") }.map { fund(store, it) }
        }
        get(MOBILE + "fund/timeSharing", STATUS_CONTENT) {
            val fund = store.list("funds").firstOrNull { it["fundCode"] == arg("fundCode") } ?: refuse("无此品种")
            mapOf("fundCode" to fund["fundCode"], "fundType" to fund["fundType"],
                "lineData" to ticks(store, fund).map { mapOf("rate" to "%.4f".format(it["rate"]), "vol" to it["vol"].toString(), "ts" to tickSeconds(it)) },
                "prepoint" to mapOf("rate" to fund["preClose"]?.let { "%.4f".format(it) }))
        }
        // the weighted rate and deal count of the last `date` days, each dated in epoch seconds
        get(MOBILE + "fund/history", STATUS_CONTENT) {
            val since = LocalDate.now().minusDays(arg("date")?.toLongOrNull() ?: 30)
            store.list("fundHistory").filter { it["fundCode"] == arg("fundCode") && it["weighted"] != null && LocalDate.parse(it["date"].toString()) > since }
                .map { mapOf("weighted" to "%.4f".format(it["weighted"]), "dealCount" to it["dealCount"].toString(), "date" to seconds(LocalDate.parse(it["date"].toString())).toString()) }
        }
        // a SHIBOR term's fixings of the last `date` months, each dated in epoch seconds, the rate as a fraction
        get(MOBILE + "fund/shibor/history", STATUS_CONTENT) {
            val since = LocalDate.now().minusMonths(arg("date")?.toLongOrNull() ?: 3)
            store.list("fundHistory").filter { it["fundCode"] == arg("fundCode") && it["rate"] != null && LocalDate.parse(it["date"].toString()) > since }
                .map { mapOf("rate" to "%.6f".format((it["rate"] as Number).toDouble() / 100), "date" to seconds(LocalDate.parse(it["date"].toString())).toString()) }
        }

        // NCD: the tenors' due dates, the quote matrix (rating → term → quote), one issuer's quotes by broker
        get("node/api/ncd/v1/pageBasic", META_DATA) {
            val today = LocalDate.now()
            mapOf("issueDate" to today.toString(), "startDate" to today.plusDays(1).toString(), "brokers" to store.list("ncdBrokers"),
                "rates" to store.list("ncdQuotes").map { it["rate"] }.distinct(), "earliestDate" to today.minusDays(7).toString(),
                "dueDate" to mapOf("1M" to 1L, "3M" to 3L, "6M" to 6L, "9M" to 9L, "1Y" to 12L).mapValues { (_, months) ->
                    val due = workday(store, today.plusDays(1).plusMonths(months))
                    mapOf("date" to due.toString(), "gap" to java.time.temporal.ChronoUnit.DAYS.between(today, due), "exchangeGap" to 1)
                })
        }
        post("node/api/ncd/v1/allQuoteMatrix", META_DATA) {
            val terms = strings("term").ifEmpty { listOf("1M", "3M", "6M", "9M", "1Y") }
            val category = arg("category")?.takeIf { it != "all" }
            mapOf("matrix" to store.list("ncdQuotes").filter { it["term"] in terms && (category == null || it["rate"] == category) }
                .groupBy { it["rate"].toString() }.mapValues { (_, byRate) ->
                    byRate.groupBy { it["term"].toString() }.mapValues { (_, quotes) -> quotes.associate { it["offerId"].toString() to ncdItem(it) } }
                })
        }
        get("node/api/ncd/v1/allQuoteInfo", META_DATA) {
            val quotes = store.list("ncdQuotes").filter { it["issuerCode"] == arg("issuerCode") && it["term"] == arg("term") }
            val first = quotes.firstOrNull() ?: refuse("暂无报价")
            mapOf("fullName" to first["fullName"], "rate" to first["rate"], "term" to first["term"],
                "maturityDate" to workday(store, LocalDate.now().plusDays(1).plusMonths(if (first["term"] == "1Y") 12 else first["term"].toString().removeSuffix("M").toLong())).toString(),
                "matrix" to quotes.map { q ->
                    mapOf("brokerId" to q["brokerId"], "price" to q["price"], "change" to change(q), "volume" to q["volume"], "quoteTime" to q["quoteTime"],
                        "status" to "1", "offerId" to q["offerId"], "available" to true, "realPrice" to q["price"], "receiveTime" to q["quoteTime"], "float" to q["float"])
                })
        }

        // interbank deposits: the rates of the last day published up to the date asked, by institution type, with the
        // change (bp) from the institution's previous day; rates are published on trading days, so the store's days, latest
        // first, stand for the latest trading days up to today
        post("ncdIndex/api/ncd/v1/deposit/query", META_DATA) {
            val asked = arg("date") ?: LocalDate.now().toString()
            val stored = store.list("deposits").map { it["date"].toString() }.distinct().sortedDescending()
            val published = stored.zip(generateSequence(LocalDate.now()) { it.minusDays(1) }.filter { tradingDay(store, it) }.map { it.toString() }.take(stored.size).toList()).toMap()
            val deposits = store.list("deposits").map { it + ("date" to published[it["date"].toString()]) }
            val day = deposits.map { it["date"].toString() }.filter { it <= asked }.maxOrNull() ?: asked
            val rows = deposits.filter { it["date"] == day }
            mapOf("date" to day, "map" to rows.groupBy { it["institutionType"].toString() }.mapValues { (_, list) ->
                list.mapIndexed { i, row ->
                    @Suppress("UNCHECKED_CAST") val rates = row["rates"] as Map<String, Any?>
                    @Suppress("UNCHECKED_CAST") val before = deposits.filter { it["institutionCode"] == row["institutionCode"] && it["date"].toString() < day }
                        .maxByOrNull { it["date"].toString() }?.get("rates") as? Map<String, Any?>
                    rates.mapKeys { (term, _) -> "term$term" } + mapOf("id" to i + 1, "institutionCode" to row["institutionCode"],
                        "institutionName" to row["institutionName"], "comment" to row["comment"],
                        "bps" to rates.entries.associate { (term, rate) -> "term$term" to before?.get(term)?.let { "%.0f".format((rate.toString().toDouble() - it.toString().toDouble()) * 100) } })
                }
            })
        }

        // bills: the non-trading days around a date (weekends and the store's holidays)
        post(BILL + "holiday-info", RAW) {
            val day = arg("date")?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it) } ?: LocalDate.now()
            generateSequence(day.minusDays(30)) { it.plusDays(1) }.takeWhile { it <= day.plusDays(60) }.filter { !tradingDay(store, it) }.map { it.toString() }.toList()
        }
        post("node/api/k8s/subscribe/api/permission/functions/userauthz", META_DATA) {
            val formal = user?.get("kind") == "formal"
            strings("codes").map { mapOf("permValue" to if (formal) "1" else "0") }
        }
        post(BILL + "tpsh/auth", META_DATA) { mapOf("hasAuth" to (user?.get("kind") == "formal")) }
        post(BILL + "tpsh/full", CODE_DATA) {
            val quotes = store.list("tpsh")
            fun detail(q: Record) = mapOf("dateTime" to q["dateTime"], "term" to q["term"], "termName" to q["termName"], "institution" to q["institution"],
                "quoteVal" to q["quoteVal"], "change" to MarketBondRoutes.bp(q["quoteVal"], q["preClose"]), "dayChange" to MarketBondRoutes.bp(q["quoteVal"], q["preClose"]),
                "upperBound" to q["upperBound"], "lowerBound" to q["lowerBound"])
            mapOf("dateTime" to quotes.maxOfOrNull { it["dateTime"].toString() }, "pushType" to "full", "details" to quotes.map(::detail),
                "termMap" to quotes.groupBy { it["institution"].toString() }.mapValues { (_, list) -> list.map(::detail) },
                "sequenceMap" to quotes.groupBy { it["term"].toString() }.mapValues { (_, list) ->
                    list.groupBy { it["institution"].toString() }.mapValues { (_, byCategory) -> byCategory.map { detail(it) - "change" - "dayChange" - "upperBound" - "lowerBound" } }
                })
        }
        // the best quote of each acceptor type, term and side (the latest one of the day)
        post(BILL + "price/matrix", META_DATA) {
            val today = billQuotes(store).filter { it["marketDataTime"].toString().startsWith(LocalDate.now().toString()) }
            BANK_TYPES.keys.associateWith { acp ->
                BILL_TERMS.associate { term ->
                    "${term}M" to listOf("ask", "bid").associateWith { side ->
                        today.filter { it["acpBankType"] == acp && it["securityTerm"] == term && it["orientation"] == side }.maxByOrNull { it["marketDataTime"].toString() }?.let(::askBid)
                    }
                }
            }
        }
        // the rediscount index line: today's points by term, the last trading day's as history; the close before a date (without the points' long id, which the close's Int id cannot hold)
        post(BILL + "price/line/get", META_DATA) {
            val day = arg("begin")?.let { LocalDate.parse(it) } ?: LocalDate.now()
            val before = store.list("billIndex").map { it["dateTime"].toString().take(10) }.filter { it < day.toString() }.maxOrNull()
            mapOf("realTime" to indexLine(store, day.toString()), "history" to before?.let { indexLine(store, it) })
        }
        post(BILL + "price/line/close", META_DATA) {
            val day = arg("referenceDate") ?: LocalDate.now().toString()
            mapOf("result" to mapOf("close" to store.list("billIndex").filter { it["dateTime"].toString().take(10) < day }.groupBy { it["term"].toString() }
                .mapValues { (_, points) -> points.maxByOrNull { it["dateTime"].toString() }!!.let { indexPoint(it) - "id" } }))
        }
        // each term's average and closing index by day over the dates asked (托收 for 0M)
        post(BILL + "price/queryDayPrice", META_DATA) {
            val from = LocalDate.parse(arg("startDate").orEmpty().replace('/', '-').ifEmpty { LocalDate.now().minusDays(30).toString() })
            val to = LocalDate.parse(arg("endDate").orEmpty().replace('/', '-').ifEmpty { LocalDate.now().toString() })
            val terms = strings("securityTerm")
            store.list("billIndex").filter { LocalDate.parse(it["dateTime"].toString().take(10)) in from..to }
                .groupBy { if (it["term"] == "0M") "托收" else it["term"].toString() }.filterKeys { terms.isEmpty() || it in terms }
                .mapValues { (_, points) ->
                    points.groupBy { it["dateTime"].toString().take(10) }.toSortedMap().map { (date, day) ->
                        mapOf("avgPrc" to "%.4f".format(day.map { (it["price"] as Number).toDouble() }.average()),
                            "cloPrc" to "%.4f".format(day.maxByOrNull { it["dateTime"].toString() }!!["price"]), "tradeDt" to date)
                    }
                }
        }
        // the day's quotes of an acceptor type and term (ValroLia), newest first, paged from 0
        post(BILL + "price/detail", META_DATA) {
            val condition = obj("condition")
            val paging = obj("pagingArgs")
            val term = billTerm(condition["securityTerm"]?.toString())
            val day = condition["date"]?.toString()?.replace('/', '-') ?: LocalDate.now().toString()
            val found = billQuotes(store).filter {
                (it["acpBankType"] == condition["acpBankType"] || it["acpBankSubType"] == condition["acpBankType"]) && it["securityTerm"] == term &&
                    it["marketDataTime"].toString().startsWith(day)
            }.sortedByDescending { it["marketDataTime"].toString() }
            mapOf("quotationVoList" to found.page((paging["pageNum"] as? Number)?.toInt() ?: 0, (paging["pageSize"] as? Number)?.toInt() ?: 20, first = 0).map(::askBid))
        }
        // the market sentiment of the day: by term, after each quote the latest bid and ask and the asks' lead
        get(BILL + "weight/get/today", META_DATA) {
            val today = billQuotes(store).filter { it["marketDataTime"].toString().startsWith(LocalDate.now().toString()) }.sortedBy { it["marketDataTime"].toString() }
            mapOf("lines" to BILL_TERMS.filter { it != "0" }.associate { term ->
                var bid: Any? = null
                var ask: Any? = null
                var lead = 0
                "${term}M" to today.filter { it["securityTerm"] == term }.map { q ->
                    if (q["orientation"] == "bid") { bid = q["price"]; lead-- } else { ask = q["price"]; lead++ }
                    mapOf("bid" to bid, "ofr" to ask, "netSell" to lead.toString(), "dateTime" to q["marketDataTime"], "term" to "${term}M")
                }
            })
        }
        // the direct discount market: its latest prices, and one term's prices by day
        get("node/api/k8s/bill-discount-quotation/quotation/getDirectPasteMarket", RAW) { direct(store, null) }
        get("node/api/k8s/bill-discount-quotation/quotation/getDirectPasteMarketTrend", RAW) { direct(store, arg("term")) }

        // the rediscount plate: the quotes of a side filtered, searched, sorted and paged (from 0); the user's collections
        post(BILL + "plate/discount", META_DATA) {
            val condition = obj("condition")
            val paging = obj("pagingArgs")
            fun chosen(name: String) = (condition[name] as? List<*>).orEmpty().map { it.toString() }
            val collected = collected()
            val search = condition["searchString"]?.toString()?.takeIf { it.isNotBlank() }
            val all = billQuotes(store).filter { q ->
                (chosen("acpBankType").isEmpty() || q["acpBankType"] in chosen("acpBankType")) &&
                    (chosen("discountBankType").isEmpty() || q["discountBankType"] in chosen("discountBankType")) &&
                    (chosen("securityTerm").isEmpty() || q["securityTerm"] in chosen("securityTerm").map(::billTerm)) &&
                    (condition["collection"] != true || q["quoteId"] in collected) &&
                    (search == null || listOf("contributorName", "price", "volume").any { q[it].toString().contains(search) } ||
                        BANK_TYPES[q["acpBankType"]]?.contains(search) == true || termLabel(q["securityTerm"]).contains(search, ignoreCase = true))
            }
            val order = (paging["order"] as? List<*>)?.firstOrNull()?.toString() ?: "mdValidUntilTime"
            val sorted = all.sortedWith(compareBy { q -> q[order].toString().let { v -> v.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0 }.takeIf { order != "mdValidUntilTime" && order != "marketDataTime" } ?: q[order].toString() })
                .let { if ((paging["sort"] as? List<*>)?.firstOrNull() == "asc") it else it.reversed() }
            val side = sorted.filter { it["orientation"] == (condition["orientation"] ?: "bid") }
            mapOf("quotationVoList" to side.page((paging["pageNum"] as? Number)?.toInt() ?: 0, (paging["pageSize"] as? Number)?.toInt() ?: 50, first = 0)
                .map { quotation(it, it["quoteId"] in collected) },
                "count" to mapOf("ask" to sorted.count { it["orientation"] == "ask" }, "bid" to sorted.count { it["orientation"] == "bid" }))
        }
        post(BILL + "plate/discount/collection", META_DATA) {
            val collected = collected()
            val quoteId = arg("quoteId") ?: refuse("报价不存在")
            if (arg("collection") == "true") { if (quoteId !in collected) collected += quoteId } else collected -= quoteId
            true
        }
        get(BILL + "plate/userInfo", META_DATA) {
            val user = requireUser()
            mapOf("cnName" to user["name"], "companyName" to company(store, user), "mobile" to user["mobile"])
        }
        // a demand published (action 1), edited (2) or revoked (0, its quoteIds): it stays among the quotes as the user's.
        // The answer lists what was refused (empty when all went through): the quoteIds not revoked, or the user's same
        // demand (side, term, acceptor and discounter types, volume, price) published or revoked in the last 15 minutes
        post(BILL + "plate/autonomousQuotation", META_DATA) {
            val user = requireUser()
            val quotes = store.list("billQuotes")
            val now = LocalDateTime.now()
            @Suppress("UNCHECKED_CAST") val revoked = user.getOrPut("billRevoked") { mutableListOf<Record>() } as MutableList<Record>
            if (arg("action") == "0") return@post strings("quoteId").filterNot { id ->
                val quote = quotes.firstOrNull { it["quoteId"] == id && it["userId"] == user["userId"] } ?: return@filterNot false
                synchronized(quotes) { quotes.remove(quote) }
                revoked.add((quote + ("revokedAt" to now.format(DATE_TIME))).toMutableMap())
                true
            }
            val demand = mapOf("orientation" to arg("orientation"), "securityTerm" to arg("securityTerm"), "acpBankType" to arg("acpBankType"),
                "discountBankType" to arg("discountBankType"), "volume" to arg("volumeInterval"), "price" to arg("price"))
            val recent = { q: Record, time: String -> LocalDateTime.parse(q[time].toString(), DATE_TIME).isAfter(now.minusMinutes(15)) }
            val refused = (quotes.filter { it["userId"] == user["userId"] && it["quoteId"] != arg("quoteId") && recent(it, "marketDataTime") } +
                revoked.filter { recent(it, "revokedAt") }).filter { q -> demand.all { (k, v) -> Store.same(q[k], v) } }
            if (refused.isNotEmpty()) return@post refused.map { it["quoteId"].toString() }
            val existing = arg("quoteId")?.let { id -> quotes.firstOrNull { it["quoteId"] == id && it["userId"] == user["userId"] } ?: refuse("需求不存在") }
            val quote = existing ?: mutableMapOf<String, Any?>("quoteId" to "BQ" + now.format(DateTimeFormatter.ofPattern("MMddHHmmssSSS")), "userId" to user["userId"])
                .also { synchronized(quotes) { quotes += it } }
            quote.putAll(demand + mapOf("contributorName" to (company(store, user) ?: user["name"]), "remark" to arg("remark"), "message" to arg("message"),
                "isTel" to arg("isTel"), "marketDataTime" to now.format(DATE_TIME), "mdValidUntilTime" to now.toLocalDate().toString() + " 17:00"))
            emptyList<String>()
        }
        post(BILL + "plate/findQuotationByUserId", META_DATA) {
            val user = requireUser()
            billQuotes(store).filter { it["userId"] == user["userId"] }.sortedByDescending { it["marketDataTime"].toString() }.map { quotation(it, false) }
        }

        // the forfaiting market's H5 page
        get("h5/forfeiting", RAW) {
            Backend.page(MarketBondRoutes.table("福费廷", listOf("银行", "品种", "期限", "价格(%)", "金额", "日期"),
                store.list("forfaitings").sortedByDescending { it["date"].toString() }.map { listOf(it["bank"], it["kind"], it["term"], it["price"], it["amount"], it["date"]) }))
        }

        // pushes: a lending tick for the subscribed funds, an NCD quote that moves, a bill quote that moves
        every {
            if (subscriptions["fund"].isNullOrEmpty()) return@every
            val fund = store.list("funds").filter { it["fundType"] != "SHIBOR" }.random()
            val last = ticks(store, fund).lastOrNull()?.get("rate") as? Number ?: fund["preClose"] as Number
            val ticks = store.list("fundTicks")
            synchronized(ticks) {
                ticks += mutableMapOf("fundCode" to fund["fundCode"], "ts" to System.currentTimeMillis(),
                    "rate" to Math.round((last.toDouble() + 0.005 * Random.nextInt(-2, 3)) * 10000) / 10000.0, "vol" to Random.nextLong(20, 300))
            }
            sockets.push("visitor", mapOf("category" to "LendFund", "content" to fund(store, fund)))
        }
        every {
            if (subscriptions["ncd"].isNullOrEmpty()) return@every
            val quote = store.list("ncdQuotes").random()
            quote["price"] = Math.round(((quote["price"] as Number).toDouble() + 0.005 * Random.nextInt(-2, 3)) * 10000) / 10000.0
            quote["quoteTime"] = LocalDateTime.now().format(DATE_TIME)
            sockets.push("visitor", mapOf("category" to "NcdMarket", "content" to mapOf(
                "rate" to quote["rate"], "limit" to quote["term"], "issuerCode" to quote["issuerCode"], "shortName" to quote["issuerName"],
                "fullName" to quote["fullName"], "price" to quote["price"].toString(), "change" to change(quote).toString(), "offerId" to quote["offerId"],
                "brokerId" to quote["brokerId"], "volume" to quote["volume"], "available" to true, "float" to quote["float"],
                "quoteDateTime" to quote["quoteTime"], "receiveTime" to quote["quoteTime"])))
        }
        every {
            if (subscribed("gateway").none { it.startsWith("wf_bill_quotation_filter|") }) return@every
            val quote = billQuotes(store).filter { it["userId"] == null }.random()
            quote["price"] = "%.4f".format(quote["price"].toString().toDouble() + 0.005 * Random.nextInt(-2, 3))
            quote["marketDataTime"] = LocalDateTime.now().format(DATE_TIME)
            sockets.push("visitor", mapOf("category" to "Ask", "subcategory" to "Bid", "content" to askBid(quote)))
        }
    }

    // ---- lending ----

    private fun ticks(store: Store, fund: Record) = store.list("fundTicks").filter { it["fundCode"] == fund["fundCode"] }.sortedBy { (it["ts"] as Number).toLong() }

    /** A fund as the lending pages read it (LendFundBean): a SHIBOR term's fixing of the day, else its ticks' rates. */
    private fun fund(store: Store, fund: Record): Map<String, Any?> {
        val base = mapOf("fundCode" to fund["fundCode"], "fundName" to fund["fundName"], "fundType" to fund["fundType"])
        if (fund["fundType"] == "SHIBOR") {
            val fixings = store.list("fundHistory").filter { it["fundCode"] == fund["fundCode"] && it["rate"] != null }.sortedBy { it["date"].toString() }
            val now = fixings.lastOrNull() ?: return base
            val rate = "%.4f".format(now["rate"])
            return base + mapOf("weighted" to rate, "recentRate" to rate, "date" to seconds(LocalDate.parse(now["date"].toString())).toString(),
                "bp" to fixings.getOrNull(fixings.size - 2)?.let { "%.2f".format(MarketBondRoutes.bp(now["rate"], it["rate"])) })
        }
        val ticks = ticks(store, fund)
        if (ticks.isEmpty()) return base
        val rates = ticks.map { (it["rate"] as Number).toDouble() }
        val volume = ticks.sumOf { (it["vol"] as Number).toDouble() }
        val weighted = ticks.sumOf { (it["rate"] as Number).toDouble() * (it["vol"] as Number).toDouble() } / volume
        val shown = if (fund["fundType"] == "DR") weighted else rates.last()
        return base + mapOf("weighted" to "%.4f".format(weighted), "recentRate" to "%.4f".format(rates.last()),
            "high" to "%.4f".format(rates.max()), "low" to "%.4f".format(rates.min()),
            "bp" to "%.2f".format(MarketBondRoutes.bp(shown, fund["preClose"])), "date" to tickSeconds(ticks.last()),
            "lineData" to ticks.map { mapOf("rate" to "%.4f".format(it["rate"]), "ts" to tickSeconds(it)) })
    }

    /** A tick's time in epoch seconds, as the lending pages read it. */
    private fun tickSeconds(tick: Record) = ((tick["ts"] as Number).toLong() / 1000).toString()

    fun seconds(day: LocalDate) = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()

    /** Whether [day] is a trading day: no weekend, and no holiday of the store (its month and day). */
    fun tradingDay(store: Store, day: LocalDate) = day.dayOfWeek != DayOfWeek.SATURDAY && day.dayOfWeek != DayOfWeek.SUNDAY &&
        store.list("holidays").none { it["date"] == day.toString().substring(5) }

    /** [day], or the next trading day after it. */
    private fun workday(store: Store, day: LocalDate): LocalDate = generateSequence(day) { it.plusDays(1) }.first { tradingDay(store, it) }

    // ---- NCD ----

    private fun change(quote: Record) = MarketBondRoutes.bp(quote["price"], quote["preClose"])

    private fun ncdItem(q: Record) = mapOf("price" to q["price"], "volume" to q["volume"], "change" to change(q), "available" to true,
        "quoteTime" to q["quoteTime"], "offerId" to q["offerId"], "isFloat" to q["float"], "realPrice" to q["price"],
        "issuerDate" to LocalDate.now().plusDays(1).toString(), "issuerCode" to q["issuerCode"], "issuerName" to q["issuerName"],
        "brokerId" to q["brokerId"], "term" to q["term"], "rate" to q["rate"], "recommend" to false)

    // ---- bills ----

    private fun billQuotes(store: Store) = store.list("billQuotes")

    /** A term as the quotes keep it: the months (0 for 托收) of "3M", "3" or "托收". */
    private fun billTerm(term: String?) = when (term) { null -> null; "托收", "0M" -> "0"; else -> term.removeSuffix("M") }

    private fun termLabel(term: Any?) = if (term == "0") "托收" else "${term}M"

    /** A quote as the matrix and the pushes carry it (AskBidItem). */
    private fun askBid(q: Record) = mapOf("acpBankType" to q["acpBankType"], "acpBankSubType" to q["acpBankSubType"], "orientation" to q["orientation"],
        "securityTerm" to "${q["securityTerm"]}M", "price" to q["price"], "marketDataTime" to q["marketDataTime"])

    /** A quote as the rediscount lists show it (QuotationVoBean). */
    private fun quotation(q: Record, collected: Boolean) = mapOf("quoteId" to q["quoteId"], "orientation" to q["orientation"],
        "contributorName" to q["contributorName"], "securityTerm" to termLabel(q["securityTerm"]), "acpBankType" to BANK_TYPES[q["acpBankType"]],
        "discountBankType" to BANK_TYPES[q["discountBankType"]], "volume" to q["volume"], "price" to q["price"], "mdValidUntilTime" to q["mdValidUntilTime"],
        "quoteStatus" to "1", "text1" to q["remark"], "collection" to collected)

    /** The name of [user]'s company. */
    private fun company(store: Store, user: Record) = store.find("companies", "companyId", user["companyId"])?.get("companyName")

    @Suppress("UNCHECKED_CAST")
    private fun Call.collected(): MutableList<String> = requireUser().getOrPut("billCollections") { mutableListOf<String>() } as MutableList<String>


    private fun indexPoint(p: Map<String, Any?>) = mapOf("id" to p["dateTime"].toString().filter { it.isDigit() }.toLong(), "term" to p["term"], "price" to p["price"], "dateTime" to p["dateTime"])

    /**
     * The index line of [day] as the charts place it, one point per 5-minute slot from 09:05 to 17:00 (today's up to
     * now): each slot the term's latest point at or before it; a term with no point that day is left out.
     */
    private fun indexLine(store: Store, day: String): Map<String, List<Map<String, Any?>>> {
        val now = LocalDateTime.now(Store.ZONE).format(DATE_TIME)
        val open = LocalDate.parse(day).atTime(9, 0)
        val slots = (1..96).map { open.plusMinutes(5L * it).format(DATE_TIME) }.filter { it <= now }
        return store.list("billIndex").sortedBy { it["dateTime"].toString() }.groupBy { it["term"].toString() }
            .filterValues { points -> points.any { it["dateTime"].toString().startsWith(day) } }
            .mapValues { (_, points) -> slots.mapNotNull { slot -> points.lastOrNull { it["dateTime"].toString() <= slot }?.let { indexPoint(it + ("dateTime" to slot)) } } }
            .filterValues { it.isNotEmpty() }
    }

    /**
     * The direct discount prices, each dated by the day of its publishing time: the average of [term] by day (the
     * trend's one line per discount type), or the latest day's of every term and price type; dtTm is the latest time.
     */
    private fun direct(store: Store, term: String?): Map<String, Any?> {
        val all = store.list("directBills").map { it + ("date" to it["time"].toString().take(10)) }
        val rows = if (term != null) all.filter { it["term"] == term && it["prcTyp"] == "均价" } else all.maxOf { it["date"].toString() }.let { latest -> all.filter { it["date"] == latest } }
        return mapOf("dtTm" to rows.maxOfOrNull { it["time"].toString() }, "discTypeList" to all.map { it["discTyp"] }.distinct(),
            "prcTypeList" to all.map { it["prcTyp"] }.distinct(), "termList" to all.map { it["term"] }.distinct(),
            "dataList" to rows.sortedBy { it["date"].toString() }.map { mapOf("date" to it["date"], "term" to it["term"], "discTyp" to it["discTyp"], "prc" to it["prc"], "prcTyp" to it["prcTyp"]) })
    }
}

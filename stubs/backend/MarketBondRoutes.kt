/*
 * Backend stand-in (see Backend.kt): the market tab's 债券 pages — the rate, local and credit bond pages with their
 * deal lists (the shared bonds and deals), the G50/B20 curves (bonds marked with abCurve), the issue calendar, its
 * statistics and the new-issue prediction pages (issues.json, one record per issue with its tender, uploaders and
 * files), the credit curve groups (creditCurves.json) and the marginal broadcasts (marginBroadcasts.json). What a
 * user subscribes (new issues) is kept on the account.
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.RAW
import backend.Envelope.RESP_TEXT
import backend.Envelope.STATUS_CONTENT
import backend.Envelope.SUCCESS_RESULT
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.random.Random

object MarketBondRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"
    private const val ISSUANCE = "node/api/k8s/qbmobile-api/api/"
    private val TIME = DateTimeFormatter.ofPattern("HH:mm:ss")
    private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
    private val SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd")

    /** The sentiment paths' kinds of bonds. */
    private val SENTIMENT = mapOf("RATE" to "rate", "LLB" to "local", "CREDIT" to "credit")

    override fun register(backend: Backend) = with(backend) {
        // the day's deals of a kind: the bonds that rose and fell against their close, the deals by side
        for ((path, kind) in SENTIMENT) get("node/api/k8s/qbweb-fim/mobile/sentiment/$path", RESP_TEXT) {
            val stats = store.bonds(kind).map { store.stats(it) }.filter { it.count > 0 }
            val sides = stats.flatMap { it.deals }.groupingBy { (it["tradeMethod"] as Number).toInt() }.eachCount()
            mapOf("rise" to stats.count { it.changeBp > 0 }, "fall" to stats.count { it.changeBp < 0 },
                "gvn" to (sides[1] ?: 0), "tkn" to (sides[2] ?: 0), "trd" to (sides[3] ?: 0))
        }

        // the rate page's overview: the treasury and policy bonds nearest ten years and the treasury nearest thirty
        get(MOBILE + "bond/exchange", STATUS_CONTENT) {
            fun nearest(junior: String, years: Double) = store.bonds("rate").filter { it["bondTypeJunior"] == junior }
                .minByOrNull { Math.abs(years(it) - years) }
            mapOf("sngz" to nearest("国债", 10.0)?.let { exchangeItem(it, "10年国债") },
                "sngk" to nearest("政策性金融债", 10.0)?.let { exchangeItem(it, "10年国开") },
                "sngz30" to nearest("国债", 30.0)?.let { exchangeItem(it, "30年国债") })
        }
        // a bond's deals from startTime to endTime (yyyy-MM-dd)
        get(MOBILE + "bond/tradeMsg", STATUS_CONTENT) {
            val bond = store.bond(arg("bondKey"), arg("listedMarket")) ?: return@get emptyList<Any>()
            val from = LocalDate.parse(arg("startTime") ?: LocalDate.now().toString())
            val to = LocalDate.parse(arg("endTime") ?: from.toString())
            store.list("deals").filter { it["bondKey"] == bond["bondKey"] && day(it) in from..to }.sortedBy { it["dealTime"] as Long }
                .map { deal ->
                    val at = moment(deal)
                    mapOf("dealPrice" to "%.4f".format(deal["yield"]), "changeBP" to "%.2f".format(bp(deal["yield"], bond["preClose"])),
                        "updateTime" to at.format(TIME), "updateDateTime" to at.format(DATE_TIME))
                }
        }
        // the day's most dealt bonds of a kind (rate or credit), paged
        get(MOBILE + "bond/active", STATUS_CONTENT) {
            store.active(arg("type") ?: "rate").page(int("pageNum", 1), int("pageSize", 10)).map { s ->
                mapOf("bondKey" to s.bond["bondKey"], "bondCode" to s.bond["bondCode"], "bondName" to s.bond["shortName"],
                    "listedMarket" to s.bond["listedMarket"], "remaintTime" to remaining(s.bond), "dealCount" to s.count.toString(),
                    "recentDealProfit" to "%.4f".format(s.last), "averageProfit" to "%.4f".format(s.average),
                    "lastAverageProfit" to s.bond["preClose"].toString(), "highestRate" to "%.4f".format(s.high),
                    "lowestRate" to "%.4f".format(s.low), "cdcValuation" to s.bond["cdcValuation"].toString(),
                    "couponRateCurrent" to s.bond["couponRate"].toString(), "lastClosePrice" to s.bond["preClose"].toString(),
                    "pointList" to if (arg("detail") == "true") s.points() else null)
            }
        }
        // the rate bonds whose yield rose (up) or fell (down) most against their close, with the spread to the valuation (as the local ranking)
        get(MOBILE + "bond/raterank", STATUS_CONTENT) {
            store.ranked("rate", arg("upOrDown") != "down").map { s ->
                mapOf("bondKey" to s.bond["bondKey"], "bondCode" to s.bond["bondCode"], "bondName" to s.bond["shortName"],
                    "listMarket" to s.bond["listedMarket"], "bondTypeJunior" to s.bond["bondTypeJunior"], "rateBp" to "%.2f".format(s.changeBp),
                    "cleanPriceBp" to "%.2f".format(bp(s.last, s.bond["cdcValuation"])))
            }
        }
        // local bonds: the most dealt (five, or all), and the ranking (type 0 rise, 1 fall) with the spread to the valuation
        get("node/api/k8s/qbweb-fim/mobile/active/LLB", RESP_TEXT) { store.active("local").take(5).map(::localDeal) }
        get("node/api/k8s/qbweb-fim/mobile/activeAll/{bondType}", RESP_TEXT) {
            store.active(if (arg("bondType") == "LLB") "local" else arg("bondType").orEmpty().lowercase()).map(::localDeal)
        }
        get("node/api/k8s/qbweb-fim/mobile/ud/LLB", RESP_TEXT) {
            store.ranked("local", arg("type") != "1").map { s ->
                mapOf("bondKey" to s.bond["bondKey"], "secCodePar" to s.bond["secCodePar"], "shortName" to s.bond["shortName"],
                    "listedMarket" to s.bond["listedMarket"], "bondTypeJunior" to s.bond["bondTypeJunior"],
                    "spread" to s.changeBp, "valDeviation" to bp(s.last, s.bond["cdcValuation"]))
            }
        }

        // credit: the curve groups (two ratings, three terms each), the day's anomalies
        get("node/api/k8s/bond-trade-rank/groupRank", STATUS_CONTENT) {
            store.list("creditCurves").groupBy { it["group"] }.map { (group, curves) ->
                val byRating = curves.groupBy { it["rating"] }
                mapOf("groupTitle" to group, "subTitle" to byRating.keys.toList(), "children" to byRating.values.map { terms ->
                    mapOf("data" to terms.map { mapOf("title" to it["term"], "yieldChange" to "%.4f".format(it["yieldChange"])) })
                })
            }
        }
        // anomalyType 0 rise, 1 fall, 2 the bonds dealt today for the first time in twenty days; npd the yield's change against its close, a fraction
        get(MOBILE + "bond/anomaly", STATUS_CONTENT) {
            val type = arg("anomalyType") ?: "0"
            val list = when (type) {
                "2" -> store.active("credit").filter { s ->
                    store.list("deals").none { it["bondKey"] == s.bond["bondKey"] && day(it) in LocalDate.now().minusDays(20)..LocalDate.now().minusDays(1) }
                }
                else -> store.ranked("credit", type == "0")
            }
            mapOf(type to list.page(int("pageNum", 1), int("pageSize", 10)).map { s ->
                mapOf("bondKey" to s.bond["bondKey"], "bondCode" to s.bond["bondCode"], "bondName" to s.bond["shortName"],
                    "listedMarket" to s.bond["listedMarket"], "remaintTime" to remaining(s.bond), "dealCount" to s.count.toString(),
                    "npd" to "%.4f".format(s.changeBp / 100 / (s.bond["preClose"] as Number).toDouble()), "price" to "%.4f".format(s.last), "bp" to "%.2f".format(s.changeBp),
                    "time" to ((s.deals.first()["dealTime"] as Long) / 1000).toString())
            })
        }

        // G50 (city investment) and B20 (bank capital) bonds: the last deal, or the valuation where none was dealt today
        for ((curve, suffix) in listOf("G50" to "", "B20" to "_cb20")) {
            get("node/api/ab-curve-cb20/api/get_ab_trade_quotations$suffix", META_DATA) {
                mapOf("result" to store.curve(curve).map { s ->
                    mapOf("bondKey" to s.bond["bondKey"], "listedMarket" to s.bond["listedMarket"], "bondCode" to s.bond["bondCode"],
                        "bondName" to s.bond["shortName"], "abBondResidualMaturity" to remaining(s.bond),
                        "abBondTradeFlag" to if (s.count > 0) "成交" else "估值",
                        "abBondTradeYield" to if (s.count > 0) s.last else s.bond["cdcValuation"], "change" to if (s.count > 0) s.changeBp else 0.0)
                })
            }
            get("node/api/ab-curve-cb20/api/get_ab_trade_medians$suffix", META_DATA) { mapOf("result" to median(store.curve(curve))) }
        }
        get("node/api/ab-curve-cb20/api/get_rate_derivative", META_DATA) {
            mapOf("result" to mapOf("g50IssuersTradeMedian" to median(store.curve("G50"))?.let { "%.4f".format(it) },
                "cb20IssuersTradeMedian" to median(store.curve("B20"))?.let { "%.4f".format(it) }))
        }

        // the issue calendar: counts and amounts by type over one day (1D) or a week (7D) from today, and a type's issues by day
        get(MOBILE + "issue/statistic", STATUS_CONTENT) {
            val days = if (arg("type") == "7D") 7L else 1L
            val issues = store.list("issues").filter { issueDay(it) in LocalDate.now()..LocalDate.now().plusDays(days - 1) }
            issues.groupBy { it["basicType"] }.mapValues { (_, list) ->
                list.groupBy { it["type"] }.map { (type, ofType) ->
                    mapOf("type" to type, "issueTotal" to "%.2f".format(ofType.sumOf { (it["plannedAmount"] as Number).toDouble() }), "issueCount" to ofType.size)
                }
            }
        }
        // a day's issues under its date as yyyyMMdd, the form IssueActivity's title reads (today's reads 今日)
        get(MOBILE + "issue", STATUS_CONTENT) {
            val days = (arg("date")?.toLongOrNull() ?: 7L)
            store.list("issues").filter { it["basicType"] == arg("type") && it["type"] == arg("subtype") && issueDay(it) in LocalDate.now()..LocalDate.now().plusDays(days - 1) }
                .groupBy(::issueDay).toSortedMap().map { (day, list) -> mapOf("date" to day.format(DateTimeFormatter.BASIC_ISO_DATE), "list" to list.map(::issueItem)) }
        }

        // 新债预测: each module's issues of the week from the date asked, filtered by the page's choices
        post(ISSUANCE + "bond/v1/datas", SUCCESS_RESULT) {
            wrappers("GOV", mapOf("bondType" to "bondTypeEnums", "property" to "bondPropertyEnums", "term" to "bondTermEnums"))
        }
        post(ISSUANCE + "lgd/v1/datas", SUCCESS_RESULT) {
            wrappers("LGD", mapOf("showEntCor" to "entCors", "province" to "provinces", "property" to "propertys", "term" to "terms"))
        }
        post(ISSUANCE + "credit/v1/datas", SUCCESS_RESULT) {
            val mine = subscribedIssues()
            wrappers("CREDIT", mapOf("institutionType" to "institutionTypes", "listedMarket" to "listedMarkets", "issuerRating" to "ratings", "term" to "terms")) {
                (arg("tenderCut") != "true" || it["tender"] != null) && (arg("subscribed") != "true" || it["bondKey"] in mine)
            }
        }
        // the credit page's visit log (date, bondType, dateSlot, userId), kept in the run's store; the answer counts the user's visits of that date
        post(ISSUANCE + "credit/v1/user-log/statistics", SUCCESS_RESULT) {
            store.list("userLogs") += (body as? Map<*, *>).orEmpty().entries.associate { it.key.toString() to it.value }.toMutableMap()
            mapOf("date" to arg("date"), "visits" to store.list("userLogs").count { it["userId"] == arg("userId") && it["date"] == arg("date") })
        }
        get(ISSUANCE + "bond/v1/config", SUCCESS_RESULT) { options("GOV", "type" to "bondType", "property" to "property", "term" to "term") }
        get(ISSUANCE + "lgd/v1/config", SUCCESS_RESULT) {
            options("LGD", "showEntCor" to "showEntCor", "province" to "province", "property" to "property", "term" to "term")
        }
        post(ISSUANCE + "credit/v1/select-option", SUCCESS_RESULT) {
            options("CREDIT", "institutionType" to "institutionType", "listedMkt" to "listedMarket", "issuerRating" to "issuerRating", "term" to "term")
        }
        // the day's gov issues by issuer, with the issuer's most dealt bond of the day (bond/dealMsg) beside each
        post(ISSUANCE + "bond/v1/statistics", SUCCESS_RESULT) {
            val day = arg("date")?.let { LocalDate.parse(it.replace('/', '-')) } ?: LocalDate.now()
            mapOf("statisticsResponses" to store.list("issues").filter { it["module"] == "GOV" && issueDay(it) == day }.groupBy { it["showEntCor"] }
                .map { (entCor, list) -> mapOf("xindex" to entCor, "size" to list.size.toDouble(), "scale" to list.sumOf { (it["plannedAmount"] as Number).toDouble() }) })
        }
        get(MOBILE + "bond/dealMsg", STATUS_CONTENT) {
            store.list("issues").filter { it["module"] == "GOV" }.groupBy { it["showEntCor"] }.mapNotNull { (entCor, list) ->
                store.active("rate").firstOrNull { it.bond["issuerName"] == list.first()["issuerName"] }?.let { s ->
                    mapOf("title" to entCor, "bondName" to s.bond["shortName"], "bondCode" to s.bond["bondCode"], "bondkey" to s.bond["bondKey"],
                        "listedMarket" to s.bond["listedMarket"], "dealPrice" to "%.4f".format(s.last), "changeBP" to "%.2f".format(s.changeBp),
                        "pointList" to s.points().map { it - "ts" })
                }
            }
        }
        post(MOBILE + "bond/tradeMsg/subscribe/new", STATUS_CONTENT) {
            backend.subscriptions.getOrPut("trade") { java.util.concurrent.ConcurrentHashMap.newKeySet() }
                .addAll(((body as? Map<*, *>)?.get("keys") as? List<*>).orEmpty().map { it.toString() })
            true
        }
        get(ISSUANCE + "common/v1/search", SUCCESS_RESULT) {
            val found = store.search("issues", arg("keyword"), "shortName", "bondCodePar", "issuerName").filter { it["module"] == arg("module") }
            val size = int("pageSize", 20)
            mapOf("pages" to (found.size + size - 1) / size, "current" to int("pageNo", 1), "records" to found.page(int("pageNo", 1), size).map { bondData(it) })
        }
        get(ISSUANCE + "subscribe/save", SUCCESS_RESULT) { requireUser(); subscribedIssues().add(issue(arg("bondKey"))["bondKey"].toString()) }
        get(ISSUANCE + "subscribe/canal", SUCCESS_RESULT) { requireUser(); subscribedIssues().remove(arg("bondKey")) }
        get("node/api/tender/bondTender/tenderDetail/{bondId}", RAW) {
            val issue = store.find("issues", "bondId", arg("bondId"))?.takeIf { it["tender"] != null }
                ?: return@get mapOf("content" to null, "success" to false, "errorCode" to "404", "errorMsg" to "暂无标书")
            mapOf("success" to true, "errorCode" to null, "errorMsg" to null, "content" to mapOf(
                "tender" to mapOf("bondId" to issue["bondId"]),
                "details" to (issue["tender"] as List<*>).map { (it as List<*>).let { (price, rate) -> mapOf("price" to price, "rate" to rate) } },
                "uploaders" to (issue["uploaders"] as? List<*>).orEmpty().map { (it as List<*>).let { (company, name) -> mapOf("companyName" to company, "name" to name) } },
            ))
        }
        // the marginal broadcasts: of a bond, or of all (or only the subscribed) bonds of a module; onlyResult keeps the results
        post(ISSUANCE + "common/v1/content", SUCCESS_RESULT) {
            val mine = subscribedIssues()
            val found = store.list("marginBroadcasts").filter { b ->
                (arg("bondKey") == null || b["bondKey"] == arg("bondKey")) && (arg("module") == null || b["module"] == arg("module")) &&
                    (arg("onlyResult") != "true" || b["result"] == true) && (arg("subscribed") != "true" || b["bondKey"] in mine)
            }.sortedByDescending { it["dateTime"].toString() }
            mapOf("records" to found.page(int("pageNo", 1), int("pageSize", 20)).map { it.filterKeys { k -> k in setOf("shortName", "content", "dateTime") } })
        }

        // the H5 pages these screens open: an issue's prediction, a day's local issues, an issue report by kind
        get("h5/bond/predict/{module}", RAW) {
            val rows = if (arg("bondKey") != null) listOf(issue(arg("bondKey")))
            else store.list("issues").filter { it["module"] == "LGD" && it["date"] == arg("date") }
            Backend.page(table("新债预测", listOf("债券简称", "代码", "期限", "计划规模(亿)", "预测中值(%)"),
                rows.map { listOf(it["shortName"], it["bondCodePar"], "${it["term"]}${it["termUnit"]}", it["plannedAmount"], it["predictMedian"]) }))
        }
        get("h5/issue/report/{kind}", RAW) {
            val module = mapOf("government" to "GOV", "local" to "LGD", "credit" to "CREDIT")[arg("kind")]
            val rows = store.list("issues").filter { it["module"] == module }.groupBy { it["date"].toString() }.toSortedMap()
            Backend.page(table("发行统计", listOf("日期", "只数", "计划规模(亿)"),
                rows.map { (date, list) -> listOf(date, list.size, "%.2f".format(list.sumOf { (it["plannedAmount"] as Number).toDouble() })) }))
        }

        // the subscribed new-issue trades: each subscribed bond now and then deals again near its last yield
        every {
            subscribed("trade").mapNotNull { key -> store.bond(key.substringBefore('.'), key.substringAfter('.', "")) }.forEach { bond ->
                val s = store.stats(bond)
                val deal = store.newDeal(bond, (if (s.count > 0) s.last else (bond["preClose"] as Number).toDouble()) + 0.0025 * Random.nextInt(-2, 3))
                val at = moment(deal)
                sockets.push("visitor", mapOf("category" to "DealMsg", "content" to mapOf(
                    "bondkey" to bond["bondKey"], "listedMarket" to bond["listedMarket"], "shortName" to bond["shortName"],
                    "dealPrice" to "%.4f".format(deal["yield"]), "dealPriceValue" to deal["yield"], "changeBP" to "%.2f".format(bp(deal["yield"], bond["preClose"])),
                    "lastClosePrice" to bond["preClose"].toString(), "tradeId" to deal["execId"], "updateNewTrade" to true,
                    "updateTime" to at.format(TIME), "updateDateTime" to at.format(DATE_TIME))))
            }
        }
    }

    /** A bond's deals of one day and what they come to. */
    class Stats(val bond: Record, val deals: List<Record>) {
        private val yields = deals.map { (it["yield"] as Number).toDouble() }
        val count = deals.size
        val last = yields.lastOrNull() ?: 0.0
        val average = if (yields.isEmpty()) 0.0 else BondMarketRoutes.round(yields.average(), 4)
        val high = yields.maxOrNull() ?: 0.0
        val low = yields.minOrNull() ?: 0.0
        val changeBp = if (deals.isEmpty()) 0.0 else bp(last, bond["preClose"])

        /** The deals as chart points: x the deal's epoch seconds, y its yield. */
        fun points() = deals.map { mapOf("x" to ((it["dealTime"] as Long) / 1000).toString(), "y" to "%.4f".format(it["yield"]), "ts" to it["dealTime"].toString()) }
    }

    /** The bonds of [kind] (rate, local or credit). */
    fun Store.bonds(kind: String) = list("bonds").filter { it["bondType"] == kind }

    fun Store.bond(bondKey: String?, listedMarket: String?) =
        list("bonds").firstOrNull { it["bondKey"] == bondKey && (listedMarket.isNullOrEmpty() || it["listedMarket"] == listedMarket) }

    /** [bond]'s deals of [date], oldest first. */
    fun Store.stats(bond: Record, date: LocalDate = LocalDate.now()) =
        Stats(bond, list("deals").filter { it["bondKey"] == bond["bondKey"] && day(it) == date }.sortedBy { it["dealTime"] as Long })

    /** The bonds of [kind] dealt today, most dealt first. */
    private fun Store.active(kind: String) = bonds(kind).map { stats(it) }.filter { it.count > 0 }.sortedByDescending { it.count }

    /** The bonds of [kind] dealt today whose yield rose ([up]) or fell against their close, the largest change first. */
    private fun Store.ranked(kind: String, up: Boolean) = active(kind).filter { if (up) it.changeBp > 0 else it.changeBp < 0 }
        .sortedBy { if (up) -it.changeBp else it.changeBp }

    private fun Store.curve(curve: String) = list("bonds").filter { it["abCurve"] == curve }.map { stats(it) }

    private fun median(stats: List<Stats>): Double? = stats.filter { it.count > 0 }.map { it.last }.sorted().let { y ->
        if (y.isEmpty()) null else if (y.size % 2 == 1) y[y.size / 2] else BondMarketRoutes.round((y[y.size / 2 - 1] + y[y.size / 2]) / 2, 4)
    }

    private fun localDeal(s: Stats) = mapOf("bondKey" to s.bond["bondKey"], "listedMarket" to s.bond["listedMarket"], "secCodePar" to s.bond["secCodePar"],
        "shortName" to s.bond["shortName"], "bondTypeJunior" to s.bond["bondTypeJunior"], "matRemain" to remaining(s.bond),
        "lgbFndPpy" to s.bond["lgbFndPpy"], "lastYld" to s.last, "avgYld" to s.average, "highYld" to s.high, "lowYld" to s.low, "totDealNbr" to s.count,
        "cdcValuation" to s.bond["cdcValuation"], "couponRateCurrent" to s.bond["couponRate"], "prevAvgYld" to s.bond["preClose"], "preClose" to s.bond["preClose"])

    private fun exchangeItem(bond: Record, title: String) = mapOf("bondKey" to bond["bondKey"], "bondCode" to bond["bondCode"],
        "bondName" to bond["shortName"], "listedMarket" to bond["listedMarket"], "title" to title)

    /** A new deal of [bond] at [yield], now; kept among the deals. */
    fun Store.newDeal(bond: Record, yield: Double): Record {
        val deals = list("deals")
        val deal: Record = mutableMapOf("execId" to "E%04d".format(deals.size + 1), "bondKey" to bond["bondKey"], "listedMarket" to bond["listedMarket"],
            "dealTime" to System.currentTimeMillis(), "volume" to 1000L * Random.nextInt(1, 6), "tradeMethod" to Random.nextInt(1, 4).toLong(),
            "broker" to listOf("国利", "信唐", "中诚", "国际").random(), "yield" to Math.round(yield * 10000) / 10000.0)
        synchronized(deals) { deals += deal }
        return deal
    }

    /** The change from [close] to [yield] in basis points. */
    fun bp(yield: Any?, close: Any?): Double =
        Math.round(((yield as Number).toDouble() - ((close as? Number)?.toDouble() ?: yield.toDouble())) * 10000) / 100.0

    fun moment(deal: Record) = Instant.ofEpochMilli(deal["dealTime"] as Long).atZone(Store.ZONE).toLocalDateTime()

    fun day(deal: Record): LocalDate = moment(deal).toLocalDate()

    private fun years(bond: Record) = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(bond["maturityDate"].toString())) / 365.0

    /** The time left to maturity: years with two decimals, or days under a year. */
    fun remaining(bond: Record): String {
        val days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(bond["maturityDate"].toString()))
        return if (days < 365) "${days}D" else "%.2fY".format(days / 365.0)
    }

    // ---- new issues ----

    private fun issueDay(issue: Record): LocalDate = LocalDate.parse(issue["date"].toString())

    private fun Call.issue(bondKey: String?) = store.find("issues", "bondKey", bondKey) ?: refuse("债券不存在")

    /** The issues the user subscribed (none without a user). */
    @Suppress("UNCHECKED_CAST")
    private fun Call.subscribedIssues(): MutableList<String> = (user ?: mutableMapOf()).getOrPut("issueSubscriptions") { mutableListOf<String>() } as MutableList<String>

    /** An issue as the prediction pages read it (BondData), the card's figures under the names its rows read. */
    private fun Call.bondData(issue: Record): Map<String, Any?> = issue.filterKeys { it !in setOf("tender", "uploaders", "files", "module", "basicType", "type", "termUnit") } +
        mapOf("issueAmount" to issue["plannedAmount"], "waTenderRate" to issue["weightedAverageIr"], "mgTenderRate" to issue["fullMultiple"],
            "marginalRatio" to issue["marginalMultiple"], "auctionFlr" to issue["bidLimitBottom"], "auctionCap" to issue["bidLimitTop"],
            "predictMidValue" to issue["predictMedian"], "fundProperty" to issue["property"]) +
        mapOf("maturity" to "${issue["term"]}${issue["termUnit"]}", "maturityTermP" to "${issue["term"]}${issue["termUnit"]}",
            "date" to issueDay(issue).format(SLASH), "collection" to (issue["bondKey"] in subscribedIssues()),
            "fileStatus" to (issue["files"] != null), "plannedIssueAmount" to issue["plannedAmount"].toString())

    /**
     * The page of [module]'s issues from the request's date (yyyy/MM/dd) for a week, by day; [filters] name, for each
     * field of an issue, the request's list that it must be in (an empty list keeps all).
     */
    private fun Call.wrappers(module: String, filters: Map<String, String>, keep: (Record) -> Boolean = { true }): Map<String, Any?> {
        val from = arg("date")?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it.replace('/', '-')) } ?: LocalDate.now()
        val chosen = filters.mapValues { (_, name) -> ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().map { it.toString() } }
        val issues = store.list("issues").filter { issue ->
            issue["module"] == module && issueDay(issue) in from..from.plusDays(6) && keep(issue) &&
                chosen.all { (field, values) -> values.isEmpty() || issue[field]?.toString() in values }
        }
        return mapOf("bondWrappers" to issues.groupBy { issueDay(it) }.toSortedMap().map { (day, list) ->
            mapOf("date" to day.format(SLASH), "bondView" to if (day == LocalDate.now()) "今日" else day.format(DateTimeFormatter.ofPattern("MM/dd")),
                "size" to list.size, "amount" to list.sumOf { (it["plannedAmount"] as Number).toDouble() }, "data" to list.map { bondData(it) })
        })
    }

    /** The filter options of [module]'s issues: for each option key, the distinct values of an issue field. */
    private fun Call.options(module: String, vararg keys: Pair<String, String>) = keys.associate { (key, field) ->
        key to store.list("issues").filter { it["module"] == module }.mapNotNull { issue ->
            issue[field]?.toString()?.takeIf { it.isNotEmpty() }?.let { it to if (field == "term") "$it${issue["termUnit"]}" else it }
        }.distinct().map { (value, label) -> mapOf("lable" to label, "value" to value) }
    }

    /** An issue as the issue calendar lists it (IssueDateItem). */
    private fun issueItem(issue: Record) = mapOf("basicType" to issue["basicType"], "type" to issue["bondType"], "bondKey" to issue["bondKey"],
        "bondCode" to issue["bondCodePar"], "bondName" to issue["shortName"], "issueTotal" to issue["plannedAmount"].toString(),
        "creditRate" to issue["issuerRating"], "bondRate" to issue["bondRating"],
        "creditRateAndbondRate" to listOf(issue["issuerRating"], issue["bondRating"]).filter { !it?.toString().isNullOrEmpty() }.joinToString("/"),
        "issueTerm" to issue["term"], "issueTermUnit" to issue["termUnit"], "companyType" to (issue["institutionType"] ?: issue["showEntCor"]),
        "issueTime" to issue["date"], "stopBidTime" to issue["auctionTime"].toString().substringAfter('-'),
        "rateRange" to "${issue["bidLimitBottom"]}-${issue["bidLimitTop"]}", "listedMarket" to issue["listedMarket"])

    /** A plain H5 page: [title] over a table of [rows]. */
    fun table(title: String, header: List<String>, rows: List<List<Any?>>) = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
        "<body><h3>$title</h3><table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr>" + header.joinToString("") { "<th>$it</th>" } + "</tr>" +
        rows.joinToString("") { row -> "<tr>" + row.joinToString("") { "<td>${it ?: "--"}</td>" } + "</tr>" } + "</table></body></html>"
}

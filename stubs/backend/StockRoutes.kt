/*
 * Backend stand-in (see Backend.kt): the market tab's 期货, A股 and PelmeVex pages — treasury futures (futures.json,
 * the day's trades futureTrades.json, daily bars futureDaily.json), stock indices, stocks, sectors and industries
 * (stockIndices.json, stocks.json, stockSectors.json, industries.json) and the PelmeVex funds by section
 * (pelmevexFunds.json, pelmevexSections.json, the sections' index points pelmevexTrend.json).
 */
package backend

import backend.BondMarketRoutes.round
import backend.Envelope.META_DATA
import backend.Envelope.RET_CODE_DATA
import backend.Envelope.STATUS_CONTENT
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.random.Random

object StockRoutes : Module {
    private const val FUTURES = "node/api/k8s/qbmobile/node/api/mobile/tbondFutures/"
    private const val STOCK = "node/api/k8s/stock/mobile/"
    private const val PELMEVEX = "node/api/k8s/fund-market/pelmevex/"
    private val TIME = DateTimeFormatter.ofPattern("HH:mm:ss")

    /** A big deal: at least this many hands. */
    private const val BIG_DEAL = 300

    override fun register(backend: Backend) = with(backend) {
        // futures: the contracts by tenor with their last price, a contract's quote, figures, day and bars, its trades
        get(FUTURES + "list", STATUS_CONTENT) {
            store.list("futures").groupBy { "${it["futuresTerm"]}Y" }.mapValues { (_, contracts) -> contracts.map { futureItem(store, it) } }
        }
        get(FUTURES + "{futuresCode}/pankou", STATUS_CONTENT) {
            val contract = contract(store, "futuresCode", arg("futuresCode"))
            val trades = trades(store, contract)
            val last = trades.lastOrNull()?.get("price") as? Number ?: contract["preSettle"] as Number
            mapOf("lastPrice" to price(last), "highPrice" to trades.maxOfOrNull { (it["price"] as Number).toDouble() }?.let(::price),
                "lowPrice" to trades.minOfOrNull { (it["price"] as Number).toDouble() }?.let(::price),
                "out" to price(last.toDouble() + 0.005), "in" to price(last.toDouble() - 0.005),
                "outcount" to trades.filter { it["side"] == "out" }.sumOf { (it["volume"] as Number).toInt() }.toString(),
                "incount" to trades.filter { it["side"] == "in" }.sumOf { (it["volume"] as Number).toInt() }.toString())
        }
        get(FUTURES + "{futuresKey}/target", STATUS_CONTENT) {
            val contract = contract(store, "futuresKey", arg("futuresKey"))
            val trades = trades(store, contract)
            val settle = (contract["preSettle"] as Number).toDouble()
            val prices = trades.map { (it["price"] as Number).toDouble() }
            val interest = trades.lastOrNull()?.get("openInterest") as? Number ?: contract["preOpenInterest"] as Number
            // the open goes out as impliedRate, which the header's and the indicators' 开盘 read
            mapOf("impliedRate" to price(contract["openPrice"] as Number), "zuojie" to price(settle), "ctd" to contract["ctd"],
                "zonshou" to trades.sumOf { (it["volume"] as Number).toInt() }.toString(), "xianshou" to trades.lastOrNull()?.get("volume")?.toString(),
                "chicang" to interest.toString(), "zengcang" to (interest.toLong() - (contract["preOpenInterest"] as Number).toLong()).toString(),
                "zhenfu" to if (prices.isEmpty()) null else "%.2f%%".format((prices.max() - prices.min()) / settle * 100),
                "zhangting" to price(settle * 1.02), "dieting" to price(settle * 0.98),
                "vwap" to if (trades.isEmpty()) null else price(trades.sumOf { (it["price"] as Number).toDouble() * (it["volume"] as Number).toDouble() } /
                    trades.sumOf { (it["volume"] as Number).toDouble() }),
                "udbp" to prices.lastOrNull()?.let { "%.2f".format((it - settle) / settle * 100) })
        }
        get(FUTURES + "{futuresKey}/timesharing", STATUS_CONTENT) {
            val contract = contract(store, "futuresKey", arg("futuresKey"))
            val settle = (contract["preSettle"] as Number).toDouble()
            mapOf("lineDataTime" to trades(store, contract).map { t ->
                val p = (t["price"] as Number).toDouble()
                mapOf("realTimePriceNew" to price(p), "udValue" to "%.3f".format(p - settle), "udbp" to "%.2f".format((p - settle) / settle * 100),
                    "volumes" to t["volume"].toString(), "openInterest" to t["openInterest"].toString(), "ts" to ((t["time"] as Long) / 1000).toString())
            })
        }
        get(FUTURES + "{futuresKey}/dailyKLine", STATUS_CONTENT) {
            val contract = contract(store, "futuresKey", arg("futuresKey"))
            val days = store.list("futureDaily").filter { it["futuresKey"] == contract["futuresKey"] }.sortedBy { it["date"].toString() }.map { d ->
                mapOf("openPrice" to price(d["open"] as Number), "high" to price(d["high"] as Number), "low" to price(d["low"] as Number),
                    "closePrice" to price(d["close"] as Number), "volumes" to d["volume"].toString(), "openInterest" to d["openInterest"].toString(),
                    "ts" to CapitalRoutes.seconds(LocalDate.parse(d["date"].toString())).toString())
            }
            val trades = trades(store, contract)
            val today = if (trades.isEmpty()) emptyList() else listOf(mapOf("openPrice" to price(trades.first()["price"] as Number),
                "high" to price(trades.maxOf { (it["price"] as Number).toDouble() }), "low" to price(trades.minOf { (it["price"] as Number).toDouble() }),
                "closePrice" to price(trades.last()["price"] as Number), "volumes" to trades.sumOf { (it["volume"] as Number).toInt() }.toString(),
                "openInterest" to trades.last()["openInterest"].toString(), "ts" to CapitalRoutes.seconds(LocalDate.now()).toString()))
            mapOf("lineData" to days + today)
        }
        // the day's trades newest first after the cursor lastId (0 from the top); filter 1 keeps the big deals
        get(FUTURES + "v2/{futuresKey}/trade", STATUS_CONTENT) {
            val contract = contract(store, "futuresKey", arg("futuresKey"))
            val trades = trades(store, contract).mapIndexed { i, t -> i + 1 to t }.reversed()
            val big = trades.filter { (_, t) -> (t["volume"] as Number).toInt() >= BIG_DEAL }
            val listed = (if (arg("filter") == "1") big else trades).filter { (id, _) -> int("lastId", 0) == 0 || id < int("lastId", 0) }.take(int("pageSize", 30))
            val total = trades.sumOf { (_, t) -> (t["volume"] as Number).toInt() }
            var interest = (contract["preOpenInterest"] as Number).toLong()
            val changes = trades.reversed().associate { (id, t) -> id to ((t["openInterest"] as Number).toLong() - interest).also { interest = (t["openInterest"] as Number).toLong() } }
            mapOf("blockDealCount" to big.size, "blockXianshouSum" to big.sumOf { (_, t) -> (t["volume"] as Number).toInt() },
                "blockXianshouPercentage" to if (total == 0) 0.0 else round(big.sumOf { (_, t) -> (t["volume"] as Number).toInt() } * 100.0 / total, 2),
                "listTrade" to listed.map { (id, t) ->
                    val change = changes[id] ?: 0L
                    mapOf("id" to id, "price" to price(t["price"] as Number), "xianshou" to t["volume"].toString(), "zengcang" to change.toString(),
                        "type" to (if (t["side"] == "out") (if (change >= 0) "多开" else "空平") else (if (change >= 0) "空开" else "多平")),
                        "time" to Instant.ofEpochMilli(t["time"] as Long).atZone(Store.ZONE).format(TIME))
                })
        }

        // A股: indices by group, the stocks' change distribution, sectors and industries with their stocks
        post(STOCK + "getStockIndexMarket", META_DATA) {
            store.list("stockIndices").filter { arg("stockIndexType") in (it["groups"] as List<*>) }.map(::index)
        }
        post(STOCK + "getStockSectorIndexMarket", META_DATA) { store.list("stockIndices").filter { it["sectorId"] == arg("sectorId") }.map(::index) }
        get(STOCK + "getPriceDistribution", META_DATA) {
            val bounds = listOf(-9.9, -7.0, -5.0, -2.0, 0.0)
            val changes = store.list("stocks").map { pctChange(it) }
            mapOf("priceDistribution" to listOf(changes.count { it <= -9.9 }) + (1 until bounds.size).map { i -> changes.count { it > bounds[i - 1] && it <= bounds[i] && it != 0.0 } } +
                listOf(changes.count { it == 0.0 }) + (bounds.size - 1 downTo 1).map { i -> changes.count { it >= -bounds[i] && it < -bounds[i - 1] && it != 0.0 } } +
                listOf(changes.count { it >= 9.9 }))
        }
        get(STOCK + "getStockSector", META_DATA) { store.list("stockSectors") }
        get(STOCK + "getStockIndustry", META_DATA) {
            store.list("industries").distinctBy { it["typeId"] }.map { mapOf("typeId" to it["typeId"], "typeName" to it["typeName"]) }
        }
        // the hot industries: the first type's industries, best first, each with its leading stock
        get(STOCK + "getHotIndustry", META_DATA) { hot(store, store.list("industries").firstOrNull()?.get("typeId"), true) }
        post(STOCK + "getHotIndustryDetails", META_DATA) {
            hot(store, arg("typeId"), arg("descPrcPctChg") != "false").drop(int("position", 0)).take(int("count", 50))
        }
        post(STOCK + "getSingleIndustryDetails", META_DATA) {
            val members = members(store, arg("subtypeId")).map { pctChange(it) }
            mapOf("increaseNum" to members.count { it > 0 }, "slumpNum" to members.count { it < 0 }, "totalNum" to members.size,
                "industryPrcPctChg" to round(members.average().takeIf { !it.isNaN() } ?: 0.0, 2))
        }
        post(STOCK + "getStockByIndustry", META_DATA) {
            ranked(members(store, arg("subtypeId")), arg("order"), arg("sort")).drop(int("position", 0)).take(int("count", 50)).map { stock(store, it) }
        }
        post(STOCK + "getStockBySector", META_DATA) {
            ranked(store.list("stocks").filter { arg("sectorId") in (it["sectors"] as List<*>) }, arg("order"), arg("sort"))
                .drop(int("position", 0)).take(int("count", 50)).map { stock(store, it) }
        }

        // PelmeVex: the market's breadth, the sections' indices, the funds (of a section, or the user's focus), a section's trend
        get(PELMEVEX + "index/marketView", RET_CODE_DATA) {
            val funds = store.list("pelmevexFunds")
            val amount = funds.sumOf { amount(it) }
            val before = funds.sumOf { (it["prevTradeAmount"] as Number).toDouble() }
            mapOf("riseNum" to funds.count { fundChange(it) > 0 }, "flatNum" to funds.count { fundChange(it) == 0.0 }, "fallNum" to funds.count { fundChange(it) < 0 },
                "riseAmt" to amount.toLong(), "comparePrevAmt" to (amount - before).toLong(), "comparePrevRate" to Math.round((amount - before) / before * 10000) / 10000.0)
        }
        get(PELMEVEX + "app/sectionIndex", RET_CODE_DATA) { store.list("pelmevexSections").map { section(store, it) } }
        post(PELMEVEX + "app/list", RET_CODE_DATA) {
            val focus = store.list("pelmevexFocus").filter { it["userId"] == user?.get("userId") }.map { it["secUniCode"] }
            store.list("pelmevexFunds").filter { (arg("sectionId") == null || it["sectionId"] == arg("sectionId")) && (arg("onlyFocus") != "true" || it["secUniCode"] in focus) }
                .map(::dto)
        }
        get(PELMEVEX + "index/sectionIndex/trend/minute", RET_CODE_DATA) {
            val close = previousClose(store, arg("sectionId"))
            mapOf("yCenterValue" to close, "tradeRange" to listOf(mapOf("start" to "09:30", "end" to "11:30"), mapOf("start" to "13:00", "end" to "15:00")),
                "trendArr" to points(store, arg("sectionId")).filter { it["time"].toString().startsWith(LocalDate.now().toString()) }.map { p ->
                    mapOf("timeStr" to p["time"].toString().substringAfter(' '), "price" to p["price"], "volume" to p["volume"], "prevClosePrice" to close)
                })
        }
        get(PELMEVEX + "index/sectionIndex/trend/day", RET_CODE_DATA) {
            val from = arg("startDate")?.takeIf { it.isNotBlank() } ?: "0000"
            val to = arg("endDate")?.takeIf { it.isNotBlank() } ?: "9999"
            mapOf("trendArr" to points(store, arg("sectionId")).groupBy { it["time"].toString().take(10) }.filterKeys { it in from..to }.toSortedMap()
                .map { (day, list) -> mapOf("timeStr" to day, "price" to list.last()["price"]) })
        }

        // pushes: a futures trade for the subscribed contracts; a PelmeVex fund's quote on the pelmevex socket
        every {
            val keys = subscribed("tbond")
            if (keys.isEmpty()) return@every
            val contracts = store.list("futures").filter { "" in keys || it["futuresKey"] in keys }
            val contract = contracts.randomOrNull() ?: return@every
            val last = trades(store, contract).lastOrNull()
            // Each tick invents a futures trade rather than reading one from a market. The price
            // starts from the contract's last stored trade, or from preSettle when the contract
            // has no trade yet. It moves by 0.005 times a random whole number from -3 to 3 and is
            // rounded to three places, so 101.200 with a draw of -2 becomes 101.190. Volume, side
            // and the open-interest step are random draws too.
            val price = Math.round(((last?.get("price") as? Number ?: contract["preSettle"] as Number).toDouble() + 0.005 * Random.nextInt(-3, 4)) * 1000) / 1000.0
            val trade: Record = mutableMapOf("futuresKey" to contract["futuresKey"], "time" to System.currentTimeMillis(), "price" to price,
                "volume" to Random.nextLong(10, 400), "side" to if (Random.nextBoolean()) "out" else "in",
                "openInterest" to (last?.get("openInterest") as? Number ?: contract["preOpenInterest"] as Number).toLong() + Random.nextLong(-50, 150))
            val trades = store.list("futureTrades")
            // The invented trade is appended to the stored futureTrades list under that list's
            // lock. The pankou, target, timesharing, dailyKLine and trade routes then read it as
            // one of the day's trades, so their figures drift with every push.
            synchronized(trades) { trades += trade }
            sockets.push("visitor", mapOf("category" to "Future", "content" to futureItem(store, contract) +
                mapOf("ts" to ((trade["time"] as Long) / 1000).toString(), "vol" to trade["volume"].toString(), "openInterest" to trade["openInterest"].toString())))
        }
        every {
            val clients = sockets.clients.filter { c -> c.channel == "pelmevex" && c.received.lastOrNull { it["filterKey"] == "PelmevexFundQuote" }?.get("subscribeType") == "SUB" }
            if (clients.isEmpty()) return@every
            val fund = store.list("pelmevexFunds").random()
            val before = (fund["tradePrice"] as Number).toDouble()
            // The fund's quote follows a random walk written into the stored record in place, not
            // a market feed. The price steps by 0.01 times a draw from -3 to 3, volume only grows
            // and the turnover rate only rises. The list, marketView and sectionIndex routes
            // therefore show the changed values after each push.
            fund["tradePrice"] = Math.round((before + 0.01 * Random.nextInt(-3, 4)) * 1000) / 1000.0
            fund["tradeVolume"] = (fund["tradeVolume"] as Number).toLong() + Random.nextLong(1000, 20000)
            fund["turnOverRate"] = round((fund["turnOverRate"] as Number).toDouble() + 0.01 * Random.nextInt(0, 5), 2)
            val d = dto(fund)
            val message = mapOf("category" to "PelmevexFundQuote", "content" to mapOf("firstFilterkey" to "PelmevexFundQuote", "secondFilterkey" to "Pelmevex_condition",
                "columnValueMap" to mapOf("secUniCode" to fund["secUniCode"], "secShortName" to fund["pelmevexShortName"], "tradePrice" to fund["tradePrice"].toString(),
                    "tradeTime" to java.time.LocalTime.now(Store.ZONE).withNano(0).toString(), "tradePriceNetChange" to d["netChange"], "tradePricePctChange" to d["pctChange"],
                    "tradeVolume" to d["tradeVolume"], "tradeAmount" to d["tradeAmount"], "prevClosePrice" to fund["preClose"], "highPrice" to fund["highPrice"],
                    "lowPrice" to fund["lowPrice"], "turnOverRate" to fund["turnOverRate"], "amplitude" to d["amplitude"], "qualityRelativeRatio" to fund["qualityRatio"])))
            clients.forEach { it.send(message) }
        }
    }

    // ---- futures ----

    private fun Call.contract(store: Store, field: String, value: String?) = store.find("futures", field, value) ?: refuse("合约不存在")

    private fun trades(store: Store, contract: Record) = store.list("futureTrades").filter { it["futuresKey"] == contract["futuresKey"] }.sortedBy { it["time"] as Long }

    private fun price(value: Number) = "%.3f".format(value.toDouble())

    /** A contract as the futures list and its pushes carry it (FutureItem): its last price against the settlement. */
    private fun futureItem(store: Store, contract: Record): Map<String, Any?> {
        val last = trades(store, contract).lastOrNull()?.get("price") as? Number
        val settle = (contract["preSettle"] as Number).toDouble()
        return mapOf("futuresKey" to contract["futuresKey"], "futuresCode" to contract["futuresCode"], "futuresTerm" to contract["futuresTerm"],
            "isMain" to contract["isMain"], "ctd" to contract["ctd"], "psp" to price(settle), "openPrice" to price(contract["openPrice"] as Number),
            "realTimePrice" to last?.let(::price), "udValue" to last?.let { "%.3f".format(it.toDouble() - settle) },
            "udbp" to last?.let { "%.2f".format((it.toDouble() - settle) / settle * 100) },
            "in" to last?.let { price(it.toDouble() - 0.005) }, "out" to last?.let { price(it.toDouble() + 0.005) })
    }


    // ---- stocks ----


    private fun pctChange(stock: Record) = round(((stock["tradePrc"] as Number).toDouble() / (stock["preClose"] as Number).toDouble() - 1) * 100, 2)

    private fun index(index: Record): Map<String, Any?> {
        val value = (index["indxVal"] as Number).toDouble()
        val close = (index["preClose"] as Number).toDouble()
        return mapOf("secCode" to index["secCode"], "secShortNameCn" to index["secShortNameCn"], "indxVal" to "%.2f".format(value),
            "tradePrcNetChg" to "%.2f".format(value - close), "tradePrcPctChg" to "%.2f".format((value / close - 1) * 100),
            "marketDataTm" to java.time.LocalDateTime.now(Store.ZONE).withNano(0).toString().replace('T', ' '))
    }

    private fun members(store: Store, subtypeId: String?) = store.list("stocks").filter { subtypeId in (it["subtypes"] as List<*>) }

    /** A stock as the rank lists read it, with its change, amplitude and the industry asked for (or its first). */
    private fun stock(store: Store, s: Record): Map<String, Any?> {
        val close = (s["preClose"] as Number).toDouble()
        val industry = store.list("industries").firstOrNull { it["subtypeId"] in (s["subtypes"] as List<*>) }
        return s.filterKeys { it !in setOf("subtypes", "sectors", "preClose", "highPrc", "lowPrc") } + mapOf(
            "tradePrcPctChg" to pctChange(s), "tradePrcNetChg" to round((s["tradePrc"] as Number).toDouble() - close, 2),
            "amplitude" to round(((s["highPrc"] as Number).toDouble() - (s["lowPrc"] as Number).toDouble()) / close * 100, 2),
            "subtypeId" to industry?.get("subtypeId"), "subtypeName" to industry?.get("subtypeName"), "isAttention" to false)
    }

    /** [stocks] by the field [order] (their change by default), high to low unless [sort] is asc. */
    private fun ranked(stocks: List<Record>, order: String?, sort: String?): List<Record> {
        fun value(s: Record): Double = when (order) {
            null, "", "tradePrcPctChg" -> pctChange(s)
            "amplitude" -> ((s["highPrc"] as Number).toDouble() - (s["lowPrc"] as Number).toDouble()) / (s["preClose"] as Number).toDouble()
            else -> (s[order] as? Number)?.toDouble() ?: 0.0
        }
        return stocks.sortedBy(::value).let { if (sort == "asc") it else it.reversed() }
    }

    /** The industries of [typeId] by their stocks' average change (best first when [desc]), each with its leading stock. */
    private fun hot(store: Store, typeId: Any?, desc: Boolean) = store.list("industries").filter { it["typeId"] == typeId }.mapNotNull { industry ->
        val members = members(store, industry["subtypeId"].toString()).takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        val lead = members.maxBy { pctChange(it) }
        mapOf("subtypeId" to industry["subtypeId"], "subtypeName" to industry["subtypeName"], "industryPrcPctChg" to round(members.map { pctChange(it) }.average(), 2),
            "secCode" to lead["secCode"], "secShortNameCn" to lead["secShortNameCn"], "tradePrcPctChg" to pctChange(lead))
    }.sortedBy { it["industryPrcPctChg"] as Double }.let { if (desc) it.reversed() else it }

    // ---- PelmeVex ----

    private fun fundChange(f: Record) = round(((f["tradePrice"] as Number).toDouble() / (f["preClose"] as Number).toDouble() - 1) * 100, 2)

    private fun amount(f: Record) = (f["tradePrice"] as Number).toDouble() * (f["tradeVolume"] as Number).toDouble()

    /** A fund as the rankings read it (DtoList), its trade amount in 万 (formatTenThousand). */
    private fun dto(f: Record) = mapOf("secUniCode" to f["secUniCode"], "pelmevexCode" to f["pelmevexCode"], "pelmevexShortName" to f["pelmevexShortName"],
        "tradePrice" to f["tradePrice"], "pctChange" to fundChange(f), "netChange" to round((f["tradePrice"] as Number).toDouble() - (f["preClose"] as Number).toDouble(), 2),
        "tradeVolume" to (f["tradeVolume"] as Number).toDouble(), "tradeAmount" to round(amount(f) / 10000, 2), "turnOverRate" to f["turnOverRate"],
        "amplitude" to round(((f["highPrice"] as Number).toDouble() - (f["lowPrice"] as Number).toDouble()) / (f["preClose"] as Number).toDouble() * 100, 2),
        "qualityRatio" to f["qualityRatio"])

    private fun points(store: Store, sectionId: String?) = store.list("pelmevexTrend").filter { it["sectionId"] == sectionId }.sortedBy { it["time"].toString() }

    private fun previousClose(store: Store, sectionId: String?) =
        points(store, sectionId).lastOrNull { it["time"].toString() < LocalDate.now().toString() }?.get("price") as? Double

    /** A section's index now against its last close, its funds' turnover and its leading fund. */
    private fun section(store: Store, s: Record): Map<String, Any?> {
        val today = points(store, s["sectionId"].toString()).filter { it["time"].toString().startsWith(LocalDate.now().toString()) }
        val close = previousClose(store, s["sectionId"].toString())
        val value = today.lastOrNull()?.get("price") as? Double ?: close
        val funds = store.list("pelmevexFunds").filter { it["sectionId"] == s["sectionId"] }
        val lead = funds.maxByOrNull { fundChange(it) }
        return mapOf("sectionId" to s["sectionId"], "sectionName" to s["sectionName"], "indexValue" to value,
            "netChange" to if (value != null && close != null) round(value - close, 2) else null,
            "pctChange" to if (value != null && close != null) round((value / close - 1) * 100, 2) else null,
            "tradeAmount" to funds.sumOf { amount(it) }, "turnOverRate" to round(funds.map { (it["turnOverRate"] as Number).toDouble() }.average(), 2),
            "realDtoList" to today.map { mapOf("timeStr" to it["time"].toString().substringAfter(' '), "price" to it["price"]) },
            "leadSecUniCode" to lead?.get("secUniCode"), "leadSecShortName" to lead?.get("pelmevexShortName"), "leadPctChange" to lead?.let { fundChange(it) })
    }
}

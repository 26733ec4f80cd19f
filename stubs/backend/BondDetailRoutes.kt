/*
 * Backend stand-in (see Backend.kt): the bond detail's services — a store bond's brief, latest deal statistics, today's
 * deals and broker quotes (deals.json, bondQuotes.json, brokers.json), its daily deal history and one day's deals,
 * the issuer's outstanding bonds and earlier issues, the credit spreads against the 国开 curve of spreadCurves.json,
 * the engine's 54100 profile (through OverseasRoutes' jsonQuery), the subscriptions of its pushes, and the plain H5
 * pages of its report tabs (AppUrls' h5/bond/... and h5/issuer/...). Pushes: every few seconds a new deal of each
 * bond the app subscribed (DealMsg), and the issuer's circulation quote (CirculationBond), on the visitor socket.
 */
package backend

import backend.Envelope.CODE_DATA
import backend.Envelope.CODE_RESULT
import backend.Envelope.META_DATA
import backend.Envelope.STATUS_CONTENT
import backend.Envelope.SUCCESS_RESULT
import backend.BondMarketRoutes.round
import backend.CalculatorRoutes.bond
import backend.MarketBondRoutes.day
import backend.MarketBondRoutes.stats
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Each route finds its bond through the request (bond() or bondsOf, by key, bondCode or
 * secCodePar, else every bond of an issuer code) and builds its answer from the store's bonds,
 * deals, bondQuotes, brokers and spreadCurves lists. Clean prices come from
 * CalculatorRoutes.Terms, and spreads come from linear interpolation on the 国开 curve at the 1, 3,
 * 5, 7 and 10Y tenors. The subscribe routes add keys to backend.subscriptions under "deal" or the
 * webBond kinds, and the every task reads them back on each tick. BestQuote's bare bond keys gain
 * their listedMarket so they merge with "deal" keys before the "bondKey.listedMarket" split. For
 * each bond found, the task asks WatchlistRoutes.newDeal for a deal and pushes a DealMsg and then
 * a Circulation message.
 */
object BondDetailRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"
    private val MOMENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")

    override fun register(backend: Backend) = with(backend) {
        get("node/api/bondIssuer/bonds/{bondKey}/{listedMarket}/brief", META_DATA) {
            val b = bond()
            mapOf("bondType" to b["bondTypeJunior"], "bondRating" to b["bondRating"], "issuerRating" to b["issuerRating"],
                "couponRate" to "%.4f".format((b["couponRate"] as Number).toDouble()), "remaintTime" to CalculatorRoutes.remaining(b),
                "holidayInfoCIB" to 0, "holidayInfoSSE" to 0)
        }
        get("node/api/bondMarket/today/cib/today/trade/stats/latest", META_DATA) {
            val b = bond()
            val today = today(b)
            val yields = today.map { (it["yield"] as Number).toDouble() }
            mapOf("lastClosePrice" to fmt(b["preClose"]), "openPrice" to yields.firstOrNull()?.let(::fmt), "maxDealPrice" to yields.maxOrNull()?.let(::fmt),
                "minDealPrice" to yields.minOrNull()?.let(::fmt), "dealCount" to today.size, "cdcValuation" to fmt(b["cdcValuation"]),
                "average" to yields.takeIf { it.isNotEmpty() }?.let { round(it.average(), 4) }, "latestTrade" to today.lastOrNull()?.let { latest(b, it) })
        }
        // today's deals, newest first (a page of them)
        get(MOBILE + "bond/markets/trade", STATUS_CONTENT) {
            val b = bond()
            val deals = today(b).reversed()
            mapOf("total" to "${deals.size}", "list" to deals.page(int("pageNum", 1), int("pageSize", 20)).map { todayDeal(b, it) })
        }
        get("node/api/bondMarket/today/{market}/today/trade", META_DATA) { today(bond()).map { latest(bond(), it) } }
        get("node/api/bondMarket/today/exchange/today/trade", META_DATA) {
            today(bond()).map { mapOf("dealPrice" to fmt(it["yield"]), "volume" to "${it["volume"]}", "updateTime" to time(it)) }
        }
        get("node/api/bondMarket/today/cib/today/bbo/broker/latest", META_DATA) { brokerQuotes() }
        get("node/api/bondMarket/today/cfets/today/bbo", META_DATA) { emptyList<Any>() }
        // the day's quotes, newest first (the detail and the matrix detail reverse them to chart them oldest first)
        get("node/api/bondMarket/today/{market}/today/bbo", META_DATA) { brokerQuotes().sortedByDescending { it["updateDateTime"].toString() } }
        post("node/api/bondMarket/today/cib/today/bbo/broker/best", META_DATA) {
            (body as? List<*> ?: listOfNotNull(arg("bondKey"))).mapNotNull { key ->
                val (bondKey, market) = key.toString().split('.').let { it[0] to it.getOrNull(1) }
                val b = store.list("bonds").firstOrNull { it["bondKey"] == bondKey && (market == null || it["listedMarket"] == market) } ?: return@mapNotNull null
                WatchlistRoutes.best(store.list("bondQuotes").filter { it["bondKey"] == bondKey })?.let { best ->
                    best + mapOf("bondKey" to b["bondKey"], "listedMarket" to b["listedMarket"], "bondCode" to b["secCodePar"], "shortName" to b["shortName"],
                        "remaintTime" to CalculatorRoutes.remaining(b), "cdcValuation" to fmt(b["cdcValuation"]))
                }
            }
        }
        // the daily deal history of the last days asked
        get("node/api/bondMarket/history/{market}/history/trade/daily", META_DATA) {
            val b = bond()
            val from = LocalDate.now().minusDays((arg("latestDays")?.toLongOrNull() ?: 30))
            store.list("deals").filter { it["bondKey"] == b["bondKey"] }.groupBy { day(it) }.filterKeys { !it.isBefore(from) }.toSortedMap()
                .map { (day, deals) -> mapOf("tradeDate" to day.toString(), "meanDealPrice" to fmt(deals.map { (it["yield"] as Number).toDouble() }.average()),
                    "dealCount" to deals.size, "dealVolume" to "${deals.sumOf { (it["volume"] as Number).toLong() }}") }
        }
        get(MOBILE + "v2/broker/auth", STATUS_CONTENT) {
            mapOf("authList" to store.list("brokers").map { mapOf("brokerCode" to it["brokerId"], "brokerName" to it["brokerName"], "auth" to true) })
        }
        get(MOBILE + "cfets/auth", STATUS_CONTENT) { mapOf("auth" to false) }
        post("node/api/permission/functions/{userId}", STATUS_CONTENT) { mapOf("qeubee.brokerbq" to "1") }
        get(MOBILE + "v2/user/level", STATUS_CONTENT) { mapOf("memberDesc" to "正式会员", "fullMember" to (requireUser()["kind"] == "formal")) }

        // the deal history by day, and one day's deals (the 成交 tab, DealDetailActivity)
        post("node/api/k8s/issuer/info/new/api/bond/tradeDay", META_DATA) {
            val c = obj("condition")
            val bonds = bondsOf(c["bondId"], c["issuerCode"])
            val days = store.list("deals").filter { d -> bonds.any { it["bondKey"] == d["bondKey"] } }.groupBy { it["bondKey"].toString() to day(it) }
                .toSortedMap(compareByDescending<Pair<String, LocalDate>> { it.second }.thenBy { it.first })
            val paging = obj("pagingArgs")
            // a page of the request's size from 1, as the detail's 成交 tab and the issuer's bonds ask
            mapOf("dealDayDto" to days.entries.toList().page((paging["pageNum"] as? Number)?.toInt() ?: 1, (paging["pageSize"] as? Number)?.toInt() ?: 10)
                .map { (key, deals) ->
                    val b = bonds.first { it["bondKey"] == key.first }
                    val yields = deals.map { (it["yield"] as Number).toDouble() }
                    val volume = deals.sumOf { (it["volume"] as Number).toDouble() }
                    mapOf("bondId" to b["bondKey"], "date" to key.second.toString(), "bondName" to b["shortName"], "place" to b["listedMarket"],
                        "yieldWeighted" to round(deals.sumOf { (it["yield"] as Number).toDouble() * (it["volume"] as Number).toDouble() } / volume, 4),
                        "valuationCDC" to b["cdcValuation"], "assessPer" to round((yields.average() - (b["cdcValuation"] as Number).toDouble()) * 100, 2),
                        "netPriceWeighted" to clean(b, yields.average(), key.second), "totalDealVol" to volume, "dealCount" to deals.size.toDouble())
                })
        }
        post("node/api/k8s/issuer/info/new/api/bond/dealList", META_DATA) {
            val c = obj("condition")
            val b = bondsOf(c["bondId"], null).firstOrNull() ?: refuse("债券不存在", 404)
            val day = (c["startDate"] ?: c["endDate"])?.toString()?.let(CalculatorRoutes::date) ?: LocalDate.now()
            val paging = obj("pagingArgs")
            val dealsOfDay = dealsOn(b, day)
            // the request's order of tradeTime (DESC, newest first, unless it asks ASC), a page of its size from 1
            val ordered = if ((paging["order"] as? List<*>)?.firstOrNull() == "ASC") dealsOfDay else dealsOfDay.reversed()
            mapOf("dealSingleDto" to ordered.page((paging["pageNum"] as? Number)?.toInt() ?: 1, (paging["pageSize"] as? Number)?.toInt() ?: 20).map {
                mapOf("tradeTime" to time(it), "tradePrice" to it["yield"], "dealNum" to (it["volume"] as Number).toDouble(), "contributorId" to it["broker"],
                    "valuationCDC" to b["cdcValuation"], "assessPer" to round(((it["yield"] as Number).toDouble() - (b["cdcValuation"] as Number).toDouble()) * 100, 2),
                    "cleanPriceCDC" to clean(b, (b["cdcValuation"] as Number).toDouble(), day))
            })
        }
        // the earlier issues of the bond's kind by its issuer
        post("node/api/k8s/bond-issuer-info/firstIssuing/getExistingBonds", CODE_DATA) {
            val b = store.find("bonds", "bondKey", arg("bondKey")) ?: refuse("债券不存在", 404)
            store.list("bonds").filter { it["issuerCode"] == b["issuerCode"] && it["bondKey"] != b["bondKey"] }.map { o ->
                mapOf("secCodePar" to o["secCodePar"], "secShrtNm" to o["shortName"], "issSz" to o["issueAmount"], "secTrmComb2" to term(o),
                    "issStrtDt" to o["issueDate"], "couponRt" to o["couponRate"], "cdcValYldRcmd" to fmt(o["cdcValuation"]), "rmHst" to CalculatorRoutes.remaining(o),
                    "otstdAmnt" to o["outstanding"], "cdcImplRtgCur" to o["bondRating"], "ssSecId" to o["bondKey"], "listedMarket" to o["listedMarket"])
            }
        }
        // the issuer's bonds in circulation (the 流通券 tab) and their kinds
        for (prefix in listOf("", "node/api/k8s/")) {
            get("${prefix}qbmobile-api/api/issuer/v1/all", SUCCESS_RESULT) {
                mapOf("mapList" to bondsOf(null, arg("institution_code")).map {
                    mapOf("entpRegSts" to "存续", "isBondIssr2" to "是", "isMunicipal" to municipal(it), "secId" to it["bondKey"],
                        "secShortName" to it["shortName"], "ssListmarket" to it["listedMarket"], "ssSecCode" to it["secCodePar"])
                })
            }
        }
        get("node/api/k8s/qbmobile-api/api/issuer/v1/config", SUCCESS_RESULT) {
            mapOf("property" to store.list("bonds").map { it["bondTypeJunior"] }.distinct().map { mapOf("lable" to it, "value" to it) })
        }
        post("node/api/k8s/qbmobile-api/api/issuer/v1/bondCirculation", SUCCESS_RESULT) {
            val kinds = ((body as? Map<*, *>)?.get("bondIsTypeEnums") as? List<*>).orEmpty().map { it.toString() }
            bondsOf(null, arg("institutionCode")).filter { kinds.isEmpty() || it["bondTypeJunior"] in kinds }.map { circulation(store, it) }
        }
        // spreads against the 国开 curve at the bond's term: its issue spread, the issuer's and the industry's over the days of the curves
        post("node/api/k8s/credit/f10/spread/issue/spread/list", META_DATA) {
            bondsOf(null, arg("issuerCode")).groupBy { it["bondTypeJunior"].toString() }.mapValues { (_, bonds) ->
                bonds.map { mapOf("issDt" to it["issueDate"], "bondCodePar" to it["secCodePar"], "bondShortNameCn" to it["shortName"], "issuesize" to it["issueAmount"],
                    "couponRtSprdCdb" to round(((it["couponRate"] as Number).toDouble() - cdb(it, curveDays().first())) * 100, 2), "secTrmAdj" to term(it),
                    "guarantee" to false, "ets" to false, "assetStatus" to "存续", "optiontype" to "无") }
            }
        }
        post("node/api/k8s/credit/f10/spread/coupon/spread/list", META_DATA) {
            mapOf("sampleList" to bondsOf(null, arg("issuerCode")).map {
                mapOf("ssSecCode" to it["secCodePar"], "secShrtNm" to it["shortName"], "crdtSprd" to round(((it["cdcValuation"] as Number).toDouble() - cdb(it, curveDays().last())) * 100, 2),
                    "listingDt" to it["issueDate"], "bondRatingCurCode" to it["bondRating"], "cdcImpliedRating" to it["bondRating"], "otstdAmnt" to it["outstanding"],
                    "cdcValYldRcmd" to it["cdcValuation"], "couponRtSprdCdb" to round(((it["couponRate"] as Number).toDouble() - cdb(it, curveDays().first())) * 100, 2),
                    "issDt" to it["issueDate"], "securitytermqb" to term(it), "cdcResidualMaturityYrRcmd" to CalculatorRoutes.remaining(it).removeSuffix("Y").toDouble())
            })
        }
        post("node/api/k8s/credit/f10/spread/principal/spread/list", META_DATA) {
            val bonds = bondsOf(null, arg("issuerCode"))
            val kind = store.obj("creditKinds")[bonds.firstOrNull()?.get("issuerCode")]
            val peers = store.list("bonds").filter { it["bondType"] == "credit" && store.obj("creditKinds")[it["issuerCode"]] == kind }
            // none where no bond is of the kind (a treasury's issuer has no credit kind)
            fun spread(of: List<Record>, day: String) = of.takeIf { it.isNotEmpty() }?.let { round(it.map { b -> (b["cdcValuation"] as Number).toDouble() - cdb(b, day) }.average() * 100, 2) }
            mapOf("issuerShortName" to bonds.firstOrNull()?.get("issuerName"), "areaName" to kind,
                "isserList" to curveDays().map { mapOf("tradeDt" to it, "issuerSprd" to spread(bonds, it)) },
                "industryList" to curveDays().map { mapOf("tradeDt" to it, "stdCrdtSprd" to spread(peers, it)) })
        }

        // the subscriptions of the detail's pushes (deals by the bonds' keys "bondKey.listedMarket")
        post(MOBILE + "bond/tradeMsg/subscribe/V2", STATUS_CONTENT) { subscribe("deal", arg("keys").orEmpty().split(',')) }
        post(MOBILE + "bond/tradeMsg/unSubscribe", STATUS_CONTENT) { backend.subscriptions["deal"]?.removeAll(arg("keys").orEmpty().split(',').toSet()); true }
        for (kind in listOf("CBbo", "CTrade", "BestQuote", "XTrade", "XQuote")) {
            post("node/api/webBond/subscribe/subscribe${kind}ByBondKey", CODE_RESULT) { subscribe(kind, listOfNotNull(arg("bondKey"))); emptyList<Any>() }
            post("node/api/webBond/subscribe/unSubscribe${kind}ByBondKey", CODE_RESULT) { backend.subscriptions[kind]?.remove(arg("bondKey")); emptyList<Any>() }
        }


        // a new deal of each subscribed bond, and its issuer's circulation quote
        every {
            (subscribed("deal") + subscribed("BestQuote").map { key -> store.list("bonds").firstOrNull { it["bondKey"] == key }?.let { "$key.${it["listedMarket"]}" } ?: key })
                .toSet().forEach { key ->
                    val (bondKey, market) = key.split('.').let { it[0] to it.getOrNull(1) }
                    val b = store.list("bonds").firstOrNull { it["bondKey"] == bondKey && (market == null || it["listedMarket"] == market) } ?: return@forEach
                    val deal = WatchlistRoutes.newDeal(store, b["bondKey"], b["listedMarket"]) ?: return@forEach
                    val latest = latest(b, deal)
                    val content = mapOf("bondkey" to b["bondKey"], "listedMarket" to b["listedMarket"], "brokerId" to brokerId(store, deal["broker"]),
                        "tradeId" to deal["execId"], "transType" to "insert", "dealType" to latest["dealType"], "dealPrice" to latest["dealPrice"],
                        "dealPriceValue" to deal["yield"], "changeBP" to latest["changeBP"], "lastClosePrice" to fmt(b["preClose"]), "shortName" to b["shortName"],
                        "keys" to "${b["bondKey"]}.${b["listedMarket"]}", "updateDateTime" to moment(deal), "updateTime" to time(deal), "updateNewTrade" to true)
                    sockets.push("visitor", mapOf("category" to "DealMsg", "content" to Backend.gson.toJson(content)))
                    val circulation = circulation(store, b)
                    sockets.push("visitor", mapOf("category" to "Circulation", "subcategory" to "Bond", "content" to Backend.gson.toJson(mapOf(
                        "bondId" to b["bondKey"], "brokerId" to brokerId(store, deal["broker"]), "issuerCode" to b["issuerCode"], "execId" to deal["execId"],
                        "tradePx" to deal["yield"], "entrBidPx" to circulation["entrBidPx"], "entrOfrPx" to circulation["entrOfrPx"], "latestFlag" to true,
                        "marketDataTm" to deal["dealTime"], "dealDate" to deal["dealTime"], "tradeMeth" to latest["dealType"],
                        "yldNetChg" to round(((deal["yield"] as Number).toDouble() - (b["preClose"] as Number).toDouble()) * 100, 2)))))
                }
        }
    }

    /** The answer to the engine's 54100 query: the bond's issuer, whether it is an LGFV bond, and its liquidity. */
    fun profile(call: Call, params: Map<String, Any?>): List<Map<String, Any?>> {
        val b = call.store.list("bonds").firstOrNull { it["bondKey"] == params["bondKey"] } ?: call.refuse("债券不存在", 404)
        val deals = call.store.list("deals").count { it["bondKey"] == b["bondKey"] }
        return listOf(mapOf("is_municipal" to municipal(b), "inst_code" to b["issuerCode"], "indv_bond_liq_scr" to minOf(100.0, deals * 10.0),
            "indv_bond_liq_scr_lvl" to if (deals >= 5) "A" else "B", "issuer_liq_scr" to minOf(100.0, deals * 8.0), "issuer_liq_scr_lvl" to if (deals >= 5) "A" else "B"))
    }

    /** The store bond [bondKey] names (its key, or its code as the detail sends it), else every bond of [issuerCode]. */
    private fun Call.bondsOf(bondKey: Any?, issuerCode: Any?): List<Record> =
        if (bondKey != null && bondKey.toString().isNotEmpty()) store.list("bonds").filter { b -> listOf("bondKey", "bondCode", "secCodePar").any { b[it] == bondKey } }
        else store.list("bonds").filter { it["issuerCode"] == issuerCode }

    private fun municipal(b: Record) = if (b["bondTypeJunior"] == "城投债") "是" else "否"

    /** A bond's deals of today, oldest first. */
    private fun Call.today(b: Record) = dealsOn(b, LocalDate.now())

    /** The bond's deals of [date], oldest first. */
    private fun Call.dealsOn(b: Record, date: LocalDate) = store.stats(b, date).deals

    private fun time(deal: Record) = WatchlistRoutes.time(deal)

    private fun moment(deal: Record) = Instant.ofEpochMilli((deal["dealTime"] as Number).toLong()).atZone(Store.ZONE).format(MOMENT)

    private fun fmt(v: Any?): String? = (v as? Number)?.let { "%.4f".format(it.toDouble()) }

    private fun brokerId(store: Store, name: Any?) = store.find("brokers", "brokerName", name)?.get("brokerId")

    private fun latest(b: Record, deal: Record) = mapOf("tradeId" to deal["execId"], "dealType" to WatchlistRoutes.DEAL_TYPES[(deal["tradeMethod"] as Number).toLong()],
        "dealPrice" to fmt(deal["yield"]), "dealPriceValue" to deal["yield"], "changeBP" to "%.2f".format(((deal["yield"] as Number).toDouble() - (b["preClose"] as Number).toDouble()) * 100),
        "updateTime" to time(deal), "updateDateTime" to moment(deal))

    private fun Call.todayDeal(b: Record, deal: Record) = mapOf("type" to WatchlistRoutes.DEAL_TYPES[(deal["tradeMethod"] as Number).toLong()], "bidPrice" to fmt(deal["yield"]),
        "brokerId" to brokerId(store, deal["broker"]), "time" to "${(deal["dealTime"] as Number).toLong() / 1000}", "tradeId" to deal["execId"],
        "bp" to "%.2f".format(((deal["yield"] as Number).toDouble() - (b["preClose"] as Number).toDouble()) * 100), "keys" to "${b["bondKey"]}.${b["listedMarket"]}")

    /** The bond's broker quotes, with each broker's latest deal. */
    private fun Call.brokerQuotes(): List<Map<String, Any?>> {
        val b = bond()
        return store.list("bondQuotes").filter { it["bondKey"] == b["bondKey"] }.map { q ->
            val broker = store.find("brokers", "brokerId", q["brokerId"])
            val deal = store.list("deals").filter { it["bondKey"] == b["bondKey"] && it["broker"] == broker?.get("brokerName") }.maxByOrNull { (it["dealTime"] as Number).toLong() }
            mapOf("brokerId" to q["brokerId"], "brokerName" to broker?.get("brokerName"), "bid" to fmt(q["bid"]), "bidValue" to q["bid"], "bidVolume" to q["bidVolume"]?.toString(),
                "ofr" to fmt(q["ofr"]), "ofrValue" to q["ofr"], "ofrVolume" to q["ofrVolume"]?.toString(), "updateDateTime" to q["time"],
                "updateTime" to q["time"].toString().substringAfter(' '), "latestTransaction" to deal?.let { fmt(it["yield"]) })
        }
    }

    /** A bond in its issuer's circulation list; the outstanding amount in 万, as the 流通券 tab reads it (the store's is in 亿). */
    private fun circulation(store: Store, b: Record): Map<String, Any?> {
        val best = WatchlistRoutes.best(store.list("bondQuotes").filter { it["bondKey"] == b["bondKey"] })
        val deal = store.list("deals").filter { it["bondKey"] == b["bondKey"] }.maxByOrNull { (it["dealTime"] as Number).toLong() }
        return mapOf("bondKey" to b["bondKey"], "listedMarket" to b["listedMarket"], "ssSecCode" to b["secCodePar"], "secShrtNm" to b["shortName"],
            "bondRating" to b["bondRating"], "bondTyp2" to b["bondTypeJunior"], "cdcImplRtgCur" to b["issuerRating"], "couponRt" to fmt(b["couponRate"]),
            "instCode" to b["issuerCode"], "issStrtDt" to b["issueDate"], "maturityDt" to b["maturityDate"], "listedMktFullNm" to b["listedMarket"],
            "otstdAmnt" to "${Math.round((b["outstanding"] as Number).toDouble() * 10000)}", "residualMaturity" to CalculatorRoutes.remaining(b), "valYld3Cdc" to fmt(b["cdcValuation"]),
            "entrBidPx" to best?.get("bid"), "entrOfrPx" to best?.get("ofr"), "tradePx" to deal?.let { fmt(it["yield"]) },
            "marketDataTm" to (deal?.let { moment(it) } ?: best?.get("updateTime")))
    }

    private fun term(b: Record) = "${ChronoUnit.YEARS.between(LocalDate.parse(b["issueDate"].toString()), LocalDate.parse(b["maturityDate"].toString()))}Y"

    private fun Call.curveDays() = store.list("spreadCurves").map { it["date"].toString() }.distinct().sorted()

    /** The 国开 curve's yield on [day] at the bond's remaining term (linear between its tenors). */
    private fun Call.cdb(b: Record, day: String): Double {
        val curve = store.list("spreadCurves").first { it["name"] == "国开" && it["date"] == day }
        val points = listOf(1, 3, 5, 7, 10).map { it.toDouble() to (curve["${it}Y"] as Number).toDouble() }
        val years = CalculatorRoutes.remaining(b).removeSuffix("Y").toDouble().coerceIn(1.0, 10.0)
        val (lo, hi) = points.zipWithNext().first { years <= it.second.first }
        return lo.second + (hi.second - lo.second) * (years - lo.first) / (hi.first - lo.first)
    }

    /** The clean price of the bond at [yield] percent on [day]. */
    private fun clean(b: Record, yield: Double, day: LocalDate): Double {
        val terms = CalculatorRoutes.Terms((b["couponRate"] as Number).toDouble() / 100, (b["frequency"] as Number).toInt(), b["dayCount"].toString(),
            CalculatorRoutes.date(b["interestStartDate"]), CalculatorRoutes.date(b["maturityDate"]), day)
        return Math.round((terms.price(yield / 100) - terms.accrued()) * 10000) / 10000.0
    }

    private fun Call.subscribe(kind: String, keys: List<String>): Boolean {
        backend.subscriptions.getOrPut(kind) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.addAll(keys.filter { it.isNotBlank() })
        return true
    }

    private fun html(title: String, rows: List<Pair<String, Any?>>) = "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3><table>" +
        rows.joinToString("") { "<tr><td>${it.first}</td><td>${it.second ?: "--"}</td></tr>" } + "</table></body></html>"
}

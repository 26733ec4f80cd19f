/*
 * Backend stand-in (see Backend.kt): the overseas (USD) bond detail's services — a bond's header, quote, issue
 * structure, issuer calendar, documents (each a PDF, PageRoutes.documents) and price history
 * (stubs/backend/data/overseasBonds.json, overseasHistory.json, overseasDocuments.json), and the engine's JSON queries
 * (core info, institutions, issuer, category, important terms; overseasRoles.json, overseasIssuers.json), whose 54100
 * query of an onshore bond BondDetailRoutes answers. Yields are computed from the prices and the bond's terms
 * (CalculatorRoutes.Terms). Pushes: the Markit quote of each subscribed ISIN, moving now and then, on the visitor socket.
 */
package backend

import backend.BondMarketRoutes.round
import backend.Envelope.CODE_BODY
import backend.Envelope.META_DATA
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.random.Random

/**
 * Serves an overseas bond's detail services from the stored overseasBonds records, each found by
 * ISIN through bond(), which refuses with 404 when no record matches. Quote and the two history
 * services build CalculatorRoutes.Terms from the bond's coupon, frequency, day count and dates.
 * Quote settles these terms today, and the history services settle them on each record's own date.
 * They then turn a clean price into a yield by adding that day's accrued interest. Yields are
 * reported in percent and spreads in basis points, so a mid yield of 5.30 against a benchmark of
 * 5.05 gives a spread of 25.0. The periodic task writes to the stored bond record itself, moving
 * bid and ask by the same step of -0.04, -0.02, 0, 0.02 or 0.04, so later quote and info reads see
 * the moved prices, while the history services read overseasHistory and do not. The engine query
 * refuses an unknown cmdId with 400.
 */
object OverseasRoutes : Module {
    private const val USD = "node/api/k8s/usd-bond/api/bond/"
    private val MOMENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    override fun register(backend: Backend) = with(backend) {
        get(USD + "info", META_DATA) {
            val b = bond(arg("isinCode"))
            mapOf("isinCode" to b["isin"], "skyIssuerCode" to b["issuerSkyCode"], "bondName" to b["shortName"], "issueTenor" to b["issueTenor"],
                "tenor" to CalculatorRoutes.remaining(b), "currency" to b["currency"], "regs" to "RegS", "bondRating" to b["rating"],
                "issuerRating" to b["rating"], "industry" to b["industry"], "riskRgnl" to b["region"], "issuerNameCn" to b["chineseName"],
                "bondCount" to store.list("overseasBonds").count { it["issuerSkyCode"] == b["issuerSkyCode"] }.toString(),
                "bondTag" to b["paymentRank"], "chinaSkyIssuerCode" to (b["region"] == "中国"))
        }
        get(USD + "quote/real", META_DATA) { quote(bond(arg("isinCode"))) }
        get("node/api/k8s/osm/backend/api/bonds/{isin}/issueStructure", META_DATA) {
            val b = bond(arg("isin"))
            mapOf("isinCode" to b["isin"], "shortName" to b["shortName"], "issueStructureType" to "直接发行", "issueStructure" to "直接发行",
                "issuerNameCN" to b["chineseName"], "finalObligorTickerNameCN" to b["chineseName"], "chinaFinalObligor" to (b["region"] == "中国"))
        }
        // the issue's dates under the calendar's types, as yyyyMMdd: value and payment on the issue date
        get(USD + "issuer/calendar", META_DATA) {
            val b = bond(arg("isinCode"))
            val issue = CalculatorRoutes.date(b["issueDate"])
            listOf("定价日" to CalculatorRoutes.date(b["pricingDate"]), "发行日" to issue, "起息日" to issue, "缴款日" to issue,
                "首次付息日" to terms(b, issue).flows().first().first, "到期日" to CalculatorRoutes.date(b["maturityDate"]))
                .map { (type, day) -> mapOf("date" to day.format(DateTimeFormatter.BASIC_ISO_DATE), "type" to type) }
        }
        get(USD + "file", META_DATA) {
            store.list("overseasDocuments").filter { it["isin"] == arg("isinCode") }
                .map { mapOf("fileName" to it["fileName"], "fileId" to it["fileId"], "filePath" to "${backend.url}usd-bond/files/${it["fileId"]}.pdf") }
        }
        // a document: its bond's name and terms under the document's name
        PageRoutes.documents(backend, "usd-bond/files/{name}", META_DATA) {
            store.find("overseasDocuments", "fileId", arg("name")?.removeSuffix(".pdf"))?.let { doc ->
                val b = bond(doc["isin"])
                Triple("${b["chineseName"]}${doc["fileName"].toString().removeSuffix(".pdf")}", listOf("${b["shortName"]}（ISIN ${b["isin"]}）",
                    "发行人：${b["issuerName"]}，评级：${b["rating"]}", "发行规模：${b["amountIssued"]} ${b["currency"]}，票面利率：${b["coupon"]}%",
                    "发行日：${b["issueDate"]}，到期日：${b["maturityDate"]}，期限：${b["issueTenor"]}"), 1)
            }
        }
        post("node/api/k8s/osm/backend/api/history/{isinCode}/fenics", META_DATA) {
            history().map { (h, terms) ->
                val bid = (h["bidPrice"] as Number).toDouble()
                val ofr = (h["ofrPrice"] as Number).toDouble()
                val mid = round((bid + ofr) / 2, 3)
                val bmk = (bond(arg("isinCode"))["benchmarkYield"] as Number).toDouble()
                fun y(clean: Double) = round(terms.yieldOf(clean + terms.accrued()) * 100, 4)
                fun bp(clean: Double) = round((y(clean) - bmk) * 100, 2)
                mapOf("date" to h["date"], "bidPrc" to bid, "askPrc" to ofr, "midPrc" to mid, "bidYtm" to y(bid), "askYtm" to y(ofr), "midYtm" to y(mid),
                    "bidSpdToBmk" to bp(bid), "askSpdToBmk" to bp(ofr), "midSpdToBmk" to bp(mid), "midZSpd" to bp(mid), "quotesCount" to h["quotes"])
            }
        }
        post("node/api/k8s/osm/backend/api/history/{isinCode}/cdc", META_DATA) {
            history().map { (h, terms) ->
                val clean = ((h["bidPrice"] as Number).toDouble() + (h["ofrPrice"] as Number).toDouble()) / 2
                val yield = terms.yieldOf(clean + terms.accrued())
                mapOf("date" to h["date"], "tenor" to CalculatorRoutes.remaining(bond(arg("isinCode"))), "valCleanPrice" to round(clean, 4), "valYield" to round(yield * 100, 4),
                    "modifiedDuration" to round(terms.modifiedDuration(yield), 4), "convexity" to round(terms.convexity(yield), 4),
                    "basisPointValue" to round(terms.modifiedDuration(yield) * (clean + terms.accrued()) / 10000, 4),
                    "accruedInterest" to round(terms.accrued(), 4), "dirtyPrice" to round(clean + terms.accrued(), 4), "option" to "到期")
            }
        }
        // the engine's queries by command: the onshore bond's 54100, the overseas bond's 551xx by its isin_code
        post("node/api/engine/bn/jsonQuery", CODE_BODY) {
            val params = obj("params")
            when (arg("cmdId")) {
                "54100" -> BondDetailRoutes.profile(this, params)
                "55102" -> listOf(bond(params["isin_code"]).let { b ->
                    mapOf("isin_code" to b["isin"], "sec_id" to b["secId"], "security_name" to b["shortName"], "chinese_name" to b["chineseName"],
                        "issuer_ticker" to b["issuerTicker"], "currency" to b["currency"], "current_cpn" to "${b["coupon"]}", "coupon" to "${b["coupon"]}",
                        "payment_category" to "固定利率", "cpn_frequency" to frequency(b), "day_count_convention" to b["dayCount"],
                        "payment_rank" to b["paymentRank"], "issue_tenor_tenor" to "${b["issueTenor"]}/${CalculatorRoutes.remaining(b)}",
                        "issue_structure" to "直接发行", "risk_rgnl" to b["region"], "industry_level" to b["industry"], "regs_or_144a" to "RegS",
                        "par_amount" to 1000.0, "min_increment" to 1000.0, "min_piece" to 200000.0, "main_exch" to "新加坡交易所", "clearing" to "Euroclear/Clearstream",
                        "governing_law" to "纽约州法律", "aggregated_amount_issued" to "${b["amountIssued"]}", "aggregated_amount_outstanding" to "${b["amountIssued"]}")
                })
                "55103" -> store.list("overseasRoles").filter { it["isin"] == params["isin_code"] }.mapIndexed { i, r ->
                    mapOf("isin_code" to r["isin"], "role_typ" to r["role_typ"], "role_typ_nbr" to i + 1, "inst_full_nm" to r["inst_full_nm"], "role_typ_category" to r["role_typ_category"])
                }
                "55105" -> listOfNotNull(store.find("overseasIssuers", "inst_code_sky", params["inst_code_sky"] ?: bond(params["isin_code"])["issuerSkyCode"]))
                "55106" -> listOf(bond(params["isin_code"]).let { b ->
                    mapOf("isin_code" to b["isin"], "cpn_frequency" to frequency(b), "maturity_date" to b["maturityDate"], "issue_date" to b["issueDate"],
                        "payment_category" to "固定利率", "day_count_convention" to b["dayCount"], "coupon" to "${b["coupon"]}", "is_perpetual" to "否",
                        "is_coco" to "否", "cross_default" to "是", "c_typ" to "无")
                })
                "55108" -> listOf(mapOf("negative_pledge" to "有", "cross_default" to "有", "change_of_control" to "有", "change_of_control_putprice" to "101"))
                else -> refuse("未知命令 ${arg("cmdId")}", 400)
            }
        }

        // each subscribed ISIN's Markit quote moves a little now and then
        every {
            subscribed("gateway").filter { it.startsWith("wf_usd_bond_quote_filter|") }.mapNotNull { store.find("overseasBonds", "isin", it.substringAfter('|')) }.forEach { b ->
                val step = 0.02 * Random.nextInt(-2, 3)
                b["bidPrice"] = round((b["bidPrice"] as Number).toDouble() + step, 3)
                b["ofrPrice"] = round((b["ofrPrice"] as Number).toDouble() + step, 3)
                val content = mapOf("msgType" to "MarkitQuote", "data" to listOf(quote(b)))
                sockets.push("visitor", mapOf("category" to "TorteMex", "subcategory" to "MarkitQuote", "content" to Backend.gson.toJson(content)))
            }
        }
    }

    /** An overseas bond's quote: the two prices, the yields they give, the mid against yesterday's mid and the benchmark. */
    fun quote(b: Record): Map<String, Any?> {
        val terms = terms(b, LocalDate.now())
        val bid = (b["bidPrice"] as Number).toDouble()
        val ofr = (b["ofrPrice"] as Number).toDouble()
        val mid = (bid + ofr) / 2
        fun y(clean: Double) = terms.yieldOf(clean + terms.accrued()) * 100
        val pre = (b["preMidPrice"] as Number).toDouble()
        return mapOf("isinCode" to b["isin"], "bondName" to b["shortName"], "issueTenor" to b["issueTenor"],
            "bidAndOfrYield" to "%.3f/%.3f".format(y(bid), y(ofr)), "bidAndOfrPrice" to "%.3f/%.3f".format(bid, ofr),
            "time" to LocalDateTime.now(Store.ZONE).withNano(0).toLocalTime().toString(), "marketDateTime" to LocalDateTime.now(Store.ZONE).format(MOMENT),
            "midPrc" to "%.3f".format(mid), "changeBp" to Math.round((y(mid) - y(pre)) * 10000) / 100.0,
            "spread" to Math.round((y(mid) - (b["benchmarkYield"] as Number).toDouble()) * 10000) / 100.0,
            "tradePrcNetChg" to Math.round((mid - pre) / pre * 10000) / 100.0, "contributorId" to "MARKIT")
    }

    private fun Call.bond(isin: Any?): Record = store.find("overseasBonds", "isin", isin) ?: refuse("债券不存在", 404)

    private fun terms(b: Record, settlement: LocalDate) = CalculatorRoutes.Terms((b["coupon"] as Number).toDouble() / 100, (b["frequency"] as Number).toInt(),
        b["dayCount"].toString(), CalculatorRoutes.date(b["issueDate"]), CalculatorRoutes.date(b["maturityDate"]), settlement)

    private fun frequency(b: Record) = mapOf(1 to "每年", 2 to "每半年", 4 to "每季")[(b["frequency"] as Number).toInt()]

    /** The bond's history records within the interval asked (3M, 1Y or YTD), oldest first, each with its day's terms. */
    private fun Call.history(): List<Pair<Record, CalculatorRoutes.Terms>> {
        val b = bond(arg("isinCode"))
        val from = when (arg("intervalType")) { "1Y" -> LocalDate.now().minusYears(1); "YTD" -> LocalDate.now().withDayOfYear(1); else -> LocalDate.now().minusMonths(3) }
        return store.list("overseasHistory").filter { it["isin"] == b["isin"] && !LocalDate.parse(it["date"].toString()).isBefore(from) }
            .sortedBy { it["date"].toString() }.map { it to terms(b, LocalDate.parse(it["date"].toString())) }
    }
}

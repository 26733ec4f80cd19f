/*
 * Backend stand-in (see Backend.kt): the home tab's services — the function grid, banner, market overview and its
 * settings, the credit matrix setting, daily sign-in and tasks, the message centre, the financial calendar and the
 * global markets. What a user chooses (grid, overview, matrix terms, sign-ins, tasks) is kept on the account.
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.RAW
import backend.Envelope.RESP_TEXT
import backend.Envelope.STATUS_CONTENT
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.random.Random

object HomeRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"
    private val BASIC = DateTimeFormatter.BASIC_ISO_DATE

    override fun register(backend: Backend) = with(backend) {
        // the grid: the user's functions first, then every function by its group (HomeGridMoreBean)
        get(MOBILE + "home/function", STATUS_CONTENT) {
            val all = store.list("functions")
            mapOf(
                "commonFunction" to mapOf("title" to "常用功能", "detailList" to chosen("homeFunctions").mapNotNull { c -> all.firstOrNull { it["code"] == c } }.map(::function)),
                "otherFunctionList" to all.groupBy { it["group"] }.map { (group, functions) -> mapOf("title" to group, "detailList" to functions.map(::function)) },
            )
        }
        post(MOBILE + "home/function/update", STATUS_CONTENT) {
            requireUser()["homeFunctions"] = (body as? List<*>).orEmpty().map { it.toString() }
            true
        }
        // the banners: their pictures and pages are this server's (their paths in the store)
        get(MOBILE + "home/banner", STATUS_CONTENT) {
            store.list("banners").map { b -> b + mapOf("bicon" to LiveRoutes.base(this) + b["bicon"],
                "href" to (b["href"] as Map<*, *>).mapValues { (k, v) -> if (k == "linkUrl") LiveRoutes.base(this) + v else v }) }
        }

        // the overview strip: the indices the user chose (the default ones until then), moving with each push
        get(MOBILE + "home/marketOverview", STATUS_CONTENT) { chosen("overview").mapNotNull { store.find("indices", "indexIc", it) }.map { target(it) + quote(it) } }
        get(MOBILE + "home/marketOverview/setting", STATUS_CONTENT) {
            mapOf("items" to board("overview").map { mapOf("indexIc" to it["indexIc"], "indexName" to it["indexName"], "isDefault" to it["isDefault"]) },
                "selected" to chosen("overview"))
        }
        post(MOBILE + "home/marketOverview/setting", STATUS_CONTENT) {
            requireUser()["overview"] = list("selected")
            mapOf("selected" to list("selected"))
        }
        get(MOBILE + "home/matrix/setting", STATUS_CONTENT) {
            val terms = defaults("creditTerms")
            mapOf("credit" to mapOf("options" to terms.map { mapOf("key" to it, "name" to it) }, "selected" to chosen("creditMatrix"),
                "defaultSelected" to defaults("creditMatrix"), "leastSelected" to 3))
        }
        post(MOBILE + "home/matrix/setting", STATUS_CONTENT) {
            requireUser()["creditMatrix"] = list("creditSelected")
            mapOf("creditSelected" to list("creditSelected"))
        }

        // daily sign-in: a day signed earns 2 Mi, the seventh in a row 10; tasks earn theirs once a day
        post(MOBILE + "signIn", STATUS_CONTENT) {
            val user = requireUser()
            val days = user.days("signIns")
            val today = LocalDate.now().toString()
            if (today in days) 0 else {
                days += today
                val earned = if (streak(days) % 7 == 0) 10 else 2
                user["mi"] = (user["mi"] as? Number ?: 0).toInt() + earned
                earned
            }
        }
        get(MOBILE + "signIn/list", STATUS_CONTENT) {
            val days = requireUser().days("signIns")
            val monday = LocalDate.now().with(DayOfWeek.MONDAY)
            mapOf("cumulative" to streak(days), "detailList" to (0L until 7L).map { monday.plusDays(it) }.map { day ->
                mapOf("qbMi" to if (day.dayOfWeek == DayOfWeek.SUNDAY) 10 else 2, "clickDateStr" to day.format(DateTimeFormatter.ofPattern("MM.dd")),
                    "clickWeek" to if (day == LocalDate.now()) "今日" else "", "status" to if (day.toString() in days) 1 else 0,
                    "isBigBenefit" to if (day.dayOfWeek == DayOfWeek.SUNDAY) 1 else 0)
            })
        }
        get(MOBILE + "task/today", STATUS_CONTENT) {
            val done = requireUser().days("tasks:" + LocalDate.now())
            mapOf("explanationRemark" to "每项任务每日可完成一次", "disclaimerRegulations" to "Q米仅限本平台使用",
                "detailList" to store.list("tasks").map { it + ("status" to if (it["id"] in done) 1 else 0) })
        }
        post(MOBILE + "task/click", STATUS_CONTENT) {
            val user = requireUser()
            val task = store.find("tasks", "id", arg("taskDetailId")) ?: refuse("任务不存在")
            val done = user.days("tasks:" + LocalDate.now())
            if (task["id"] !in done) {
                done += task["id"].toString()
                user["mi"] = (user["mi"] as? Number ?: 0).toInt() + (task["qbMi"] as Number).toInt()
            }
            true
        }
        get(MOBILE + "qmi/account", STATUS_CONTENT) {
            val user = store.find("accounts", "username", arg("userName")) ?: requireUser()
            mapOf("effectivePoints" to (user["mi"] as? Number ?: 0).toInt(), "expriedInMonth" to 0)
        }

        // the message centre: announcements, and the issuance results of the days asked (yyyyMMdd)
        post("node/api/k8s/aliyun-notifier/announcement/push/mobile", STATUS_CONTENT) { store.list("announcements") }
        post("node/api/tender/bondTender/periodIssueBond", STATUS_CONTENT) { issued() }
        post("node/api/tender/bondTender/weeklyPeriodIssueBond", RAW) { mapOf("content" to issued(), "success" to true, "errorCode" to null, "errorMsg" to null) }

        // the financial calendar, for the day (or days) asked
        get("node/api/k8s/fina-cal/economic/events", STATUS_CONTENT) { store.list("economicEvents").filter { it["dt"] == arg("date") } }
        post("node/api/k8s/fina-cal/economic/history", STATUS_CONTENT) {
            val params = obj("params")
            store.list("economicHistory").filter {
                it["indexcode"] == params["indexCode"] && it["dt"].toString() in params["startDate"].toString()..params["endDate"].toString()
            }.map { mapOf("dt" to it["dt"], "resultstr" to it["resultstr"], "id" to it["id"]) }
        }
        post("node/api/k8s/fina-cal/market/operation", STATUS_CONTENT) {
            val kinds = list("showCtl")
            mapOf("marketDataVos" to days(arg("startDate"), arg("endDate")).map { day ->
                val ops = store.list("marketOperations").filter { it["dataDate"] == day && (kinds.isEmpty() || it["marketOperatorTypeEnum"] in kinds) }
                mapOf("dataDate" to day, "marketDetailVos" to ops,
                    "netReleaseScale" to ops.sumOf { (it["releaseScale"] as Number).toDouble() - (it["expireScale"] as Number).toDouble() })
            })
        }
        get("node/api/k8s/fina-cal/bond/issueExpire", STATUS_CONTENT) {
            mapOf("details" to days(arg("startDate"), arg("endDate")).map { day ->
                mapOf("dataDate" to day, "bondIssueExpireVo" to store.list("issueExpire").filter { it["dataDate"] == day }.map { kind ->
                    val terms = kind["detailVos"] as List<*>
                    kind + mapOf("issueTotalScale" to terms.sumOf { ((it as Map<*, *>)["issueScale"] as Number).toDouble() },
                        "expireTotalScale" to terms.sumOf { ((it as Map<*, *>)["expireScale"] as Number).toDouble() })
                })
            })
        }
        get("node/api/k8s/fina-cal/bond/payment", STATUS_CONTENT) {
            days(arg("startDate"), arg("endDate")).mapNotNull { day -> store.find("payments", "dataDate", day) }.map { p ->
                val pay = (p["payAmount"] as Number).toDouble()
                val expire = (p["expireAmount"] as Number).toDouble()
                mapOf("dataDate" to p["dataDate"], "payVo" to mapOf("payAmount" to pay, "expireAmount" to expire, "netPayAmount" to pay - expire))
            }
        }

        // the global markets
        for (board in listOf("index", "commodity", "forex")) get("node/api/k8s/qbweb-jr-screen/app/global/$board", RESP_TEXT) { board(board).map(::quote) }
        get("node/api/k8s/qbweb-jr-screen/app/global/two-day", RESP_TEXT) {
            val index = store.find("indices", "indexIc", arg("indexIc")) ?: refuse("指标不存在")
            quote(index) + twoDays(store.list("indexQuotations").filter { it["indexIc"] == index["indexIc"] }, (index["type"] as Number).toInt())
        }
        get("node/api/k8s/macro/gov-yield/query", META_DATA) {
            store.list("govYields").groupBy { it["term"] }.map { (term, values) ->
                mapOf("term" to term, "values" to values.map { mapOf("value" to it["value"], "date" to it["date"]) })
            }
        }
        get("node/api/quo/fx/trade/fibenchmarkbond/term", META_DATA) { mapOf("result" to store.list("benchmarkBonds").map { it["term"] }.distinct()) }
        post("node/api/quo/fx/trade/fibenchmarkbond/snapshot", META_DATA) {
            val countries = list("country")
            mapOf("result" to store.list("benchmarkBonds").filter { countries.isEmpty() || it["countryCode"] in countries })
        }
        // a benchmark bond's two days (MarketDetailDialog): its latest yield (format type 1) and change, in percent, over its points
        post("node/api/k8s/bond-depth-details/bond/deal", RESP_TEXT) {
            val bond = store.list("benchmarkBonds").firstOrNull { it["countryCode"] == arg("country") && it["term"] == arg("term") } ?: refuse("债券不存在")
            val now = bond["yieldRate"].toString().toDouble()
            val chg = bond["changeValue"].toString().toDouble() / 100
            mapOf("type" to 1, "val" to now, "chg" to BondMarketRoutes.round(chg, 4), "pchg" to BondMarketRoutes.round(chg / (now - chg) * 100, 2)) +
                twoDays(store.list("benchmarkBondQuotations").filter { it["countryCode"] == bond["countryCode"] && it["term"] == bond["term"] }, 1)
        }
        post("node/api/quo/fx/trade/fcibor/snapshot", META_DATA) {
            val currencies = list("currency")
            mapOf("result" to store.list("fcibor").filter { currencies.isEmpty() || it["currency"] in currencies })
        }

        // the overview's JR screen ticks: each subscribed index moves a little (a rate, type 1 or 3, by bp) and is pushed on the nb socket
        every {
            subscribed("nb").filter { it.startsWith("jrscreen|") }.mapNotNull { store.find("indices", "indexIc", it.substringAfter('|')) }.forEach { index ->
                val step = if ((index["type"] as Number).toInt() in setOf(1, 3)) 0.0025 else (index["val"] as Number).toDouble() * 0.0005
                val before = (index["val"] as Number).toDouble()
                val now = BondMarketRoutes.round(before + step * Random.nextInt(-2, 3), 4)
                index["val"] = now
                index["chg"] = BondMarketRoutes.round((index["chg"] as Number).toDouble() + now - before, 4)
                index["pchg"] = BondMarketRoutes.round((index["chg"] as Number).toDouble() / (now - (index["chg"] as Number).toDouble()) * 100, 2)
                val content = mapOf("indexIc" to index["indexIc"], "realtimeQuotation" to listOf(
                    mapOf("dt" to java.time.LocalTime.now().withNano(0).toString(), "val" to now, "chg" to index["chg"], "pchg" to index["pchg"], "pval" to before)))
                val message = mapOf("category" to "jrscreen", "subcategory" to index["indexIc"], "content" to Backend.gson.toJson(content))
                sockets.push("nb/", mapOf("message" to Backend.gson.toJson(message)))
            }
        }
    }

    private fun function(f: Record) = mapOf("code" to f["code"], "name" to f["name"], "image" to null, "jumpUrl" to null)

    private fun quote(index: Record) = index.filterKeys { it != "board" && it != "isDefault" }

    /**
     * A quote's points (an index's in `indexQuotations`, a benchmark bond's in `benchmarkBondQuotations`) of their last
     * two days: the earlier day's as preQuotation, the later's as realtimeQuotation, each against the last point of the
     * day before it (pval, chg, pchg), and each day's trading sessions (the service's) as its ranges; times with seconds
     * for format type 2, else to the minute.
     */
    private fun Call.twoDays(records: List<Record>, type: Int): Map<String, Any?> {
        val points = records.sortedBy { it["dt"].toString() }
        val days = points.map { it["dt"].toString().take(10) }.distinct().takeLast(2)
        if (days.size < 2) return emptyMap()
        val time = { text: String -> if (type == 2) text else text.take(16) }
        fun quotations(day: String) = points.filter { it["dt"].toString().startsWith(day) }.map { p ->
            val now = (p["val"] as Number).toDouble()
            val before = (points.lastOrNull { it["dt"].toString() < day }?.get("val") as? Number)?.toDouble() ?: now
            mapOf("dt" to time(p["dt"].toString()), "val" to now, "pval" to before,
                "chg" to BondMarketRoutes.round(now - before, 4), "pchg" to BondMarketRoutes.round((now - before) / before * 100, 2))
        }
        fun ranges(day: String) = (store.obj("service")["tradingSessions"] as List<*>).map { it as List<*> }
            .map { (start, end) -> mapOf("start" to time("$day $start:00"), "end" to time("$day $end:00")) }
        return mapOf("preQuotation" to quotations(days[0]), "realtimeQuotation" to quotations(days[1]),
            "preTradeRange" to ranges(days[0]), "tradeRange" to ranges(days[1]))
    }

    /** What an overview item opens: the bond or the futures contract of its targetKey (a lending rate opens by its indexIc). */
    private fun Call.target(index: Record): Map<String, Any?> {
        val bond = store.find("bonds", "bondKey", index["targetKey"])
        val future = store.find("futures", "futuresKey", index["targetKey"])
        return mapOf("targetCode" to (bond?.get("bondCode") ?: future?.get("futuresCode")), "targetName" to (bond?.get("shortName") ?: future?.get("shortName")))
    }

    private fun Call.board(board: String) = store.list("indices").filter { it["board"] == board }

    private fun Call.defaults(key: String): List<String> = (store.obj("homeDefaults")[key] as? List<*>).orEmpty().map { it.toString() }

    /** The user's choice under [key], or the default until they make one. */
    private fun Call.chosen(key: String): List<String> = (user?.get(key) as? List<*>)?.map { it.toString() }
        ?: if (key == "overview") board("overview").filter { it["isDefault"] == 1L }.map { it["indexIc"].toString() } else defaults(key)

    private fun Call.list(name: String): List<String> = ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().map { it.toString() }

    @Suppress("UNCHECKED_CAST")
    private fun Record.days(key: String): MutableList<String> = getOrPut(key) { mutableListOf<String>() } as MutableList<String>

    /** Days signed in a row, up to today. */
    private fun streak(days: List<String>): Int = generateSequence(LocalDate.now()) { it.minusDays(1) }.takeWhile { it.toString() in days }.count()

    /** The days from [start] to [end] (yyyy-MM-dd, as the calendar asks). */
    private fun days(start: String?, end: String?): List<String> {
        val from = LocalDate.parse(start ?: return emptyList())
        val to = LocalDate.parse(end ?: start)
        return generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.map { it.toString() }.toList()
    }

    /** The issuance results of the days the body lists (yyyyMMdd), keyed by day. */
    private fun Call.issued(): Map<String, List<Map<String, Any?>>> = (body as? List<*>).orEmpty().map { it.toString() }.associateWith { day ->
        store.list("issueResults").filter { it["date"] == day }.map { it - "date" }
    }.filterValues { it.isNotEmpty() }
}

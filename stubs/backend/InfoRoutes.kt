/*
 * Backend stand-in (see Backend.kt): the news services of the info tab (热点, 观点, 7x24, 票据快讯, my collections), the
 * home tab's 要闻 and the visitor landing's news streams. News are stubs/backend/data/news.json (each with its tabs,
 * importance and time; `flash` ones are in 7x24, the `bill` tab is the bill flash; `pending` ones are not out yet and are
 * pushed one by one to whoever subscribed the news), the tabs of each nav module newsNav.json, the research groups and
 * reports researchGroups.json and reports.json.
 */
package backend

import backend.Envelope.CODE_DATA
import backend.Envelope.META_DATA
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object InfoRoutes : Module {
    private const val BLOG = "node/api/newsApi/sp-blog/api/v1/mobile/"
    private const val STREAMS = "issuer-news/open-express/news-express/news/refactor/"
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private var ticks = 0

    override fun register(backend: Backend) = with(backend) {
        get(BLOG + "nav", CODE_DATA) {
            val tabs = store.list("newsNav").filter { it["module"] == arg("module") }
            mapOf("defaultTab" to tabs.firstOrNull { it["default"] == true }?.get("key")?.toString().orEmpty(),
                "tabs" to tabs.map { mapOf("key" to it["key"], "title" to it["title"], "type" to it["type"], "pointCode" to it["pointCode"]) })
        }
        // the breaking line: the latest important news
        get(BLOG + "news/breaking", CODE_DATA) { published().filter { it["important"] == true }.take(5).map { mapOf("id" to it["id"], "title" to it["title"]) } }
        // a tab's news, newest first, 20 a page from page 1; importanceLevel 1 keeps the important ones
        get(BLOG + "news/articles", CODE_DATA) {
            val news = published().filter { arg("tab") in tabs(it) && (arg("importanceLevel") != "1" || it["important"] == true) }
            paged(news, int("page", 1), int("size", 20)) {
                mapOf("id" to it["id"], "title" to it["title"], "importanceLevel" to if (it["important"] == true) "1" else "0", "publishTimeStamp" to it["time"])
            }
        }
        // a research source's reports (the 要闻 research tabs)
        get(BLOG + "news/reports", CODE_DATA) {
            paged(reports().filter { it["source"] == arg("tab") }, int("page", 1), int("size", 20), ::reportItem)
        }
        get(BLOG + "research/groups", CODE_DATA) { store.list("researchGroups").sortedBy { (it["sort"] as Number).toInt() } }
        // a group's reports; recommended=true (its first sub-tab) keeps the recommended ones
        get(BLOG + "research/reports", CODE_DATA) {
            val reports = reports().filter { it["groupId"] == arg("groupId") && (arg("recommended") != "true" || it["recommended"] == true) }
            paged(reports, int("page", 1), int("size", 20), ::reportItem)
        }
        get(BLOG + "research/weekly/latest", CODE_DATA) {
            val weekly = reports().firstOrNull { it["groupId"] == arg("groupId") && it["weekly"] == true } ?: refuse("暂无周报", 404)
            mapOf("content" to "${weekly["title"]}\n${weekly["content"]}", "publishTime" to weekly["time"], "lastUpdateTime" to weekly["time"])
        }

        // 7x24: the flash news up to the day asked, newest first, 20 a page from startNum 0; showImportant keeps score 1
        post("node/api/k8s/marketnews/api/news/wallstreet/query", META_DATA) {
            val end = day(arg("startDate")).plusDays(1).atStartOfDay(Store.ZONE).toInstant().toEpochMilli()
            val paging = obj("pagingArgs")
            published().filter { it["flash"] == true && ms(it) < end && (arg("showImportant") != "true" || it["important"] == true) }
                .page(num(paging["startNum"], 0), num(paging["pageSize"], 20), 0).map(::flash)
        }
        // SUB_NEWS: the user's news pushes (below) go to the nb socket of the user it names
        post("node/api/k8s/marketnews/api/subscribe/newsSubscribe", META_DATA) {
            val userId = arg("userId")?.takeIf { it.isNotEmpty() } ?: requireUser()["userId"].toString()
            val subscribed = backend.subscriptions.getOrPut("news") { java.util.concurrent.ConcurrentHashMap.newKeySet() }
            if (arg("subscribeType").orEmpty().startsWith("UN")) subscribed.remove(userId) else subscribed.add(userId)
            true
        }
        // the bill flash: the bill news of the day asked (all days up to today for ""), newest first, pages from 0
        post("node/api/k8s/bill-quotation/helper/findPaging", META_DATA) {
            val condition = obj("condition")
            val date = condition["date"]?.toString().orEmpty()
            val paging = obj("pagingArgs")
            val bills = published().filter { "bill" in tabs(it) && (date.isEmpty() || day(it) == LocalDate.parse(date)) &&
                (condition["isSeriousness"] != true || it["important"] == true) }
            mapOf("quotationVoList" to bills.page(num(paging["pageNum"], 0), num(paging["pageSize"], 20), 0).map(::bill))
        }
        // my collections: the news the user collected, newest first, pages from 1
        post("node/api/k8s/news-express/news/refactor/queryMyCollection", META_DATA) {
            val userId = requireUser()["userId"]
            val paging = obj("pagingArgs")
            published().filter { userId in (it["collectedBy"] as List<*>) }.page(num(paging["pageNum"], 1), num(paging["pageSize"], 100))
                .map { mapOf("id" to it["id"], "title" to it["title"], "publishDate" to text(ms(it)), "isRead" to false) }
        }

        // the visitor landing: the important news on top; the stream of news and lives, newest first, pages from 1
        post(STREAMS + "newsStreamingApp", META_DATA) {
            val paging = obj("pagingArgs")
            published().filter { it["important"] == true }.page(num(paging["pageNum"], 1), num(paging["pageSize"], 6)).map(::recommended)
        }
        post(STREAMS + "newsStreamingAppAndLive", META_DATA) {
            val paging = obj("pagingArgs")
            val news = published().filter { arg("isImportant") != "true" || it["important"] == true }.map(::recommended)
            val lives = store.list("lives").filter { it["isCloseConference"] != true && arg("isImportant") != "true" }
                .map { mapOf("id" to it["id"], "title" to it["title"], "date" to LiveRoutes.ms(it), "newsType" to "live") }
            (news + lives).sortedByDescending { (it["date"] as Number).toLong() }.page(num(paging["pageNum"], 1), num(paging["pageSize"], 20))
        }

        // now and then a pending flash or bill news comes out, pushed to each user who subscribed the news
        every {
            val users = subscribed("news")
            if (users.isEmpty() || ticks++ % 5 != 0) return@every
            val news = store.list("news").firstOrNull { it["pending"] == true } ?: return@every
            news["pending"] = false
            news["time"] = System.currentTimeMillis()
            val (subcategory, content) = if ("bill" in tabs(news)) "BillNews" to bill(news) + mapOf("isRelease" to true, "releaseDateTime" to news["time"], "category" to "bill")
            else "MarketNews" to mapOf("msgType" to "Message_Market_News_Add", "newsId" to news["id"], "marketNews" to flash(news))
            val message = mapOf("category" to "wf_qeubee_news", "subcategory" to subcategory, "content" to Backend.gson.toJson(content))
            users.forEach { sockets.push("nb/$it", mapOf("message" to Backend.gson.toJson(message))) }
        }
    }

    /** The news that are out, newest first. */
    private fun Call.published(): List<Record> = store.list("news").filter { it["pending"] != true }.sortedByDescending(::ms)

    private fun Call.reports(): List<Record> = store.list("reports").sortedByDescending { it["time"].toString() }

    private fun tabs(news: Record): List<*> = news["tabs"] as List<*>

    private fun ms(news: Record): Long = (news["time"] as Number).toLong()

    private fun day(news: Record): LocalDate = Instant.ofEpochMilli(ms(news)).atZone(Store.ZONE).toLocalDate()

    private fun day(text: String?): LocalDate = text?.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it.take(10)) } ?: LocalDate.now()

    fun text(ms: Long): String = LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), Store.ZONE).format(TIME)

    private fun num(value: Any?, default: Int): Int = value?.toString()?.toDoubleOrNull()?.toInt() ?: default

    /** A news list's page ([page] from 1) in the `{data, hasNext}` form of the blog service. */
    private fun paged(list: List<Record>, pageNo: Int, size: Int, item: (Record) -> Any?) =
        mapOf("data" to list.page(pageNo, size).map(item), "hasNext" to (list.size > pageNo * size))

    private fun reportItem(report: Record) = mapOf("id" to report["id"], "title" to report["title"], "publishTime" to report["time"])

    private fun flash(news: Record) = mapOf("newsId" to news["id"], "title" to news["title"], "content" to news["content"],
        "pubTime" to ms(news).toString(), "score" to if (news["important"] == true) 1 else 0)

    private fun bill(news: Record) = mapOf("id" to news["id"].toString().toInt(), "title" to news["title"], "content" to news["content"],
        "isSeriousness" to (news["important"] == true), "releaseDateTime" to text(ms(news)))

    private fun recommended(news: Record) = mapOf("id" to news["id"], "title" to news["title"], "date" to news["time"],
        "isImportant" to news["important"], "newsType" to "news")
}

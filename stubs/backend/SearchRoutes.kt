/*
 * Backend stand-in (see Backend.kt): the global search (SearchActivity's tabs) over the store — bonds (the shared
 * bonds' names and codes), overseas bonds, stocks, news, lives, issuers and futures (stubs/backend/data/
 * overseasBonds.json, stocks.json, news.json, lives.json, issuers.json, futures.json) — the hot rankings, and adding a
 * found bond to one of the user's watchlist groups (optionGroups.json).
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.RESP_TEXT
import backend.Envelope.STATUS_CONTENT
import java.time.LocalDate

object SearchRoutes : Module {
    /** The categories of an all-tab search, in its order, with what each searches and how an item reads. */
    private val CATEGORIES: List<Triple<String, Call.(String) -> List<Record>, Call.(Record) -> Map<String, Any?>>> = listOf(
        Triple("BOND", { k -> store.search("bonds", k, "shortName", "fullName", "bondCode", "secCodePar") }, { b ->
            mapOf("secId" to b["bondKey"], "bondCodePar" to b["secCodePar"], "listMarket" to b["listedMarket"], "bondShortNameCn" to b["shortName"], "compname" to b["issuerName"])
        }),
        Triple("OVERSEAS_BOND", { k -> store.search("overseasBonds", k, "isin", "shortName", "chineseName") }, { b ->
            mapOf("isinCode" to b["isin"], "spShortName" to b["shortName"], "chineseName" to b["chineseName"])
        }),
        Triple("STOCK", { k -> store.search("stocks", k, "secCode", "secShortNameCn") }, { it }),
        Triple("NEWS", { k -> store.search("news", k, "title").filter { it["pending"] != true }.sortedByDescending { (it["time"] as Number).toLong() } }, { n ->
            mapOf("id" to n["id"], "title" to n["title"], "publishTime" to InfoRoutes.text((n["time"] as Number).toLong()), "source" to n["source"], "type" to "news")
        }),
        Triple("LIVE", { k -> store.search("lives", k, "title", "sponsor").filter { it["isCloseConference"] != true } }, { l ->
            mapOf("id" to l["id"], "title" to l["title"], "content" to l["content"], "sponsor" to l["sponsor"], "dateTime" to l["dateTime"])
        }),
        Triple("INSTITUTION", { k -> store.search("issuers", k, "institutionCode", "compname") }, { mapOf("institutionCode" to it["institutionCode"], "compname" to it["compname"]) }),
        Triple("FUTURES", { k -> store.search("futures", k, "contractCode", "shortName") }, { it }),
    )

    override fun register(backend: Backend) = with(backend) {
        // the keyword's results of the category asked (all of them without one), each with how many it found
        get("node/api/k8s/global-search/api/app/search4", META_DATA) {
            val keyword = arg("keyword")?.trim().orEmpty()
            if (keyword.isEmpty()) return@get emptyList<Any>()
            val asked = arg("appCategory")?.let { if (it == "KONGFU") "OVERSEAS_BOND" else it }
            CATEGORIES.filter { asked == null || it.first == asked }.mapNotNull { (code, search, item) ->
                val found = search(keyword)
                if (asked == null && found.isEmpty()) null
                else mapOf("categoryCode" to code, "data" to found.map { item(this, it) }, "showNum" to found.size)
            }
        }
        // the hot rankings: the most read news, and the bonds of each kind most dealt today with their latest yield
        get("node/api/k8s/qbweb-fim/mobile/hot", RESP_TEXT) {
            val issuerKind = { b: Record -> store.find("issuers", "institutionCode", b["issuerCode"])?.get("kind") }
            mapOf(
                "newsTopList" to store.list("news").filter { it["pending"] != true }.sortedByDescending { (it["reads"] as Number).toInt() }.take(10)
                    .map { mapOf("id" to it["id"], "title" to it["title"], "publishDate" to InfoRoutes.text((it["time"] as Number).toLong()).take(10)) },
                "rateHotList" to hot { it["bondType"] == "rate" },
                "llbHotList" to hot { it["bondType"] == "local" },
                "chanyeHotList" to hot { it["bondType"] == "credit" && issuerKind(it) == "产业" },
                "chengtouHotList" to hot { it["bondType"] == "credit" && issuerKind(it) == "城投" },
                "jinrongHotList" to hot { it["bondType"] == "credit" && issuerKind(it) == "金融" },
            )
        }
    }

    /** The bonds that [kind] takes, most dealt today first, as the hot lists show them. */
    private fun Call.hot(kind: (Record) -> Boolean): List<Map<String, Any?>> {
        val today = LocalDate.now().atStartOfDay(Store.ZONE).toInstant().toEpochMilli()
        val deals = store.list("deals").filter { (it["dealTime"] as Number).toLong() >= today }.groupBy { it["bondKey"] }
        return store.list("bonds").filter(kind).filter { it["bondKey"] in deals }.sortedByDescending { deals[it["bondKey"]]!!.size }.take(10).map { b ->
            val latest = deals[b["bondKey"]]!!.maxBy { (it["dealTime"] as Number).toLong() }
            val yield = (latest["yield"] as Number).toDouble()
            mapOf("bondKey" to b["bondKey"], "listedMarket" to b["listedMarket"], "secCodePar" to b["secCodePar"], "shortName" to b["shortName"],
                "totDealNbr" to deals[b["bondKey"]]!!.size, "yield" to yield, "preClose" to b["preClose"], "cdcValuation" to b["cdcValuation"],
                "bp" to Math.round((yield - (b["preClose"] as Number).toDouble()) * 10000) / 100.0)
        }
    }
}

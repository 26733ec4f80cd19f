/*
 * Backend stand-in (see Backend.kt): the global search (SearchActivity's tabs) over the store — bonds (the shared
 * bonds' names and codes), overseas bonds, stocks, news, lives, issuers and futures (stubs/backend/data/
 * overseasBonds.json, stocks.json, news.json, lives.json, issuers.json, futures.json) — the hot rankings, and adding a
 * found bond to one of the user's watchlist groups or out of it, and the groups with their bonds (optionGroups.json).
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.RESP_TEXT
import backend.Envelope.STATUS_CONTENT
import java.time.LocalDate
import java.time.ZoneId

object SearchRoutes : Module {
    /** The categories of an all-tab search, in its order, with what each searches and how an item reads. */
    private val CATEGORIES: List<Triple<String, Call.(String) -> List<Record>, Call.(Record) -> Map<String, Any?>>> = listOf(
        Triple("BOND", { k -> store.search("bonds", k, "shortName", "fullName", "bondCode", "secCodePar") }, { b ->
            mapOf("secId" to b["bondKey"], "bondCodePar" to b["secCodePar"], "listMarket" to b["listedMarket"], "bondShortNameCn" to b["shortName"], "compname" to b["issuerName"])
        }),
        Triple("OVERSEAS_BOND", { k -> store.search("overseasBonds", k, "isinCode", "spShortName", "chineseName") }, { it }),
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
        // the user's watchlist groups, and each bond in them with its group (the result tabs' favourite marks)
        get("node/api/k8s/qbmobile/node/api/mobile/option/list", STATUS_CONTENT) {
            groups().sortedBy { it["order"].toString() }.map { g ->
                mapOf("groupName" to g["groupName"], "groupKey" to g["groupKey"], "order" to g["order"], "isDeafult" to g["isDeafult"], "collectionCount" to bonds(g).size)
            }
        }
        get("node/api/k8s/qbmobile/node/api/mobile/option/bondList", STATUS_CONTENT) {
            groups().flatMap { g ->
                bonds(g).map { it as Map<*, *> }.map { e ->
                    val bond = store.find("bonds", "bondKey", e["bondKey"])
                    mapOf("bondKey" to e["bondKey"], "bondCode" to bond?.get("bondCode"), "bondName" to bond?.get("shortName"), "listedMarket" to e["listedMarket"],
                        "groupKey" to g["groupKey"], "remaintTime" to null, "lastDeal" to null, "brokerQuoteCount" to null)
                }
            }
        }
        // a found bond into one of the user's watchlist groups, or out of one
        post("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}/{bondKey}", STATUS_CONTENT) {
            val bond = store.list("bonds").firstOrNull { it["bondKey"] == arg("bondKey") } ?: refuse("债券不存在")
            val bonds = bonds(group())
            val entry = mapOf("bondKey" to bond["bondKey"], "listedMarket" to (arg("listedMarket") ?: bond["listedMarket"]))
            if (bonds.none { (it as Map<*, *>)["bondKey"] == entry["bondKey"] }) bonds += entry
            true
        }
        delete("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}/{bondKey}", STATUS_CONTENT) {
            bonds(group()).removeIf { (it as Map<*, *>)["bondKey"] == arg("bondKey") }
        }
    }

    /** The watchlist groups of the request's user (its userId, else the signed-in account). */
    private fun Call.groups(): List<Record> {
        val user = arg("userId")?.takeIf { it.isNotEmpty() } ?: requireUser()["userId"].toString()
        return store.list("optionGroups").filter { it["userId"] == user }
    }

    private fun Call.group(): Record = groups().firstOrNull { it["groupKey"] == arg("groupKey") } ?: refuse("分组不存在")

    @Suppress("UNCHECKED_CAST")
    private fun bonds(group: Record): MutableList<Any?> = group.getOrPut("bonds") { mutableListOf<Any?>() } as MutableList<Any?>

    /** The bonds that [kind] takes, most dealt today first, as the hot lists show them. */
    private fun Call.hot(kind: (Record) -> Boolean): List<Map<String, Any?>> {
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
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

/*
 * Backend stand-in (see Backend.kt): the watchlist tab's services — each user's bond groups (optionGroups.json), stock
 * groups (stockGroups.json over stocks.json), overseas-bond groups of the user-data service (favoriteGroups.json, items
 * of category USD_BOND over overseasBonds.json) and followed PelmeVex funds (pelmevexFocus.json over
 * pelmevexFunds.json). A group's order is its place in its file; every edit stays in the store. Pushes: a new deal
 * of a bond of each subscribed bond group (BondOptionUpdate) on the visitor socket.
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.RET_CODE_DATA
import backend.Envelope.STATUS_CONTENT
import kotlin.random.Random

object WatchlistRoutes : Module {
    private const val OPTION = "node/api/k8s/qbmobile/node/api/mobile/option/"
    private const val STOCK = "node/api/k8s/stock/mobile/attention/"
    private const val GROUPS = "node/api/k8s/user-data/api/groups/"

    override fun register(backend: Backend) = with(backend) {
        // ---- bond groups ----
        get(OPTION + "list", STATUS_CONTENT) {
            bondGroups().mapIndexed { i, g ->
                mapOf("groupName" to g["groupName"], "groupKey" to g["groupKey"], "order" to "${i + 1}", "isDeafult" to g["isDefault"], "collectionCount" to g.bonds().size)
            }
        }
        post(OPTION + "group/add", STATUS_CONTENT) {
            val name = arg("groupName")?.takeIf { it.isNotBlank() } ?: refuse("分组名称不能为空", 400)
            if (bondGroups().any { it["groupName"] == name }) refuse("分组名称已存在", 400)
            val key = (store.list("optionGroups").maxOfOrNull { it["groupKey"].toString().toInt() } ?: 1000) + 1
            store.list("optionGroups") += mutableMapOf("groupKey" to "$key", "userId" to userId(), "groupName" to name,
                "isDefault" to if (bondGroups().isEmpty()) "1" else "0", "bonds" to mutableListOf<Record>())
            key
        }
        put(OPTION + "list", STATUS_CONTENT) {
            val groups = store.list("optionGroups")
            val moved = bondGroup(arg("movegroupkey"))
            val fixed = bondGroup(arg("fixedgroupkey"))
            val to = groups.indexOf(fixed)
            groups.remove(moved)
            groups.add(to, moved)
            true
        }
        put(OPTION + "{groupKey}", STATUS_CONTENT) { bondGroup(arg("groupKey"))["groupName"] = arg("groupName") ?: refuse("分组名称不能为空", 400); true }
        delete(OPTION + "{groupKey}", STATUS_CONTENT) {
            val group = bondGroup(arg("groupKey"))
            if (group["isDefault"] == "1") refuse("默认分组不能删除", 400)
            store.list("optionGroups").remove(group)
        }
        post(OPTION + "{groupKey}/{bondKey}", STATUS_CONTENT) { addBond(bondGroup(arg("groupKey")), arg("bondKey"), arg("listedMarket")) }
        delete(OPTION + "{groupKey}/{bondKey}", STATUS_CONTENT) {
            bondGroup(arg("groupKey")).bonds().removeIf { it["bondKey"] == arg("bondKey") && it["listedMarket"] == arg("listedMarket") }
        }
        get(OPTION + "{groupKey}/bondList/quoteDeal", STATUS_CONTENT) {
            val group = bondGroup(arg("groupKey"))
            mapOf("bondList" to group.bonds().mapNotNull { bondRow(store, it["bondKey"], it["listedMarket"]) }.map { it + ("groupKey" to group["groupKey"]) },
                "brokerBest" to true)
        }
        // the group's bonds in the order sent (the members it does not name are removed)
        post(OPTION + "replaceAllBond", STATUS_CONTENT) {
            val bonds = bondGroup(arg("groupKey")).bonds()
            val sent = records("bondList")
            bonds.clear()
            sent.forEach { bonds += mutableMapOf("bondKey" to it["bondKey"], "listedMarket" to it["listedMarket"]) }
            true
        }
        post(OPTION + "saveMultipleBond", STATUS_CONTENT) {
            strings("groupKeyList").map { bondGroup(it) }.forEach { g -> records("bondList").forEach { addBond(g, it["bondKey"]?.toString(), it["listedMarket"]?.toString()) } }
            true
        }
        post(OPTION + "delMultipleBond", STATUS_CONTENT) {
            val sent = records("bondList").map { it["bondKey"] to it["listedMarket"] }.toSet()
            strings("groupKeyList").map { bondGroup(it) }.forEach { g -> g.bonds().removeIf { (it["bondKey"] to it["listedMarket"]) in sent } }
            true
        }
        get(OPTION + "bondList", STATUS_CONTENT) {
            bondGroups().flatMap { g -> g.bonds().mapNotNull { bondRow(store, it["bondKey"], it["listedMarket"]) }.map { it + ("groupKey" to g["groupKey"]) } }
                .map { it.filterKeys { k -> k in setOf("bondKey", "bondCode", "bondName", "listedMarket", "groupKey", "remaintTime", "brokerQuoteCount") } + ("lastDeal" to (it["lastDeal"] as? Map<*, *>)?.get("rate")) }
        }

        // ---- stock groups ----
        get(STOCK + "getAllGroup", META_DATA) {
            stockGroups().map { g -> mapOf("groupId" to g["groupId"], "groupName" to g["groupName"], "itemsSize" to g.stocks().size, "isAttention" to (arg("secCode") in g.stocks())) }
        }
        get(STOCK + "addGroup", META_DATA) {
            val name = arg("groupName")?.takeIf { it.isNotBlank() } ?: refuse("分组名称不能为空", 400)
            if (stockGroups().any { it["groupName"] == name }) refuse("分组名称已存在", 400)
            val id = maxOf(int("groupId", 0), (stockGroups().maxOfOrNull { (it["groupId"] as Number).toInt() } ?: 0) + 1)
            store.list("stockGroups") += mutableMapOf("groupId" to id.toLong(), "userId" to userId(), "groupName" to name, "stocks" to mutableListOf<String>())
            true
        }
        get(STOCK + "updateGroupName", META_DATA) { stockGroup(int("groupId", -1))["groupName"] = arg("groupName"); true }
        post(STOCK + "deleteGroup", META_DATA) { ints("groupIdList").map { stockGroup(it) }.forEach { store.list("stockGroups").remove(it) }; true }
        post(STOCK + "updateGroupOrder", META_DATA) { reorder(store.list("stockGroups"), ints("groupIdList").map { stockGroup(it) }); true }
        get(STOCK + "getAttentionGroupStock", META_DATA) { stockGroup(int("groupId", -1)).stocks().mapNotNull { store.find("stocks", "secCode", it) }.map(::stockRow) }
        get(STOCK + "getAllAttentionStock", META_DATA) { stockGroups().flatMap { it.stocks() }.distinct() }
        post(STOCK + "saveMultipleStock", META_DATA) {
            ints("groupIdList").map { stockGroup(it) }.forEach { g -> strings("secCodeList").filter { it !in g.stocks() }.forEach { g.stocks().add(0, it) } }
            true
        }
        post(STOCK + "removeMultipleStock", META_DATA) { ints("groupIdList").map { stockGroup(it) }.forEach { it.stocks().removeAll(strings("secCodeList").toSet()) }; true }
        post(STOCK + "replaceAllStock", META_DATA) { stockGroup(int("groupId", -1)).stocks().apply { clear(); addAll(strings("secCodeList")) }; true }
        // the stock stays in exactly the groups sent
        post(STOCK + "saveStock", META_DATA) {
            val code = arg("secCode") ?: refuse("缺少secCode", 400)
            val chosen = ints("groupIdList").toSet()
            stockGroups().forEach { g ->
                val inIt = code in g.stocks()
                if ((g["groupId"] as Number).toInt() in chosen) { if (!inIt) g.stocks().add(0, code) } else g.stocks().remove(code)
            }
            true
        }

        // ---- overseas-bond groups (user-data) ----
        post(GROUPS + "query", META_DATA) {
            val groups = favoriteGroups()
            mapOf("total" to groups.size, "pageNum" to int("pageNum", 1), "pageSize" to int("pageSize", 100),
                "list" to groups.page(int("pageNum", 1), int("pageSize", 100)).map { favoriteGroup(it, groups.indexOf(it)) })
        }
        post(GROUPS + "query/qb-default", META_DATA) { favoriteGroup(defaultGroup(), 0) }
        post(GROUPS + "items/query", META_DATA) {
            val items = favoriteGroups().firstOrNull { it["groupId"] == arg("groupId") }?.items().orEmpty().filter { it["category"] == (arg("category") ?: it["category"]) }
            mapOf("total" to items.size, "pageNum" to int("pageNum", 1), "pageSize" to int("pageSize", 100),
                "list" to items.page(int("pageNum", 1), int("pageSize", 100)).map { item(it, items.indexOf(it)) })
        }
        post(GROUPS + "items/query/qb-default", META_DATA) {
            val group = defaultGroup()
            favoriteGroup(group, 0) + mapOf("total" to group.items().size, "items" to group.items().mapIndexed { i, it -> item(it, i) })
        }
        post(GROUPS + "items/query/belong", META_DATA) { belong(arg("item")) }
        post(GROUPS + "items/query/belong/multi", META_DATA) { strings("items").map { mapOf("item" to it, "belongGroups" to belong(it)) } }
        post(GROUPS + "create", META_DATA) {
            val name = arg("groupName")?.takeIf { it.isNotBlank() } ?: refuse("分组名称不能为空", 400)
            if (favoriteGroups().any { it["groupName"] == name }) refuse("分组名称已存在", 400)
            val intId = (store.list("favoriteGroups").maxOfOrNull { (it["intId"] as Number).toLong() } ?: 1000) + 1
            val group = mutableMapOf<String, Any?>("groupId" to "UD$intId", "intId" to intId, "userId" to userId(), "groupName" to name,
                "groupEnum" to null, "items" to mutableListOf<Record>())
            store.list("favoriteGroups") += group
            favoriteGroup(group, favoriteGroups().size - 1)
        }
        // a new name, or a move after the group afterGroupId names ("-1": to the top)
        put(GROUPS + "update", META_DATA) {
            val group = favoriteGroups().firstOrNull { it["groupId"] == arg("groupId") } ?: refuse("分组不存在", 404)
            arg("groupName")?.let { group["groupName"] = it }
            arg("afterGroupId")?.let { after ->
                val all = store.list("favoriteGroups")
                all.remove(group)
                all.add(if (after == "-1") all.indexOf(favoriteGroups().first()) else all.indexOf(favoriteGroups().first { it["groupId"] == after }) + 1, group)
            }
            favoriteGroup(group, favoriteGroups().indexOf(group))
        }
        post(GROUPS + "delete", META_DATA) {
            val ids = strings("groupIds").toSet()
            if (defaultGroup()["groupId"] in ids) refuse("默认分组不能删除", 400)
            store.list("favoriteGroups").removeAll { it["userId"] == userId() && it["groupId"] in ids }
        }
        post(GROUPS + "items/add/multi", META_DATA) {
            val groups = favoriteGroups().filter { it["groupId"] in strings("groupIds") }
            var next = (store.list("favoriteGroups").flatMap { it.items() }.maxOfOrNull { (it["id"] as Number).toLong() } ?: 0) + 1
            groups.forEach { g ->
                records("items").filter { sent -> g.items().none { it["item"] == sent["item"] } }.forEach { sent ->
                    g.items().add(0, mutableMapOf("id" to next++, "item" to sent["item"], "itemName" to sent["itemName"], "category" to sent["category"]))
                }
            }
            true
        }
        post(GROUPS + "items/delete", META_DATA) {
            val ids = longs("itemIds").toSet()
            favoriteGroups().forEach { g -> g.items().removeIf { (it["id"] as Number).toLong() in ids } }
            true
        }
        post(GROUPS + "items/delete/by-groups-item", META_DATA) {
            favoriteGroups().filter { it["groupId"] in strings("groupIds") }.forEach { g -> g.items().removeIf { it["item"] == arg("item") && it["category"] == arg("category") } }
            true
        }
        post(GROUPS + "items/delete/by-groups-categories", META_DATA) {
            favoriteGroups().filter { it["groupId"] in strings("groupIds") }.forEach { g -> g.items().removeIf { it["category"] == arg("category") } }
            true
        }
        // a member moves after the member afterItemId names (-1: to the top)
        put(GROUPS + "items/order", META_DATA) {
            val group = favoriteGroups().firstOrNull { g -> g.items().any { it["id"].toString() == arg("id") } } ?: refuse("细目不存在", 404)
            val items = group.items()
            val moved = items.first { it["id"].toString() == arg("id") }
            items.remove(moved)
            items.add(if (arg("afterItemId") == "-1") 0 else items.indexOfFirst { it["id"].toString() == arg("afterItemId") } + 1, moved)
            item(moved, items.indexOf(moved))
        }
        post("node/api/k8s/usd-bond/api/bond/quotes/real", META_DATA) {
            (body as? List<*>).orEmpty().mapNotNull { isin -> store.find("overseasBonds", "isin", isin) }.map { OverseasRoutes.quote(it) }
        }

        // ---- PelmeVex funds followed ----
        post("node/api/k8s/fund-market/pelmevex/saveFocus", RET_CODE_DATA) {
            strings("pelmevexUniCodeArr").filter { code -> focus().none { it["secUniCode"] == code } }
                .forEach { store.list("pelmevexFocus") += mutableMapOf("userId" to userId(), "secUniCode" to it) }
            true
        }
        post("node/api/k8s/fund-market/pelmevex/delFocus", RET_CODE_DATA) {
            store.list("pelmevexFocus").removeAll { it["userId"] == userId() && it["secUniCode"] in strings("pelmevexUniCodeArr") }
            true
        }
        // the followed funds in the order sent
        post("node/api/k8s/fund-market/pelmevex/replaceFocus", RET_CODE_DATA) {
            store.list("pelmevexFocus").removeAll { it["userId"] == userId() }
            strings("pelmevexUniCodeArr").forEach { store.list("pelmevexFocus") += mutableMapOf("userId" to userId(), "secUniCode" to it) }
            true
        }

        // a new deal of a bond of each subscribed group: kept in deals, pushed as the group's BondOptionUpdate
        every {
            subscribed("option").forEach { key ->
                val member = store.find("optionGroups", "groupKey", key)?.bonds()?.randomOrNull() ?: return@forEach
                val deal = newDeal(store, member["bondKey"], member["listedMarket"]) ?: return@forEach
                val row = bondRow(store, member["bondKey"], member["listedMarket"]) ?: return@forEach
                val last = row["lastDeal"] as Map<*, *>
                val content = mapOf("keys" to "${member["bondKey"]}${member["listedMarket"]}", "time" to time(deal), "type" to last["type"],
                    "bidPrice" to last["rate"], "bp" to last["bp"], "sourceIds" to key, "empty" to false)
                sockets.push("visitor", mapOf("category" to "BondOption", "subcategory" to "Update", "content" to Backend.gson.toJson(content)))
            }
        }
    }

    // ---- the bond rows ----

    /** The deal directions by the deals' tradeMethod. */
    val DEAL_TYPES = mapOf(1L to "TKN", 2L to "GVN", 3L to "TRD")

    /** A store bond as a watchlist row: its latest deal, best quotes and valuation. */
    fun bondRow(store: Store, bondKey: Any?, listedMarket: Any?): Map<String, Any?>? {
        val bond = store.list("bonds").firstOrNull { it["bondKey"] == bondKey && it["listedMarket"] == listedMarket } ?: return null
        val deal = store.list("deals").filter { it["bondKey"] == bondKey }.maxByOrNull { (it["dealTime"] as Number).toLong() }
        val quotes = store.list("bondQuotes").filter { it["bondKey"] == bondKey }
        val best = best(quotes)
        val preClose = (bond["preClose"] as Number).toDouble()
        return mapOf(
            "bondKey" to bond["bondKey"], "bondCode" to bond["bondCode"], "bondName" to bond["shortName"], "listedMarket" to bond["listedMarket"],
            "remaintTime" to CalculatorRoutes.remaining(bond), "residualMaturity" to CalculatorRoutes.remaining(bond),
            "couponRateCurrent" to "%.4f".format((bond["couponRate"] as Number).toDouble()), "cdcValuation" to "%.4f".format((bond["cdcValuation"] as Number).toDouble()),
            "brokerQuoteCount" to quotes.size.toString(),
            "lastDeal" to deal?.let { mapOf("type" to DEAL_TYPES[(it["tradeMethod"] as Number).toLong()], "rate" to "%.4f".format((it["yield"] as Number).toDouble()),
                "bp" to "%.2f".format(((it["yield"] as Number).toDouble() - preClose) * 100)) },
            "bondBboDTO" to best,
        )
    }

    /** The best bid (lowest yield bid) and offer (highest yield offer) of a bond's broker quotes. */
    fun best(quotes: List<Record>): Map<String, Any?>? {
        val bid = quotes.filter { it["bid"] != null }.minByOrNull { (it["bid"] as Number).toDouble() }
        val ofr = quotes.filter { it["ofr"] != null }.maxByOrNull { (it["ofr"] as Number).toDouble() }
        if (bid == null && ofr == null) return null
        return mapOf("bid" to bid?.get("bid")?.let { "%.4f".format((it as Number).toDouble()) }, "bidVolume" to bid?.get("bidVolume")?.toString(),
            "ofr" to ofr?.get("ofr")?.let { "%.4f".format((it as Number).toDouble()) }, "ofrVolume" to ofr?.get("ofrVolume")?.toString(),
            "updateTime" to listOfNotNull(bid?.get("time"), ofr?.get("time")).maxOfOrNull { it.toString() })
    }

    /** A new deal of a bond a little off its latest one, kept in deals. */
    fun newDeal(store: Store, bondKey: Any?, listedMarket: Any?): Record? {
        val bond = store.list("bonds").firstOrNull { it["bondKey"] == bondKey } ?: return null
        val last = store.list("deals").filter { it["bondKey"] == bondKey }.maxByOrNull { (it["dealTime"] as Number).toLong() }
        val yield = ((last?.get("yield") ?: bond["preClose"]) as Number).toDouble() + 0.0025 * Random.nextInt(-2, 3)
        return mutableMapOf<String, Any?>("execId" to "E" + System.nanoTime(), "bondKey" to bondKey, "listedMarket" to listedMarket,
            "dealTime" to System.currentTimeMillis(), "volume" to 1000 * Random.nextInt(1, 6), "tradeMethod" to Random.nextLong(1, 4),
            "broker" to (last?.get("broker") ?: "国利"), "yield" to Math.round(yield * 10000) / 10000.0).also { store.list("deals") += it }
    }

    fun time(deal: Record): String = java.time.Instant.ofEpochMilli((deal["dealTime"] as Number).toLong()).atZone(Store.ZONE)
        .toLocalTime().withNano(0).toString()

    // ---- helpers ----

    private fun Call.userId(): String = user?.get("userId")?.toString() ?: arg("userId") ?: refuse("登录已失效,请重新登录", 401)

    private fun Call.bondGroups() = store.list("optionGroups").filter { it["userId"] == userId() }

    private fun Call.bondGroup(key: String?): Record = bondGroups().firstOrNull { it["groupKey"] == key } ?: refuse("分组不存在", 404)

    @Suppress("UNCHECKED_CAST")
    private fun Record.bonds(): MutableList<Record> = this["bonds"] as MutableList<Record>

    private fun Call.addBond(group: Record, bondKey: String?, listedMarket: String?): Boolean {
        store.list("bonds").firstOrNull { it["bondKey"] == bondKey && it["listedMarket"] == listedMarket } ?: refuse("债券不存在", 404)
        if (group.bonds().none { it["bondKey"] == bondKey && it["listedMarket"] == listedMarket }) group.bonds().add(0, mutableMapOf("bondKey" to bondKey, "listedMarket" to listedMarket))
        return true
    }

    private fun Call.stockGroups() = store.list("stockGroups").filter { it["userId"] == userId() }

    private fun Call.stockGroup(id: Int): Record = stockGroups().firstOrNull { (it["groupId"] as Number).toInt() == id } ?: refuse("分组不存在", 404)

    @Suppress("UNCHECKED_CAST")
    private fun Record.stocks(): MutableList<String> = this["stocks"] as MutableList<String>

    private fun stockRow(s: Record): Map<String, Any?> {
        val price = (s["tradePrc"] as Number).toDouble()
        val pre = (s["preClose"] as Number).toDouble()
        return mapOf("secCode" to s["secCode"], "secShortNameCn" to s["secShortNameCn"], "tradePrc" to price,
            "tradePrcNetChg" to Math.round((price - pre) * 100) / 100.0, "tradePrcPctChg" to Math.round((price - pre) / pre * 10000) / 100.0)
    }

    /** The user's user-data groups, the default one first. */
    private fun Call.favoriteGroups() = store.list("favoriteGroups").filter { it["userId"] == userId() }.sortedBy { if (it["groupEnum"] == "QB_DEFAULT") 0 else 1 }

    private fun Call.defaultGroup(): Record = favoriteGroups().firstOrNull { it["groupEnum"] == "QB_DEFAULT" } ?: refuse("默认分组不存在", 404)

    @Suppress("UNCHECKED_CAST")
    private fun Record.items(): MutableList<Record> = this["items"] as MutableList<Record>

    private fun favoriteGroup(g: Record, order: Int) = mapOf("groupId" to g["groupId"], "groupName" to g["groupName"], "order" to order + 1,
        "itemCount" to g.items().size, "groupEnum" to g["groupEnum"], "intId" to g["intId"])

    private fun item(i: Record, order: Int) = mapOf("id" to i["id"], "item" to i["item"], "itemName" to i["itemName"], "category" to i["category"], "order" to order + 1)

    private fun Call.belong(item: String?) = favoriteGroups().mapNotNull { g -> g.items().firstOrNull { it["item"] == item }?.let { mapOf("groupId" to g["groupId"], "intId" to g["intId"], "itemId" to it["id"]) } }

    private fun Call.focus() = store.list("pelmevexFocus").filter { it["userId"] == userId() }

    /** Moves [chosen] to the places they took in [all], in the order given. */
    private fun reorder(all: MutableList<Record>, chosen: List<Record>) {
        val places = chosen.map { all.indexOf(it) }.sorted()
        places.zip(chosen).forEach { (place, record) -> all[place] = record }
    }

    private fun Call.records(name: String): List<Map<*, *>> = ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()

    fun Call.strings(name: String): List<String> = ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().map { it.toString() }

    private fun Call.ints(name: String): List<Int> = ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().map { (it as Number).toInt() }

    private fun Call.longs(name: String): List<Long> = ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().map { (it as Number).toLong() }
}

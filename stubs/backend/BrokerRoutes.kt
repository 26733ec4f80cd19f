/*
 * Backend stand-in (see Backend.kt): the broker quotes of 找券 (BrokerMarketActivity). The four tabs' filter conditions
 * are stubs/backend/data/broker_conditions.json; the quotes are broker_quotes.json, each with its tab (bondType) and
 * the condition keys it falls under (tags).
 */
package backend

import backend.Envelope.CODE_DATA

object BrokerRoutes : Module {
    override fun register(backend: Backend) = with(backend) {
        // The app's gateway prefix is empty in the dev environment and node/api/k8s/ in the others.
        for (prefix in listOf("", "node/api/k8s/")) {
            get("${prefix}broker-spbk/broker/spbk/condition", CODE_DATA) { store.obj("broker_conditions") }
            // The page of the tab's quotes (bondType, RATE by default) that fall under one of the keys chosen for each
            // condition; a condition with ALL or nothing chosen leaves its quotes in.
            post("${prefix}broker-spbk/broker/spbk/list", CODE_DATA) {
                val conditions = obj("conditions")
                store.list("broker_quotes").filter { quote ->
                    Store.same(quote["bondType"], arg("bondType") ?: "RATE") && conditions.all { (key, chosen) ->
                        val keys = (chosen as? List<*>).orEmpty()
                        keys.isEmpty() || "ALL" in keys || (quote["tags"] as? Map<*, *>)?.get(key) in keys
                    }
                }.page(int("pageNum", 1), int("pageSize", 100)).map { it - "bondType" - "tags" }
            }
        }
    }
}

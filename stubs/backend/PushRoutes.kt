/*
 * Backend stand-in (see Backend.kt): what the screens that a push opens load beyond the other modules: the credit
 * bonds' marginal broadcasts of CyviVanActivity (a MARGINBROAD push), stubs/backend/data/marginBroadcasts.json, each
 * of a bond of `bonds` (whose `subscribedBy` lists the users who subscribed it), `result` for an issue's result.
 */
package backend

import backend.Envelope.SUCCESS_RESULT

object PushRoutes : Module {
    override fun register(backend: Backend) = with(backend) {
        // The broadcasts of the request's bond (bondKey, secCodePar) or of all bonds of its module (bondType); onlyResult
        // keeps the results, subscribed the bonds the user subscribed; newest first, pages from 1.
        post("node/api/k8s/qbmobile-api/api/common/v1/content", SUCCESS_RESULT) {
            val records = store.list("marginBroadcasts").mapNotNull { b -> store.find("bonds", "bondKey", b["bondKey"])?.let { b to it } }
                .filter { (broadcast, bond) ->
                    listOf("bondKey", "secCodePar").all { key -> arg(key)?.let { Store.same(bond[key], it) } ?: true } &&
                        arg("module")?.equals(bond["bondType"].toString(), ignoreCase = true) != false &&
                        (arg("onlyResult") != "true" || broadcast["result"] == true) &&
                        (arg("subscribed") != "true" || (bond["subscribedBy"] as? List<*>).orEmpty().any { Store.same(it, user?.get("userId")) })
                }.sortedByDescending { it.first["dateTime"].toString() }
            mapOf("records" to records.page(int("pageNo", 1), int("pageSize", 20)).map { (broadcast, bond) ->
                mapOf("shortName" to bond["shortName"], "content" to broadcast["content"], "dateTime" to broadcast["dateTime"])
            })
        }
    }
}

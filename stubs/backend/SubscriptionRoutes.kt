/*
 * Backend stand-in (see Backend.kt): the subscription services. The app subscribes real-time data over HTTP (these
 * paths) and over its sockets (Sockets keeps those requests); the areas' modules push what is subscribed.
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.STATUS_CONTENT

object SubscriptionRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile/"

    override fun register(backend: Backend) = with(backend) {
        // kind of subscription: the keys it names
        toggle("tbondFutures", "tbond") { listOfNotNull(arg("code")) }
        post(MOBILE + "option/subscribe", STATUS_CONTENT) { subscribe("option", listOfNotNull(arg("groupKey"))); true }
        post(MOBILE + "option/unsubscribe", STATUS_CONTENT) { unsubscribe("option", listOfNotNull(arg("groupKey"))); true }
        toggle("fund/timeSharing", "fund") { listOfNotNull(arg("fundCode")) }
        toggle("creditMarketRate", "creditMarketRate") { listOfNotNull(arg("type")) }
        toggle("gateway", "gateway") { keys("firstFilterKeys").ifEmpty { listOf("*") }.map { "${arg("filter")}|$it" } }
        toggle("nb", "nb") { keys("subcategories").map { "${arg("category")}|$it" } }
        post(MOBILE + "ncd/quote/subscribe", STATUS_CONTENT) {
            subscribe("ncd", listOf("${arg("brokerId")}|${arg("type")}")); mapOf("result" to "success")
        }
        post(MOBILE + "cnex/subscribe", STATUS_CONTENT) {
            val type = arg("subscribeType").orEmpty()
            if (type.startsWith("UN")) unsubscribe("cnex", listOf(type.removePrefix("UN").trimStart('_'))) else subscribe("cnex", listOf(type))
            true
        }
        post("node/api/bondMarket/today/cib/today/bbo/broker/best/subscribe", META_DATA) {
            if (arg("subscribeType").orEmpty().startsWith("UN")) unsubscribe("brokerBbo", keys("listedBondKeys"))
            else subscribe("brokerBbo", keys("listedBondKeys"))
            true
        }
    }

    /** `<name>/subscribe` and `<name>/unSubscribe` of [kind], with the keys [keys] reads from the request. */
    private fun Backend.toggle(name: String, kind: String, keys: Call.() -> List<String>) {
        post("$MOBILE$name/subscribe", STATUS_CONTENT) { subscribe(kind, keys()); true }
        post("$MOBILE$name/unSubscribe", STATUS_CONTENT) { unsubscribe(kind, keys()); true }
    }

    private fun Call.keys(name: String): List<String> = ((body as? Map<*, *>)?.get(name) as? List<*>).orEmpty().map { it.toString() }

    private fun Call.subscribe(kind: String, keys: List<String>) {
        backend.subscriptions.getOrPut(kind) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.addAll(keys)
    }

    private fun Call.unsubscribe(kind: String, keys: List<String>) {
        backend.subscriptions[kind]?.removeAll(keys.toSet())
    }
}

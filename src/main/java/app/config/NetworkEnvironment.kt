package app.config

import app.network.route.NetworkRoute
import app.util.AppEnvConfig

/**
 * Base and socket URLs of the release and dev environments (AppEnvConfig's "qeubee_release" and
 * "qeubee_dev"). Each environment's address is a setting: the system property
 * "qeubee_release.url" / "qeubee_dev.url", by default a server on this machine.
 */
object NetworkEnvironment {
    private val defaults = mapOf(
        "qeubee_release" to "http://127.0.0.1:8080/",
        "qeubee_dev" to "http://127.0.0.1:8081/",
    )

    /** The environment's base URL, ending in "/"; every route of it goes to that server. */
    fun baseUrl(env: String): String {
        val url = System.getProperty("$env.url") ?: defaults.getValue(env)
        return if (url.endsWith("/")) url else "$url/"
    }

    fun getBaseUrl(route: NetworkRoute): String? = baseUrl(AppEnvConfig.getCurrentEnv())

    /** Socket URL by key: visitor_ws_url, nb_ws_url (the caller appends the user id), pelmevex_ws_url. */
    fun socketUrl(key: String): String? {
        val base = baseUrl(AppEnvConfig.getCurrentEnv()).replaceFirst("http", "ws")
        return when (key) {
            "visitor_ws_url" -> "${base}ws/visitor"
            "nb_ws_url" -> "${base}ws/nb/"
            "pelmevex_ws_url" -> "${base}ws/pelmevex"
            else -> null
        }
    }

    /**
     * The development server that the services without a route of their own reach (subscriptions, push config,
     * events): the setting "qeubee_develop.url", else [default].
     */
    fun developUrl(default: String): String = System.getProperty("qeubee_develop.url") ?: default

    /** The hosts of the current environment, which get the session and device headers. */
    fun getTrustedUrls(): Collection<String> = listOf(baseUrl(AppEnvConfig.getCurrentEnv()))
}

package app.network.route

/**
 * The backend a request goes to. @ResponseConverter names it on an API method; the base URL for
 * each route comes from app.config.NetworkEnvironment.
 */
enum class NetworkRoute {
    BASE_WEB_QA,
    BASE_WEB_QA_K8S,
    IDB_HOST,
    EVENT,
    BASE_COMPATIBILITY,
    BASE_180,
}

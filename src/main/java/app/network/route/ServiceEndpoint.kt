package app.network.route

/**
 * The endpoint a Retrofit service is built for. An endpoint without a route uses the configured
 * compatibility base URL (NetworkClient.resolveBaseUrlOrDefault).
 */
enum class ServiceEndpoint(val route: NetworkRoute?) {
    MAIN(NetworkRoute.BASE_WEB_QA),
    WEB_QA(NetworkRoute.BASE_WEB_QA),
    WEB_QA_K8S(NetworkRoute.BASE_WEB_QA_K8S),
    BASE_COMPATIBILITY(null),
}

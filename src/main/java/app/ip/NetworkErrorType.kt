package app.ip

/**
 * The kind of network error NetworkErrorReporter.classifyError finds; NONE is not reported.
 */
enum class NetworkErrorType {
    NONE,
    TIMEOUT,
    CONNECTION_FAILED,
    DNS_FAILED,
    SSL_ERROR,
    NETWORK_EXCEPTION,
    CLIENT_ERROR,
    SERVER_ERROR,
    HTTP_ERROR,
}
